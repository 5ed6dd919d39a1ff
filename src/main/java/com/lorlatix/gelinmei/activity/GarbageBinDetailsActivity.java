/*
 * Shows the items passed in the launching intent under a header with the signed-in member's
 * avatar, name and phone, and a footer form for a pickup address and time, then posts them as an
 * order. Province, city and district lists come from CityUtils, which reports back through the
 * handler, and picking a province or city loads the next level. A saved address can also fill the
 * whole form from the member's JSON address list. A location client started at creation keeps
 * myLocation updated every 5 seconds. submit needs a member, a filled form, a fix and the calendar
 * set by one of the two time setters before it calls createOrder.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.GarbageBinDetailsAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.AddressIbean;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.MyRegion;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.CityUtils;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.widget.SlideDateTimeListener;
import com.lorlatix.gelinmei.widget.SlideDateTimePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 垃圾桶详情
 */
public class GarbageBinDetailsActivity extends BaseAdapterActivity implements View.OnClickListener{
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	@ViewInject(R.id.lv_garbagebin)
	private ListView lv_garbagebin;
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	
	/**
	 * Coordinates sent with the order, as strings; they are kept across submits, so a failed fix
	 * reuses the last good pair.
	 */
	private String lastLat;
	private String lastLon;
	/**
	 * Latest fix from myListener; it stays null until the first callback, and while null submit
	 * refuses to send.
	 */
	private BDLocation myLocation;
	private GarbageBinDetailsAdapter adapter;
	/**
	 * Items to order, copied from the intent's "data" extra; when the extra is absent the list
	 * stays empty, and submit then sends an empty id list and a price of 0.
	 */
	private ArrayList<OrderItemDTO> data;
	private ArrayList<AddressIbean> addrData;
	private AlertDialog alertDialog;
	/**
	 * Signed-in member, reread on every onResume; when it is null, submit closes this screen and
	 * opens the login screen instead.
	 */
	private SellerUserDTO dto;
	
	View head;
	View foot;
	private View rl_province;
	private View rl_city;
	private View rl_district;

	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_district;
	private TextView tv_select_addr;
	private TextView tv_select_time;
	private EditText et_select_time;
	private EditText et_detail_addr;
	private LinearLayout ll_addr;

