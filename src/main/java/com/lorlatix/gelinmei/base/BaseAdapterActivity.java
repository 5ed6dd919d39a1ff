/*
 * Activity base whose onCreate runs start (entry transition, then the view, data and listener
 * hooks), locks portrait, hides the soft keyboard and registers the activity in
 * LorlatixApplication.activityList. onDestroy removes it from that list again. Two helpers each
 * show a list popup under an anchor view and hand the tapped item to a callback.
 */
package com.lorlatix.gelinmei.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlatix.gelinmei.LorlatixApplication;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.PopWindowAdapter;
import com.lorlatix.gelinmei.adapter.SelAddrAdapter;
import com.lorlatix.gelinmei.bean.AddressIbean;
import com.lorlatix.gelinmei.entity.MyRegion;

import java.util.List;

public class BaseAdapterActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hooks run right after super.onCreate, before the orientation, keyboard and
		// activity-list steps below.
		start();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 设置软键盘隐藏
		LorlatixApplication.activityList.add(this);// 将activity添加到列表
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	public void start() {
		// 页面切换动画
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		findViewByID();
		initData();
		setListener();
	}

	/**
	 * Empty defaults let a subclass override only the hooks it needs.
	 */
	@Override
	public void findViewByID() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}
	/**
	 * 做activity销毁时会使用到的方法
	 */
	protected void onDestroy() {
		// Removes this activity from the list that onCreate added it to.
		LorlatixApplication.activityList.remove(this);
		super.onDestroy();
	};
	
	
	public PopupWindow showPopwindow(View locationView, List<MyRegion> data,CallBack callBack) {
		View loginwindow = View.inflate(BaseAdapterActivity.this, R.layout.popwindow_listview, null);
		ListView listView=(ListView) loginwindow.findViewById(R.id.popwindow_listview);
		final PopWindowAdapter adapter=new PopWindowAdapter(BaseAdapterActivity.this, data);
		listView.setAdapter(adapter);
		// The popup is as wide as the anchor, so the anchor must already be laid out, since
		// getWidth returns 0 before layout.
		int width = locationView.getWidth();
		final PopupWindow popupWindow=new PopupWindow(loginwindow, width,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true); // 设置popupWindow外部可点击
		// A background is set so that touches outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		/* 在locationView下方弹出 */
		popupWindow.showAsDropDown(locationView, 0, -10);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,int position, long id) {
				// With a null callback, taps do nothing and the popup stays open.
				if(callBack!=null){
				callBack.call(adapter.getItem(position));
				popupWindow.dismiss();
				}
			}
		});
		
		return popupWindow;
		}
	/**
	 * Works like showPopwindow but lists AddressIbean entries through SelAddrAdapter and reports
	 * the choice through addrCall.
	 */
	public PopupWindow showAddrwindow(View locationView, List<AddressIbean> data,AddrCallBack callBack) {
		View loginwindow = View.inflate(BaseAdapterActivity.this, R.layout.popwindow_listview, null);
		ListView listView=(ListView) loginwindow.findViewById(R.id.popwindow_listview);
		final SelAddrAdapter adapter=new SelAddrAdapter(BaseAdapterActivity.this, data);
		listView.setAdapter(adapter);
		int width = locationView.getWidth();
		final PopupWindow popupWindow=new PopupWindow(loginwindow, width,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true); // 设置popupWindow外部可点击
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		/* 在locationView下方弹出 */
		popupWindow.showAsDropDown(locationView, 0, -10);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,int position, long id) {
				if(callBack!=null){
				callBack.addrCall(adapter.getItem(position));
				popupWindow.dismiss();
				}
			}
		});
		
		return popupWindow;
		}
	
	/**
	 * Receives the region the user tapped in showPopwindow.
	 */
	public static interface CallBack{
	    public void call(MyRegion region);
	}
	public static interface AddrCallBack{
	    public void addrCall(AddressIbean address);
	}
	
}
