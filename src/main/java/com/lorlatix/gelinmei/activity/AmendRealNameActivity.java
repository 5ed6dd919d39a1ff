/*
 * Lets the user change their real name. initData fills the field from the member stored in
 * SharedPreferences. The submit button sends the trimmed name with that member's token through
 * setPersonalInfo and shows a loading dialog while the request runs. On status 200 it saves the
 * returned user back to SharedPreferences and closes the screen.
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

/**
 * 
 * @Package com.lorlatix.gelinmei.activity
 * @Description:修改真实姓名
 */
public class AmendRealNameActivity extends BaseAdapterActivity implements
		View.OnClickListener {
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;// 返回
	@ViewInject(R.id.btn_config)
	private Button btn_config;//提交
	@ViewInject(R.id.et_my_realname)
	private EditText et_my_realname;
	
	private SellerUserDTO dto;

	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_real_name);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}
	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.real_name_text);
		// The callbacks in config show and cancel this dialog, so it has to exist before the
		// submit button is pressed.
		alertDialog = new AlertDialog.Builder(this).create();
		initInfo();
	}

	/**
	 * <pre>
	 * initInfo
	 * description:从SharedPreferences内读取用户真实姓名
	 * </pre>
	 */
	private void initInfo() {

		// When dto is null the field stays empty and config sends a null token.
		dto = SharePreferenceUser.readShareMember(this);
		if (dto != null && dto.getRealname() != null) {
			et_my_realname.setText(dto.getRealname() + "" );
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
	/** 修改真实姓名*/
	private void config() {
		final LorlaTixNetEnginClient netEnginClient=new LorlaTixNetEnginClient();
		// The Gson TypeToken keeps the generic type Response<SellerUserDTO> at runtime, so the
		// callback can parse the reply into it.
		Type type = new TypeToken<Response<SellerUserDTO>>(){}.getType();
		String token=null;
		if(dto!= null){
			token=dto.getTokenKey();
		}
		String realname=et_my_realname.getText().toString().trim();
		// Because the text is trimmed, input of only spaces counts as empty and no request is
		// sent.
		if(realname.isEmpty()){
			Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_LONG).show();
		}else{
			// Only the real name is supplied; the other three personal-info arguments are null.
			netEnginClient.setPersonalInfo(token, realname, null, null, null, new LorlatixRequestCallBack(new DefaultCallBackListener<SellerUserDTO>() {
				@Override
				public void onStart() {
					DialogAdapter.createDialog(alertDialog, AmendRealNameActivity.this, netEnginClient, R.string.load_text, true);
				}
				@Override
				public void onSuccess(Response<SellerUserDTO> t) {
					alertDialog.cancel();
					// On any other status the dialog closes, but no message is shown and the
					// screen stays open.
					if(t.getStatus()==200){
						// Replacing the stored member makes the new name visible to anything that
						// later reads it from SharedPreferences.
						SharePreferenceUser.saveShareMember(AmendRealNameActivity.this, t.getResponse());
						Toast.makeText(AmendRealNameActivity.this, "修改成功", Toast.LENGTH_LONG).show();
						finish();
					}
				}
				@Override
				public void onCancelled() {
					super.onCancelled();
				}
				@Override
				public void onFailure(Exception ex) {
					// On failure the dialog is closed and the screen stays open, so the user can
					// submit again.
					super.onFailure(ex);
					alertDialog.cancel();
				}
			}, type));
		}
	}

}
