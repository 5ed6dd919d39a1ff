/*
 * Read-only id and name pair; the id is a String, and both stay null until filled from outside.
 */
package com.lorlatix.gelinmei.entity;

/**
 * A province, city or district of the region lists.
 */
public class MyRegion {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
