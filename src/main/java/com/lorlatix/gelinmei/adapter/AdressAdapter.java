/*
 * Binds a list of AddressIbean to list rows. getView reuses a recycled row when it is given one,
 * reading the row's ViewHolder from the view's tag. Otherwise it inflates item_adress and lets
 * ViewUtils fill the holder's fields from their ViewInject ids. The list is kept by reference, so
 * later changes by the caller appear once the adapter is refreshed.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.bean.AddressIbean;

import java.util.List;

/**
 * 收货地址: contact and phone, then the full address.
 */
public class AdressAdapter extends LorlaTixAdapter<AddressIbean> {

	private Context context;
	private List<AddressIbean> data;

	public AdressAdapter(Context context, List<AddressIbean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception.
		return data == null ? 0 : data.size();
	}

	@Override
	public AddressIbean getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adress, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressIbean bean = data.get(position);
		viewHolder.tv_Goots_personal.setText(bean.getContacts() + "  " + bean.getUserMobile());
		// The four parts are joined with no separator, e.g. province A, city B, area C and address
		// D give "ABCD"; a null part prints as "null".
		viewHolder.tv_Goots_address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_Goots_personal)
		private TextView tv_Goots_personal;
		@ViewInject(R.id.tv_Goots_address)
		private TextView tv_Goots_address;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
