/*
 * Sets up process-wide services at app start and keeps a static list of activities that
 * finishActivity closes together. onCreate turns off every xUtils log level, initializes the map
 * SDK, opens the shared database into mDbUtils and registers the crash handler. Other code reads
 * mDbUtils statically, so it is only usable after onCreate has run.
 */
package com.lorlatix.gelinmei;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.gelinmei.utils.MyDBUtil;

import java.util.LinkedList;

/**
 * Application 初始化
 */
public class LorlatixApplication extends Application {
	
	/** app 集合里面存放的是activity */
	public static LinkedList<Activity> activityList = new LinkedList<Activity>();
	
	/**数据库的管理类*/
	public static DbUtils mDbUtils;
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        LogUtils.allowD = false;
        LogUtils.allowE = false;
        LogUtils.allowV = false;
        LogUtils.allowI = false;
        LogUtils.allowW = false;
        LogUtils.customTagPrefix = "TAG";

		// 地图初始化
		SDKInitializer.initialize(this);
		 //初始化数据库
		 mDbUtils= MyDBUtil.getdbInstance(this);
		// 调试时打开
		mDbUtils.configDebug(false);
        
		CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
    }


	/**
	 * These overrides only delegate to the superclass and add no behaviour.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.registerActivityLifecycleCallbacks(callback);
	}

	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.unregisterActivityLifecycleCallbacks(callback);
	}
  
    /** 是否开启sql日志**/
    public static boolean isOpenDebugSql = false;
    
    /** 结束应用 */
    public static void finishActivity(){
    	// Any exception ends the loop early and is only printed. Entries are never removed from
    	// activityList here, so finished activities stay in it.
    	try {
    		for (Activity activity: activityList) {
    			if (activity != null) {
    				activity.finish();
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
