/*
 * String constants for order states; ORDER_NEW and ORDER_PENDED both hold "pended", so a stored
 * "pended" matches either one.
 */
package com.lorlatix.gelinmei.entity;

public class Status {
	public static String ORDER_NEW = "pended";
	public static String ORDER_PENDED = "pended";
	public static String ORDER_GRAPED = "graped";
	public static String ORDER_CANCELED = "canceled";
	public static String ORDER_RESERVED = "reserved";
	public static String ORDER_RECEIVED = "received";
	public static String ORDER_PICKED = "picked";
	public static String ORDER_TRANSPORTED = "transported";
	public static String ORDER_FINISHED = "finished";
}
