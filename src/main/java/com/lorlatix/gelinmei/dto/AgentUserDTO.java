/*
 * Has only getters, and every field is a reference type, so an absent value stays null; callers
 * must check star, latitude and longtitude before unboxing or parsing them.
 */
package com.lorlatix.gelinmei.dto;

/**
 * A collector (agent): shown on the map and in an order's details.
 */
public class AgentUserDTO implements DTO{
	private Long id;
	/**
	 * The phone number; the app dials it.
	 */
	private String username;
	private String avatar;
	private String firstname;
	private String lastname;
	private String idNumber;
	private String storeAddress;
	/**
	 * Float, not Double: it goes straight to RatingBar.setRating(float).
	 */
	private Float star;
	/**
	 * Coordinates as text, parsed with Double.parseDouble; "longtitude" is the server's spelling.
	 */
	private String latitude;
	private String longtitude;

	public Long getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getFirstname() {
		return firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	/**
	 * Null when the server sends no rating; unboxing it for setRating would then throw.
	 */
	public Float getStar() {
		return star;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongtitude() {
		return longtitude;
	}
}
