/*
 * Shows the tags of the category passed in the "dto" extra as a selectable list, and fills a grid
 * with that category's child categories fetched over the network. Tapping a grid cell opens
 * SelectLackActivity with the selected tag, the parent category and the tapped child. The data
 * list, positionx and brandName together track which tag is selected, and every list-click handler
 * keeps them in step. initAdapter reads listview and gv_shops, so the injection done in
 * findViewByID has to run before initData.
 */
package com.lorlatix.gelinmei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.HomePageGridViewAdapter;
import com.lorlatix.gelinmei.adapter.SecondSlidingAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.SecordIbean;
import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 货物筛选
 */
public class GoodsSelectActivity extends BaseAdapterActivity implements
		OnClickListener {

	@ViewInject(R.id.ll_title_left)
	private View ll_title_left;

	@ViewInject(R.id.listview)
	private ListView listview;

	@ViewInject(R.id.gv_shops)
	private GridView gv_shops;

	/**
	 * One entry per tag, whose boolean state marks the selected row; positionx points at that row.
	 */
	private ArrayList<SecordIbean> data;
	private SecondSlidingAdapter listViewAdapter;

	/**
	 * The grid adapter keeps this same list object, so initSliding refills it in place instead of
	 * assigning a new list.
	 */
	private ArrayList<CategoryDTO> dataRight;
	private HomePageGridViewAdapter hpgAdapter = null;

	/**
	 * Null when the "dto" extra is absent; both lists then stay empty and no request is sent.
	 */
	private CategoryDTO dtoOne;
	private String brandName = "";
	/**
	 * Index of the selected tag, or -1 while the tag list is empty.
	 */
	private int positionx = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goods_select);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);

	}

	@Override
	public void initData() {
		// The extra is read before initAdapter because both tag parsing and the request depend on
		// dtoOne.
		Intent intent = getIntent();
		if (intent.hasExtra("dto")) {
			dtoOne = (CategoryDTO) intent.getSerializableExtra("dto");
		}
		initAdapter();
	}

	private void initAdapter() {
		data = new ArrayList<SecordIbean>();
		if (dtoOne != null) {
			String typename = dtoOne.getCompanyTags();
			String stringdata[] = null;
			if (typename != null) {
				// Full-width commas become ASCII commas so either separator splits, e.g. "A，B,C"
				// gives ["A","B","C"]; an empty string still yields one empty tag, since split
				// returns [""].
				stringdata = typename.replace("，", ",").split(",");
			}

			if (stringdata != null && stringdata.length > 0) {
				// The first tag starts selected, so brandName has a value before any row is
				// tapped.
				positionx = 0;
				brandName = stringdata[0];
				for (String type : stringdata) {
					data.add(new SecordIbean(false, type));
				}

				data.get(0).setState(true);
			}

		}
		// Both adapters are attached even when their lists are empty, so later refreshes only need
		// notifyDataSetChanged.
		listViewAdapter = new SecondSlidingAdapter(this, data);
		listview.setAdapter(listViewAdapter);

		dataRight = new ArrayList<CategoryDTO>();
		hpgAdapter = new HomePageGridViewAdapter(this, dataRight);
		gv_shops.setAdapter(hpgAdapter);

		if (dtoOne != null) {
			initSliding(dtoOne.getId());
		}

	}

	private void initSliding(long id) {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

		// The TypeToken carries the full generic type so the callback can parse the reply as a
		// Response wrapping a list of CategoryDTO.
		Type type = new TypeToken<Response<ArrayList<CategoryDTO>>>() {
		}.getType();

		netEnginClient.getCategories(id + "", new LorlatixRequestCallBack(
				new DefaultCallBackListener<ArrayList<CategoryDTO>>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Response<ArrayList<CategoryDTO>> t) {
						// Only status 200 replaces the grid contents; any other status, and any
						// failure, leaves the grid unchanged.
						if (t.getStatus() == 200) {
							dataRight.clear();
							dataRight.addAll(t.getResponse());
							hpgAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(Exception ex) {
						super.onFailure(ex);
					}
				}, type));

	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// brandName is updated on every tap, including a tap on the row that is already
				// selected.
				brandName = ((SecordIbean) parent.getAdapter()
						.getItem(position)).getValues();

				Log.e("position", "position" + position);
				// Only a different row changes the flags, e.g. with row 0 selected, tapping row 2
				// clears row 0, marks row 2 and sets positionx to 2.
				if (positionx != position) {
					data.get(positionx).setState(false);
					data.get(position).setState(true);
					positionx = position;
					listViewAdapter.notifyDataSetChanged();
				}

			}
		});

		gv_shops.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The key names "brandName", "dtoOne" and "dto" are what the started screen reads
				// these values by.
				Intent intent = new Intent(GoodsSelectActivity.this,
						SelectLackActivity.class);
				intent.putExtra("brandName", brandName);
				intent.putExtra("dtoOne", dtoOne);
				intent.putExtra("dto",
						((CategoryDTO) parent.getAdapter()
								.getItem(position)));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			this.finish();
			break;
		}
	}

}
