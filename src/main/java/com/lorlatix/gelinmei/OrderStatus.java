/*
 * String constants for order states: the lowercase status codes, and the Chinese labels shown for
 * some of them.
 */
package com.lorlatix.gelinmei;

/**
 * 订单状态
 */
public class OrderStatus {
	
	/**
	 * ORDER_NEW and ORDER_PENDED hold the same code, so a comparison cannot tell them apart.
	 */
	public static final String ORDER_NEW = "pended";
	/**订单状态*/
	public static final String ORDER_PENDED="pended";
	
	public static final String ORDER_GRAPED="graped";
	
	public static final String ORDER_PICKED="picked";
	
	public static final String ORDER_RECEIVED="received";
	
	public static final String ORDER_RESERVED="reserved";
	
	public static final String ORDER_TRANSPORTED="transported";
	
	public static final String ORDER_FINISHED="finished";
	
	public static final String ORDER_DELETED="deleted";
	
	public static final String ORDER_CANCELED="canceled";
	
	/**订单状态*/
	public static final String PENDED="已交投成功";
	
	public static final String GRAPED="已抢单";
	
	/**
	 * DELETE and CANCEL share one label, so deleted and canceled orders display alike.
	 */
	public static final String DELETE="已取消";
	
	public static final String CANCEL="已取消";

	public static final String FINISHED="已完成";
}
