/*
 * Adds nothing to AdressAdapter: rows, counting and item lookup all come from the parent, so a
 * change there changes both lists.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;

import com.lorlatix.gelinmei.bean.AddressIbean;

import java.util.List;

/**
 * Dropdown of saved addresses: the same rows as the address list.
 */
public class SelAddrAdapter extends AdressAdapter {

	public SelAddrAdapter(Context context, List<AddressIbean> data) {
		super(context, data);
	}
}