	private CityUtils cityUtils;
	/**
	 * Ids of the picked province and city; an empty string means none is picked yet, which gates
	 * the city and district rows in onClick.
	 */
	private String pId="";
	private String cId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_garbagebin_details);
		super.onCreate(savedInstanceState);
		// The location client starts here and stays running until onDestroy stops it.
		initLocation();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The header is refreshed on every resume, so member changes made on another screen show
		// when the user returns.
		initInfo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}
	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}
	@Override
	public void initData() {
		alertDialog=new AlertDialog.Builder(this).create();
		((TextView)findViewById(R.id.title_tv)).setText(R.string.garbagebin_details_text);
		cityUtils= new CityUtils(this, handler);
		
		Intent intent=getIntent();
		
		data=new ArrayList<>();
		if(intent.hasExtra("data")){
			// Unchecked cast: the extra must be an ArrayList of OrderItemDTO.
			data.addAll((ArrayList<OrderItemDTO>) intent.getSerializableExtra("data"));
		}
		addrData = new ArrayList<>();
		adapter=new GarbageBinDetailsAdapter(this, data);
		
	    LayoutInflater inflater = LayoutInflater.from(this);
	    
		// Header and footer are inflated without a parent and added to the list, so they scroll
		// with the items; the footer's views must be looked up on foot, not on the activity.
		head=inflater.inflate(R.layout.head_garbage_bin, null);
		
		foot=inflater.inflate(R.layout.foot_garbagebin_details, null);
		rl_province = foot.findViewById(R.id.rl_province);
		rl_city = foot.findViewById(R.id.rl_city);
		rl_district = foot.findViewById(R.id.rl_district);
		
		tv_province = (TextView)foot.findViewById(R.id.tv_province);
		tv_city = (TextView)foot.findViewById(R.id.tv_city);
		tv_district = (TextView)foot.findViewById(R.id.tv_district);
		tv_select_addr = (TextView)foot.findViewById(R.id.tv_select_addr);
		tv_select_time = (TextView)foot.findViewById(R.id.tv_select_time);
		
		et_select_time = (EditText)foot.findViewById(R.id.et_select_time);
		// TYPE_NULL keeps the keyboard from opening, so the text only changes through the picker
		// or the shortcut.
		et_select_time.setInputType(InputType.TYPE_NULL);
		et_detail_addr = (EditText)foot.findViewById(R.id.et_detail_addr);
		ll_addr = (LinearLayout)foot.findViewById(R.id.ll_addr);
		lv_garbagebin.addHeaderView(head);
		lv_garbagebin.addFooterView(foot);
		lv_garbagebin.setAdapter(adapter);
	}
	private void initInfo(){
		dto = SharePreferenceUser.readShareMember(this);
		if(dto!=null){
			if(dto.getAvatar()!=null){
				DownLoadImageView.showImageView(this, ((ImageView)head.findViewById(R.id.iv_details_photo)), R.drawable.default_head,
						Config.IMAGE_URL+dto.getAvatar());
			}
			if(dto.getRealname()!=null){
				((TextView)head.findViewById(R.id.tv_details_name)).setText(dto.getRealname()+"");
			}
			if(dto.getUsername()!=null){
				((TextView)head.findViewById(R.id.tv_details_phone)).setText(dto.getUsername()+"");
			}
		}
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		rl_province.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_district.setOnClickListener(this);
		tv_select_addr.setOnClickListener(this);
		et_select_time.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_select_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's back area and the cancel button both close the screen without sending
		// anything.
		case R.id.ll_title_left:
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.tv_select_addr:
			selectAddr();
			break;
		case R.id.rl_province:
			cityUtils.initProvince();
			break;
		case R.id.rl_city:
			if(TextUtils.isEmpty(pId)){
				Toast.makeText(this, "请先选择省", Toast.LENGTH_LONG).show();
			}else{
				cityUtils.initCities(pId);
			}
			break;
		case R.id.rl_district:
			// Unlike the city row, this gives no message when a province or city is missing.
			if(!TextUtils.isEmpty(pId)&&!TextUtils.isEmpty(cId)){
				cityUtils.initDistricts(cId);
			}
			break;
		case R.id.tv_select_time:
			shortcutTime();
			break;
		case R.id.et_select_time:
			selectTime();
			break;
		}
	}
	private void shortcutTime(){
		// Stores the current time in calendar, which submit sends as the pickup time. The month is
		// zero-based, hence +1. Only the minute is padded, so 9:05 shows as "9 : 05" after the
		// date.
		calendar =Calendar.getInstance();
		int minute =calendar.get(Calendar.MINUTE);
		String minutevalue="";
		if(minute<10){
			minutevalue="0"+minute;
		}else{
			minutevalue=""+minute;
		}
		et_select_time.setText(calendar.get(Calendar.YEAR)+"-"+
				(calendar.get(Calendar.MONTH) + 1)+"-"+
				calendar.get(Calendar.DAY_OF_MONTH)+" "+
				calendar.get(Calendar.HOUR_OF_DAY)+" : "+
				minutevalue);
	}
	private void selectTime(){
		// The picker opens at the current time and reports through listener, which rejects past
		// times.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
        .setListener(listener)
        .setInitialDate(new Date())
        .build()
        .show();
	}
	private void selectAddr(){
		// Runs only when the member has a non-empty JSON address string. It is parsed into a list
		// shown under ll_addr, and choosing one fills province, city, district and detail address
		// at once.
		if(dto!=null&&dto.getAddresses()!=null&&!"".equals(dto.getAddresses())){
			Type type = new TypeToken<ArrayList<AddressIbean>>(){}.getType();
			Gson gson = new Gson();
			 ArrayList<AddressIbean> bean = gson.fromJson(dto.getAddresses(), type);
			 addrData.clear();
			 addrData.addAll(bean);
			 showAddrwindow(ll_addr, bean, new AddrCallBack() {
				@Override
				public void addrCall(AddressIbean ai) {
					tv_province.setText(ai.getProvince());
					tv_city.setText(ai.getCity());
					tv_district.setText(ai.getArea());
					et_detail_addr.setText(ai.getAddress());
				}
			});
		}
	}
	private void submit() {
		if(dto!=null){
			String token=dto.getTokenKey();
			String province=tv_province.getText().toString();
			String city=tv_city.getText().toString();
			String district=tv_district.getText().toString();
			String address=et_detail_addr.getText().toString();
			String time=et_select_time.getText().toString();
			// Each field is checked in turn, and the first empty one stops the submit with the
			// same message.
			if(province.isEmpty()){
				Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
				return;
			}
			if(city.isEmpty()){
				Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
				return;
			}
			if(district.isEmpty()){
				Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
				return;
			}
			if(address.isEmpty()){
				Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
				return;
			}
			if(time.isEmpty()){
				Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
				return;
			}
			final LorlaTixNetEnginClient netEnginClient=new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<OrderDTO>>(){}.getType();
			//订单货物id，用逗号分隔
			StringBuilder items_list=new StringBuilder();
			items_list.append("");
			//预计总价
			int estimated_price=0;
			if(data!=null){
				// Joins the item ids with commas and sums their estimated prices; for ids 4, 9 and
				// 12 it sends "4,9,12", with no comma after the last.
				for(int i=0;i<data.size();i++){
					items_list.append(data.get(i).getId());
					if(i<data.size()-1){
						items_list.append(",");
					}
					estimated_price+=data.get(i).getEstimatedPrice();
				}
			}
			// This check comes after the form checks, so a missing fix is reported only once the
			// form is complete.
			if(myLocation==null){
				Toast.makeText(this, "未定位到具体位置，请查看GPS设置", Toast.LENGTH_LONG).show();
				return;
			}
			String myLongitude=myLocation.getLongitude()+"";
			String myLatitude=myLocation.getLatitude()+"";
			// A failed fix reports Double.MIN_VALUE, which renders as "4.9E-324"; the last
			// coordinates are replaced unless both render so, otherwise the previous values stay,
			// which are null if none was stored.
			if(!myLongitude.equals(Double.MIN_VALUE+"")||!myLatitude.equals(Double.MIN_VALUE+"")){
				lastLat=myLatitude;
				lastLon=myLongitude;
			}
			// The time sent is calendar in milliseconds, not the text in the field; the estimated
			// total is passed in two argument positions.
			netEnginClient.createOrder(token, items_list.toString(), province,
					city, district, address, lastLon, lastLat, estimated_price+"", calendar.getTimeInMillis()+"",estimated_price+"",
					new LorlatixRequestCallBack(new DefaultCallBackListener<OrderDTO>() {
						@Override
						public void onStart() {
							// A loading dialog shows while the request runs; success and failure
							// both close it.
							DialogAdapter.createDialog(alertDialog, GarbageBinDetailsActivity.this, netEnginClient, R.string.load_text, true);
						}
						public void onSuccess(com.lorlatix.gelinmei.reponse.Response<OrderDTO> t) {
							alertDialog.cancel();
							// Only status 200 counts as placed. Any other status just closes the
							// dialog and leaves the form as it was.
							if(t.getStatus()==200){
								// These shared flags mark the bin and order lists for refresh
								// elsewhere, and the bin count drops by the number of items
								// ordered.
								Constant.MAIN_PAGE=7;
								Constant.UPDATE_GARBAGEBIN=true;
								Constant.UPDATE_ORDER_LIST=true;
								Constant.binSize-=data.size();
								Toast.makeText(GarbageBinDetailsActivity.this, "订单已发布", Toast.LENGTH_LONG).show();
								Intent intent= new Intent(GarbageBinDetailsActivity.this, OrderDetailsActivity.class);
								intent.putExtra("id", t.getResponse().getId());
								startActivity(intent);
								// Finishing after starting the details screen means back from
								// there does not return to this form.
								finish();
							}
						}
						public void onCancelled() {
							super.onCancelled();
						}
						@Override
						public void onFailure(Exception ex) {
							super.onFailure(ex);
							alertDialog.cancel();
						}
					}, type));
		}else{
			finish();
			Intent intent= new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Pickup time shared by both time setters and read by submit; it is null until one of them has
	 * run.
	 */
	private Calendar calendar;  
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
 
        @Override
        public void onDateTimeSet(Date date)
        {
        	// The picked time replaces the field only once it is accepted, so a rejected past
        	// time leaves the earlier valid one in place for submit.
        	Calendar calendar= Calendar.getInstance();
        	calendar.setTime(date);
        	Calendar cur_cal=Calendar.getInstance();
        	// A time earlier than now is rejected with a message.
        	if(calendar.getTimeInMillis()<cur_cal.getTimeInMillis()){
        		Toast.makeText(GarbageBinDetailsActivity.this, "请选择大于当前时间的时间", Toast.LENGTH_SHORT).show();
        	}else{
        		GarbageBinDetailsActivity.this.calendar=calendar;
        		int minute =calendar.get(Calendar.MINUTE);
        		String minutevalue="";
        		if(minute<10){
        			minutevalue="0"+minute;
        		}else{
        			minutevalue=""+minute;
        		}
        		et_select_time.setText(calendar.get(Calendar.YEAR)+"-"+
        				(calendar.get(Calendar.MONTH) + 1)+"-"+
        				calendar.get(Calendar.DAY_OF_MONTH)+" "+
        				calendar.get(Calendar.HOUR_OF_DAY)+" : "+
        				minutevalue);
        	}
        	
        }
 
        // Optional cancel listener
        @Override
        public void onDateTimeCancel()
        {
        	Toast.makeText(GarbageBinDetailsActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
        }
    };  
    private LocationClient mLocationClient = null;
    /**
     * Receives region lists from CityUtils: 1 for provinces, 2 for cities, 3 for districts. Each
     * case opens a popup under its own row.
     */
    private Handler handler =new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 1:
    			showPopwindow(rl_province, (List<MyRegion>)msg.obj, new CallBack() {
					@Override
					public void call(MyRegion mr) {
						tv_province.setText(mr.getName());
						// Picking a province clears the city and district and loads that
						// province's cities at once.
						tv_city.setText("");
						tv_district.setText("");
						cId="";
						pId= mr.getId();
						cityUtils.initCities(pId);
					}
    			});
    			break;
    		case 2:
    			List<MyRegion> li=(List<MyRegion>)msg.obj;
    			// The first city's name is shown before any pick, but cId is set only by a pick,
    			// so the district row stays inactive until then.
    			tv_city.setText(li.get(0).getName());
    			showPopwindow(rl_city, (List<MyRegion>)msg.obj, new CallBack() {
					@Override
					public void call(MyRegion mr) {
						tv_city.setText(mr.getName());
						cId=mr.getId();
						cityUtils.initDistricts(cId);
					}
    			});
    			break;
    		case 3:
    			List<MyRegion> lx=(ArrayList<MyRegion>)msg.obj;
    			// The cast and the in-place removal require CityUtils to send a mutable ArrayList
    			// with at least one entry.
    			lx.remove(0);
    			showPopwindow(rl_district, lx, new CallBack() {
					@Override
					public void call(MyRegion mr) {
						// Only the district's name is stored, not its id; submit sends the three
						// names as text.
						tv_district.setText(mr.getName());
					}
    			});
    			break;
			}
    	}
    };
	/**
	 * 初始化定位
	 */
	private void initLocation(){
		
		mLocationClient = new LocationClient(getApplicationContext());
		//声明LocationClient类
		mLocationClient.registerLocationListener( myListener );
		//注册监听函数
		LocationClientOption option = new LocationClientOption();
		// Asks for bd09ll coordinates, a new scan every 5000 ms, and GPS turned on.
		option.setCoorType("bd09ll");
		int span=5000;
		option.setScanSpan(span);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
        // Requests a fix at once rather than waiting for the first scan interval.
        if (mLocationClient != null && mLocationClient.isStarted()){
            mLocationClient.requestLocation();
        }
		
	}
	/**
	 * 实现实位回调监听
	 */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location 
			myLocation=location;
			int code=location.getLocType();
			getErrorString(code);
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	};
	
	
	/**
	 * 根据错误代码返回字符串
	 */
	 public static String getErrorString(int errorCode){
		 // Maps location result codes to messages. Codes 162 to 167 give the server-failure text,
		 // and any other code not listed, such as 64 or 200, gives the generic error text.
		 if(errorCode==61){
			 return "GPS定位结果";
		 }else if(errorCode==62){
			 return "扫描整合定位依据失败。此时定位结果无效。";
		 }else if(errorCode==63){
		 	 return "网络异常，没有成功向服务器发起请求。此时定位结果无效。";  
		 }else if(errorCode==65){
			 return "定位缓存的结果。";  
		 }else if(errorCode==66){
			 return"离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果"; 
		 }else if(errorCode==67){
			 return "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果"; 
		 }else if(errorCode==68){
			 return "网络连接失败时，查找本地离线定位时对应的返回结果"; 
		 }else if(errorCode==161){
			 return "表示网络定位结果"; 
		 }else if(errorCode<162||errorCode>167){
			 return "其它错误";
		 }else{
			 return "服务端定位失败。";
		 }
	 }
}
