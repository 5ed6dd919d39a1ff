/*
 * Holds one category record with four lists of pricing and deduction entries, so the whole set can
 * travel as one object. Because it implements DTO it is Serializable, and serializing it needs
 * every field value, including the concrete list objects and their elements, to be serializable
 * too. The constructor fills every field except state, which starts false and changes only through
 * setState.
 */
package com.lorlatix.gelinmei.dto;

import java.util.List;

/**
 * Model
 * @ClassName: CategoryDTO
 *
 */
public class CategoryDTO implements DTO{
	private Long id;
	private String name;
	private Long parent;
	private String level;
	private String icon;
	private String companyTags;
	private String priceType;
	private String deductionType;
	/**
	 * Each of the four lists may be null when the constructor or a setter is given null, so code
	 * that iterates them must check first.
	 */
	private List<ItemPriceAsModelDTO> itemPriceAsModelDTOs;
	private List<ItemPriceAsAmountDTO> itemPriceAsAmountDTOs;
	private List<ItemDeductionDamagePartDTO> itemDeductionDamagePartDTOs;
	private List<ItemDeductionPercentDTO> itemDeductionPercentDTOs;
	/**
	 * Boxed flag with a false default; since no constructor sets it, a new instance reports false
	 * until setState is called, and setState(null) makes getState return null.
	 */
	private Boolean state=false;
	/**
	 * Stores each argument as given, null included, with no checks; the four lists are kept by
	 * reference, not copied, so later changes to a caller's list show through the matching getter
	 * and the reverse.
	 */
	public CategoryDTO(Long id,String name,Long parent,String level,String icon,String companyTags,String priceType,
			String deductionType,List<ItemPriceAsModelDTO> itemPriceAsModelDTOs,List<ItemPriceAsAmountDTO> itemPriceAsAmountDTOs,
			List<ItemDeductionDamagePartDTO> itemDeductionDamagePartDTOs,List<ItemDeductionPercentDTO> itemDeductionPercentDTOs){
		this.id = id;
		this.name = name;
		this.parent = parent;
		this.level = level;
		this.icon = icon;
		this.companyTags = companyTags;
		this.priceType = priceType;
		this.deductionType = deductionType;
		this.itemPriceAsModelDTOs = itemPriceAsModelDTOs;
		this.itemPriceAsAmountDTOs = itemPriceAsAmountDTOs;
		this.itemDeductionDamagePartDTOs = itemDeductionDamagePartDTOs;
		this.itemDeductionPercentDTOs = itemDeductionPercentDTOs;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getParent() {
		return parent;
	}
	public void setParent(Long parent) {
		this.parent = parent;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCompanyTags() {
		return companyTags;
	}
	public void setCompanyTags(String companyTags) {
		this.companyTags = companyTags;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public String getDeductionType() {
		return deductionType;
	}
	public void setDeductionType(String deductionType) {
		this.deductionType = deductionType;
	}
	public List<ItemPriceAsModelDTO> getItemPriceAsModelDTOs() {
		return itemPriceAsModelDTOs;
	}
	public void setItemPriceAsModelDTOs(
			List<ItemPriceAsModelDTO> itemPriceAsModelDTOs) {
		this.itemPriceAsModelDTOs = itemPriceAsModelDTOs;
	}
	public List<ItemPriceAsAmountDTO> getItemPriceAsAmountDTOs() {
		return itemPriceAsAmountDTOs;
	}
	public void setItemPriceAsAmountDTOs(
			List<ItemPriceAsAmountDTO> itemPriceAsAmountDTOs) {
		this.itemPriceAsAmountDTOs = itemPriceAsAmountDTOs;
	}
	public List<ItemDeductionDamagePartDTO> getItemDeductionDamagePartDTOs() {
		return itemDeductionDamagePartDTOs;
	}
	public void setItemDeductionDamagePartDTOs(
			List<ItemDeductionDamagePartDTO> itemDeductionDamagePartDTOs) {
		this.itemDeductionDamagePartDTOs = itemDeductionDamagePartDTOs;
	}
	public List<ItemDeductionPercentDTO> getItemDeductionPercentDTOs() {
		return itemDeductionPercentDTOs;
	}
	public void setItemDeductionPercentDTOs(
			List<ItemDeductionPercentDTO> itemDeductionPercentDTOs) {
		this.itemDeductionPercentDTOs = itemDeductionPercentDTOs;
	}
}
