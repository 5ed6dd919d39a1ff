/*
 * Lets the user rate the worker attached to an order and call that worker. initData() takes the
 * order from the "dto" intent extra and pulls its agent user into dto. initInfo() then fills the
 * avatar, name, masked ID, store address and current star rating from that agent. The confirm
 * button sends the user's star choice for that agent's id, and the phone icon opens a direct call
 * to the agent's username. A shared progress dialog is opened and closed by the request callbacks.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.AgentUserDTO;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.lang.reflect.Type;

public class EvaluateGeActivity extends BaseAdapterActivity implements View.OnClickListener{

	/**
	 * Built in initData(); opened in onStart() and cancelled on success or failure of the rating
	 * request.
	 */
	private AlertDialog alertDialog;
	//标题
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	//打电话
	@ViewInject(R.id.iv_gge_phone)
	private ImageView iv_gge_phone;
	//头像
	@ViewInject(R.id.iv_gge_head)
	private ImageView iv_gge_head;
	//师傅姓名
	@ViewInject(R.id.tv_gge_name)
	private TextView tv_gge_name;
	//师傅星级评定
	@ViewInject(R.id.pv_gge_evaluate)
	private RatingBar pv_gge_evaluate;
	//师傅评价星级
	@ViewInject(R.id.pv_gege_e)
	private RatingBar pv_gege_e;
	//店铺编号
	@ViewInject(R.id.tv_gge_number)
	private TextView tv_gge_number;
	//身份证号
	@ViewInject(R.id.tv_gge_idcard)
	private TextView tv_gge_idcard;
	//地点信息
	@ViewInject(R.id.tv_gge_address)
	private TextView tv_gge_address;
	//确认评价
	@ViewInject(R.id.btn_gge_config)
	private Button btn_gge_config;
	//评价师傅信息
	AgentUserDTO dto;
	//订单信息
	OrderDTO orderDTO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class runs, so the injected views exist when they are
		// looked up.
		setContentView(R.layout.activity_evaluta_ge);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.evaluate_ge_text);
		alertDialog = new AlertDialog.Builder(this).create();
		Intent intent = getIntent();
		// Without the "dto" extra, orderDTO and dto both stay null. initInfo() then fills nothing,
		// and config() sends nothing.
		if(intent.hasExtra("dto")){
			orderDTO = (OrderDTO) intent.getSerializableExtra("dto");
			// dto is the same agent object held by the order, so both fields describe one worker.
			dto = orderDTO.getAgentUserDTO();
		}
		// This bar takes the user's new rating, while pv_gge_evaluate only shows the worker's
		// existing star level.
		pv_gege_e.setClickable(true);
		initInfo();
	}

	private void  initInfo(){
		if(dto!=null){
			if(!TextUtils.isEmpty(dto.getAvatar())){
				// The avatar path is appended to Config.IMAGE_URL, with default_head as the
				// placeholder image.
				DownLoadImageView.showImageView(this, iv_gge_head, R.drawable.default_head, Config.IMAGE_URL+dto.getAvatar());
			}
			if(dto.getFirstname()!=null){
				tv_gge_name.setText(dto.getFirstname()+"师傅");
			}
			// Only ID numbers longer than 14 characters are handed to getID for display; shorter
			// or null ones leave the field as laid out.
			if(dto.getIdNumber()!=null&&dto.getIdNumber().length()>14){
				tv_gge_idcard.setText(LorlatixUtils.StringUtils.getID(dto.getIdNumber()));
			}
			if(orderDTO!=null){
				// Through the order this reaches the same agent as dto, so the address comes from
				// the worker's store.
				AgentUserDTO userdto = orderDTO.getAgentUserDTO();
				if(userdto!=null){
					if(userdto.getStoreAddress()!=null){
						tv_gge_address.setText(userdto.getStoreAddress()+"");
					}
				}
			}
			// The stored star value is converted to float for the read-only bar.
			pv_gge_evaluate.setRating(dto.getStar().floatValue());
		}
	}
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		iv_gge_phone.setOnClickListener(this);
		btn_gge_config.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_gge_phone:
			phone();
			break;
		case R.id.btn_gge_config:
			config();
			break;
		case R.id.ll_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评价服务
	 */
	private void config(){
		// If the worker id is missing, the toast is shown and no rating is sent.
		Long id = 0L;
		if(dto!=null&&dto.getId()!=null){
			id = dto.getId();
		}else{
			Toast.makeText(this, "回收哥信息读取失败", Toast.LENGTH_LONG).show();
			return;
		}
		// The cast truncates partial stars, for example 3.5 becomes 3, and the next two lines hold
		// the value within 0 to 5.
		int stars = (int) pv_gege_e.getRating();
		if(stars<0){stars=0;}
		if(stars>5){stars=5;}
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<String>>(){}.getType();
		// Both values go as strings, so id 42 with 3 stars sends "42" and "3".
		netEnginClient.evaluateAgent(id+"", new String(stars+""),
				new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {					
					@Override
					public void onSuccess(Response<String> t) {
						alertDialog.cancel();
						// A 200 status only shows a toast; the screen stays open.
						if (t.getStatus() == 200) {
							Toast.makeText(EvaluateGeActivity.this, "评价成功", Toast.LENGTH_LONG).show();
						}							
					}
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
					
					public void onStart() {
						DialogAdapter.createDialog(alertDialog, EvaluateGeActivity.this, netEnginClient,R.string.submit_load_text,true);					
						
					}
					
					public void onFailure(Exception ex) {
						super.onFailure(ex);	
						alertDialog.cancel();
					}					
				}, type));
	}
	private void phone(){
		if(dto!=null&&dto.getUsername()!=null){
			// The worker's username is used as the phone number. ACTION_CALL places the call
			// directly, which Android permits only when the app holds the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dto.getUsername()));
			startActivity(intent);
		}		
	}
}
