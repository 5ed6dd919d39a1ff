/*
 * Lets the signed-in user change their email address, starting from the value cached in local
 * preferences. initData() builds the progress dialog and pre-fills the field from the stored
 * member, and the confirm button runs config(). config() checks the input, then sends only the
 * email and token through the network client, with the other profile fields left null. The
 * callback shows the dialog when the request starts and closes it when the request ends. On a 200
 * status it overwrites the stored member with the server's copy and closes the screen.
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
import com.lorlatix.gelinmei.utils.LorlatixUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;

public class EmailActivity extends BaseAdapterActivity implements View.OnClickListener{

	//标题返回按钮
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	//邮箱
	@ViewInject(R.id.et_my_email)
	private EditText et_my_email;
	//确认修改
	@ViewInject(R.id.btn_config)
	private Button btn_config;
	/**
	 * Created in initData() and shared by the request callbacks, which show it on start and cancel
	 * it on success or failure.
	 */
	private AlertDialog alertDialog;
	/**
	 * Member read from preferences; it supplies both the initial email and the request token.
	 */
	private SellerUserDTO dto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class runs, so the injected views exist when they are
		// looked up.
		setContentView(R.layout.activity_email);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.email_text);
		alertDialog = new AlertDialog.Builder(this).create();
		initInfo();
	}

	private void  initInfo(){
		// May be null when nothing is stored, in which case the field stays empty and the request
		// goes out with a null token.
		dto = SharePreferenceUser.readShareMember(this);
		if(dto!=null){
			if(dto.getEmail()!=null){
				et_my_email.setText(dto.getEmail()+"");
			}
		}
	}
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_config.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_config:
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
	 * 请求网络,修改邮箱
	 */
	private void config(){
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<SellerUserDTO>>(){}.getType();
		String token = null;
		// A null token is still passed on rather than blocking the request.
		if(dto!=null){token = dto.getTokenKey();}
		String email = et_my_email.getText().toString().trim();
		if(email.isEmpty()){
			Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_LONG).show();
		}else if(!LorlatixUtils.StringUtils.isEmail(email)){
			Toast.makeText(this, "请输入正确的邮箱地址", Toast.LENGTH_LONG).show();
		}else{
			// The three null arguments leave every other profile field out of the update.
			netEnginClient.setPersonalInfo(token, null, null, email, null, new LorlatixRequestCallBack<SellerUserDTO>(new DefaultCallBackListener<SellerUserDTO>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, EmailActivity.this,netEnginClient,R.string.load_text,true);						
				}
				@Override
				public void onSuccess(Response<SellerUserDTO> t) {
					alertDialog.cancel();
					// Any other status just closes the dialog and keeps the screen open for
					// another try.
					if (t.getStatus() == 200) {
						// Replacing the stored member keeps later screens that read preferences in
						// step with the new email.
						SharePreferenceUser.saveShareMember(EmailActivity.this, t.getResponse());
						Toast.makeText(EmailActivity.this, "修改成功", Toast.LENGTH_LONG).show();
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
		}
	}
}
