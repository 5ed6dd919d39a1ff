/*
 * Turns each server operation into a request. A method builds a fresh RequestParams and adds its
 * arguments as form body fields under the server's names, often hyphenated, such as new-password
 * or order-id. It then hands them, with a URLContent address and the caller's callback, to the
 * inherited post, or to get for versionUpdate. No state is kept beyond what INetEnginAdapter
 * holds, so the last request sent is the one canCel stops. Values pass through as given, and only
 * setPersonalInfo skips null arguments.
 */
package com.lorlatix.gelinmei.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class LorlaTixNetEnginClient extends INetEnginAdapter {

	@Override
	public  <T> void getVerificationCode(String phone,
			RequestCallBack<T> callBack) {
		// A new RequestParams per call keeps the fields of one request out of the next.
		RequestParams params=new RequestParams();
		params.addBodyParameter("phone", phone);
		super.post(URLContent.URL_GETVERIFICATIONCOD, params, callBack);
	}
	@Override
	public <T> void Login(String username, String password,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		// Credentials go in the POST body rather than in the URL.
		super.post(URLContent.URL_AUTH, params, callBack);
	}
	@Override
	public <T> void register(String username, String code, String realname,
			String password, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("code", code);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("password", password);
		super.post(URLContent.URL_REGISTER, params, callBack);
	}
	@Override
	public <T> void resetPassword(String username, String code,
			String password, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("code", code);
		// The server field is new-password, not password, although the argument is named password.
		params.addBodyParameter("new-password", password);
		super.post(URLContent.URL_RESET_PASSWORD, params, callBack);
	}
	@Override
	public <T> void getCategories(String parent_id,
			RequestCallBack<T> callBack) {
		  RequestParams params=new RequestParams(); 
		  // The field name uses a hyphen where the Java argument uses an underscore, a pattern
		  // repeated throughout this class.
		  params.addBodyParameter("parent-id",parent_id);
		  super.post(URLContent.URL_GET_CATEGORIES, params, callBack);
	}
	@Override
	public <T> void setFeedback(String token, String title, String feedback,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		 params.addBodyParameter("title",title);
		 params.addBodyParameter("feedback",feedback);
		 super.post(URLContent.URL_SET_FEEKBACK, params, callBack);
	}
	
	@Override
	public <T> void getMyOrder(String token, String count,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		// count is forwarded as the caller's string, so the caller decides its format.
		params.addBodyParameter("count",count);
		 super.post(URLContent.URL_ORDERS_HISTORY, params, callBack);
	}
	@Override
	public <T> void orderDetails(String order_id, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("order-id", order_id);
		 super.post(URLContent.URL_ORDER_DETAIL, params, callBack);
		
	}
	@Override
	public <T> void setPersonalInfo(String token, String realname,
			String password, String email, String avatar,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		// token is always sent, and each other field is added only when non-null, so a caller
		// updates just what it passes: for example, passing only a realname posts token and
		// realname.
		params.addBodyParameter("token", token);
		if(realname!=null)
			params.addBodyParameter("realname", realname);
		if(password!=null)
			params.addBodyParameter("password", password);
		if(email!=null)
			 params.addBodyParameter("email", email);
		if(avatar!=null)
			 params.addBodyParameter("avatar", avatar);
		super.post(URLContent.URL_SET_PERSONAL_INFO, params, callBack);
	}
	@Override
	public <T> void setAddress(String token, String addresses,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		params.addBodyParameter("addresses", addresses);
		 super.post(URLContent.URL_SET_ADDRESS, params, callBack);
	}
	@Override
	public <T> void setBank(String token, String bankInfo,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		// bankInfo is sent as-is under bank-info-json; nothing here builds or checks the JSON.
		params.addBodyParameter("bank-info-json", bankInfo);
		super.post(URLContent.URL_SET_BANKINFO, params, callBack);
	}
	@Override
	public <T> void setBankwithCode(String token, String bank_info_json,String code,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		params.addBodyParameter("bank-info-json", bank_info_json);
		params.addBodyParameter("code", code);
		// Same fields as setBank plus code, posted to the separate v2 address.
		super.post(URLContent.URL_SET_BANKINFO_WITH_CODE, params, callBack);
	}
	
	@Override
	public <T> void transactionList(String token, String type,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", type);
		super.post(URLContent.URL_TRANSACTION_LIST, params, callBack);
	}

	public <T> void uploadImage(String imgStr, String category, RequestCallBack<T> callBack){
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("imgStr", imgStr);
		params.addBodyParameter("category", category);
	    super.post(URLContent.URL_UPLOAD_IMAGE, params, callBack);
	}

	@Override
	public <T> void getMessages(String token, String count,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("token", token);
		params.addBodyParameter("count", count);
		super.post(URLContent.URL_GET_MESSAGES, params, callBack);
	}

	@Override
	public <T> void jionWaste(String token, String category_id,
			String category_detail, String estimated_price,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("category-id", category_id);
		// The category_detail argument is sent under item-detail-json.
		params.addBodyParameter("item-detail-json", category_detail);
		params.addBodyParameter("estimated-price", estimated_price);
		super.post(URLContent.URL_JOIN_WASTE, params, callBack);
	}

	@Override
	public <T> void getAgents(String lng, String lat, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		// Coordinates go as the lng and lat strings the caller passes, with no formatting or range
		// check here.
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		super.post(URLContent.URL_GET_AGENTS, params, callBack);
	}

	@Override
	public <T> void getFootList(String token, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		super.post(URLContent.URL_GET_FOOT, params, callBack);
	}

	@Override
	public <T> void delFootList(String token, String my_item_ids,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		// my_item_ids is one string sent in a single my-item-ids field, and any list encoding is
		// up to the caller.
		params.addBodyParameter("my-item-ids", my_item_ids);
		super.post(URLContent.URL_DEL_FOOT, params, callBack);
	}

	@Override
	public <T> void cashWithdraw(String token, String amount,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		// amount is sent as the caller's string, with no parsing or validation here.
		params.addBodyParameter("amount", amount);
		super.post(URLContent.URL_CASH_WITHDRAW, params, callBack);
		
	}

	@Override
	public <T> void createOrder(String token, String items_list,
			String province, String city, String district, String address,
			String longtitude, String latitude, String expiry_time,
			String reservation_time, String estimated_price,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		// Eleven fields are posted. The key is spelled longtitude, and it must match the server's
		// key, so changing it here changes the request.
		params.addBodyParameter("token", token);
		params.addBodyParameter("items-list", items_list);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		params.addBodyParameter("address", address);
		params.addBodyParameter("longtitude", longtitude);
		params.addBodyParameter("latitude", latitude);
		params.addBodyParameter("expiry-time", expiry_time);
		params.addBodyParameter("reservation-time", reservation_time);
		params.addBodyParameter("estimated-price", estimated_price);
		super.post(URLContent.URL_CREAT_ORDER, params, callBack);
		
	}

	@Override
	public <T> void evaluateAgent(String agent_id, String stars,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		// Sends no token, only agent-id. The argument is named stars here and starts in INetEngin,
		// and it goes under the field stars.
		params.addBodyParameter("agent-id", agent_id);
		params.addBodyParameter("stars", stars);
		super.post(URLContent.URL_EVALUATE_AGENT, params, callBack);
		
	}

	@Override
	public <T> void getProfile(String token, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		super.post(URLContent.URL_GET_PROFILE, params, callBack);
		
	}

	
	@Override
	public <T> void updateOrder(String token, String order_id, String type,
			RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("order-id", order_id);
		// type is forwarded unchanged, and its meaning is decided by the server.
		params.addBodyParameter("type", type);
		super.post(URLContent.URL_UPDATE_ORDER, params, callBack);
		
	}

	@Override
	public <T> void uploadLodMessage(String ex, RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		// The log text is posted under the field ex to URL_UPLOAD_MESSAGE, which is built on the
		// agent root rather than the main root.
		params.addBodyParameter("ex", ex);
		super.post(URLContent.URL_UPLOAD_MESSAGE, params, callBack);
		
	}

	@Override
	public <T> void versionUpdate(RequestCallBack<T> callBack) {
		RequestParams params=new RequestParams();
		// The only GET in this class. The fixed userAgent and side pairs added here match the ones
		// already written into the query string of URL_VERSION_UPDATE.
		params.addBodyParameter("userAgent", "android");
		params.addBodyParameter("side", "seller");
		super.get(URLContent.URL_VERSION_UPDATE, params, callBack);
		
	}
	@Override
    public <T> void getBankName(String bankCode, RequestCallBack<T> callBack) {
        RequestParams params=new RequestParams();
        // bankCode is posted as bank-card-num to an address on the agent root.
        params.addBodyParameter("bank-card-num", bankCode);
        super.post(URLContent.URL_GET_BANK_NAME, params, callBack);
        
    }
}
