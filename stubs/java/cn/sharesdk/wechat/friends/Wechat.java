/*
 * Stand-in for ShareSDK's Wechat platform: only its name, which the app passes to OnekeyShare.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
