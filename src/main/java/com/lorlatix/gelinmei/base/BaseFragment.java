/*
 * Abstract fragment base that declares data and listener hooks for subclasses to implement.
 */
package com.lorlatix.gelinmei.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
	
	/**
	 * Calls hamulusStep1 once for each true flag in the array.
	 */
	public void hamulusStep(boolean[] is){
		for(boolean i : is){
			if(i){
				hamulusStep1();
			}
		}
	}

	public void hamulusStep1(){
		System.out.println("\u66f4\u5177\ufffd?\u8981\u5b9e\u73b0\u94a9\u5b50\u65b9\ufffd?1");
	}
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 设置监听
	 */
	public abstract void setListener();
}
