/*
 * Shows a two-level category browser, with top-level categories in a list and the selected
 * category's sub-categories in a grid. Each resume requests the top level with id 0. That reply
 * fills the list, marks its first row and then requests that row's sub-categories, whose reply
 * fills the grid. Clicking a list row moves the selection tracked by positionx and requests that
 * row's sub-categories. Clicking a grid cell opens one of two activities with the cell's category.
 * The lists data and dataRight are cleared and refilled in place, so their adapters keep working
 * on the same objects.
 */
package com.lorlatix.gelinmei.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.activity.GoodsSelectActivity;
import com.lorlatix.gelinmei.activity.SelectLackActivity;
import com.lorlatix.gelinmei.adapter.HomePageGridViewAdapter;
import com.lorlatix.gelinmei.adapter.SlidingAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterFragment;
import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomePageFragment extends BaseAdapterFragment implements GestureDetector.OnGestureListener {

	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.gv_shops)
	private GridView gv_shops;
	@ViewInject(R.id.rl_top)
	private FrameLayout rl_top;
	@ViewInject(R.id.radio_group)
	private RadioGroup radio_group;
	@ViewInject(R.id.ib_location)
	private ImageButton ib_location;
	@ViewInject(R.id.rl_city)
	private RelativeLayout rl_city;
	/**
	 * Background images for rl_top, read at position index by addGuideIntor.
	 */
	private Bitmap[] bitmaps = null;
	private ArrayList<CategoryDTO> data;
	private SlidingAdapter listViewAdapter;
	private HomePageGridViewAdapter hpgAdapter = null;
	private ArrayList<CategoryDTO> dataRight;
	private AlertDialog alertDialog;
	private GestureDetector detector;
	private Activity activity;
	/**
	 * Index in data of the flagged row, or -1 until a top-level reply with at least one item
	 * arrives; sub-category replies are accepted only when their id matches this row's id.
	 */
	private int positionx = -1;
	/**
	 * Selected dot in radio_group and the bitmap shown behind rl_top; it must be below both the
	 * dot count and bitmaps.length when addGuideIntor runs.
	 */
	private int index = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_home_page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen reloads the top level and moves the
		// flag back to the first row.
		initSliding(0);
	}

	@Override
	public void initData() {
		alertDialog = new AlertDialog.Builder(activity).create();
		// The touch listener on rl_top hands every event to this detector, so the detector must
		// exist before touches arrive.
		detector = new GestureDetector(mActivity, this);
		initAdapter();
	}

	private void initAdapter() {
		// The adapters hold these list objects; later updates clear and refill them rather than
		// assigning new lists to the fields.
		data = new ArrayList<CategoryDTO>();
		listViewAdapter = new SlidingAdapter(activity, data);
		listview.setAdapter(listViewAdapter);
		dataRight = new ArrayList<CategoryDTO>();
		hpgAdapter = new HomePageGridViewAdapter(mActivity, dataRight);
		gv_shops.setAdapter(hpgAdapter);
	}

	/** Loads the top-level categories for id 0, otherwise the sub-categories of the given category. */
	private void initSliding(final long id) {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<ArrayList<CategoryDTO>>>() {
		}.getType();
		netEnginClient.getCategories(id + "", new LorlatixRequestCallBack<ArrayList<CategoryDTO>>(
				new DefaultCallBackListener<ArrayList<CategoryDTO>>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Response<ArrayList<CategoryDTO>> result) {
						// Replies with any other status are ignored, so both lists keep their
						// contents.
						if (result.getStatus() == 200) {
							if (id == 0) {
								data.clear();
								data.addAll(result.getResponse());
								if (data.size() > 0) {
									// Only the first row's state is set here; the other rows keep
									// whatever state came in the reply.
									data.get(0).setState(true);
									positionx = 0;
								}
								listViewAdapter.notifyDataSetChanged();
								if (data.size() > 0) {
									if (data.get(0) != null) {
										// Chains a second request for the first row's
										// sub-categories, so one resume issues two requests in
										// turn; an empty top level leaves the grid unchanged.
										initSliding(data.get(0).getId());
									}
								}
							} else if (id == data.get(positionx).getId()) {
								// Sub-category replies replace the grid contents rather than
								// adding to them; a late reply for another category than the
								// highlighted one is dropped.
								dataRight.clear();
								dataRight.addAll(result.getResponse());
								hpgAdapter.notifyDataSetChanged();
							}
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
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				// Moves the state flag from the old row to the clicked one and redraws the list;
				// clicking the row that is already flagged skips this but still requests its
				// sub-categories again below.
				if (positionx != position) {
					CategoryDTO dto = null;
					dto = data.get(positionx);
					dto.setState(false);
					dto = data.get(position);
					dto.setState(true);
					positionx = position;
					listViewAdapter.notifyDataSetChanged();
				}
				positionx = position;
				// initSliding later compares the reply's id with data.get(positionx), so positionx
				// has to be updated before this request is made.
				CategoryDTO dto = (CategoryDTO) adapter.getAdapter().getItem(position);
				if (dto != null) {
					initSliding(dto.getId());
				}
			}
		});
		gv_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryDTO dto = (CategoryDTO) parent.getAdapter().getItem(position);
				Intent intent;
				// Categories whose level is exactly "bottom" open SelectLackActivity and all
				// others open GoodsSelectActivity; both activities receive the category under the
				// extra key "dto".
				if (dto.getLevel() != null && "bottom".equals(dto.getLevel())) {
					intent = new Intent(mActivity, SelectLackActivity.class);
					intent.putExtra("dto", dto);
					mActivity.startActivity(intent);
				} else {
					intent = new Intent(mActivity, GoodsSelectActivity.class);
					intent.putExtra("dto", dto);
					mActivity.startActivity(intent);
				}

			}
		});
		rl_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on rl_top, so the detector receives the
				// whole gesture sequence.
				detector.onTouchEvent(event);
				return true;
			}
		});
		rl_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the host activity to switch content by calling setFragment(2).
				mActivity.setFragment(2);
			}
		});
	}

	/**
	 * These callbacks receive the touches on rl_top through detector; each one returns false or
	 * does nothing, so no gesture triggers an action.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Rebuilds one dot per image. Each radio button's id equals its loop index, so checking
	 * getChildAt(index) selects dot number index.
	 */
	private void addGuideIntor(int size) {
		radio_group.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(mActivity);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			// Side length is 12 divided by getDensity(); for example, 12 / 0.5 gives 24 px.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) (12 / mActivity.getDensity()),
					(int) (12 / mActivity.getDensity()));
			params.leftMargin = 2;
			radioButton.setLayoutParams(params);
			Drawable drawable = getResources().getDrawable(R.drawable.circle_radiobutton);
			radioButton.setBackgroundDrawable(drawable);
			radio_group.addView(radioButton);
		}
		// Shows the image at index behind rl_top and checks the matching dot; index must be below
		// size, otherwise getChildAt returns null.
		rl_top.setBackgroundDrawable(new BitmapDrawable(bitmaps[index]));
		radio_group.check(radio_group.getChildAt(index).getId());
	}
}
