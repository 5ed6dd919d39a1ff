/*
 * Shows the user agreement, a page bundled in the app's assets, in a WebView, and closes when the
 * title's back area is tapped.
 */
package com.lorlatix.gelinmei.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;

public class UserAgreementActivity extends BaseAdapterActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	@ViewInject(R.id.wb_user)
	private WebView wb_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.user_agreement_text);
		// JavaScript is turned on before loadUrl, so the page's scripts already run on its first
		// load.
		wb_user.getSettings().setJavaScriptEnabled(true);
		wb_user.loadUrl("file:///android_asset/registerpage.html");
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		}
	}

}
