/*
 * Runs the waste bin screen, showing a list of items and acting on the ones the user selects. The
 * item source depends on dto, the stored user that onResume rereads: with a user, initInfo loads
 * the list from the server by token; without one, it builds the list from the local waste
 * database. Taps toggle each item's state flag. delete sends the selected ids to the server or the
 * local database. next gathers the selected items and their price, then opens the order screen or
 * the login screen. Every path updates Constant.binSize and calls mActivity.setNumber so the count
 * elsewhere follows the list.
 */
package com.lorlatix.gelinmei.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.activity.GarbageBinDetailsActivity;
import com.lorlatix.gelinmei.activity.LoginActivity;
import com.lorlatix.gelinmei.adapter.GarbageBinAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterFragment;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车fragment
 */
public class GarbageBinFragment extends BaseAdapterFragment implements View.OnClickListener {

	/**
	 * Set in onAttach and used for dialogs and toasts; mActivity comes from the base class and is
	 * used for setNumber and intents.
	 */
	private Activity activity;
	private AlertDialog alertDialog;
	private GarbageBinAdapter garbageBinAdapter = null;
	/**
	 * Backing list of garbageBinAdapter; it is cleared and refilled in place, never replaced, so
	 * the adapter keeps seeing the same list.
	 */
	private List<OrderItemDTO> garbgeDtoes = null;

