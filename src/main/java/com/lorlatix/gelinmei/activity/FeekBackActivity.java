/*
 * Collects a titled feedback message and posts it with the stored member's token. The submit
 * button calls feekBack(), which requires both trimmed fields to be non-empty before anything is
 * sent. The request callbacks share one progress dialog, opening it on start and cancelling it on
 * success or failure. A 200 status shows a confirmation and closes the screen.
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

public class FeekBackActivity extends BaseAdapterActivity implements View.OnClickListener{

	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	//标题
	@ViewInject(R.id.et_title)
	private EditText et_title;
	//意见内容
	@ViewInject(R.id.et_content)
	private EditText et_content;
	//提交按钮
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	/**
	 * Built in initData() and reused by every submission's callbacks.
	 */
	private AlertDialog alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class runs, so the injected views exist when they are
		// looked up.
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.feekBack_text);
		alertDialog = new AlertDialog.Builder(this).create();
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:
			feekBack();
			break;
		case R.id.ll_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络提交反馈
	 */
	private void feekBack(){
		// Both inputs are trimmed, so text made only of spaces counts as empty.
		String title = et_title.getText().toString().trim();
		String feedback = et_content.getText().toString().trim();
		// The member is read from preferences on every submit, so the request carries the token
		// that is current at that moment.
		SellerUserDTO user = SharePreferenceUser.readShareMember(this);
		// The title is checked first, so when both fields are empty only the title prompt appears.
		if(title.isEmpty()){
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
		}else if(feedback.isEmpty()){
			Toast.makeText(this, "请输入意见内容" , Toast.LENGTH_LONG).show();
		}else{
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<String>>(){}.getType();
			// The request body holds just the token, the title and the feedback text.
			netEnginClient.setFeedback(user.getTokenKey(), title, feedback, new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, FeekBackActivity.this, netEnginClient, R.string.submit_load_text, true);
					
				}
				@Override
				public void onSuccess(Response<String> t) {
					alertDialog.cancel();
					// On any other status the dialog closes and the typed text stays in place for
					// a retry.
					if (t.getStatus() == 200) {
						Toast.makeText(FeekBackActivity.this, "反馈成功", Toast.LENGTH_LONG).show();
						finish();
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
