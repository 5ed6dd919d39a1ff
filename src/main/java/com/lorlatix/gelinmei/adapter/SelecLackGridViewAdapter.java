/*
 * Fills a grid of ItemDeductionDamagePartDTO cells using the same item_selectlack_gridview layout
 * as the condition grid, reusing recycled cells and their tag-held ViewHolder. Each cell shows the
 * part name, and its background marks whether choose is 1. Several cells can be marked at once,
 * since each DTO holds its own flag.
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
import com.lorlatix.gelinmei.dto.ItemDeductionDamagePartDTO;

import java.util.List;

/**
 * Damage-part grid: each cell shows a part, every chosen one (choose == 1) highlighted.
 */
public class SelecLackGridViewAdapter extends LorlaTixAdapter<ItemDeductionDamagePartDTO> {

	private Context context;
	private List<ItemDeductionDamagePartDTO> data;

	public SelecLackGridViewAdapter(Context context, List<ItemDeductionDamagePartDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ItemDeductionDamagePartDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selectlack_gridview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ItemDeductionDamagePartDTO dto = data.get(position);
		// A null part shows as "null" because of the appended "".
		viewHolder.tv_lack.setText(dto.getPart() + "");
		// Any value but 1 counts as not chosen; the colour is set on both paths so a reused cell
		// never keeps another part's highlight.
		if (dto.getChoose() == 1) {
			viewHolder.tv_lack.setBackgroundResource(R.color.lightgreen);
		} else {
			viewHolder.tv_lack.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_lack)
		private TextView tv_lack;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
