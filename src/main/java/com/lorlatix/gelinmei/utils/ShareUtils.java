package com.lorlatix.gelinmei.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.activity.SharedActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
	/**
	 * Opens the one-key share UI preset to the given platform, with a fixed title, text, link and
	 * the app icon.
	 */
	public static void showShare(String qq, String platform,
			SharedActivity mainActivity) {
		String urlString = "http://203.0.113.10/download_android_seller.html";
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setPlatform(platform);
		oks.setSilent(false);// QQ空间 不需要显示 评论框 为true
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle("有废品，找回收哥");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(urlString);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("上网回收，一呼百应，所有废品交给回收哥轻松就搞定，阳光透明不被宰，垃圾分类轻松做，快乐环保好公民。");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		try {
			Bitmap bmp = BitmapFactory.decodeResource(
					mainActivity.getResources(), R.drawable.icon);
			// MODE_PRIVATE: the file is overwritten and only this app can read it.
			// The icon is written as JPEG at quality 100.
			FileOutputStream outs = mainActivity.openFileOutput(
					"im_icon.jpg", Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outs);
			outs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This path must match the file name written above. It is set even when writing failed.
		oks.setImagePath(mainActivity.getFilesDir().getAbsolutePath()
				+ File.separator + "im_icon.jpg");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(urlString);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("废品回收，爱护美好家园");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(mainActivity.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(urlString);
		// 启动分享GUI
		oks.show(mainActivity);
	}
}
