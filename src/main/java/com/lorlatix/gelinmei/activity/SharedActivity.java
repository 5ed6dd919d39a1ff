/*
 * Share screen with three rows, for Weibo, WeChat and QQ, each calling ShareUtils.showShare with a
 * text and the ShareSDK platform name; the back row finishes the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.utils.ShareUtils;

public class SharedActivity extends BaseAdapterActivity implements View.OnClickListener{
	@ViewInject(R.id.share_weibo_rl)
	RelativeLayout share_weibo_rl;
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	@ViewInject(R.id.share_weixin_rl)
	RelativeLayout share_weixin_rl;
	@ViewInject(R.id.share_qq_rl)
	RelativeLayout share_qq_rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is in place for whatever the base class's
		// onCreate starts.
		setContentView(R.layout.activity_shared);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
		
	}

	@Override
	public void initData() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		// The title view is not injected here, so it is looked up directly.
		title_tv.setText(R.string.shared_text);
		
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		share_weibo_rl.setOnClickListener(this);
		share_weixin_rl.setOnClickListener(this);
		share_qq_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.share_weibo_rl:
			// Weibo receives the literal "weibo" as its text, while WeChat and QQ share the same
			// fixed slogan.
			ShareUtils.showShare("weibo", SinaWeibo.NAME, this);
			break;
		case R.id.share_weixin_rl:
			ShareUtils.showShare("废品回收，爱护美好家园", Wechat.NAME, this);
			break;
		case R.id.share_qq_rl:
			ShareUtils.showShare("废品回收，爱护美好家园", QQ.NAME,this);
			break;

		default:
			break;
		}
		
	}
}
