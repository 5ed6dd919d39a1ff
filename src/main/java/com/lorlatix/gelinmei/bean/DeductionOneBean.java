/*
 * Flattened form of a DeductionBean in which the boolean selection flag becomes a choose string,
 * built in bulk by getDeductionOneBean.
 */
package com.lorlatix.gelinmei.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 损伤扣减模型
 */
public class DeductionOneBean extends Ibean{

	private static final long serialVersionUID = -4155347923660061661L;
	
	private String choose;
	private String part;
	private String debit;

	public DeductionOneBean(String choose, String part, String debit) {
		this.choose = choose;
		this.part = part;
		this.debit = debit;
	}
	
	public String getChoose() {
		return choose;
	}
	public void setChoose(String choose) {
		this.choose = choose;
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

	/**
	 * Returns a new list, empty when listBean is null, with one entry per input in input order;
	 * each element must be non-null. choose becomes "1" when isState() is true and "0" otherwise,
	 * and the input's own choose is ignored. So part "door", debit "5", state true gives ("1",
	 * "door", "5").
	 */
	public static List<DeductionOneBean> getDeductionOneBean(List<DeductionBean> listBean){
		List<DeductionOneBean> beanlist=new ArrayList<DeductionOneBean>();
		if (listBean!=null) {
			for (int i = 0; i < listBean.size(); i++) {
				DeductionOneBean bean=null;
				if (listBean.get(i).isState()) {
					bean=new DeductionOneBean("1", listBean.get(i).getPart(), listBean.get(i).getDebit());
				}else{
					bean=new DeductionOneBean("0", listBean.get(i).getPart(), listBean.get(i).getDebit());
				}
				beanlist.add(bean);
			}
			return beanlist;
		}else{
			return beanlist;
		}
	}
}
