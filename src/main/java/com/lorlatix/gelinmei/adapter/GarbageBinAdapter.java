/*
 * Binds order items to checkable rows inflated from item_garbagebin_listview. Each item's
 * description holds JSON that Gson parses into a CategoryIbean. From that bean the row shows a
 * name, a brand, a quantity with its carbon value, and the chosen damaged parts. The price type
 * selects the quantity source: for "amount", the first amount entry; for any other type, the
 * chosen model entries. The estimated price is divided by 100 for the price text, and that
 * quotient times 10 gives the count text. Rows are recycled through a ViewHolder held in the
 * view's tag.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class GarbageBinAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Used as given; a null list reads as empty in getCount.
	 */
	private List<OrderItemDTO> garbgeDtoes;
	
	
	public GarbageBinAdapter(Context context,List<OrderItemDTO> garbgeDtoes){
		
		this.context = context;
		this.garbgeDtoes = garbgeDtoes;
		
	}
	
	@Override
	public int getCount() {
		return garbgeDtoes != null ? garbgeDtoes.size() : 0;
	}

	@Override
	public OrderItemDTO getItem(int position) {
		
		// Null for a missing or empty list; a non-empty list still needs position in range.
		return garbgeDtoes != null && garbgeDtoes.size()>0 ? garbgeDtoes.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_garbagebin_listview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		rend(viewHolder,position);
		return convertView;
	}

	private void rend(ViewHolder viewHolder, int position) {
		
		// Rows whose entry is null are left without any binding.
		if(garbgeDtoes.get(position)!=null){
				OrderItemDTO dto = garbgeDtoes.get(position);
				// Only shows the item's state; this adapter sets no listener on the checkbox.
				viewHolder.ck_garbagebin.setChecked(dto.getState());
				// The description must be JSON for a CategoryIbean; when it is empty, the name,
				// brand, measure and defect texts are not touched.
				if(!dto.getItemDescription().isEmpty()){
					// Gson 解析空间
					Type type = new TypeToken<CategoryIbean>() {}.getType();
					Gson gson = new Gson();
					CategoryIbean bean = gson.fromJson(dto.getItemDescription(), type);
					viewHolder.tv_garbagebin_name.setText(bean.getCategoryParentName()+"");  // 系统名
					viewHolder.tv_garbagebin_brand.setText(bean.getCategoryBrand()+""); //品牌
					// Only the exact string "amount" takes the amount branch; a null or any other
					// price type falls to the model branch.
					if (bean.getPriceType()!=null&&"amount".equals(bean.getPriceType())) {
						viewHolder.tv_measure.setText("数量:");
						List<ItemPriceAsAmountDTO> dtolost = bean.getItemPriceAsAmountDTOs();
						if (dtolost != null && dtolost.size() > 0) {
							// Number and unit are joined with no space, taken from the first
							// amount entry only.
							viewHolder.tv_garbagebin_measure.setText(bean.getNumber()+ dtolost.get(0).getUnit());
							// The carbon value is multiplied as it is: 2.5 per unit with number 3 shows 7.5.
							viewHolder.tv_garbagebin_clet.setText((dtolost.get(0).getCarbonReduceValue().floatValue() * bean.getNumber())+ dtolost.get(0).getCarbonReduceUnit());
						}
					} else {
						// A recycled row drops the quantity label and the carbon text of an amount item.
						viewHolder.tv_measure.setText(R.string.measure_text);
						viewHolder.tv_garbagebin_clet.setText("");
						if(bean.getItemPriceAsModelDTOs() != null && bean.getItemPriceAsModelDTOs().size() > 0){
							// Every model entry with choose equal to 1 overwrites the texts, so
							// the last chosen one is shown.
							for(int i = 0;i<bean.getItemPriceAsModelDTOs().size();i++){
								ItemPriceAsModelDTO modelDTO = bean.getItemPriceAsModelDTOs().get(i);
								if(modelDTO.getChoose() == 1){
									viewHolder.tv_garbagebin_measure.setText(modelDTO.getNumber() + "");
									viewHolder.tv_garbagebin_clet.setText(modelDTO.getCarbonReduceValue() + "kg");
								}
							}
						} else
							viewHolder.tv_garbagebin_measure.setText("");
					}
					// Starts with no label, so a row with no chosen parts shows an empty defect
					// text.
					StringBuilder builder= new StringBuilder();
					builder.append("");
					if (bean.getItemDeductionDamagePartDTOs()!=null) {
							for (int i = 0; i < bean.getItemDeductionDamagePartDTOs().size(); i++) {
							ItemDeductionDamagePartDTO deductionDamagePartDTO = bean.getItemDeductionDamagePartDTOs().get(i);
							if (deductionDamagePartDTO.getChoose() == 1) {
								builder.append(deductionDamagePartDTO.getPart()+"");
		                        // Adds a separator after a chosen part unless it is the list's
		                        // last entry; with A and B chosen and C not, this gives "A、B、".
		                        if (i<=bean.getItemDeductionDamagePartDTOs().size()-2) {
		                        	builder.append("、");
								}
							}
						}
					}
					
					if(builder.toString()!=null){
						// Drops the trailing separator left when the last chosen part is not the
						// last entry, turning "A、B、" into "A、B".
						if (builder.toString().endsWith("、")) {
							viewHolder.tv_garbagebin_defect.setText(builder.toString().substring(0, builder.toString().length()-1)+"");
						} else{
							viewHolder.tv_garbagebin_defect.setText(builder.toString()+"");
						}
					}
				}	
				if(dto.getEstimatedPrice()!=null){
					// An estimated price of 1500 gives "￥15.00" and "150.0个"; String.format keeps
					// two decimals, but the count text keeps the float's own digits.
					viewHolder.tv_garbagebin_price.setText("￥" + String.format("%.2f", (dto.getEstimatedPrice().floatValue()/100.0)));
					viewHolder.tv_garbagebin_cintrgral.setText(dto.getEstimatedPrice().floatValue()/100*10+"个");
				} else {
					viewHolder.tv_garbagebin_price.setText("");
					viewHolder.tv_garbagebin_cintrgral.setText("");
				}
		
		}
		
	}

	private class ViewHolder {
		
		/**
		 * Filled by ViewUtils.inject in the constructor from ids in the row layout.
		 */
		@ViewInject(R.id.ck_garbagebin)
		private CheckBox ck_garbagebin;
		@ViewInject(R.id.tv_garbagebin_name)
		private TextView tv_garbagebin_name;
		@ViewInject(R.id.tv_garbagebin_brand)
		private TextView tv_garbagebin_brand;
		@ViewInject(R.id.tv_garbagebin_defect)
		private TextView tv_garbagebin_defect;
		@ViewInject(R.id.tv_measure)
		private TextView tv_measure;
		@ViewInject(R.id.tv_garbagebin_measure)
		private TextView tv_garbagebin_measure;
		@ViewInject(R.id.tv_garbagebin_price)
		private TextView tv_garbagebin_price;
		@ViewInject(R.id.tv_garbagebin_clet)
		private TextView tv_garbagebin_clet;
		@ViewInject(R.id.tv_garbagebin_cintrgral)
		private TextView tv_garbagebin_cintrgral;
		
		
		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
		
	}
	
}