	@ViewInject(R.id.fl)
	private FrameLayout content;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.iv_title_right)
	private ImageView iv_title_right;
	@ViewInject(R.id.ll_title_right)
	private View ll_title_right;
	@ViewInject(R.id.ll_title_left)
	private View ll_title_left;
	@ViewInject(R.id.lv_my_garbage)
	private PullToRefreshListView lv_my_garbage;
	@ViewInject(R.id.bt_next)
	private Button bt_next;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_garbage_bin);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rereading the user on each resume switches between the server and local paths after a
		// login or logout.
		dto=SharePreferenceUser.readShareMember(mActivity);
		// Reloads only when the shared flag is set; initInfo clears it, so each set flag causes
		// one reload.
		if(Constant.UPDATE_GARBAGEBIN)
		initInfo(0);
		mActivity.setNumber();
	};

	@Override
	public void onPause() {
		super.onPause();
		// Ends any refresh indicator still running when the screen is left.
		lv_my_garbage.onRefreshComplete();
		mActivity.setNumber();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Null means no stored user, which sends initInfo and delete to the local database.
	 */
	SellerUserDTO dto;

	@Override
	public void initData() {
		alertDialog = new AlertDialog.Builder(activity).create();
		
		ll_title_left.setVisibility(View.GONE);
		title_tv.setText(getResources().getString(R.string.back_car));
		ll_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setBackgroundResource(R.drawable.garbage);
		
		garbgeDtoes = new ArrayList<OrderItemDTO>();

		garbageBinAdapter = new GarbageBinAdapter(mActivity, garbgeDtoes);
		lv_my_garbage.setAdapter(garbageBinAdapter);
		// The first load needs the stored user too; onResume only comes after it.
		dto=SharePreferenceUser.readShareMember(mActivity);
		initInfo(0);
	}

	/**
	 * i is 0 for a load that shows the blocking dialog and 1 for a pull-to-refresh or a reload
	 * after deletion, which shows none.
	 */
	private void initInfo(final int i) {
		// Cleared before the request, so the flag is spent even if the request fails.
		Constant.UPDATE_GARBAGEBIN=false;
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<ArrayList<OrderItemDTO>>>() {
		}.getType();
		if(dto!=null){
			String token = dto.getTokenKey();
			netEnginClient.getFootList(token,new LorlatixRequestCallBack(new DefaultCallBackListener<ArrayList<OrderItemDTO>>() {
					@Override
					public void onStart() {
						if(i==0)
						DialogAdapter.createDialog(alertDialog,activity, netEnginClient, R.string.load_text, false);
					}
					@Override
					public void onSuccess(Response<ArrayList<OrderItemDTO>> t) {
						alertDialog.cancel();
						lv_my_garbage.onRefreshComplete();
						if (t.getStatus() == 200) {
							// Cleared only on status 200, so a failed load keeps the old items on
							// screen.
							garbgeDtoes.clear();
							if(t.getResponse()!=null)
								Constant.binSize = t.getResponse().size();
							else
								Constant.binSize = 0;
							// binSize is set before setNumber so the displayed count reads the new
							// size.
							mActivity.setNumber();
							if(t.getResponse()!=null)
								garbgeDtoes.addAll(t.getResponse());
							garbageBinAdapter.notifyDataSetChanged();
						} else {
							// Any non-200 status sends the user to login.
							Intent intent = new Intent(mActivity,LoginActivity.class);
							startActivity(intent);
						}
					}
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
					@Override
					public void onFailure(Exception ex) {
						super.onFailure(ex);
						lv_my_garbage.onRefreshComplete();
						alertDialog.cancel();
					}
				}, type));
		}else{
			//未登录
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_my_garbage.onRefreshComplete();
				}
			}, 1000);
			List<WasteEntity> wasteList = WasteDBUtils.findAll();
			// If findAll returns null, the old list and binSize stay unchanged.
			if(wasteList!=null){
				garbgeDtoes.clear();
				Constant.binSize = 0;
				for(int k = 0;k<wasteList.size();k++){
					// Local items start unselected; getTid and getPrice must hold numeric text or
					// the parse throws.
					garbgeDtoes.add(new OrderItemDTO(Long.valueOf(wasteList.get(k).getId()), false, Long.parseLong(wasteList.get(k).getTid()), wasteList.get(k).getObj(), Float.parseFloat(wasteList.get(k).getPrice())));
					Constant.binSize ++;
				}
				garbageBinAdapter.notifyDataSetChanged();
			}
			mActivity.setNumber();
		}
	}

	@Override
	public void setListener() {
		bt_next.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
		lv_my_garbage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions count the list's header row, so subtracting one maps a tap to an index
				// in garbgeDtoes.
				OrderItemDTO dto = garbgeDtoes.get(position - 1);
				dto.setState(!dto.getState());
				garbageBinAdapter.notifyDataSetChanged();
			}
		});
		lv_my_garbage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				onrefresh();
			}
		});
	}

	private void onrefresh() {
		initInfo(1);
	}

	public void onLoad() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			next();
			break;
		case R.id.ll_title_right:
			delete();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除
	 */
	private void delete() {

		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<String>>() {
		}.getType();

		if (garbgeDtoes != null && garbgeDtoes.size() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("");
			// With items 3, 5, 7 and 3 and 5 selected, this builds "3,5,"; the last item gets no
			// comma, so selecting 3 and 7 gives "3,7".
			for (int i = 0; i < garbgeDtoes.size(); i++) {
				if (garbgeDtoes.get(i).getState()) {
					builder.append(garbgeDtoes.get(i).getId());
					if (i < garbgeDtoes.size() - 1) {
						builder.append(",");
					}
				}
			}
			// No selected item leaves only the empty start, which leads to the "select an item"
			// toast.
			if (builder != null && !"".equals(builder.toString().trim())) {
				String str = builder.toString();
				// Drops the trailing comma left when the last selected item is not the last in the
				// list, so "3,5," becomes "3,5".
				if (str.endsWith(",")) {
					str = str.substring(0, builder.toString().length() - 1);
				}
				if(dto!=null){
					String token = dto.getTokenKey();
					netEnginClient.delFootList(token,str,new LorlatixRequestCallBack(
					new DefaultCallBackListener<String>() {
						@Override
						public void onStart() {
							DialogAdapter.createDialog(alertDialog,activity, netEnginClient, R.string.load_text, false);
						}
						@Override
						public void onSuccess(Response<String> t) {
							alertDialog.cancel();
							if (t.getStatus() == 200) {
								Toast.makeText(activity, "删除成功", Toast.LENGTH_LONG).show();
								// Removing from the end keeps the indexes of items not yet visited
								// from shifting.
								for (int i = garbgeDtoes.size() - 1; i >= 0; i--) {
									Log.e("json", "state:" + garbgeDtoes.get(i).getState());
									if (garbgeDtoes.get(i).getState()) {

										garbgeDtoes.remove(i);
									}
								}
								garbageBinAdapter.notifyDataSetChanged();
							}
							// The count is refreshed even on a non-200 status, in which case it
							// matches the unchanged list.
							if(garbgeDtoes!=null)
								Constant.binSize = garbgeDtoes.size();
							else
								Constant.binSize = 0;
							mActivity.setNumber();

						}
						@Override
						public void onCancelled() {
							super.onCancelled();
						}
						@Override
						public void onFailure(Exception ex) {
							super.onFailure(ex);
							alertDialog.cancel();
						}
					}, type));
				}else{
					// Deletes the selected local rows, then initInfo(1) rereads the database to
					// rebuild the list and binSize.
					WasteDBUtils.deleteSel(str);
					mActivity.setNumber();
					initInfo(1);
				}
			} else {
				Toast.makeText(activity, "请选择需要删除的废品项", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 下一步，确定下单
	 */
	private void next() {

		ArrayList<OrderItemDTO> orderDto = new ArrayList<OrderItemDTO>();
		float price = 0;
		if (garbgeDtoes != null) {
			for (int i = 0; i < garbgeDtoes.size(); i++) {
				if (garbgeDtoes.get(i).getState()) {
					orderDto.add(garbgeDtoes.get(i));
					// Adds up the estimated prices of selected items only; for example, 40 and 50
					// give 90.
					price += garbgeDtoes.get(i).getEstimatedPrice();
				}
			}
		}

		if (orderDto.size() <= 0) {
			Toast.makeText(activity, "请选择废品项", Toast.LENGTH_LONG).show();
		} else if (price < 100) {
			Toast.makeText(activity, "请攒足1元后再提交，谢谢使用！", Toast.LENGTH_LONG).show();
		} else if (dto == null || TextUtils.isEmpty(dto.getTokenKey())) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, GarbageBinDetailsActivity.class);
			// The selected items go to the detail screen as the "data" extra; the list here keeps
			// them.
			intent.putExtra("data", orderDto);
			startActivity(intent);
		}
	}

	/**
	 * 下拉刷新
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
			// Ends the pull-to-refresh indicator when the wait is over.
			lv_my_garbage.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
