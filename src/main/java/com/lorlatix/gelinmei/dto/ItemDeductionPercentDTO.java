/*
 * Carries one percentage-deduction entry tied to a category id, plus an int choose value that the
 * constructor never sets and that starts at 0.
 */
package com.lorlatix.gelinmei.dto;

public class ItemDeductionPercentDTO implements DTO{
	private Long id;
	private Long category;
	private String deductionCondition;
	private String deductionDebit;
	/**
	 * Boxed, so getValue may return null; unboxing that into an int throws NullPointerException.
	 */
	private Integer value;
	/**
	 * Primitive, so it can never be null; it stays 0 until setChoose is called, unlike
	 * ItemPriceAsModelDTO, whose constructor takes it.
	 */
	private int choose=0;
	public ItemDeductionPercentDTO(Long id,Long category,String deductionCondition,String deductionDebit,Integer value){
		this.id = id;
		this.category = category;
		this.deductionCondition = deductionCondition;
		this.deductionDebit = deductionDebit;
		this.value = value;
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
	public String getDeductionCondition() {
		return deductionCondition;
	}
	public void setDeductionCondition(String deductionCondition) {
		this.deductionCondition = deductionCondition;
	}
	public String getDeductionDebit() {
		return deductionDebit;
	}
	public void setDeductionDebit(String deductionDebit) {
		this.deductionDebit = deductionDebit;
	}
	public Integer getValue() {
		return value;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
}
