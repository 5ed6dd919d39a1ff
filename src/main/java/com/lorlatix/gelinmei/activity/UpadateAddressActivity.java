/*
 * Edits one delivery address in the seller's address list and uploads the whole list. A caller may
 * pass the address being edited as "item", the full list as "data" and its index as "position";
 * initData fills the fields from item. Province, city and district come from CityUtils, which is
 * given the handler, and their lists arrive on it as messages 1, 2 and 3; the picked ids pId and
 * cId decide which pickers respond. save() checks the fields, replaces or appends the entry, turns
 * the list into JSON and sends it, and a status-200 reply replaces the stored seller and closes
 * the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.AddressIbean;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.MyRegion;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.CityUtils;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpadateAddressActivity extends BaseAdapterActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	private AlertDialog alertDialog;
	private SellerUserDTO dto;
	@ViewInject(R.id.et_goots_person)
	private EditText et_goots_person;
	@ViewInject(R.id.et_goots_phone)
	private EditText et_goots_phone;
	@ViewInject(R.id.rl_goots_province)
	private View rl_goots_province;
	@ViewInject(R.id.tv_goots_province)
	private TextView tv_goots_province;
	@ViewInject(R.id.tv_goots_city)
	private TextView tv_goots_city;
	@ViewInject(R.id.rl_goots_city)
	private View rl_goots_city;
	@ViewInject(R.id.rl_goots_area)
	private View rl_goots_area;
	@ViewInject(R.id.tv_goots_area)
	private TextView tv_goots_area;
	@ViewInject(R.id.et_goots_address)
	private EditText et_goots_address;
	@ViewInject(R.id.btn_address_save)
	private Button btn_address_save;

	/**
	 * Empty until a province is picked, so the city picker does nothing before that; an address
	 * prefilled from item still needs a fresh province pick.
	 */
	private String pId = "";
	/**
	 * Empty until a city is picked and cleared again whenever a new province is chosen, which
	 * locks the district picker.
	 */
	private String cId = "";

	private AddressIbean bean = null;
	private ArrayList<AddressIbean> data = null;
	/**
	 * -1 means no index was passed, so save() appends a new entry.
	 */
	private int position = -1;
	private CityUtils cityUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_upadete_goots_address);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		dto = SharePreferenceUser.readShareMember(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.upadate_goots_address_text);
		alertDialog = new AlertDialog.Builder(this).create();
		cityUtils=new CityUtils(this, handler);
		Intent intent =getIntent();
		if(intent.hasExtra("item")){
			bean=(AddressIbean)intent.getSerializableExtra("item");
		}
		if(intent.hasExtra("data")){
			data=(ArrayList<AddressIbean>)intent.getSerializableExtra("data");
		}
		if(intent.hasExtra("position")){
			position=intent.getIntExtra("position",-1);
		}
		if (bean!=null) {
			// Concatenating with an empty string turns a null field into the text "null" in the
			// box.
			et_goots_person.setText(""+bean.getContacts());
			et_goots_phone.setText(""+bean.getUserMobile());
			tv_goots_province.setText(""+bean.getProvince());
			tv_goots_city.setText(""+bean.getCity());
			tv_goots_area.setText(""+bean.getArea());
			et_goots_address.setText(""+bean.getAddress());
			
		}
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_address_save.setOnClickListener(this);
		rl_goots_province.setOnClickListener(this);
		rl_goots_city.setOnClickListener(this);
		rl_goots_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			this.finish();
			break;
		case R.id.rl_goots_province:
			cityUtils.initProvince();
			break;
		case R.id.rl_goots_city:
			if (!TextUtils.isEmpty(pId)) {
				cityUtils.initCities(pId);
			}
			break;
		case R.id.rl_goots_area:
			// Both ids must be set, although only cId is passed on.
			if (!TextUtils.isEmpty(pId)&&!TextUtils.isEmpty(cId)) {
				cityUtils.initDistricts(cId);
			}
			break;
		case R.id.btn_address_save:
			save();
			break;

		}
	}

	private void save() {
		String person = et_goots_person.getText().toString().trim();
		String phone = et_goots_phone.getText().toString().trim();
		String address = et_goots_address.getText().toString().trim();
		String province = tv_goots_province.getText().toString().trim();
		String city = tv_goots_city.getText().toString().trim();
		String area = tv_goots_area.getText().toString().trim();
		// All six values are trimmed first, so a field holding only spaces counts as empty; if any
		// is empty a toast is shown and nothing is sent.
		if (!person.isEmpty() && !phone.isEmpty() && !address.isEmpty()
				&& !province.isEmpty() && !city.isEmpty() && !area.isEmpty()) {

			StringBuffer sb = new StringBuffer();

			if (data == null) {
				data = new ArrayList<AddressIbean>();
			}
			// Replaces only when position is a valid index. For example, position 2 with 3 entries
			// replaces the third; with 2 entries the new address is appended, and a later save
			// (after a failed upload) replaces it rather than appending it again.
			if (position >= 0 && data.size() > position) {
				data.set(position,
						new AddressIbean(person,phone,province, city, area, address));
			} else {
				data.add(new AddressIbean( person,phone,province, city, area, address));
				position = data.size() - 1;
			}

			// The whole list is serialised, so the server receives every address, not just the
			// edited one.
			Gson gson = new Gson();
			String obj = gson.toJson(data);
			updateAddress(obj);
		} else {
			Toast.makeText(this, "请完善个人资料", Toast.LENGTH_LONG).show();
		}

	}

	private void updateAddress(String address) {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<SellerUserDTO>>() {
		}.getType();
		// Without a stored seller the token stays null and is sent as null.
		String token = null;
		if (dto != null) {
			token = dto.getTokenKey();
		}
		netEnginClient.setAddress(token, address,
				new LorlatixRequestCallBack(
						new DefaultCallBackListener<SellerUserDTO>() {
							@Override
							public void onStart() {
								DialogAdapter.createDialog(alertDialog,
										UpadateAddressActivity.this, netEnginClient,
										R.string.load_text, true);
							}

							@Override
							public void onSuccess(Response<SellerUserDTO> t) {
								alertDialog.cancel();
								if (t.getStatus() == 200) {
									// The seller returned by the server replaces the stored one,
									// so later screens read the updated addresses.
									SharePreferenceUser.saveShareMember(
											UpadateAddressActivity.this, t.getResponse());

									Toast.makeText(UpadateAddressActivity.this, "修改成功",
											Toast.LENGTH_LONG).show();
									finish();
								}
							}

							public void onCancelled() {
								super.onCancelled();
							}

							public void onFailure(Exception ex) {
								super.onFailure(ex);
								// On failure only the dialog closes; the fields and the updated
								// data list stay, so pressing save again resends them.
								alertDialog.cancel();
							}
						}, type));
	}

	/**
	 * Created during construction on the main thread, so the no-argument Handler uses the main
	 * looper and the popups below open on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Picking a province clears the city and district and requests that province's cities,
			// which come back as what 2.
			case 1:// 省
				showPopwindow(rl_goots_province, (List<MyRegion>) msg.obj,
						new CallBack() {

							@Override
							public void call(MyRegion mr) {
								tv_goots_province.setText(mr.getName());
								tv_goots_city.setText("");
								tv_goots_area.setText("");
								cId="";
								pId=mr.getId();
								cityUtils.initCities(pId);
							}

						});
				break;
			case 2: // 市
				// The first city's name is written into the field at once, but cId stays empty
				// until the user actually picks a city, so the district picker remains locked.
				List<MyRegion> li=(List<MyRegion>) msg.obj;
				tv_goots_city.setText(li.get(0).getName());
				showPopwindow(rl_goots_city, (List<MyRegion>) msg.obj,
						new CallBack() {

							@Override
							public void call(MyRegion mr) {
								tv_goots_city.setText(mr.getName());
								cId=mr.getId();
								cityUtils.initDistricts(cId);
							}
						});
				break;
			case 3:// 县
				// The district list is cast to ArrayList and its first entry removed in place
				// before display; for example, entries a, b and c are shown as b and c.
				List<MyRegion> lx=(ArrayList<MyRegion>) msg.obj;
				lx.remove(0);
				showPopwindow(rl_goots_area, lx,
						new CallBack() {

							@Override
							public void call(MyRegion mr) {
								// Only the name is kept for a district; no id is stored.
								tv_goots_area.setText(mr.getName());
							}
						});
				break;
			}
		};
	};
}
