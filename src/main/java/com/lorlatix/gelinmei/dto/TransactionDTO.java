/*
 * Read-only; because amount and createdOn are strings, any arithmetic needs a parse first, e.g.
 * amount "250" is 2.50 yuan, and a non-numeric value fails at that parse.
 */
package com.lorlatix.gelinmei.dto;

/**
 * One row of the wallet's transaction list. All fields are text.
 */
public class TransactionDTO implements DTO{
	/**
	 * Epoch seconds as text: it goes to DataUtils.getData unchanged.
	 */
	private String createdOn;
	/**
	 * Fen as text.
	 */
	private String amount;
	private String description;
	private String status;
	private String type;

	public String getCreatedOn() {
		return createdOn;
	}
	public String getAmount() {
		return amount;
	}
	public String getDescription() {
		return description;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
}
