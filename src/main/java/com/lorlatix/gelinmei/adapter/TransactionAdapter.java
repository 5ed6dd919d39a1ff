/*
 * Backs a list of transactions, building each row from scratch in getView. A row shows the date,
 * the amount converted from cents, the description, the type, and a status label from setStatus.
 * setStatus uses the same order status constants and labels as the order list.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.OrderStatus;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.dto.TransactionDTO;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.util.List;

public class TransactionAdapter extends LorlaTixAdapter<TransactionDTO> {
	private List<TransactionDTO> data;
	private Context context;

	public TransactionAdapter(Context context, List<TransactionDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public TransactionDTO getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	 static TextView tvTrPrice,tvType,tvStatus,extratxt;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so no text from an
		// earlier row can carry over.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_my_transaction, null,true);
		TextView tvTrPrice = (TextView) rowView.findViewById(R.id.tv_transaction_price);
		TextView tvTrDate = (TextView) rowView.findViewById(R.id.tv_transaction_time);
		TextView tvType = (TextView) rowView.findViewById(R.id.tv_transaction_tpe);
		TextView tvStatus= (TextView) rowView.findViewById(R.id.tv_transaction_status);
		TextView extratxt= (TextView) rowView.findViewById(R.id.tv_transaction_description);
		// The created-on value goes to getData unchanged.
		tvTrDate.setText(LorlatixUtils.DataUtils.getData(data.get(position).getCreatedOn()));
		// The amount string is parsed as a double and divided by 100, so "1250" shows as "12.5￥";
		// a null or non-numeric amount throws here.
		tvTrPrice.setText(Double.parseDouble(data.get(position).getAmount())/100.0+"￥");
		extratxt.setText(data.get(position).getDescription());
		setStatus(tvStatus, data.get(position).getStatus());
		tvType.setText(data.get(position).getType());
		return rowView;
	}

	/**
	 * Same mapping as the order adapter: a null or unmatched status keeps the label's inflated
	 * text.
	 */
	public static void setStatus(TextView tv_transaction_status, String status) {
		if (status != null) {
			if (status.equals(OrderStatus.ORDER_NEW) || status.equals(OrderStatus.ORDER_PENDED)) {
				tv_transaction_status.setText(OrderStatus.PENDED);
			}
			if (status.equals(OrderStatus.ORDER_CANCELED)) {
				tv_transaction_status.setText(OrderStatus.CANCEL);
			}
			if (status.equals(OrderStatus.ORDER_DELETED)) {
				tv_transaction_status.setText(OrderStatus.DELETE);
			}
			if (status.equals(OrderStatus.ORDER_RESERVED) || status.equals(OrderStatus.ORDER_GRAPED)) {
				tv_transaction_status.setText(OrderStatus.GRAPED);
			}
			if (status.equals(OrderStatus.ORDER_PICKED) || status.equals(OrderStatus.ORDER_TRANSPORTED)
					|| status.equals(OrderStatus.ORDER_FINISHED) || status.equals(OrderStatus.ORDER_RECEIVED)) {
				tv_transaction_status.setText(OrderStatus.FINISHED);
			}
		}
	}
	/**
	 * On construction, the holder's fields are filled from the order row's view ids by
	 * ViewUtils.inject.
	 */
	private class ViewHolder {
		@ViewInject(R.id.tv_order_id)
		private TextView tv_order_id;
		@ViewInject(R.id.tv_cargo_name)
		private TextView tv_cargo_name;
		@ViewInject(R.id.tv_cargo_state)
		private TextView tv_cargo_state;
		@ViewInject(R.id.tv_cargo_time)
		private TextView tv_cargo_time;
		@ViewInject(R.id.tv_cargo_address)
		private TextView tv_cargo_address;
		@ViewInject(R.id.tv_cargo_price)
		private TextView tv_cargo_price;
		@ViewInject(R.id.tv_subscribe_time)
		private TextView tv_subscribe_time;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
