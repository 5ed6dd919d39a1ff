/*
 * Implements password recovery in two steps, both keyed by the phone number field. getCode() asks
 * the server to send a verification code and starts a MyCountTimer on the code button only after a
 * 200 reply. seekPwd() sends the phone, code and new password once the local checks pass. Both
 * requests open the same progress dialog on start and cancel it on success or failure. Nothing
 * enforces calling getCode() first; the server decides whether the code is valid.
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
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.MyCountTimer;

import java.lang.reflect.Type;

public class ForgetPSDActivity extends BaseAdapterActivity implements View.OnClickListener{

	//标题布局
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	//获取验证码
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	//找回密码
	@ViewInject(R.id.btn_seek_pwd)
	private Button btn_seek_pwd;
	//手机号码
	@ViewInject(R.id.et_seek_phone)
	private EditText et_seek_phone;
	//验证码
	@ViewInject(R.id.et_code)
	private EditText et_code;
	//新密码
	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;
	//弹出对话框
	private AlertDialog alertDialog;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class runs, so the injected views exist when they are
		// looked up.
		setContentView(R.layout.activity_forgetpsd);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.find_pswd_text);
		alertDialog = new AlertDialog.Builder(this).create();
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_seek_pwd.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_seek_pwd:
			seekPwd();
			break;
		case R.id.ll_title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		String username = et_seek_phone.getText().toString().trim();
		// Only emptiness is checked here; the number's format is left to the server.
		if(username.isEmpty()){
			Toast.makeText(this, "请输入手机号码",Toast.LENGTH_LONG).show();
		}else{
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<String>>(){}.getType();
			netEnginClient.getVerificationCode(username, new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, ForgetPSDActivity.this,netEnginClient, R.string.get_code_load_text,true);
				}
				@Override
				public void onSuccess(Response<String> t) {
					alertDialog.cancel();
					if (t.getStatus() == 200) {
						// The timer starts only after the server accepts the request, so a failed
						// request leaves the button as it was.
						new MyCountTimer(btn_get_code).start();
						Toast.makeText(ForgetPSDActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onCancelled() {
					super.onCancelled();
				}
				
				public void onFailure(Exception ex) {
					super.onFailure(ex);	
					alertDialog.cancel();
				}
			}, type));
		}
	}
	

	/**
	 * 重置密码
	 */
	private void seekPwd(){
		String username = et_seek_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String password = et_new_pwd.getText().toString().trim();
		// A missing phone number returns early; the later checks share the same incomplete-form
		// prompt.
		if(username.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
			return;
		}
		if(code.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(password.isEmpty()){
			Toast.makeText(this, "请完善资料", Toast.LENGTH_LONG).show();
		}else if(password.length()<6||password.length()>12){
			Toast.makeText(this, "密码长度应为6-12位", Toast.LENGTH_LONG).show();
		}else{
				final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
				Type type = new TypeToken<Response<String>>(){}.getType();
				netEnginClient.resetPassword(username, code, password, new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {
					@Override
					public void onStart() {
						DialogAdapter.createDialog(alertDialog, ForgetPSDActivity.this,netEnginClient, R.string.reset_load_text,true);
					}
					@Override
					public void onSuccess(Response<String> t) {
						alertDialog.cancel();
						// On success the screen closes without a toast.
						if (t.getStatus() == 200) {
							finish();
						}
						// 404 is the status treated as a wrong verification code; any other
						// non-200 status only closes the dialog.
						if(t.getStatus()==404){
							Toast.makeText(ForgetPSDActivity.this, "您输入的验证码有误", Toast.LENGTH_LONG).show();
						}
						
						
					}
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
					
					public void onFailure(Exception ex) {
						super.onFailure(ex);	
						alertDialog.cancel();
					}
				}, type));
		}
	}
}
