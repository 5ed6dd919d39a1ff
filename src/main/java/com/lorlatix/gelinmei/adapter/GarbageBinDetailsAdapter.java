/*
 * Shows the order items of a detail list in rows inflated from item_garbagebin_details. Each
 * item's description is JSON that Gson parses into a CategoryIbean. That bean supplies a name, a
 * brand, a model, a quantity with its carbon value, and a labelled list of the chosen damaged
 * parts. The price type selects whether quantity comes from the first amount entry or from the
 * chosen model entries. The estimated price is shown divided by 100, and divided by 10 for the
 * count. Row views are recycled through a ViewHolder stored as their tag.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.bean.CategoryIbean;
import com.lorlatix.gelinmei.dto.ItemDeductionDamagePartDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsAmountDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsModelDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;

import java.lang.reflect.Type;
import java.util.List;

public class GarbageBinDetailsAdapter extends LorlaTixAdapter<OrderItemDTO> {

	private Context context;
	private List<OrderItemDTO> data;
	
	
	public GarbageBinDetailsAdapter(Context context,List<OrderItemDTO> data){
		this.context = context;
		this.data = data;
	}
	
	
	@Override
	public int getCount() {
	
		return data == null ? 0 : data.size();
	}

	@Override
	public OrderItemDTO getItem(int position) {
	
		// Needs a non-null list and a position inside it.
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_garbagebin_details, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		rend(viewHolder,position);
		
		return convertView;
	}


	private void rend(ViewHolder viewHolder, int position) {
		
		if(data.get(position)!=null){
			OrderItemDTO dto = data.get(position);
			// The parsed bean fills every text except the price and count, which come from the
			// order item itself.
			if(!dto.getItemDescription().isEmpty()){
				// Gson 解析空间
				Type type = new TypeToken<CategoryIbean>() {}.getType();
				Gson gson = new Gson();
				CategoryIbean bean = gson.fromJson(dto.getItemDescription(), type);
				viewHolder.tv_details_name.setText(bean.getCategoryParentName()+""); //名字
				viewHolder.tv_details_brand.setText(bean.getCategoryBrand()+"");   //品牌
				// The model line, from getCategoryName, is shown here in addition to the parent
				// name and brand.
				viewHolder.tv_details_model.setText(bean.getCategoryName()+"");   //型号
				
				// A null or any price type other than "amount" is handled as a model-priced item.
				if (bean.getPriceType()!=null&&"amount".equals(bean.getPriceType())) {
					viewHolder.tv_measure.setText("数量:");
					List<ItemPriceAsAmountDTO> dtolost = bean.getItemPriceAsAmountDTOs();
					if (dtolost != null && dtolost.size() > 0) {
						viewHolder.tv_details_size.setText(bean.getNumber() + dtolost.get(0).getUnit());
						// The carbon value is multiplied as it is: 2.5 per unit with number 3 shows 7.5.
						viewHolder.tv_details_clet.setText((dtolost.get(0).getCarbonReduceValue().floatValue() * bean.getNumber())+ dtolost.get(0).getCarbonReduceUnit());
					}
				} else{
					// A recycled row drops the quantity label and the carbon text of an amount item.
					viewHolder.tv_measure.setText(R.string.measure_text);
					viewHolder.tv_details_clet.setText("");
					if(bean.getItemPriceAsModelDTOs() != null && bean.getItemPriceAsModelDTOs().size() > 0){
						// The loop runs over all model entries, so when several are chosen the
						// last one's number and carbon value remain.
						for(int i = 0;i<bean.getItemPriceAsModelDTOs().size();i++){
							ItemPriceAsModelDTO modelDTO = bean.getItemPriceAsModelDTOs().get(i);
							if(modelDTO.getChoose() == 1){
								viewHolder.tv_details_size.setText(modelDTO.getNumber() + "");
								viewHolder.tv_details_clet.setText(modelDTO.getCarbonReduceValue() + "kg");
							}
						}
					} else
						viewHolder.tv_details_size.setText("");
				}
				StringBuilder builder = new StringBuilder();
				// The label is always written first, so the defect text is never empty once a
				// description is parsed.
				builder.append("缺件描述: ");
				if (bean.getItemDeductionDamagePartDTOs()!=null) {
					for (int i = 0; i < bean.getItemDeductionDamagePartDTOs().size(); i++) {
						ItemDeductionDamagePartDTO deductionDamagePartDTO = bean.getItemDeductionDamagePartDTOs().get(i);
						if (deductionDamagePartDTO.getChoose() == 1) {
							builder.append(deductionDamagePartDTO.getPart()+"");
							// The separator follows each chosen part that is not the list's last
							// entry; with B unchosen after a chosen A, "A、" is built.
							if (i<bean.getItemDeductionDamagePartDTOs().size()-1) {
								builder.append("、");
							}
						}
					}
				}
				
				if(builder.toString()!=null){
					// The trailing separator from that case is cut, so "缺件描述: A、" becomes "缺件描述:
					// A".
					if (builder.toString().endsWith("、")) {
						viewHolder.tv_details_defect.setText(""+builder.toString().substring(0, builder.toString().length()-1)+"");
					} else{
						viewHolder.tv_details_defect.setText(""+builder.toString()+"");
					}
				}
			}
			if(dto.getEstimatedPrice()!=null){
				// Unformatted: a price of 1500 shows "￥15.0", while 1234 shows "￥12.34".
				viewHolder.tv_details_price.setText("￥" +(dto.getEstimatedPrice().floatValue()/100.0));
				// Dividing by 10 gives the same value as the list adapter's /100*10: 1500 shows
				// "150.0个".
				viewHolder.tv_details_cintegral.setText((dto.getEstimatedPrice().floatValue()/10)+"个");
			} else {
				viewHolder.tv_details_price.setText("");
				viewHolder.tv_details_cintegral.setText("");
			}
			
		}
	}
	
	private class ViewHolder{
		
		@ViewInject(R.id.tv_details_name)
		private TextView tv_details_name;
		@ViewInject(R.id.tv_details_brand)
		private TextView tv_details_brand;
		@ViewInject(R.id.tv_details_model)
		private TextView tv_details_model;
		@ViewInject(R.id.tv_details_defect)
		private TextView tv_details_defect;
		@ViewInject(R.id.tv_measure)
		private TextView tv_measure ;
		@ViewInject(R.id.tv_details_size)
		private TextView tv_details_size;
		@ViewInject(R.id.tv_details_price)
		private TextView tv_details_price;
		@ViewInject(R.id.tv_details_clet)
		private TextView tv_details_clet;
		@ViewInject(R.id.tv_details_cintegral)
		private TextView tv_details_cintegral;
		/**
		 * ViewUtils.inject resolves each annotated field from the row view by its id.
		 */
		private ViewHolder(View view){
			ViewUtils.inject(this,view);
		}
	}

}
