/*
 * Holds one bank card fixed at construction; only the bank name and card number have getters, so
 * no getter exposes the holder's name once it is set.
 */
package com.lorlatix.gelinmei.bean;

/**
 * A bank card; a list of these travels as the JSON text SellerUserDTO.bankInfo.
 */
public class BankIbean extends Ibean {

	private static final long serialVersionUID = 1L;
	/**
	 * The card holder.
	 */
	private String user_name;
	private String bank_name;
	private String bank_card_num;

	public BankIbean(String user_name, String bank_name, String bank_card_num) {
		this.user_name = user_name;
		this.bank_name = bank_name;
		this.bank_card_num = bank_card_num;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_card_num() {
		return bank_card_num;
	}

}
