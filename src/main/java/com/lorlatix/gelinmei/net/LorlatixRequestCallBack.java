/*
 * Adapts an xUtils string callback to a typed listener. Each xUtils event is forwarded to the
 * RquestCallBackListener. On success, the raw response text is parsed with Gson into the Type
 * given at construction and passed on as a Response. Every forward is skipped when the listener is
 * null.
 */
package com.lorlatix.gelinmei.net;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;

import java.lang.reflect.Type;

public class LorlatixRequestCallBack<T> extends RequestCallBack<String> {

	/**
	 * Gson target for the whole body. If it parses to something other than a Response, the
	 * assignment fails inside the try and the listener gets onFailure instead.
	 */
	private Type type = null;

	public interface RquestCallBackListener<T> {
		/** 开始请求 */
		public void onStart();

		/** 请求成功 */
		public void onSuccess(Response<T> response);

		/** 请求失败 */
		public void onFailure(Exception e);

		/** 取消请求 */
		public void onCancelled();

		/** 请求进度 */
		public void onLoading(long total, long current, boolean isUploading);
	}

	/**
	 * Held as a wildcard, so the compiler does not tie this class's T to the listener's T, and the
	 * raw Response given to onSuccess is unchecked.
	 */
	private RquestCallBackListener<?> requestCallBackListener;

	public LorlatixRequestCallBack(RquestCallBackListener<?> requestCallBackListener, Type type) {
		this.requestCallBackListener = requestCallBackListener;
		this.type = type;
	}

	@Override
	public void onFailure(HttpException ex, String arg1) {
		// Only the HttpException is passed on; the message string from xUtils is not forwarded.
		if (requestCallBackListener != null) {
			requestCallBackListener.onFailure(ex);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(ResponseInfo<String> reqsponseInfo) {
		// Parse errors, a null result and exceptions thrown by the listener's onSuccess are all
		// caught, printed and handed to onFailure, so the caller can close its progress.
		try {
			Response rp = null;
			if (requestCallBackListener != null) {
				Gson gson = new Gson();
				// The body is logged twice, to logcat and to standard output, before parsing.
				Log.v("json", "" + reqsponseInfo.result.toString());
				System.out.println(reqsponseInfo.result);
				rp = gson.fromJson(reqsponseInfo.result.toString(), type);
				requestCallBackListener.onSuccess(rp);
			}
		} catch (Exception e) {

			e.printStackTrace();
			if (requestCallBackListener != null) {
				requestCallBackListener.onFailure(e);
			}
		}
	}

	@Override
	public Object getUserTag() {
		return super.getUserTag();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (requestCallBackListener != null) {
			requestCallBackListener.onCancelled();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		if (requestCallBackListener != null) {
			requestCallBackListener.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (requestCallBackListener != null) {
			requestCallBackListener.onStart();
		}
	}

	@Override
	public void setUserTag(Object userTag) {
		super.setUserTag(userTag);
	}

}
