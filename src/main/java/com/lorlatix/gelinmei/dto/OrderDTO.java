/*
 * Read-only snapshot of an order: identity (id, orderSn), the status string, the seller's name,
 * phone and avatar, two prices, two timestamps, the four-part address, its items and the agent.
 * All fields are reference types with only getters, so absent values stay null; callers must test
 * them before unboxing prices or times.
 */
package com.lorlatix.gelinmei.dto;

import java.util.List;

/**
 * One order with its items and the agent who took it; travels in Intents as "dto".
 */
public class OrderDTO implements DTO{
	private Long id;
	private String orderSn;
	/**
	 * pended/graped/reserved/canceled/deleted/picked/transported/finished/received
	 */
	private String status;
	private String sellerAvatar;
	private String sellerUserName;
	private String sellerPhone;
	/**
	 * Both prices in fen.
	 */
	private Integer businessPrice;
	private Integer estimatedPrice;
	/**
	 * Epoch milliseconds.
	 */
	private Long createOn;
	private Long reservationOn;
	/**
	 * Province, city, district and address together make up the order's place, from the widest
	 * part down.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * May be null when the server sends no items, so check it before iterating.
	 */
	private List<OrderItemDTO> orderItems;
	/**
	 * Null while no agent has taken the order.
	 */
	private AgentUserDTO agentUserDTO;

	public Long getId() {
		return id;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public String getStatus() {
		return status;
	}
	public String getSellerAvatar() {
		return sellerAvatar;
	}
	public String getSellerUserName() {
		return sellerUserName;
	}
	public String getSellerPhone() {
		return sellerPhone;
	}
	public Integer getBusinessPrice() {
		return businessPrice;
	}
	public Integer getEstimatedPrice() {
		return estimatedPrice;
	}
	public Long getCreateOn() {
		return createOn;
	}
	public Long getReservationOn() {
		return reservationOn;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
	public String getAddress() {
		return address;
	}
	public List<OrderItemDTO> getOrderItems() {
		return orderItems;
	}
	public AgentUserDTO getAgentUserDTO() {
		return agentUserDTO;
	}
}
