/*
 * Shows MessageDTO rows in item_message_center, inflating a row and injecting its ViewHolder only
 * when no recycled row is passed in, and otherwise taking the holder back from the row's tag. Each
 * row shows the content and a time formatted by LorlatixUtils.DataUtils.getData.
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
import com.lorlatix.gelinmei.dto.MessageDTO;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.util.List;

/**
 * 消息中心: each row shows the message text and its time.
 */
public class MessageAdapter extends LorlaTixAdapter<MessageDTO> {

	private Context context;
	private List<MessageDTO> data;

	public MessageAdapter(Context context, List<MessageDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view.
		return data == null ? 0 : data.size();
	}

	@Override
	public MessageDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// createOn must be non-null, because the time line unboxes it for the division by 1000,
		// which drops the milliseconds, e.g. 1500000000999 becomes "1500000000".
		MessageDTO dto = data.get(position);
		viewHolder.tv_message_contant.setText(dto.getContent() + "");
		// createOn is in milliseconds; getData takes seconds.
		viewHolder.tv_time.setText(LorlatixUtils.DataUtils.getData(dto.getCreateOn() / 1000 + ""));
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_message_contant)
		private TextView tv_message_contant;
		@ViewInject(R.id.tv_time)
		private TextView tv_time;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
