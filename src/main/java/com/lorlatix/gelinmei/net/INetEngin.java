/*
 * Declares the app's HTTP client contract. Two raw senders, post and get, take a URL, xUtils
 * RequestParams and a callback. There is also one method per server operation, each taking plain
 * string fields and a RequestCallBack. Every method returns void, so results and errors reach the
 * caller only through the callback. INetEnginAdapter supplies the sending and the cancel hook, and
 * LorlaTixNetEnginClient maps each operation onto a URLContent address and a set of form body
 * fields.
 */
package com.lorlatix.gelinmei.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface INetEngin {
	/**
	 * Sends a POST to url with params, and callBack receives the start, progress, success, failure
	 * and cancel events of that request.
	 */
	public <T> void post(String url,
			RequestParams params, RequestCallBack<T> callBack);

	public <T> void get(String url,
			RequestParams params, RequestCallBack<T> callBack);
	
	/**
	 * Cancels the request in flight, if any; in INetEnginAdapter that is only the most recently
	 * sent one.
	 */
	public void canCel();

	public <T> void getVerificationCode(String phone,
			RequestCallBack<T> callBack);
	/**
	 * Operation methods take every field as a String, including numbers such as count, amount and
	 * coordinates, so callers format values themselves.
	 */
	public  <T> void Login(String username ,  String password,RequestCallBack<T> callBack);
	public  <T> void register(String username ,  String code,String realname , String password,RequestCallBack<T> callBack);
	public  <T> void resetPassword(String username ,  String code,String password,RequestCallBack<T> callBack);
	public  <T> void getCategories(String parent_id,RequestCallBack<T> callBack);
	public  <T> void setFeedback(String token ,  String title,String feedback,RequestCallBack<T> callBack);
	public  <T> void getMyOrder(String token ,  String count,RequestCallBack<T> callBack);
	public  <T> void orderDetails(String order_id,RequestCallBack<T> callBack);
	public  <T> void setPersonalInfo(String token ,String realname , String password, String email,  String avatar,RequestCallBack<T> callBack);
	public  <T> void setAddress(String token ,String addresses, RequestCallBack<T> callBack);
	public  <T> void setBank(String token ,String bank_info_json, RequestCallBack<T> callBack);
	public  <T> void setBankwithCode(String token ,String bank_info_json, String code, RequestCallBack<T> callBack);
	public  <T> void uploadImage(String imgStr ,String category, RequestCallBack<T> callBack);
	public  <T> void getMessages(String token,String count, RequestCallBack<T> callBack);
	public  <T> void jionWaste(String token,String category_id, String category_detail, String estimated_price, RequestCallBack<T> callBack);
	public  <T> void getAgents(String lng,String lat, RequestCallBack<T> callBack);
	public  <T> void getFootList(String token,RequestCallBack<T> callBack);
	public  <T> void delFootList(String token,String my_item_ids,RequestCallBack<T> callBack);
	public  <T> void cashWithdraw(String token,String amount,RequestCallBack<T> callBack);
	public  <T> void createOrder(String token , String items_list, String province , String city ,String district,
			String address, String longtitude, String latitude,String expiry_time,String reservation_time,String estimated_price,RequestCallBack<T> callBack);
	public  <T> void evaluateAgent(String agent_id,String starts,RequestCallBack<T> callBack);
	public  <T> void getProfile(String token,RequestCallBack<T> callBack);
	public  <T> void uploadLogMessage(String msg,RequestCallBack<T> callBack);
	public  <T> void uploadLodMessage(String log,RequestCallBack<T> callBack);
	/**
	 * Takes no fields from the caller; the client fills in fixed values itself.
	 */
	public  <T> void versionUpdate(RequestCallBack<T> callBack);
	public  <T> void updateOrder(String token,String order_id,String type,RequestCallBack<T> callBack);
	public  <T> void transactionList(String token,String type,RequestCallBack<T> callBack);
	public <T> void getBankName(String bankCode,RequestCallBack<T> callBack);
}
