package com.lorlatix.gelinmei.entity;

/**
 * A province, city or district of the region lists.
 */
public class MyRegion {
	private String id;
	private String name;

	public MyRegion(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
