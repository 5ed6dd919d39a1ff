/*
 * A single factory that LorlatixUtils.DBUtil forwards to; it hands back DbUtils.create with the
 * fixed name and version.
 */
package com.lorlatix.gelinmei.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.Constant;

/**
 * 数据库: opens the app database Constant.DBNAME at version Config.DBVERSION. Each call gives its
 * own DbUtils, so closing one leaves the others open.
 */
public class MyDBUtil {

	public static DbUtils getdbInstance(Context context) {
		return DbUtils.create(context, Constant.DBNAME, Config.DBVERSION);
	}
}
