/*
 * Read-only seller record: bankInfo and addresses hold JSON text that must be parsed separately
 * into lists of BankIbean and AddressIbean, while the other fields are plain values. Every field
 * is a reference type, so missing values stay null.
 */
package com.lorlatix.gelinmei.dto;

/**
 * The logged-in seller, as the server returns it and as the preferences keep it.
 */
public class SellerUserDTO implements DTO{
	private String tokenKey;
	/**
	 * The phone number.
	 */
	private String username;
	private String realname;
	private String email;
	/**
	 * Image path, appended to Config.IMAGE_URL.
	 */
	private String avatar;
	/**
	 * Fen.
	 */
	private Long remainingBalance;
	private Integer credits;
	/**
	 * JSON text of ArrayList<BankIbean>, not a nested object.
	 */
	private String bankInfo;
	/**
	 * JSON text of ArrayList<AddressIbean>, not a nested object.
	 */
	private String addresses;

	public String getTokenKey() {
		return tokenKey;
	}
	public String getUsername() {
		return username;
	}
	public String getRealname() {
		return realname;
	}
	public String getEmail() {
		return email;
	}
	public String getAvatar() {
		return avatar;
	}
	public Long getRemainingBalance() {
		// e.g. 12345 fen is 123.45 yuan; null when the server leaves it out.
		return remainingBalance;
	}
	public Integer getCredits() {
		return credits;
	}
	public String getBankInfo() {
		return bankInfo;
	}
	public String getAddresses() {
		return addresses;
	}
}
