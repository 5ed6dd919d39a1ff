/*
 * Changes the signed-in seller's password. initData sets the title, creates the loading dialog and
 * reads the stored seller; the save button runs config(), which reads the typed text from
 * et_my_realname, checks it and sends it with setPersonalInfo. A status-200 reply replaces the
 * stored seller, shows a toast and closes the screen.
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
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;

public class UpadatePWDActivity extends BaseAdapterActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	private AlertDialog alertDialog;
	private SellerUserDTO dto;
	@ViewInject(R.id.et_my_realname)
	private EditText et_my_realname;
	@ViewInject(R.id.btn_config)
	private Button btn_config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_upadate_pwsd);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.update_password_text);
		alertDialog = new AlertDialog.Builder(this).create();
		initInfo();
	}

	/**
	 * Reads the stored seller once; if none exists the token sent later is null.
	 */
	private void initInfo() {
		dto = SharePreferenceUser.readShareMember(this);
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_config.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_config:
			config();
			break;
		case R.id.ll_title_left:
			this.finish();
			break;
		}
	}

	private void config() {

		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<SellerUserDTO>>() {
		}.getType();
		String token = null;
		if (dto != null) {
			token = dto.getTokenKey();
		}
		// Trimmed first, so leading or trailing spaces never count towards the length.
		String pswd=et_my_realname.getText().toString().trim();
		if(pswd.isEmpty()){
			Toast.makeText(this, "请输入您的邮箱", Toast.LENGTH_LONG).show();
		}else{
			// Lengths 6 to 12 inclusive are accepted: 5 or 13 characters only show a toast, while
			// 6 or 12 are sent.
			if(pswd.length()<6||pswd.length()>12){
				Toast.makeText(this, "密码长度应为6-12位", Toast.LENGTH_LONG).show();
			}else{
				// Only the third argument carries a value; the others are null.
				netEnginClient.setPersonalInfo(token, null,pswd,null ,null,
						new LorlatixRequestCallBack(
								new DefaultCallBackListener<SellerUserDTO>() {
									@Override
									public void onStart() {
										DialogAdapter.createDialog(alertDialog,
												UpadatePWDActivity.this, netEnginClient,
												R.string.load_text, true);
									}
		
									@Override
									public void onSuccess(Response<SellerUserDTO> t) {
										alertDialog.cancel();
										if (t.getStatus() == 200) {
											SharePreferenceUser.saveShareMember(
													UpadatePWDActivity.this, t.getResponse());
		
											Toast.makeText(UpadatePWDActivity.this, "修改成功",
													Toast.LENGTH_LONG).show();
											finish();
										}
									}
		
									public void onCancelled() {
										super.onCancelled();
									}
		
									public void onFailure(Exception ex) {
										super.onFailure(ex);
										// A failed request only closes the dialog, so the typed
										// text stays and can be sent again.
										alertDialog.cancel();
									}
								}, type));
			}
		}
	}

}
