/*
 * Wraps one xUtils HttpUtils instance, configured at construction with the retry count and timeout
 * from Constant, and implements the raw post and get senders plus cancel. Each send stores its
 * HttpHandler in a shared field that canCel reads. Every operation method here has an empty body,
 * so a subclass such as LorlaTixNetEnginClient overrides the ones it needs and inherits the rest
 * as no-ops.
 */
package com.lorlatix.gelinmei.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlatix.gelinmei.Constant;

public class INetEnginAdapter implements  INetEngin {
	/**
	 * Handle of the most recently sent request and null until the first send. Each post or get
	 * overwrites it, so earlier requests keep running but can no longer be cancelled through
	 * canCel.
	 */
	private HttpHandler<?> handler = null;
	/**
	 * Shared by all requests from this instance, so the retry and timeout settings apply to each
	 * one.
	 */
	private HttpUtils httpUtils;

	public INetEnginAdapter() {
		httpUtils = new HttpUtils();
		// Applied before any send, so every request through this instance uses them; the values
		// come from Constant.
		httpUtils.configRequestRetryCount(Constant.REQUEST_COUNT);
		httpUtils.configTimeout(Constant.OUTTIME_REQUEST);
	}

	public <T> void post(String url,
			RequestParams params, RequestCallBack<T> callBack) {
		// send returns at once and runs the request asynchronously, calling callBack as it
		// progresses.
		handler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	public <T> void get(String url,
			RequestParams params, RequestCallBack<T> callBack) {
		// Same as post but with the GET method, and it replaces the stored handler in the same
		// way.
		handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
	}
	
	/**
	 * Stops only the handler from the latest post or get; before the first send, handler is still
	 * null and nothing happens.
	 */
	public void canCel(){
		if(handler!=null)
			handler.cancel();
	}

	/**
	 * The operation methods below accept their arguments and return without sending anything or
	 * calling callBack, so a caller of a method that is not overridden never gets a callback.
	 */
	@Override
	public <T> void getVerificationCode(String phone,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void Login(String username, String password,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void register(String username,  String code, String realname,
			String password, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void resetPassword(String username,  String code,
			String password, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getCategories(String parent_id, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void setFeedback(String token, String title, String feedback,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getMyOrder(String token, String count,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void orderDetails(String order_id, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void setPersonalInfo(String token, String realname,
			String password, String email, String avatar,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void setAddress(String token, String addresses,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void setBank(String token, String bank_info_json,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void uploadImage(String imgStr,String category,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getMessages(String token, String count,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void jionWaste(String token, String category_id,
			String category_detail, String estimated_price,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getAgents(String lng, String lat, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getFootList(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void delFootList(String token, String my_item_ids,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void cashWithdraw(String token, String amount,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void createOrder(String token, String items_list,
			String province, String city, String district, String address,
			String longtitude, String latitude, String expiry_time,
			String reservation_time, String estimated_price,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void evaluateAgent(String agent_id, String starts,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getProfile(String token, RequestCallBack<T> callBack) {
		
	}
	
	@Override
	public <T> void uploadLogMessage(String msg, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void uploadLodMessage(String ex, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void versionUpdate(RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void updateOrder(String token, String order_id, String type,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void transactionList(String token, String type,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void setBankwithCode(String token, String bank_info_json,
			String code, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getBankName(String bankCode, RequestCallBack<T> callBack) {
		
	}
}
