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
 * Dropdown of saved addresses: contact and phone, then the full address.
 */
public class SelAddrAdapter extends LorlaTixAdapter<AddressIbean> {

	private Context context;
	private List<AddressIbean> data;

	public SelAddrAdapter(Context context, List<AddressIbean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_addr, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressIbean bean = data.get(position);
		viewHolder.tv_sel_person.setText(bean.getContacts() + "  " + bean.getUserMobile());
		viewHolder.tv_sel_addr.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_sel_person)
		private TextView tv_sel_person;
		@ViewInject(R.id.tv_sel_addr)
		private TextView tv_sel_addr;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
