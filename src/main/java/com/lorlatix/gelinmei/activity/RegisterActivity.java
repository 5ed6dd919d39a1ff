/*
 * Registers a user in two steps: first a verification code is requested for the entered phone
 * number, then the number, code, real name and password are submitted. Both requests go through
 * LorlaTixNetEnginClient, show the one shared loading dialog while running, and react to the
 * server's status code in onSuccess.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.MyCountTimer;

import java.lang.reflect.Type;

/**
 * 注册
 */
public class RegisterActivity extends BaseAdapterActivity implements View.OnClickListener {
	
	@ViewInject(R.id.ll_title_left)private LinearLayout ll_title_left;// 返回键
	@ViewInject(R.id.btn_get_code)private Button btn_get_code;//获取验证码
	@ViewInject(R.id.et_username)private EditText et_username;//用户账号
	@ViewInject(R.id.et_code)private EditText et_code;//验证码
	@ViewInject(R.id.et_realname)private EditText et_realname;//真实姓名
	@ViewInject(R.id.et_password)private EditText et_password;//密码
	@ViewInject(R.id.btn_register)private Button btn_register;//注册
	/**
	 * Created in initData and shared by both requests; each callback cancels it on success and on
	 * failure.
	 */
	private AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}
	
	@Override
	public void initData() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText(R.string.register_text);
		alertDialog = new AlertDialog.Builder(this).create();
	}
	
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}
	
	private void getCode(){
		String username = et_username.getText().toString().trim();
		// Only emptiness is checked, not the number's format.
		if(username.isEmpty()){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else{
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<String>>(){}.getType();		
			netEnginClient.getVerificationCode(username, new LorlatixRequestCallBack(new DefaultCallBackListener<String>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, RegisterActivity.this, netEnginClient, R.string.get_code_load_text, true);
				}
				@Override
				public void onSuccess(Response<String> t) {
					alertDialog.cancel();
					if(t.getStatus() == 200){
						// The countdown on the code button starts only after status 200, so a
						// failed request leaves the button as it was.
						new MyCountTimer(btn_get_code).start();
						Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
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
	}
	
	private void register(){
		String username = et_username.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String realname = et_realname.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// Checks run in this order, and the first empty field among username, code, real name and
		// password shows the same toast. Since the password is trimmed, surrounding spaces do not
		// count toward its length: "abc12" (5) is rejected, while "abcdef" and 12-character
		// passwords pass.
		if(username.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(code.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(realname.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(password.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(password.length() < 6 || password.length() > 12){
			Toast.makeText(this, "密码长度应为6-12位", Toast.LENGTH_LONG).show();
		}else{
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<SellerUserDTO>>(){}.getType();		
			netEnginClient.register(username,code,realname,password, new LorlatixRequestCallBack(new DefaultCallBackListener<SellerUserDTO>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, RegisterActivity.this, netEnginClient, R.string.register_load_text, true);
				}
				@Override
				public void onSuccess(Response<SellerUserDTO> t) {
					alertDialog.cancel();
					// Status 200 finishes the screen, 910 and 404 show their own messages, and any
					// other status only dismisses the dialog.
					if(t.getStatus() == 200){
						Toast.makeText(RegisterActivity.this, "成功!", Toast.LENGTH_LONG).show();
						finish();
					}
					if(t.getStatus() == 910){//用户以注册
						Toast.makeText(RegisterActivity.this, "该手机号已注册", Toast.LENGTH_LONG).show();
					}
					if(t.getStatus() == 404){//验证码错误
						Toast.makeText(RegisterActivity.this, "您输入的验证码有误", Toast.LENGTH_LONG).show();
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
	}
	
}
