/*
 * Lists the signed-in user's orders in a pull-to-refresh list. Every load goes through
 * initMyOrder, which grows count by pageSize, requests that many orders with the stored token and
 * replaces the whole list with the reply. Scrolling to the end therefore fetches a larger list
 * rather than appending a page. Pulling down resets count first, and a raised
 * Constant.UPDATE_ORDER_LIST makes onResume reload. A reply with a non-200 status opens
 * LoginActivity, and tapping an order opens its details unless the order is deleted.
 */
package com.lorlatix.gelinmei.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.OrderStatus;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.activity.LoginActivity;
import com.lorlatix.gelinmei.activity.OrderDetailsActivity;
import com.lorlatix.gelinmei.adapter.MyOrderAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterFragment;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyOrderFragment extends BaseAdapterFragment {

	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.lv_my_order)
	private PullToRefreshListView lv_my_order;
	private MyOrderAdapter adapter;
	private ArrayList<OrderDTO> data;
	/**
	 * Shown only for loadMode 0; both the success and the failure paths cancel it.
	 */
	private AlertDialog alertDialog;
	/**
	 * count is how many orders are requested. It grows by pageSize on every call.
	 */
	private int pageSize = 20;
	private int count = 0;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_my_order);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without the flag, resuming keeps the list already shown. This call does not reset count,
		// so with 20 orders shown it asks for 40.
		if (Constant.UPDATE_ORDER_LIST) {
			initMyOrder(0);
		}
	}

	@Override
	public void initData() {
		alertDialog = new AlertDialog.Builder(activity).create();
		ll_title_left.setVisibility(View.INVISIBLE);
		title_tv.setText(R.string.my_order);
		data = new ArrayList<OrderDTO>();
		adapter = new MyOrderAdapter(getActivity(), data);
		lv_my_order.setAdapter(adapter);
		// Resetting count makes the first request ask for exactly pageSize orders.
		count = 0;
		initMyOrder(0);
	}

	/** loadMode 0 shows a loading dialog, other values load silently. */
	private void initMyOrder(final int loadMode) {
		// For example, after a refresh resets count to 0, the request asks for 20. The next load
		// then asks for 40. A raised flag causes one reload.
		count += pageSize;
		// Cleared before the request is sent, so the flag is dropped even when no request goes out
		// or the request fails.
		Constant.UPDATE_ORDER_LIST = false;
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<ArrayList<OrderDTO>>>() {
		}.getType();
		SellerUserDTO dto = SharePreferenceUser.readShareMember(mActivity);
		// When no user is stored nothing is requested, although count has already grown.
		if (dto != null) {
			String token = dto.getTokenKey();
			netEnginClient.getMyOrder(token, count + "", new LorlatixRequestCallBack<ArrayList<OrderDTO>>(
					new DefaultCallBackListener<ArrayList<OrderDTO>>() {

						@Override
						public void onStart() {
							if (loadMode == 0) {
								DialogAdapter.createDialog(alertDialog, activity, netEnginClient, R.string.load_text, false);
							}
						}

						@Override
						public void onSuccess(Response<ArrayList<OrderDTO>> result) {
							// The dialog and the pull indicator are closed before the status
							// check, so both end on any reply.
							alertDialog.cancel();
							lv_my_order.onRefreshComplete();
							if (result.getStatus() == 200) {
								// Replaces the list rather than appending to it, because the reply
								// already holds the first count orders.
								data.clear();
								data.addAll(result.getResponse());
								adapter.notifyDataSetChanged();
							} else {
								// Any status other than 200 opens LoginActivity and leaves the
								// list's contents unchanged.
								Intent intent = new Intent(mActivity, LoginActivity.class);
								startActivity(intent);
							}
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
						}

						@Override
						public void onFailure(Exception ex) {
							// A failure only closes the dialog and the indicator; count stays
							// raised, so the next load asks for pageSize more.
							super.onFailure(ex);
							alertDialog.cancel();
							lv_my_order.onRefreshComplete();
						}
					}, type));
		}
	}

	@Override
	public void setListener() {
		lv_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long id) {
				OrderDTO dto = (OrderDTO) adap.getAdapter().getItem(position);
				Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
				if (dto != null) {
					// Passes the status under "state" and the id under "id" for
					// OrderDetailsActivity.
					intent.putExtra("state", dto.getStatus());
					intent.putExtra("id", dto.getId());
				}
				// Orders whose status equals OrderStatus.ORDER_DELETED are not opened.
				if (dto != null && !dto.getStatus().equals(OrderStatus.ORDER_DELETED)) {
					startActivity(intent);
				}
			}
		});
		lv_my_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onrefresh();
			}
		});
		lv_my_order.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoad();
			}
		});
	}

	private void onrefresh() {
		// GetDataTask stops the pull indicator after two seconds whether or not the request has
		// replied.
		new GetDataTask().execute();
		// count is reset before the call, so the refresh requests the first pageSize orders.
		count = 0;
		initMyOrder(1);
	}

	public void onLoad() {
		new GetDataTask().execute();
		// count is not reset here, so each end-of-list event asks for pageSize more orders than
		// the previous request, for example 20, then 40, then 60.
		initMyOrder(1);
	}

	/**
	 * Waits two seconds off the main thread, then calls onRefreshComplete on the main thread; it
	 * loads no data, and an interrupt only ends the wait early.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			lv_my_order.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
