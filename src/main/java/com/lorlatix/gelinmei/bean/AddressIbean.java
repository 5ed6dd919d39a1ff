/*
 * Holds one address whose six fields are set once by the constructor and only read afterwards;
 * AdressAdapter joins contacts and userMobile on one line and the four place fields on another.
 */
package com.lorlatix.gelinmei.bean;

/**
 * A pick-up address; a list of these travels as the JSON text SellerUserDTO.addresses.
 */
public class AddressIbean extends Ibean {

	private static final long serialVersionUID = 1L;
	private String contacts;
	private String userMobile;
	private String province;
	private String city;
	private String area;
	private String address;

	/**
	 * Argument order is contacts, phone, province, city, area, then street address; swapping two
	 * strings still compiles.
	 */
	public AddressIbean(String contacts, String userMobile, String province,
			String city, String area, String address) {
		this.contacts = contacts;
		this.userMobile = userMobile;
		this.province = province;
		this.city = city;
		this.area = area;
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

}
