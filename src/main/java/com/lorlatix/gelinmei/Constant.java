/*
 * Holds app-wide constants for storage names and request timeouts, plus mutable static flags and
 * counters shared between screens.
 */
package com.lorlatix.gelinmei;

public class Constant {
	
	/**模版项目名*/
	public static final String PROJECT_NAME="lorlatix_xxx_project";
	
	/**数据库名字*/
	public static final String DBNAME = "oxbixframwork.db";
	
	/** SharedPreferences文件名*/
	public static final String SHAREDPREFERENCES_FILENAME = "lorlatix_gelin_mei";
	
	/**默认网络请求超时 默认 短请求 */
	public static final int OUTTIME_REQUEST = 5000;

	public static final int REQUEST_COUNT = 5;
	
	/**刷新页面用的参数*/
	public static int MAIN_PAGE =0;

	/**
	 * Nothing here resets these flags once they are set.
	 */
	public static boolean UPDATE_GARBAGEBIN=false;

	public static boolean UPDATE_ORDER_LIST=false;
	public static int binSize=0;
}
