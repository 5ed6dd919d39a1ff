/*
 * Carries one model-based price entry for a category: an identifying number, unit text, two
 * integer prices, a type and a carbon-reduction figure with its description and unit. Every field,
 * choose included, is filled by the constructor, and each has a plain getter and setter.
 */
package com.lorlatix.gelinmei.dto;

public class ItemPriceAsModelDTO implements DTO{
	private Long id;
	private Long category;
	private String number;
	private String unitDescription;
	private String unit;
	/**
	 * Both prices are boxed Integer values and may be null; arithmetic on them unboxes and throws
	 * NullPointerException for null, so check before summing or comparing.
	 */
	private Integer regularBrandPrice;
	private Integer hodgeBrandPrice;
	private String type;
	private String carbonReduceDescription;
	/**
	 * Double, unlike the two Integer prices, so it keeps a fractional value; null is allowed.
	 */
	private Double carbonReduceValue;
	private String carbonReduceUnit;
	/**
	 * Primitive int with a default of 0 that the constructor always overwrites.
	 */
	private int choose=0;

	/**
	 * Takes choose as its first argument, ahead of id, so positional callers must keep that order;
	 * arguments are stored unchecked, so any boxed one may be null.
	 */
	public ItemPriceAsModelDTO(int choose,Long id,Long category,String number,String unitDescription,
			String unit,Integer regularBrandPrice,Integer hodgeBrandPrice,String type,
			String carbonReduceDescription,Double carbonReduceValue,String carbonReduceUnit){
		this.choose = choose;
		this.id = id;
		this.category = category;
		this.number = number;
		this.unitDescription = unitDescription;
		this.unit = unit;
		this.regularBrandPrice = regularBrandPrice;
		this.hodgeBrandPrice = hodgeBrandPrice;
		this.type = type;
		this.carbonReduceDescription = carbonReduceDescription;
		this.carbonReduceValue = carbonReduceValue;
		this.carbonReduceUnit = carbonReduceUnit;
	}
	public int getChoose() {
		return choose;
	}
	public void setChoose(int choose) {
		this.choose = choose;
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getUnitDescription() {
		return unitDescription;
	}
	public void setUnitDescription(String unitDescription) {
		this.unitDescription = unitDescription;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public Integer getRegularBrandPrice() {
		return regularBrandPrice;
	}
	public void setRegularBrandPrice(Integer regularBrandPrice) {
		this.regularBrandPrice = regularBrandPrice;
	}
	public Integer getHodgeBrandPrice() {
		return hodgeBrandPrice;
	}
	public void setHodgeBrandPrice(Integer hodgeBrandPrice) {
		this.hodgeBrandPrice = hodgeBrandPrice;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCarbonReduceDescription() {
		return carbonReduceDescription;
	}
	public void setCarbonReduceDescription(String carbonReduceDescription) {
		this.carbonReduceDescription = carbonReduceDescription;
	}
	public Double getCarbonReduceValue() {
		return carbonReduceValue;
	}
	public void setCarbonReduceValue(Double carbonReduceValue) {
		this.carbonReduceValue = carbonReduceValue;
	}
	public String getCarbonReduceUnit() {
		return carbonReduceUnit;
	}
	public void setCarbonReduceUnit(String carbonReduceUnit) {
		this.carbonReduceUnit = carbonReduceUnit;
	}
}
