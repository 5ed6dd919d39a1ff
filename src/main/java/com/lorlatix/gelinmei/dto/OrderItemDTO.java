/*
 * Carries one order item: its category, description, estimated price and, depending on the
 * constructor used, pictures, status and a creation value. The three constructors fill different
 * subsets of fields, so which getters return null depends on how the instance was built.
 */
package com.lorlatix.gelinmei.dto;

public class OrderItemDTO implements DTO{
	/**
	 * Pinned so serialized instances stay readable after the class is recompiled, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -7421991977446206079L;
	private Boolean state=false;
	private Long id;
	private Long category;
	private String itemDescription;
	private Float estimatedPrice;
	private String categoryDetail;
	private String pictures;
	private String status;
	private Long createOn;
	
	/**
	 * Leaves state false and every other field null; setters fill it afterwards.
	 */
	public OrderItemDTO(){
		
	}
	
	/**
	 * Sets state from its argument, replacing the false default, so passing null makes getState
	 * return null; categoryDetail, pictures, status and createOn stay null.
	 */
	public OrderItemDTO(Long id,Boolean state,Long category, String itemDescription,Float estimatedPrice) {
		this.id = id;
		this.state = state;
		this.category = category;
		this.itemDescription = itemDescription;
		this.estimatedPrice = estimatedPrice;
	}
	/**
	 * Does not touch state, so it stays false.
	 */
	public OrderItemDTO(Long id,Long category,String categoryDetail,String pictures,String itemDescription,Float estimatedPrice,String status,Long createOn){
		this.id = id;
		this.category = category;
		this.categoryDetail = categoryDetail;
		this.pictures = pictures;
		this.itemDescription = itemDescription;
		this.estimatedPrice = estimatedPrice;
		this.status = status;
		this.createOn = createOn;
	}
	public Boolean getState() {
		return state;
	}
	public void setState(Boolean state) {
		this.state = state;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCategory() {
		return category;
	}
	public void setCategory(Long category) {
		this.category = category;
	}
	public String getCategoryDetail() {
		return categoryDetail;
	}
	public void setCategoryDetail(String categoryDetail) {
		this.categoryDetail = categoryDetail;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getItemDescription() {
		return itemDescription;
	}
	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
	public Float getEstimatedPrice() {
		return estimatedPrice;
	}
	public void setEstimatedPrice(Float estimatedPrice) {
		this.estimatedPrice = estimatedPrice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Long getCreateOn() {
		return createOn;
	}
	public void setCreateOn(Long createOn) {
		this.createOn = createOn;
	}
	
}
