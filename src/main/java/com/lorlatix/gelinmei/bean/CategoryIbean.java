/*
 * Carries one category: scalar fields taken from a CategoryDTO, four lists of item price and
 * deduction DTOs, and three name strings chosen by the caller. The static getBean factory builds
 * it. That factory reads id, name, parent, level, icon, company tags, price type, deduction type
 * and the price-as-amount list from the DTO. It takes the price-as-model list, both deduction
 * lists, the brand and both names from its own arguments. Lists are stored as given and never
 * copied, so later changes to a passed list show through the bean.
 */
package com.lorlatix.gelinmei.bean;

import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.dto.ItemDeductionDamagePartDTO;
import com.lorlatix.gelinmei.dto.ItemDeductionPercentDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsAmountDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsModelDTO;

import java.util.List;

public class CategoryIbean extends Ibean {

	private static final long serialVersionUID = -1034222885752203889L;
	/**
	 * Held exactly as given; getBean passes it through unchanged and nothing in this class reads
	 * it.
	 */
	private float number;
	private Long id;
	private String name;
	private Long parent;
	private String level;
	private String icon;
	private String companyTags;
	private String priceType;
	private String deductionType;
	/**
	 * Of the two price lists, the model list is passed in by the caller of getBean, while the
	 * amount list is read from the DTO.
	 */
	private List<ItemPriceAsModelDTO> itemPriceAsModelDTOs;
	private List<ItemPriceAsAmountDTO> itemPriceAsAmountDTOs;
	private List<ItemDeductionDamagePartDTO> itemDeductionDamagePartDTOs;
	private List<ItemDeductionPercentDTO> itemDeductionPercentDTOs;
	/**
	 * These three strings are not read from the DTO; getBean takes them from its last three
	 * arguments.
	 */
	private String categoryBrand;

	private String categoryName;

	private String categoryParentName;

	/**
	 * Assigns each argument to the field of the same name with no null checks and no copying, so
	 * null values and null lists are accepted.
	 */
	public CategoryIbean(float number, Long id, String name, Long parent,
			String level, String icon, String companyTags, String priceType,
			String deductionType,
			List<ItemPriceAsModelDTO> itemPriceAsModelDTOs,
			List<ItemPriceAsAmountDTO> itemPriceAsAmountDTOs,
			List<ItemDeductionDamagePartDTO> itemDeductionDamagePartDTOs,
			List<ItemDeductionPercentDTO> itemDeductionPercentDTOs,
			String categoryBrand, String categoryName, String categoryParentName) {
		this.number = number;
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
		this.categoryBrand = categoryBrand;
		this.categoryName = categoryName;
		this.categoryParentName = categoryParentName;
	}

	public float getNumber() {
		return number;
	}

	public void setNumber(float number) {
		this.number = number;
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

	public String getCategoryBrand() {
		return categoryBrand;
	}

	public void setCategoryBrand(String categoryBrand) {
		this.categoryBrand = categoryBrand;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryParentName() {
		return categoryParentName;
	}

	public void setCategoryParentName(String categoryParentName) {
		this.categoryParentName = categoryParentName;
	}

	public void setItemDeductionPercentDTOs(
			List<ItemDeductionPercentDTO> itemDeductionPercentDTOs) {
		this.itemDeductionPercentDTOs = itemDeductionPercentDTOs;
	}

	/**
	 * Returns null when dto is null, otherwise a new bean. The argument order differs from the
	 * constructor: percentList comes before ibean here, but the constructor takes the damage-part
	 * list first. So ibean becomes itemDeductionDamagePartDTOs and percentList becomes
	 * itemDeductionPercentDTOs. For example, getBean(1f, dto, models, percents, parts, "b", "n",
	 * "p") gives getItemDeductionPercentDTOs() == percents and getItemDeductionDamagePartDTOs() ==
	 * parts.
	 */
	public static CategoryIbean getBean(float number, CategoryDTO dto,
			List<ItemPriceAsModelDTO> itemPriceAsModelDTOs,List<ItemDeductionPercentDTO> percentList,List<ItemDeductionDamagePartDTO> ibean,String categoryBrandx,
			String categoryNamex,String categoryParentNamex) {
		return dto != null ? 
				new CategoryIbean(number, dto.getId(), dto.getName(),
				dto.getParent(), dto.getLevel(), dto.getIcon(),
				dto.getCompanyTags(), dto.getPriceType(),
				dto.getDeductionType(), itemPriceAsModelDTOs,
				dto.getItemPriceAsAmountDTOs(),
				ibean,
				percentList,
				categoryBrandx,
				categoryNamex,
				categoryParentNamex)
				: null;
	}

}
