/*
 * Settings screen whose rows open sharing or feedback, or log out; every click goes through
 * onClick, and the title is set in initData.
 */
package com.lorlatix.gelinmei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

public class SettingActivity extends BaseAdapterActivity implements View.OnClickListener{
	@ViewInject(R.id.rl_shared)
	private RelativeLayout rl_shared;
	@ViewInject(R.id.rl_feekback)
	private RelativeLayout rl_feekback;
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is in place for whatever the base class's
		// onCreate starts.
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// The title view is not injected in this class, so it is looked up directly.
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.set_text);
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		rl_shared.setOnClickListener(this);
		rl_feekback.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.rl_feekback:
			//反馈意见
			feekBack();
			break;
		case R.id.rl_shared:
			shared();
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Logout clears the stored user preferences and resets the shared Constant state (bin count 0,
	 * main page 1, bin refresh flag set) before opening LoginActivity and finishing this screen.
	 */
	private void logout() {
		SharePreferenceUser.clearAll(this);
		Constant.UPDATE_GARBAGEBIN=true;
		Constant.MAIN_PAGE=1;
		Constant.binSize=0;
		Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void feekBack() {
		Intent intent=new Intent(SettingActivity.this,FeekBackActivity.class);
		startActivity(intent);
	}

	private void shared() {
		Intent intent=new Intent(SettingActivity.this,SharedActivity.class);
		startActivity(intent);
		
		
	}

	
	
}
