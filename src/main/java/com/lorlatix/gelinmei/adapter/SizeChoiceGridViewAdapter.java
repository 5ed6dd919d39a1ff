/*
 * Fills the size grid from ItemPriceAsModelDTO entries using item_size_choice cells, inflating and
 * injecting a ViewHolder only for new cells and reading it from the tag of recycled ones. Each
 * cell shows getNumber as text, lightgreen when choose is 1 and white otherwise.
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
import com.lorlatix.gelinmei.dto.ItemPriceAsModelDTO;

import java.util.List;

/**
 * Size grid: each cell shows a size (number), the chosen one (choose == 1) highlighted.
 */
public class SizeChoiceGridViewAdapter extends LorlaTixAdapter<ItemPriceAsModelDTO> {

	private Context context;
	private List<ItemPriceAsModelDTO> data;

	public SizeChoiceGridViewAdapter(Context context, List<ItemPriceAsModelDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ItemPriceAsModelDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_size_choice, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ItemPriceAsModelDTO dto = data.get(position);
		// Appending "" makes the value text whatever type getNumber returns; a null shows as
		// "null".
		viewHolder.tv_size.setText(dto.getNumber() + "");
		// Both branches set the background so a recycled cell cannot keep another size's
		// highlight.
		if (dto.getChoose() == 1) {
			viewHolder.tv_size.setBackgroundResource(R.color.lightgreen);
		} else {
			viewHolder.tv_size.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_size)
		private TextView tv_size;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
