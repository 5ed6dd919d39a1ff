/*
 * Lists MyRegion entries, one name per item_listview row, reusing a recycled row and its tag-held
 * ViewHolder when the list view supplies one.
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
import com.lorlatix.gelinmei.entity.MyRegion;

import java.util.List;

/**
 * Dropdown of provinces, cities or districts: each row shows the region's name.
 */
public class PopWindowAdapter extends LorlaTixAdapter<MyRegion> {

	private Context context;
	private List<MyRegion> data;

	public PopWindowAdapter(Context context, List<MyRegion> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// With a null list the dropdown is empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public MyRegion getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Appending "" shows a region with no name as the text "null" instead of handing null to
		// setText.
		viewHolder.tv_address.setText(data.get(position).getName() + "");
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_address)
		private TextView tv_address;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
