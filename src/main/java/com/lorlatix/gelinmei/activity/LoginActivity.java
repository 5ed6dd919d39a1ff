/*
 * Checks the entered credentials, logs in, and saves the returned user in shared preferences.
 * After a successful login it uploads the waste-bin rows kept in the local database, one request
 * at a time. Each row is removed once its upload is accepted, and the screen finishes when the
 * chain ends or breaks. Control runs from the click in onClick to login, then to initLocalData and
 * on through the recursive update calls. One AlertDialog, created in initData, serves as the
 * progress dialog for every request.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.LorlatixApplication;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.LorlatixUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.WasteDBUtils;
import com.lorlatix.gelinmei.widget.LineEditText;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseAdapterActivity implements
		OnClickListener {

	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;

	@ViewInject(R.id.et_username)
	private LineEditText et_username;

	@ViewInject(R.id.et_password)
	private LineEditText et_password;

	@ViewInject(R.id.tv_seek_psd)
	private TextView tv_seek_psd;

	@ViewInject(R.id.tv_register)
	private TextView tv_register;

	@ViewInject(R.id.bt_login)
	private Button bt_login;

	@ViewInject(R.id.ck_seal)
	private CheckBox ck_seal;

	/**
	 * Created once in initData; login and every upload step reuse it as their progress dialog.
	 */
	private AlertDialog alertDialog;

	@ViewInject(R.id.tv_user_agreement)
	private TextView tv_user_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.login_text);
		alertDialog = new AlertDialog.Builder(this).create();
	}

	/**
	 * Shows a toast and ends the whole process with System.exit when
	 * LorlatixUtils.DataUtils.isAppTimeOut reports true for the built Calendar.
	 */
	private void setTimeExit() {
		Calendar cd = Calendar.getInstance();
		cd.set(2015, 6, 5);
		if (LorlatixUtils.DataUtils.isAppTimeOut(cd)) {
			Toast.makeText(this, "App 已过期!!! ", Toast.LENGTH_LONG).show();
			System.exit(0);
		}
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		tv_seek_psd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_user_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			this.finish();
			break;
		case R.id.tv_user_agreement:
			userAgreement();
			break;
		case R.id.tv_seek_psd:
			seekPSD();
			break;
		case R.id.tv_register:
			register();
			break;
		case R.id.bt_login:
			// Both fields are trimmed, so surrounding spaces neither make a field non-empty nor
			// count toward the password length.
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			login(username, password);
			break;
		}
	}

	private void userAgreement() {
		Intent intent = new Intent(this, UserAgreementActivity.class);
		startActivity(intent);
	}

	private void login(String userName, String pwd) {
		// The checks run in this order and only the first failing one shows its toast; e.g. a
		// 5-character password fails the 6–12 length check, and no request is sent.
		if (userName.isEmpty()) {
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
		} else if (pwd.isEmpty()) {
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			Toast.makeText(this, "密码长度应为6-12位", Toast.LENGTH_LONG).show();
		} else if (!ck_seal.isChecked()) {
			Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_LONG).show();
		} else {
			final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

			Type type = new TypeToken<Response<SellerUserDTO>>() {
			}.getType();

			netEnginClient.Login(userName, pwd, new LorlatixRequestCallBack(
					new DefaultCallBackListener<SellerUserDTO>() {
						@Override
						public void onStart() {
							// The shared dialog shows the login text for as long as the request
							// runs; onSuccess and onFailure close it.
							DialogAdapter.createDialog(alertDialog,
									LoginActivity.this, netEnginClient,
									R.string.login_load_text, true);
						}

						@Override
						public void onSuccess(Response<SellerUserDTO> t) {
							alertDialog.cancel();

							// On 200 the user is saved before initLocalData runs, because
							// initLocalData reads the token back from the stored user. Any other
							// status keeps the screen open with a toast.
							if (t.getStatus() == 200) {
								SharePreferenceUser.saveShareMember(
										LoginActivity.this, t.getResponse());

								// Both flags are raised before the local upload starts, so they
								// stay set even if that upload later fails.
								Constant.UPDATE_GARBAGEBIN = true;
								Constant.UPDATE_ORDER_LIST = true;

								initLocalData();
							} else {
								Toast.makeText(LoginActivity.this,
										"账号或用户名输入有误!", Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
						}

						@Override
						public void onFailure(Exception ex) {
							super.onFailure(ex);
							// A failed request closes the dialog but leaves the login screen open
							// for another try.
							alertDialog.cancel();
						}
					}, type));
		}

	}

	private void register() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	private void seekPSD() {
		Intent intent = new Intent(this, ForgetPSDActivity.class);
		startActivity(intent);
	}

	/**
	 * 登录成功后，对于非登陆状态下垃圾箱添加的数据，直接上传至网络垃圾箱
	 */
	protected void initLocalData() {

		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

		final Type type = new TypeToken<Response<OrderItemDTO>>() {
		}.getType();

		// The user just saved is read back to get the token; with no token or no local rows the
		// screen finishes at once.
		final SellerUserDTO dto = SharePreferenceUser
				.readShareMember(LoginActivity.this);

		final List<WasteEntity> entityData = WasteDBUtils.findAll();

		// Each local row is deleted once its upload is accepted, so entries that do not get
		// uploaded stay on the device for the next login.

		if (dto != null && dto.getTokenKey() != null) {
			if (entityData != null && entityData.size() > 0) {
				// Starts the upload chain at index 0; every later step is started from the success
				// callback of the step before it.
				update(type, netEnginClient, dto, entityData, 0);
			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	/**
	 * Sends entityData[i], and on a 200 reply deletes that row and calls itself with i + 1. When i
	 * reaches the list size it finishes the screen. With 2 rows the calls are update(0), then
	 * update(1), then update(2), and update(2) finishes.
	 */
	private void update(final Type type,
			final LorlaTixNetEnginClient netEnginClient, final SellerUserDTO dto,
			final List<WasteEntity> entityData, final int i) {

		if (i < entityData.size()) {
			DialogAdapter.createDialog(alertDialog, this, netEnginClient,
					R.string.local_load_text, true);

			// The price string goes through Integer.parseInt, so a value that is not an integer
			// throws NumberFormatException before the request is sent.
			netEnginClient.jionWaste(dto.getTokenKey() + "", entityData.get(i)
					.getTid()
					+ "", entityData.get(i).getObj() + "",
					Integer.parseInt(entityData.get(i).getPrice()) + "",
					new LorlatixRequestCallBack(
							new DefaultCallBackListener<OrderItemDTO>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onSuccess(Response<OrderItemDTO> t) {
									Log.e("json", "上传了");
									// The bin-refresh flag is set for any reply, including one
									// with a non-200 status.
									Constant.UPDATE_GARBAGEBIN = true;

									if (t.getStatus() == 200) {
										try {
											LorlatixApplication.mDbUtils.delete(entityData.get(i));
										} catch (DbException e) {
											e.printStackTrace();
										}
										// The next step is started first, and the dialog is closed
										// only after the last row, when j equals the size and
										// update(j) has already finished the screen.
										int j = i + 1;
										update(type, netEnginClient, dto,
												entityData, j);
										if (j == entityData.size()) {
											alertDialog.dismiss();
										}
									} else {
										// A non-200 reply ends the chain. The remaining items are
										// not sent and stay in the local bin.
										alertDialog.dismiss();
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
									// Guarded because the dialog may already be closed when the
									// failure arrives.
									if (alertDialog != null
											&& alertDialog.isShowing()) {
										alertDialog.dismiss();
									}
									finish();
								}
							}, type));
		} else {
			finish();
		}

	}
}
