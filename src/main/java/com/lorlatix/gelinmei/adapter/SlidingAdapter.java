/*
 * Shows CategoryDTO names in item_homepage_listview rows, the layout SecondSlidingAdapter also
 * uses, reusing recycled rows and the ViewHolder kept in their tag; the row background is the only
 * mark of selection.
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
import com.lorlatix.gelinmei.dto.CategoryDTO;

import java.util.List;

/**
 * Left list of the home page: top-level category names, the selected one (state true)
 * highlighted. A null state, as Gson leaves it, counts as not selected.
 */
public class SlidingAdapter extends LorlaTixAdapter<CategoryDTO> {

	private Context context;
	private List<CategoryDTO> data;

	public SlidingAdapter(Context context, List<CategoryDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public CategoryDTO getItem(int position) {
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
		CategoryDTO dto = data.get(position);
		// A null name shows as "null" through the appended "".
		viewHolder.text1.setText(dto.getName() + "");
		// Boolean.TRUE.equals avoids unboxing getState, which would throw on null; the test is
		// false for both Boolean.FALSE and null.
		if (Boolean.TRUE.equals(dto.getState())) {
			viewHolder.text1.setBackgroundResource(R.color.white);
		} else {
			// Set on this path too, so a recycled row that was selected does not stay white.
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
