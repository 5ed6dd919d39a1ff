/*
 * Subclasses supply getCount, getItem and getView; because ids are positions, an id names a row
 * only until the list changes.
 */
package com.lorlatix.gelinmei.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters: getItem returns the row type, getItemId the position.
 */
public abstract class LorlaTixAdapter<T> extends BaseAdapter {

	@Override
	public abstract T getItem(int position);

	@Override
	public long getItemId(int position) {
		return position;
	}
}
