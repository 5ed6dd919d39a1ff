/*
 * Stores one trash row: a category id, the CategoryIbean JSON of that item and its price, all as
 * text. The three-argument constructor builds a new unsaved row, and getId reads the key once the
 * row is saved.
 */
package com.lorlatix.gelinmei.entity;

/**
 * 未登录时本地垃圾箱的一行 (table WasteEntity, kept through DbUtils).
 */
public class WasteEntity {
	/**
	 * Primary key, column "_id"; 0 until saved.
	 */
	private int _id;
	/**
	 * Category id as text.
	 */
	private String tid;
	/**
	 * CategoryIbean JSON.
	 */
	private String obj;
	/**
	 * Integer fen as text.
	 */
	private String price;

	/**
	 * Used by DbUtils when it reads rows back.
	 */
	public WasteEntity() {

	}

	public WasteEntity(String tid, String obj, String price) {
		this.tid = tid;
		this.obj = obj;
		this.price = price;
	}

	public int getId() {
		return _id;
	}

	public String getTid() {
		return tid;
	}

	public String getObj() {
		return obj;
	}

	public String getPrice() {
		return price;
	}
}
