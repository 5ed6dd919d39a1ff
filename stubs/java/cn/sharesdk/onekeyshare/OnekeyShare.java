/*
 * Stand-in for ShareSDK's OnekeyShare. The social platforms can't be reached, so show() hands the
 * share to Android's own share sheet (an ACTION_SEND chooser): the title as EXTRA_SUBJECT, the
 * text plus the link as EXTRA_TEXT. The image is left out: it is a file private to the app, which
 * another app cannot read and a file:// Uri may not carry out of it (API 24 and up).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;

	/**
	 * No platform login happens here, so there is nothing to turn off.
	 */
	public void disableSSOWhenAuthorize() {
	}

	/**
	 * The share sheet lets the user pick the app instead.
	 */
	public void setPlatform(String platform) {
	}

	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The fields below are for platforms the share sheet does not have. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
