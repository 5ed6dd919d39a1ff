/*
 * Carries a part name and its price change, plus a choose flag that the damage-part grid reads to
 * highlight the cell and that setChoose changes.
 */
package com.lorlatix.gelinmei.dto;

/**
 * A damaged part that changes the price when chosen.
 */
public class ItemDeductionDamagePartDTO implements DTO{
	private String part;
	/**
	 * Fen added to the price, usually negative. Boxed, so it may be null.
	 */
	private Integer value;
	/**
	 * 1 = chosen. A real field: the choice travels inside the CategoryIbean JSON.
	 */
	private int choose=0;

	public int getChoose() {
		return choose;
	}
	public void setChoose(int choose) {
		this.choose = choose;
	}
	public String getPart() {
		return part;
	}
	public Integer getValue() {
		return value;
	}
}
