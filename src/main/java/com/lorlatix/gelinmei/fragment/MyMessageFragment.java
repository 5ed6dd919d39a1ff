/*
 * Shows the signed-in user's profile: name, phone, balance, credits and avatar, plus rows that
 * open the account, wallet, credits, address, message and settings screens. initSelfInfo reads the
 * user from SharePreferenceUser into dto and fills the views. On resume, when a stored token
 * exists, getProfile fetches a fresh profile, saves it back to preferences and calls initSelfInfo
 * again. While the fragment is resumed, a broadcast with action "com.lorlatix.photo" also re-runs
 * initSelfInfo. Every click checks dto first and sends a user with no stored profile to
 * LoginActivity.
 */
package com.lorlatix.gelinmei.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.activity.LoginActivity;
import com.lorlatix.gelinmei.activity.MessageCenterActivity;
import com.lorlatix.gelinmei.activity.MyAccountActivity;
import com.lorlatix.gelinmei.activity.MyAdressActivity;
import com.lorlatix.gelinmei.activity.MyIntegralActivity;
import com.lorlatix.gelinmei.activity.MyWalletActivity;
import com.lorlatix.gelinmei.activity.SettingActivity;
import com.lorlatix.gelinmei.base.BaseAdapterFragment;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.ImageUpload;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;

public class MyMessageFragment extends BaseAdapterFragment implements View.OnClickListener {

	@ViewInject(R.id.iv_head_photo)
	private ImageView iv_head_photo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_my_moneyvalue)
	private TextView tv_my_moneyvalue;
	@ViewInject(R.id.tv_my_integralvalue)
	private TextView tv_my_integralvalue;
	/** 个人账号 */
	@ViewInject(R.id.rl_my_account)
	private RelativeLayout rl_my_account;
	/** 我的钱包 */
	@ViewInject(R.id.rl_my_wallet)
	private RelativeLayout rl_my_wallet;
	/** 我的积分 */
	@ViewInject(R.id.rl_my_integral)
	private RelativeLayout rl_my_integral;
	/** 我的地址 */
	@ViewInject(R.id.rl_my_address)
	private RelativeLayout rl_my_address;
	/** 我的消息 */
	@ViewInject(R.id.my_message)
	private RelativeLayout my_message;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	@ViewInject(R.id.ll_title_right)
	private LinearLayout ll_title_right;
	@ViewInject(R.id.iv_title_right)
	private ImageView iv_title_right;
	private Activity activity;
	/**
	 * Copy of the stored user, re-read by each initSelfInfo call; null means no user is stored,
	 * and onClick then routes every click to login.
	 */
	private SellerUserDTO dto;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_my_message);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before the token check below, because that check reads dto as loaded here.
		initSelfInfo();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorlatix.photo");
		// Registered here and unregistered in onPause, so each registration is matched; Android
		// throws if a receiver is unregistered when it is not registered.
		mActivity.registerReceiver(photoReceiver, intentFilter);
		if (dto != null && !TextUtils.isEmpty(dto.getTokenKey())) {
			getProfile();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.unregisterReceiver(photoReceiver);
	}

	@Override
	public void initData() {
		// Sets up the title bar: hides the left slot and shows a settings icon on the right, whose
		// clicks reach setting() through onClick.
		title_tv.setText(R.string.my_text);
		ll_title_left.setVisibility(View.INVISIBLE);
		ll_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setBackgroundResource(R.drawable.setting);
	}

	private void initSelfInfo() {
		dto = SharePreferenceUser.readShareMember(activity);
		if (dto != null) {
			// Appending "" turns a null name or phone into the text "null" instead of passing null
			// to setText.
			tv_name.setText(dto.getRealname() + "");
			tv_phone.setText(dto.getUsername() + "");
			// For example, a stored 1250 divides to 12.5 and shows as "￥ 12.5"; intValue() drops
			// any fraction before the division.
			if (dto.getRemainingBalance() != null) {
				// balance is stored in cents
				tv_my_moneyvalue.setText("￥ " + (dto.getRemainingBalance().intValue() / 100.00));
			}
			// A null balance, credit count or avatar leaves the matching view unchanged.
			if (dto.getCredits() != null) {
				tv_my_integralvalue.setText(dto.getCredits() + " 分");
			}
			if (dto.getAvatar() != null) {
				// The avatar path is appended to Config.IMAGE_URL, and the default_head drawable
				// is passed along with it.
				DownLoadImageView.showImageView(activity, iv_head_photo, R.drawable.default_head, Config.IMAGE_URL + dto.getAvatar());
			}
		}
	}

	private void getProfile() {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<SellerUserDTO>>() {
		}.getType();
		// Reads the token from preferences again rather than from the dto field; when no user is
		// stored, no request is sent.
		SellerUserDTO dto = SharePreferenceUser.readShareMember(mActivity);
		if (dto != null) {
			String token = dto.getTokenKey();
			netEnginClient.getProfile(token, new LorlatixRequestCallBack<SellerUserDTO>(new DefaultCallBackListener<SellerUserDTO>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Response<SellerUserDTO> result) {
					// Any other status, and any failure, leaves the stored profile and the views
					// unchanged.
					if (result.getStatus() == 200) {
						// Saved before initSelfInfo runs, because initSelfInfo reads the user back
						// from preferences.
						SharePreferenceUser.saveShareMember(mActivity, result.getResponse());
						initSelfInfo();
					}
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onFailure(Exception ex) {
					super.onFailure(ex);
				}
			}, type));
		}
	}

	@Override
	public void setListener() {
		ll_title_right.setOnClickListener(this);
		rl_my_integral.setOnClickListener(this);
		rl_my_wallet.setOnClickListener(this);
		rl_my_address.setOnClickListener(this);
		my_message.setOnClickListener(this);
		rl_my_account.setOnClickListener(this);
		iv_head_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (dto == null) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			switch (view.getId()) {
			case R.id.rl_my_account:
				myAccount();
				break;
			case R.id.iv_head_photo:
				// Tapping the avatar shows the ImageUpload dialog instead of opening an activity.
				ImageUpload.showDialog(mActivity);
				break;
			case R.id.rl_my_wallet:
				wallet();
				break;
			case R.id.rl_my_integral:
				integral();
				break;
			case R.id.rl_my_address:
				address();
				break;
			case R.id.my_message:
				messageCenter();
				break;
			case R.id.ll_title_right:
				setting();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each of these helpers starts one screen with a plain Intent and no extras; onClick reaches
	 * them only when dto is set.
	 */
	private void myAccount() {
		Intent intent = new Intent(activity, MyAccountActivity.class);
		startActivity(intent);
	}

	private void setting() {
		Intent intent = new Intent(activity, SettingActivity.class);
		startActivity(intent);
	}

	private void messageCenter() {
		Intent intent = new Intent(activity, MessageCenterActivity.class);
		startActivity(intent);
	}

	private void address() {
		Intent intent = new Intent(activity, MyAdressActivity.class);
		startActivity(intent);
	}

	private void wallet() {
		Intent intent = new Intent(activity, MyWalletActivity.class);
		startActivity(intent);
	}

	private void integral() {
		Intent intent = new Intent(activity, MyIntegralActivity.class);
		startActivity(intent);
	}

	/**
	 * Re-reads the stored user and redraws the header; the receiver is registered only between
	 * onResume and onPause, so broadcasts sent while the fragment is paused are not received.
	 */
	private final BroadcastReceiver photoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initSelfInfo();
		}
	};
}
