/*
 * Read-only price data for one category: the unit price in fen, its currency label, the unit, and
 * a carbon-reduction amount with its own unit. All fields are boxed or text, so any of them may be
 * null when absent.
 */
package com.lorlatix.gelinmei.dto;

/**
 * Price of a category sold by amount (per unit), as opposed to ItemPriceAsModelDTO.
 */
public class ItemPriceAsAmountDTO implements DTO{
	/**
	 * Fen per unit. Integer, since SelectLackActivity assigns it to an int.
	 */
	private Integer price;
	/**
	 * Equal to R.string.integral_text when the item is paid in points.
	 */
	private String currency;
	private String unit;
	private Double carbonReduceValue;
	private String carbonReduceUnit;

	public Integer getPrice() {
		return price;
	}
	public String getCurrency() {
		return currency;
	}
	public String getUnit() {
		return unit;
	}
	public Double getCarbonReduceValue() {
		return carbonReduceValue;
	}
	public String getCarbonReduceUnit() {
		return carbonReduceUnit;
	}
}
