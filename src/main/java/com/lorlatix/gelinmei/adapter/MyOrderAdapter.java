/*
 * Backs a list of orders with reused rows. getView either inflates a row and stores a new
 * ViewHolder as its tag, or takes the holder from a recycled row, then calls rend. rend fills the
 * holder's text views from the order at that position: goods names parsed from JSON item
 * descriptions, times, order number, address, a status label from the static setStatus, and a
 * price chosen by status. setStatus is public and static, so other screens can label order
 * statuses without an adapter instance.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.OrderStatus;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.bean.CategoryIbean;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.lang.reflect.Type;
import java.util.List;

public class MyOrderAdapter extends LorlaTixAdapter<OrderDTO> {
	private List<OrderDTO> data;
	private Context context;

	public MyOrderAdapter(Context context, List<OrderDTO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows and getItem returns null, so the adapter can be built before
		// any data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public OrderDTO getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row id is just the position, so ids follow list order rather than order identity.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and injected only for a new row, while a recycled row reuses the
		// holder stored in its tag, so rend must reset every field it sets.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		rend(viewHolder, position);
		return convertView;
	}

	/**
	 * Skips a null order at this position and leaves the recycled row's old text in place.
	 */
	private void rend(ViewHolder viewHolder, int position) {
		if (data.get(position) != null) {
			OrderDTO dto = data.get(position);
			List<OrderItemDTO> dtolist = dto.getOrderItems();
			StringBuilder builder = new StringBuilder();
			if (dtolist != null) {
				for (int i = 0; i < dtolist.size(); i++) {
					// Each item description holds JSON for a CategoryIbean, and empty descriptions
					// are skipped rather than parsed.
					String namejson = dtolist.get(i).getItemDescription();
					if(!TextUtils.isEmpty(namejson)){
					Type type = new TypeToken<CategoryIbean>() {
			        }.getType();
			        Gson gson = new Gson();
					CategoryIbean bean = gson.fromJson(namejson, type);
					if (!TextUtils.isEmpty(bean.getCategoryParentName())) {
						// Each non-empty parent category name is appended with a trailing "、", so
						// items "Glass" and "Paper" build "Glass、Paper、".
						builder.append(bean.getCategoryParentName() + "、");
					}
				}
			}
		}
			if(builder.toString()!=null){
				// The last separator is trimmed, so "Glass、Paper、" shows as "Glass、Paper", and an
				// order with no items shows empty text.
				if(builder.toString().endsWith("、")){
					viewHolder.tv_cargo_name.setText(""+builder.toString().substring(0, builder.toString().length()-1));
				}else{
					viewHolder.tv_cargo_name.setText(""+builder.toString());
				}
			}
			// A null creation time is formatted from "0", and any other value is divided by 1000
			// first, so 1500000000123 ms becomes "1500000000".
			if(dto.getCreateOn()==null){
				viewHolder.tv_cargo_time.setText(LorlatixUtils.DataUtils.getData("0"));
			}else{
				viewHolder.tv_cargo_time.setText(LorlatixUtils.DataUtils.getData(dto.getCreateOn()/1000+""));
			}
			if(dto.getReservationOn()==null){
				viewHolder.tv_subscribe_time.setText(LorlatixUtils.DataUtils.getData("0"));
			}else{
				viewHolder.tv_subscribe_time.setText(LorlatixUtils.DataUtils.getData(dto.getReservationOn()/1000+""));
			}
			viewHolder.tv_order_id.setText(dto.getOrderSn()+"");
			// City, district and address are joined with no separator between them.
			viewHolder.tv_cargo_address.setText(data.get(position).getCity()+dto.getDistrict()+dto.getAddress());
			// A recycled row is cleared first, so an unknown status or a null price shows nothing.
			viewHolder.tv_cargo_state.setText("");
			viewHolder.tv_cargo_price.setText("");
			setStatus(viewHolder.tv_cargo_state, dto.getStatus());
			String s = dto.getStatus();
			// These four statuses are the ones setStatus shows as completed, and they show the
			// business price. Every other status, null included, shows the estimated price.
			// Prices are in cents, so 1250 shows as "￥12.5".
			if(OrderStatus.ORDER_PICKED.equals(s)||OrderStatus.ORDER_TRANSPORTED.equals(s)||OrderStatus.ORDER_FINISHED.equals(s)||OrderStatus.ORDER_RECEIVED.equals(s)){
				if(dto.getBusinessPrice() != null){
					viewHolder.tv_cargo_price.setText("￥"+dto.getBusinessPrice()/100.00);
				}
			}else {
				if(dto.getEstimatedPrice() != null){
					viewHolder.tv_cargo_price.setText("￥"+dto.getEstimatedPrice()/100.00);
				}
			}
		}

	}
	
	/**
	 * Maps a raw status code to display text, and each check runs in turn, so if two checks
	 * matched, the later one would win. A null or unmatched status leaves the label's current text
	 * unchanged.
	 */
	public static void setStatus(TextView tv_cargo_state, String status) {
		if (status != null) {
			if (status.equals(OrderStatus.ORDER_NEW) || status.equals(OrderStatus.ORDER_PENDED)) {
				tv_cargo_state.setText(OrderStatus.PENDED);
			}
			if (status.equals(OrderStatus.ORDER_CANCELED)) {
				tv_cargo_state.setText(OrderStatus.CANCEL);
			}
			if (status.equals(OrderStatus.ORDER_DELETED)) {
				tv_cargo_state.setText(OrderStatus.DELETE);
			}
			if (status.equals(OrderStatus.ORDER_RESERVED) || status.equals(OrderStatus.ORDER_GRAPED)) {
				tv_cargo_state.setText(OrderStatus.GRAPED);
			}
			if (status.equals(OrderStatus.ORDER_PICKED) || status.equals(OrderStatus.ORDER_TRANSPORTED)
					|| status.equals(OrderStatus.ORDER_FINISHED) || status.equals(OrderStatus.ORDER_RECEIVED)) {
				tv_cargo_state.setText(OrderStatus.FINISHED);
			}
		}
	}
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
