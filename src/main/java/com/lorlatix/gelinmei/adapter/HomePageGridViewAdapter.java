/*
 * Fills a grid with one cell per CategoryDTO, reusing recycled cells through a ViewHolder kept in
 * the view's tag and inflating item_homepage_gridview only when no cell is given. The name always
 * goes to the text view. An icon path, when present, is joined to Config.IMAGE_URL and handed to
 * DownLoadImageView.showImageView with default_image as placeholder; otherwise the placeholder is
 * set directly.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.utils.DownLoadImageView;

import java.util.List;

/**
 * Category grid: each cell shows the category's icon and name.
 */
public class HomePageGridViewAdapter extends LorlaTixAdapter<CategoryDTO> {

	private Context context;
	private List<CategoryDTO> data;

	public HomePageGridViewAdapter(Context context, List<CategoryDTO> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homepage_gridview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategoryDTO dto = data.get(position);
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		viewHolder.tv_categories.setText(dto.getName() + "");
		if (!TextUtils.isEmpty(dto.getIcon())) {
			// e.g. icon "a.png" is requested from Config.IMAGE_URL + "a.png"; a null or empty icon
			// takes the other branch.
			DownLoadImageView.showImageView(context, viewHolder.im_object, R.drawable.default_image,
					Config.IMAGE_URL + dto.getIcon());
		} else {
			// A reused cell must not keep the previous category's picture.
			viewHolder.im_object.setTag(null);
			viewHolder.im_object.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.im_object)
		private ImageView im_object;
		@ViewInject(R.id.tv_categories)
		private TextView tv_categories;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
