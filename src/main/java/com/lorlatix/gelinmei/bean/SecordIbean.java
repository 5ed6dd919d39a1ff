/*
 * Pairs a fixed tag label with a selection flag; setState lets the screen move the highlight,
 * which SecondSlidingAdapter reads through isState.
 */
package com.lorlatix.gelinmei.bean;

/**
 * A brand tag in GoodsSelectActivity's list; state is true for the highlighted one.
 */
public class SecordIbean extends Ibean {

	private static final long serialVersionUID = 1L;
	private boolean state;
	private String values;

	public SecordIbean(boolean state, String values) {
		this.state = state;
		this.values = values;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getValues() {
		return values;
	}

}
