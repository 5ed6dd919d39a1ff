/*
 * Holds the server addresses as string constants, each made by appending a path to Config.URL_ROOT
 * or, for the last three, Config.URL_AGENT_ROOT. The values are fixed once computed, so a root
 * that changes later is not reflected here.
 */
package com.lorlatix.gelinmei.net;

import com.lorlatix.gelinmei.Config;

public class URLContent {
	/**
	 * Paths are joined with no separator, so each root must end with a slash for these to form
	 * valid URLs.
	 */
	public static final String URL_GETVERIFICATIONCOD = Config.URL_ROOT + "verification-code";
	public static final String URL_AUTH = Config.URL_ROOT + "auth";
	public static final String URL_REGISTER = Config.URL_ROOT + "register";
	public static final String URL_RESET_PASSWORD = Config.URL_ROOT + "reset-password";
	public static final String URL_GET_CATEGORIES = Config.URL_ROOT + "categories/get";
    public static final String URL_SET_FEEKBACK = Config.URL_ROOT + "feedback/set";
    public static final String URL_ORDERS_HISTORY = Config.URL_ROOT + "orders-history/get";
    public static final String URL_ORDER_DETAIL = Config.URL_ROOT + "order-detail/get";
    public static final String URL_SET_PERSONAL_INFO = Config.URL_ROOT + "personal-info/set";
    /**
     * This path uses an underscore, unlike the hyphenated paths around it, and it must match the
     * server route exactly.
     */
    public static final String URL_TRANSACTION_LIST = Config.URL_ROOT + "transaction_list";
    public static final String URL_SET_ADDRESS = Config.URL_ROOT + "address/set";
    public static final String URL_SET_BANKINFO = Config.URL_ROOT + "bank-info/set";
    /**
     * Same route as URL_SET_BANKINFO with a v2 suffix, and it is used by setBankwithCode.
     */
    public static final String URL_SET_BANKINFO_WITH_CODE = Config.URL_ROOT + "bank-info/set/v2";
    public static final String URL_UPLOAD_IMAGE = Config.URL_ROOT + "image/upload";
    public static final String URL_GET_MESSAGES = Config.URL_ROOT + "messages/get";
    public static final String URL_JOIN_WASTE = Config.URL_ROOT + "item/create"; //在线报价
    public static final String URL_GET_FOOT = Config.URL_ROOT + "my-items/get"; //获取我的回收足迹
    public static final String URL_DEL_FOOT = Config.URL_ROOT + "my-items/delete"; //删除足迹
    public static final String URL_GET_AGENTS = Config.URL_ROOT + "agents/get"; //获取当前回收经理信息
    public static final String URL_CASH_WITHDRAW = Config.URL_ROOT + "cash/withdraw"; //提现
    public static final String URL_CREAT_ORDER = Config.URL_ROOT + "create-order"; //创建订单
    public static final String URL_EVALUATE_AGENT = Config.URL_ROOT + "feedback-to-agent/set"; //评价经理
    public static final String URL_GET_PROFILE = Config.URL_ROOT + "profile/get"; //获取客户信息
    public static final String URL_UPDATE_ORDER = Config.URL_ROOT + "order/update"; //更新订单
    /**
     * From here on the base is URL_AGENT_ROOT.
     */
    public static final String URL_UPLOAD_MESSAGE = Config.URL_AGENT_ROOT + "app-exception/upload";
    /**
     * The query string is part of the constant itself.
     */
    public static final String URL_VERSION_UPDATE = Config.URL_AGENT_ROOT + "check-update?userAgent=android&side=seller";
    public static final String URL_GET_BANK_NAME = Config.URL_AGENT_ROOT + "bank-name/get";
}
