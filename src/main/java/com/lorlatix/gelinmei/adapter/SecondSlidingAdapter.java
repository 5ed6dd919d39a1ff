/*
 * Shows SecordIbean tags in item_homepage_listview rows, reusing recycled rows through the
 * ViewHolder stored in their tag. The label comes from getValues, and the row background follows
 * isState: white for the selected row, page_bg_color for the rest.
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
import com.lorlatix.gelinmei.bean.SecordIbean;

import java.util.List;

/**
 * Left list of the goods screen: brand tags, the selected one (state true) highlighted.
 */
public class SecondSlidingAdapter extends LorlaTixAdapter<SecordIbean> {

	private Context context;
	private List<SecordIbean> data;

	public SecondSlidingAdapter(Context context, List<SecordIbean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public SecordIbean getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homepage_listview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SecordIbean bean = data.get(position);
		viewHolder.text1.setText(bean.getValues() + "");
		// Both branches set a background, since a recycled row may still carry the colour of the
		// row it showed before; setting only one would leave stale highlights.
		if (bean.isState()) {
			viewHolder.text1.setBackgroundResource(R.color.white);
		} else {
			viewHolder.text1.setBackgroundResource(R.color.page_bg_color);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.text1)
		private TextView text1;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
