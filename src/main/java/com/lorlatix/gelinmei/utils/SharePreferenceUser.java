/*
 * Keeps the logged-in seller as one JSON string under the key "member". Save overwrites it, read
 * parses it back, and clearAll empties the whole file; the tests take a null read as "logged out".
 */
package com.lorlatix.gelinmei.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.dto.SellerUserDTO;

/**
 * 保存登录用户: the whole SellerUserDTO is kept as one Gson string in the SharedPreferences file
 * Constant.SHAREDPREFERENCES_FILENAME.
 */
public class SharePreferenceUser {

	private static final String KEY_MEMBER = "member";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constant.SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
	}

	/** 保存用户 */
	public static void saveShareMember(Context context, SellerUserDTO dto) {
		// commit writes synchronously, so a read made right after this call already sees the new
		// user.
		getPreferences(context).edit().putString(KEY_MEMBER, new Gson().toJson(dto)).commit();
	}

	/** 读取用户, null when nobody is stored */
	public static SellerUserDTO readShareMember(Context context) {
		String json = getPreferences(context).getString(KEY_MEMBER, null);
		if (json == null) {
			return null;
		}
		// Fields absent from the stored JSON come back as Java defaults; a renamed DTO field loses
		// its saved value.
		return new Gson().fromJson(json, SellerUserDTO.class);
	}

	/** 退出登录: removes everything in the file */
	public static void clearAll(Context context) {
		// clear drops every key in this preferences file, not only "member".
		getPreferences(context).edit().clear().commit();
	}
}
