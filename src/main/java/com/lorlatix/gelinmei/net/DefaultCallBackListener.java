/*
 * Supplies a base RquestCallBackListener whose five callbacks only write an error-level log line
 * naming the event, with onFailure appending the exception; a subclass can override any subset of
 * them.
 */
package com.lorlatix.gelinmei.net;

import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.gelinmei.reponse.Response;

public class DefaultCallBackListener<T> implements LorlatixRequestCallBack.RquestCallBackListener<T> {

	@Override
	public void onStart() {
		LogUtils.e("onStart");
	}

	@Override
	public void onSuccess(Response<T> t) {
		LogUtils.e("onSuccess");
	}

	@Override
	public void onFailure(Exception ex) {
		LogUtils.e("onFailure"+ex);
	}
	
	@Override
	public void onCancelled() {
		LogUtils.e("onCancelled");
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		LogUtils.e("onLoading");
	}

}
