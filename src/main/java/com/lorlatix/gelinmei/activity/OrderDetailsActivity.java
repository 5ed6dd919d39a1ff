/*
 * Shows one order loaded from the server by id, with a header for the order fields, the goods as
 * list rows, and one footer chosen by status. initData reads the "id" and "state" extras, builds
 * the list and calls initInfo. initInfo's callback passes the parsed order to loadInfo, which
 * fills the header, rows and footer. The state extra, not the downloaded order, decides which
 * footer exists, which price shows and which listeners are attached. The fields dto and orderDTO
 * set during loading are later read by the click handlers phone and evaluate.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.OrderStatus;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.MyGootsAdapter;
import com.lorlatix.gelinmei.adapter.MyOrderAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.AgentUserDTO;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.LorlatixUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseAdapterActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_title_left)private LinearLayout ll_title_left;// 返回键
	@ViewInject(R.id.ll_title_right)private LinearLayout ll_title_right;// 右边文字位置
	@ViewInject(R.id.iv_title_right)private ImageView iv_title_right;// 右边文字的图标
	@ViewInject(R.id.tv_title_right)private TextView tv_title_right;//右边文字	
	@ViewInject(R.id.lv_my_goots)private ListView lv_my_goots;
	private MyGootsAdapter adapter;
	private ArrayList<OrderItemDTO> data;
	private AlertDialog alertDialog;
	private Long id;
	/**
	 * Without a "state" extra the screen acts as a pended order: the title-right button is shown
	 * and the cancel footer is used.
	 */
	private String state = OrderStatus.ORDER_PENDED;
	private View headview;
	private View viewCancel;
	private View viewLet;
	private OrderDTO orderDTO;
	/**
	 * Set only in loadInfo, and only for states other than pended and canceled; phone() does
	 * nothing while it is null.
	 */
	AgentUserDTO dto;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_details);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initData() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText(R.string.order_details_text);
		// One dialog serves as the loading indicator for both the detail request and the delete
		// request; each callback cancels it on success and on failure.
		alertDialog = new AlertDialog.Builder(this).create();
		Intent intentData = getIntent();
		if(intentData.hasExtra("id")){
			id = (Long) intentData.getSerializableExtra("id");
		}	
		if(intentData.hasExtra("state")){
			state = (String) intentData.getSerializableExtra("state");
		}		
		
		data = new ArrayList<>();
		adapter = new MyGootsAdapter(this, data);
		LayoutInflater inflater = LayoutInflater.from(this);
		headview = inflater.inflate(R.layout.head_order_details, null);
		if(state != null){
			// These five states show the right title text, whose click runs delete(); other states
			// leave the right area as the layout defines it.
			if(OrderStatus.ORDER_NEW.equals(state) || OrderStatus.ORDER_PENDED.equals(state) || OrderStatus.ORDER_GRAPED.equals(state) ||
					OrderStatus.ORDER_CANCELED.equals(state) || OrderStatus.ORDER_RESERVED.equals(state)){
				ll_title_right.setVisibility(View.VISIBLE);
				tv_title_right.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.GONE);
			}
		}		
		// Only one of viewLet and viewCancel is ever inflated: any non-null state other than
		// pended gets the agent footer, and pended or null gets the cancel footer. loadInfo must
		// test state the same way before touching either view.
		if(state != null && !OrderStatus.ORDER_PENDED.equals(state)){
			viewLet = inflater.inflate(R.layout.foot_let_out_ge, null);
			lv_my_goots.addFooterView(viewLet);
		}else{
			viewCancel = inflater.inflate(R.layout.foot_cancel_view, null);
			lv_my_goots.addFooterView(viewCancel);
		}
		// Header and footer are added before setAdapter, which ListView requires on older Android
		// versions.
		lv_my_goots.addHeaderView(headview);
		lv_my_goots.setAdapter(adapter);
		initInfo();
	}
	
	private void initInfo(){	
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		// The Gson TypeToken keeps the generic type Response<OrderDTO>, so the response can be
		// parsed into the order DTO that onSuccess receives.
		Type type = new TypeToken<Response<OrderDTO>>(){}.getType();		
		netEnginClient.orderDetails(id + "", new LorlatixRequestCallBack(new DefaultCallBackListener<OrderDTO>() {
			@Override
			public void onStart() {
				DialogAdapter.createDialog(alertDialog, OrderDetailsActivity.this, netEnginClient, R.string.load_text, false);
			}
			@Override
			public void onSuccess(Response<OrderDTO> t) {
				alertDialog.cancel();
				// For any status other than 200 the dialog closes but nothing is shown, and
				// orderDTO stays as it was.
				if(t.getStatus() == 200){
					orderDTO = t.getResponse();
					loadInfo(orderDTO);
				}
			}
			@Override
			public void onCancelled() {
				super.onCancelled();
			}
			@Override
			public void onFailure(Exception ex) {
				super.onFailure(ex);
				alertDialog.cancel();
			}
		}, type));
	}
	
	/**
	 * The parameter shadows the field of the same name; initInfo passes in the field itself, so
	 * both refer to the same object.
	 */
	private void loadInfo(final OrderDTO orderDTO){
		if(orderDTO != null){
			if(!TextUtils.isEmpty(orderDTO.getSellerAvatar())){
				DownLoadImageView.showImageView(this, (ImageView) headview.findViewById(R.id.iv_orderdetails_head_photo), R.drawable.default_head, Config.IMAGE_URL + orderDTO.getSellerAvatar());
			}
			((TextView)headview.findViewById(R.id.tv_orderdetails_name)).setText(orderDTO.getSellerUserName() + "");
			((TextView)headview.findViewById(R.id.tv_orderdetails_phone)).setText(orderDTO.getSellerPhone() + "");
			
			if(state != null){
				// Prices come in cents and are shown with two decimals, e.g. 1250 gives 1250 /
				// 100.0 = 12.5, formatted "￥12.50". These four states show the business price;
				// every other state, and a null state, shows the estimated price.
				if(state.equals(OrderStatus.ORDER_PICKED) || state.equals(OrderStatus.ORDER_TRANSPORTED) || state.equals(OrderStatus.ORDER_FINISHED) || state.equals(OrderStatus.ORDER_RECEIVED)){
					((TextView)headview.findViewById(R.id.tv_orderdetail_price)).setText("￥" + String.format("%.2f",(orderDTO.getBusinessPrice().intValue() / 100.0)));
				}else{
					((TextView)headview.findViewById(R.id.tv_orderdetail_price)).setText("￥" + String.format("%.2f",(orderDTO.getEstimatedPrice().intValue() / 100.0)));
				}
			}else{
				((TextView)headview.findViewById(R.id.tv_orderdetail_price)).setText("￥" + String.format("%.2f",(orderDTO.getEstimatedPrice().intValue() / 100.0)));
			}			
						
			MyOrderAdapter.setStatus(((TextView)headview.findViewById(R.id.tv_orderdetail_state)), state);
			((TextView)headview.findViewById(R.id.tv_orderdetail_number)).setText(orderDTO.getOrderSn() + "");
			// A missing time is formatted from "0"; otherwise milliseconds are turned into a
			// seconds string, e.g. 5000 becomes "5", before DataUtils.getData formats it.
			if(orderDTO.getCreateOn() == null){
				((TextView)headview.findViewById(R.id.tv_orderdetail_time)).setText(LorlatixUtils.DataUtils.getData("0"));
			}else{
				((TextView)headview.findViewById(R.id.tv_orderdetail_time)).setText(LorlatixUtils.DataUtils.getData(orderDTO.getCreateOn() / 1000 + ""));
			}
			if(orderDTO.getReservationOn() == null){
				((TextView)headview.findViewById(R.id.tv_orderdetail_subscribetime)).setText(LorlatixUtils.DataUtils.getData("0"));
			}else{
				((TextView)headview.findViewById(R.id.tv_orderdetail_subscribetime)).setText(LorlatixUtils.DataUtils.getData(orderDTO.getReservationOn() / 1000 + ""));
			}			
			((TextView)headview.findViewById(R.id.tv_orderdetail_address)).setText(orderDTO.getProvince() + orderDTO.getCity() + orderDTO.getDistrict() + orderDTO.getAddress());
			// The adapter holds this same list instance, so it is cleared and refilled in place
			// rather than replaced.
			if(orderDTO.getOrderItems() != null){
				data.clear();
				data.addAll(orderDTO.getOrderItems());
				adapter.notifyDataSetChanged();
			}		
			// Canceled orders have the agent footer but take the other branch, so that footer is
			// left unfilled for them.
			if(state != null && !OrderStatus.ORDER_PENDED.equals(state) && !OrderStatus.ORDER_CANCELED.equals(state)){						
				dto = orderDTO.getAgentUserDTO();	
				if(dto != null){
					if(!TextUtils.isEmpty(dto.getAvatar())){
						// The agent avatar path is URL-encoded before it is appended to
						// Config.IMAGE_URL; the seller avatar in the header is appended as is.
						DownLoadImageView.showImageView(this, (ImageView) viewLet.findViewById(R.id.iv_ge_head), R.drawable.default_head, Config.IMAGE_URL + URLEncoder.encode(dto.getAvatar()));
					}					
					if(dto.getFirstname() != null){
						((TextView)viewLet.findViewById(R.id.tv_ge_name)).setText(dto.getFirstname() + "师傅");
					}
					if(dto.getIdNumber() != null){
						// The ID number is passed through StringUtils.getID only when it is longer
						// than 14 characters; shorter values leave the layout's text.
						if(dto.getIdNumber().length() > 14){
							((TextView)viewLet.findViewById(R.id.tv_idcard)).setText(LorlatixUtils.StringUtils.getID(dto.getIdNumber()));
						}
					}					
					if(orderDTO != null){
						AgentUserDTO userdto = orderDTO.getAgentUserDTO();
						if(userdto != null){
							if(userdto.getStoreAddress() != null){
								((TextView)viewLet.findViewById(R.id.tv_ge_address)).setText(userdto.getStoreAddress() + "");
							}
						}						
					}					
					if(dto.getUsername() != null){
						((TextView)viewLet.findViewById(R.id.tv_ge_phone)).setText(dto.getUsername());
					}
					// The evaluate link is made visible only in these four states, but its click
					// listener is attached in every state that reaches this point.
					if(state.equals(OrderStatus.ORDER_PICKED) || state.equals(OrderStatus.ORDER_TRANSPORTED) || state.equals(OrderStatus.ORDER_FINISHED) || state.equals(OrderStatus.ORDER_RECEIVED)){
						((TextView)viewLet.findViewById(R.id.tv_ge_evaluate)).setVisibility(View.VISIBLE);
					}						
					((TextView)viewLet.findViewById(R.id.tv_ge_evaluate)).setOnClickListener(this);
					((RatingBar)viewLet.findViewById(R.id.pv_ge_evaluate)).setRating(dto.getStar());
					// The phone text becomes clickable here; phone() dials the agent's username as
					// the number.
					viewLet.findViewById(R.id.tv_ge_phone).setOnClickListener(this);
				}				
			}else if(viewCancel != null){
				// 已取消的订单使用的是 viewLet 底部视图，没有 viewCancel
				((Button)viewCancel.findViewById(R.id.btn_return_home)).setOnClickListener(this);
			}
		}				
	}
	
	/**
	 * Only the title buttons are wired here; footer listeners are attached in loadInfo once the
	 * order has arrived.
	 */
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// btn_return_home, tv_ge_evaluate and tv_ge_phone get this listener only from loadInfo, so
		// their cases run only after a successful load.
		switch (view.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.btn_return_home:			
			home();
			break;
		case R.id.tv_ge_evaluate:			
			evaluate();
			break;
		case R.id.tv_ge_phone:
			phone();
			break;
		case R.id.ll_title_right:
			delete();
			break;
		default:
			break;
		}
	}
	
	private void home(){
		// Stores page index 1 in the static Constant.MAIN_PAGE and closes the screen.
		Constant.MAIN_PAGE = 1;
		finish();
	}
	
	private void phone(){
		if(dto != null){
			if(dto.getUsername() != null){
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+dto.getUsername()));  
			    startActivity(intent); 
			}
		}
	}
	
	private void evaluate(){
		Intent intent = new Intent(this , EvaluateGeActivity.class);
		// orderDTO is still null here if the detail request has not succeeded.
		intent.putExtra("dto", orderDTO);
		startActivity(intent);
	}
	
	/**
	 * With a stored user, sends a status change to ORDER_DELETED using that user's token. With no
	 * stored user, the screen closes and LoginActivity opens.
	 */
	private void delete(){
		SellerUserDTO dtoo = SharePreferenceUser.readShareMember(this);
		if(dtoo != null){
			String token = dtoo.getTokenKey();
			// 请求传参
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			// 解析返回数据
			Type type = new TypeToken<Response<OrderDTO>>(){}.getType();		
			netEnginClient.updateOrder(token, id + "", OrderStatus.ORDER_DELETED, new LorlatixRequestCallBack(new DefaultCallBackListener<OrderDTO>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, OrderDetailsActivity.this, netEnginClient, R.string.load_text, true);
				}
				@Override
				public void onSuccess(Response<OrderDTO> t) {
					alertDialog.cancel();
					if(t.getStatus() == 200){
						// Before finishing, MAIN_PAGE is set to 7 and UPDATE_ORDER_LIST is raised
						// in the static Constant; other statuses only close the dialog.
						Constant.MAIN_PAGE = 7;
						Constant.UPDATE_ORDER_LIST = true;
						finish();
					}
				}
				@Override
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
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}			
	}
	
}
