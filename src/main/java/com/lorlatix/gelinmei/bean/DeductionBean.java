/*
 * Mutable holder for one damage deduction entry: three text fields plus a selection flag that
 * DeductionOneBean.getDeductionOneBean reads when building its output.
 */
package com.lorlatix.gelinmei.bean;

/**
 * 损伤扣减模型
 */
public class DeductionBean extends Ibean{

	private static final long serialVersionUID = -4155347923660061661L;
	
	private String choose;
	private String debit;
	private String part;
	/**
	 * Defaults to false, which that conversion turns into choose "0".
	 */
	private boolean state=false;
	
	public String getChoose() {
		return choose;
	}
	public void setChoose(String choose) {
		this.choose = choose;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public String getPart() {
		return part;
	}
	public void setPart(String part) {
		this.part = part;
	}
	public String getDebit() {
		return debit;
	}
	public void setDebit(String debit) {
		this.debit = debit;
	}
	
	
}
