/*
 * Lets the user describe one recyclable item and add it to the garbage bin. The previous screen
 * passes the brand and one or two category objects as intent extras. initData builds the empty
 * lists and grid adapters, then initUpperStory fills the labels and initDisplay loads either size
 * prices or a per-unit price, plus either damage parts or deduction percentages, from the second
 * category. Every grid tap and quantity edit reruns initPrice, which keeps the shared price field
 * in hundredths. join serialises the selection and either posts it with the stored user's token
 * or, when no user is stored, writes it to the local waste table.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.SelecLackCodeGridViewAdapter;
import com.lorlatix.gelinmei.adapter.SelecLackGridViewAdapter;
import com.lorlatix.gelinmei.adapter.SizeChoiceGridViewAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.CategoryIbean;
import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.dto.ItemDeductionDamagePartDTO;
import com.lorlatix.gelinmei.dto.ItemDeductionPercentDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsAmountDTO;
import com.lorlatix.gelinmei.dto.ItemPriceAsModelDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectLackActivity extends BaseAdapterActivity implements View.OnClickListener{
	@ViewInject(R.id.ll_title_left)
	private View ll_title_left;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.gv_select_lack)
	private GridView gv_select_lack;
	@ViewInject(R.id.gv_select_lack_code)
	private GridView gv_select_lack_code;
	@ViewInject(R.id.gv_size_choice)
	private GridView gv_size_choice;
	@ViewInject(R.id.iv_img_head)
	private ImageView iv_img_head;
	@ViewInject(R.id.bt_join_garbagebin)
	private Button bt_join_garbagebin;
	@ViewInject(R.id.tv_small_type_name)
	private TextView tv_small_type_name;
	@ViewInject(R.id.et_number)
	private EditText et_number;
	@ViewInject(R.id.tv_unit_price)
	private TextView tv_unit_price;
	@ViewInject(R.id.tv_big_typename)
	private TextView tv_big_typename;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.tv_sel_price)
	private TextView tv_sel_price;
	@ViewInject(R.id.tv_lack_model)
	private TextView tv_lack_model;
	@ViewInject(R.id.tv_size_unit)
	private TextView tv_size_unit;
	@ViewInject(R.id.tv_unit)
	private TextView tv_unit;
	@ViewInject(R.id.ll_unit)
	private LinearLayout ll_unit;
	private SelecLackCodeGridViewAdapter slcgAdapter;
	private SizeChoiceGridViewAdapter scgAdapter;

	/**
	 * Logged-in user, read again on each resume; null sends join down the offline path.
	 */
	private SellerUserDTO dto;
	/**
	 * These labels stay at their default when the intent lacks the matching extra or the name is
	 * empty.
	 */
	private String categoryParentName="无";
	private String categoryName="无";
	private String categoryBrand="无";
	private SelecLackGridViewAdapter slgAdapter;
	/**
	 * Index of the chosen size in dataSizeList, or -1 while none is chosen, in which case
	 * initPrice skips the size lookup.
	 */
	private int positionSizex=-1;
	/**
	 * Current total in hundredths of the currency unit; initPrice rewrites it and join sends its
	 * value truncated to an int.
	 */
	private float price=0;
	private CategoryDTO dtoOne;
	private CategoryDTO dtoTwo;
	/**
	 * Per-unit price in hundredths from the first amount entry, or 0 when that entry's currency
	 * equals the integral_text string.
	 */
	private int unit_price;
	private AlertDialog alertDialog;
	
	
	/**
	 * Except amountList, each list is the same instance its grid adapter shows, so it is cleared
	 * and refilled in place rather than replaced; the choose flag on each entry is the selection
	 * state that initPrice reads.
	 */
	List<ItemDeductionDamagePartDTO> dataMissingList;
	List<ItemPriceAsModelDTO> dataSizeList;
	List<ItemPriceAsAmountDTO> amountList;
	List<ItemDeductionPercentDTO> percentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is already in place for whatever the base
		// class's onCreate starts.
		setContentView(R.layout.activity_select_lack);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so that a login done on another screen takes effect on the
		// next join.
		dto=SharePreferenceUser.readShareMember(this);
	}
	
	
	@Override
	public void initData() {
		// One dialog instance is reused for the progress shown while join's request runs.
		alertDialog = new AlertDialog.Builder(this).create();
		title_tv.setText(getResources().getString(R.string.select_lack));
		dataMissingList=new ArrayList<ItemDeductionDamagePartDTO>();
		slgAdapter=new SelecLackGridViewAdapter(this, dataMissingList);
		gv_select_lack.setAdapter(slgAdapter);
		
		dataSizeList=new ArrayList<ItemPriceAsModelDTO>();
		scgAdapter=new SizeChoiceGridViewAdapter(this, dataSizeList);
		gv_size_choice.setAdapter(scgAdapter);

		amountList=new ArrayList<ItemPriceAsAmountDTO>();
		
		percentList=new ArrayList<ItemDeductionPercentDTO>();
		slcgAdapter=new SelecLackCodeGridViewAdapter(this, percentList);
		gv_select_lack_code.setAdapter(slcgAdapter);
		// Must run after the lists and adapters above exist, because initDisplay fills those lists
		// and calls notifyDataSetChanged on the adapters.
		initUpperStory();
	}


	/**
	 * Reads the brand and categories passed by the previous screen and shows them.
	 */
	private void initUpperStory() {
		Intent intent = getIntent();
		if (intent.hasExtra("brandName")) {
			categoryBrand = intent.getStringExtra("brandName");
		}
		if (intent.hasExtra("dtoOne")) {
			  dtoOne= (CategoryDTO) intent.getSerializableExtra("dtoOne");
		}
		if (intent.hasExtra("dto")) {
			dtoTwo = (CategoryDTO) intent.getSerializableExtra("dto");
		}
		// With only dtoTwo, its name becomes the parent label and the child label keeps its
		// default; with both, dtoOne names the parent and dtoTwo the child.
		if(dtoOne==null){
			if(dtoTwo!=null&&!TextUtils.isEmpty(dtoTwo.getName())){
				categoryParentName = dtoTwo.getName();
			}
		}else{
			if (!TextUtils.isEmpty(dtoOne.getName())) {
				categoryParentName = dtoOne.getName();
			}
			if(dtoTwo!=null&&!TextUtils.isEmpty(dtoTwo.getName())){
				categoryName = dtoTwo.getName();
			}
		}
		initDisplay();
		tv_big_typename.setText(categoryParentName+"");
		tv_small_type_name.setText(categoryBrand+"");
		tv_type.setText(categoryName+"");
		// The icon URL is Config.IMAGE_URL followed by the icon path, with default_head passed as
		// the default image.
		if(dtoTwo!=null&&!TextUtils.isEmpty(dtoTwo.getIcon())){
			DownLoadImageView.showImageView(SelectLackActivity.this, iv_img_head, R.drawable.default_head,Config.IMAGE_URL + dtoTwo.getIcon());
		}
	}
	
	/**
	 * Chooses model or amount pricing and damage-part or percentage deduction from dtoTwo; when
	 * dtoTwo is null nothing is filled or shown.
	 */
	private void initDisplay() {
		if(dtoTwo!=null){
			//初始化单位和尺寸
			if(dtoTwo.getPriceType()!=null&&"model".equals(dtoTwo.getPriceType())){
				// Model pricing shows the size grid, hides the quantity row and preselects the
				// first size so a price appears at once.
				tv_size_unit.setVisibility(View.VISIBLE);
				gv_size_choice.setVisibility(View.VISIBLE);
				ll_unit.setVisibility(View.GONE);
				dataSizeList.clear();
				dataSizeList.addAll(dtoTwo.getItemPriceAsModelDTOs());
				
				if(dataSizeList!=null&&dataSizeList.size()>0){
					// Example: with sizes A and B, A becomes chosen, positionSizex becomes 0, and
					// initPrice takes A's regular or hodge brand price.
					positionSizex=0;
					dataSizeList.get(0).setChoose(1);
					initPrice();
				}
				if(dtoTwo.getItemPriceAsModelDTOs()!=null&&dtoTwo.getItemPriceAsModelDTOs().size()>0){
					tv_size_unit.setText(dtoTwo.getItemPriceAsModelDTOs().get(0).getUnitDescription()+":"+dtoTwo.getItemPriceAsModelDTOs().get(0).getUnit());
				}
				scgAdapter.notifyDataSetChanged();
			}else{
				// Every pricing type other than model uses only the first amount entry, for both
				// the unit price and the unit label.
				amountList.clear();
				amountList.addAll(dtoTwo.getItemPriceAsAmountDTOs());
				if(amountList!=null&&amountList.size()>0){
					ItemPriceAsAmountDTO amuntDto=amountList.get(0);
					String integral = getResources().getString(R.string.integral_text);
					if(amuntDto.getCurrency()!=null&&integral.equals(amuntDto.getCurrency())){
						unit_price=0;
						// Prices are stored in hundredths, so a price of 250 displays as 2.50.
						tv_unit_price.setText(String.format("%.2f", amuntDto.getPrice().intValue()/100.0)+"积分/"+amuntDto.getUnit());
					}else{
						unit_price=amuntDto.getPrice();
						tv_unit_price.setText(String.format("%.2f", amuntDto.getPrice().intValue()/100.0)+"元/"+amuntDto.getUnit());
					}
					tv_unit.setText(amuntDto.getUnit()+"");
				}
				tv_size_unit.setVisibility(View.GONE);
				gv_size_choice.setVisibility(View.GONE);
				ll_unit.setVisibility(View.VISIBLE);
			}
			//初始化缺损部位和缺损比例
			if(dtoTwo.getDeductionType()!=null&&"damage part".equals(dtoTwo.getDeductionType())){
				// Damage-part mode shows a multi-select grid whose chosen values are added to the
				// price.
				gv_select_lack_code.setVisibility(View.GONE);
				gv_select_lack.setVisibility(View.VISIBLE);
				dataMissingList.clear();
				dataMissingList.addAll(dtoTwo.getItemDeductionDamagePartDTOs());
				slgAdapter.notifyDataSetChanged();
			}else{
				// Any other deduction type shows the percentage grid, whose chosen entry scales
				// the price.
				tv_lack_model.setText(R.string.lack_select_text);
				percentList.clear();
				percentList.addAll(dtoTwo.getItemDeductionPercentDTOs());
				gv_select_lack_code.setVisibility(View.VISIBLE);
				gv_select_lack.setVisibility(View.GONE);
				slcgAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		bt_join_garbagebin.setOnClickListener(this);
		
		// Damage parts toggle independently, so any number can be chosen at once.
		gv_select_lack.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.e("position", "position"+position);
				ItemDeductionDamagePartDTO dto=dataMissingList.get(position);
				if(dto.getChoose()==1){
					dto.setChoose(0);
				}else{
					dto.setChoose(1);
				}
				slgAdapter.notifyDataSetChanged();
				initPrice();
			}
		
		});
		// Size choice is single and mandatory: tapping the chosen size keeps it chosen, while
		// tapping another clears all sizes and marks only that one.
		gv_size_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// positionSizex is updated before initPrice reads it.
				positionSizex=position;
				Log.e("position", "position"+position);
				ItemPriceAsModelDTO dto=dataSizeList.get(position);
				if(dto.getChoose()!=1){
					for(int i=0;i<dataSizeList.size();i++){
						dataSizeList.get(i).setChoose(0);
					}
					dto.setChoose(1);
				}
				initPrice();
				scgAdapter.notifyDataSetChanged();
				
			}
		
		});
		
		// Percentages allow zero or one choice: a tap on the chosen entry clears it, and a tap on
		// another replaces the selection.
		gv_select_lack_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				ItemDeductionPercentDTO dto=percentList.get(position);
				if(dto.getChoose()!=1){
					for(int i=0;i<percentList.size();i++){
						percentList.get(i).setChoose(0);
					}
					dto.setChoose(1);
				}else{
					dto.setChoose(0);
				}
				
				initPrice();
				slcgAdapter.notifyDataSetChanged();
			}
		
		});
		
		et_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// A lone "." is skipped because Float.parseFloat throws on it; an empty field
				// still recomputes and gives a zero base in amount mode.
				if(!arg0.toString().equals(".")){
					initPrice();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.bt_join_garbagebin:
			//加入垃圾桶
			join();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Builds the item payload from the current selection and quantity, then adds it online or
	 * offline; both paths end on MainActivity page 6.
	 */
	private void join() {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<OrderItemDTO>>(){}.getType();
		
		String number=et_number.getText().toString().trim();
		float numberSize=0;
		// An empty quantity, or a lone "." that Float.parseFloat rejects, counts as 0.
		if(!TextUtils.isEmpty(number)&&!".".equals(number)){
			 numberSize=Float.parseFloat(number);
		}
		// CategoryIbean combines the quantity, the category and every selection list; its JSON is
		// what gets sent or stored as the item description.
		CategoryIbean getBean=CategoryIbean.getBean(numberSize, dtoTwo, dataSizeList, percentList, dataMissingList,categoryBrand,categoryName,categoryParentName);
		Gson gson = new Gson();
		String obj = gson.toJson(getBean);
		// With a stored user, the token, category id, JSON and integer price go to jionWaste.
		if (dto != null) {
			String token = dto.getTokenKey();
			// The cast truncates the price, so 3600.6 is sent as 3600.
			netEnginClient.jionWaste(token + "", dtoTwo.getId()+"",obj + "",((int)price)+"", new LorlatixRequestCallBack(new DefaultCallBackListener<OrderItemDTO>() {
						@Override
						public void onStart() {
							DialogAdapter.createDialog(alertDialog,SelectLackActivity.this,netEnginClient, R.string.load_text,false);
						}
						@Override
						public void onSuccess(Response<OrderItemDTO> t) {
							alertDialog.cancel();
							// Status 200 raises the bin count and opens MainActivity on page 6
							// with the bin flagged for refresh; any other status opens
							// LoginActivity.
							if (t.getStatus() == 200) {
								Constant.binSize++;
								Constant.MAIN_PAGE=6;
								Constant.UPDATE_GARBAGEBIN = true;
								Intent intent = new Intent(SelectLackActivity.this,
										MainActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(SelectLackActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
						}

						@Override
						public void onFailure(Exception ex) {
							super.onFailure(ex);
							alertDialog.cancel();
						}

					}, type));
			
		}else{
			// Without a stored user, the item is saved in the local waste table with the same id,
			// JSON and truncated price, and the same main-page state is set as on online success.
			int tPrice=(int) price;
		 System.out.println(WasteDBUtils.insertWaste(new WasteEntity(dtoTwo.getId()+"", obj+"",tPrice+"")));
		 Constant.binSize++;
		 Constant.MAIN_PAGE=6;
		 Constant.UPDATE_GARBAGEBIN = true;
		 Intent intent = new Intent(this,MainActivity.class);
		 startActivity(intent);
		}
		
		
	}


	/**
	 * Builds the base price from either the chosen size or unit price × quantity, adds the chosen
	 * damage-part values, applies each chosen percentage, clamps at 0 and shows the result in
	 * currency units.
	 */
	private void initPrice() {
		if(dtoTwo.getPriceType()!=null&&"model".equals(dtoTwo.getPriceType())){
			if(positionSizex>=0){
				if(dataSizeList.get(positionSizex)!=null){
					// Only a brand of exactly "其它" takes the hodge brand price; any other brand,
					// including the default, takes the regular brand price.
					if(categoryBrand!=null&&"其它".equals(categoryBrand)){
						price=dataSizeList.get(positionSizex).getHodgeBrandPrice().intValue();
					}else{
						price=dataSizeList.get(positionSizex).getRegularBrandPrice().intValue();
					}
				}else{
					price=0;
				}
			}
		
		}else{
			String number=et_number.getText().toString().trim();
			// A lone "." counts as an empty quantity here too.
			if(!TextUtils.isEmpty(number)&&!".".equals(number)){
				float numberSize=Float.parseFloat(number);
				// Example: unit_price 150 and quantity "2.5" give 375, shown as ￥3.75.
				price=unit_price*numberSize;
			}else{
				price=0;
			}
		}
		
		// Damage values are added as they are, so a value of -500 lowers 5000 to 4500.
		for(int i=0;i<dataMissingList.size();i++){
			if(dataMissingList.get(i).getChoose()==1&&dataMissingList.get(i).getValue()!=null){
				price+=dataMissingList.get(i).getValue();
			}
		}
		for(int i=0;i<percentList.size();i++){
			if(percentList.get(i).getChoose()==1&&percentList.get(i).getValue()!=null){
				// Example: a chosen value of -20 turns 4500 into (100 − 20) × 4500 / 100 = 3600.
				price=(float) ((100+percentList.get(i).getValue()) *price/100.0);
			}
		}
		
		// Deductions may push the total below zero, so it is clamped at 0.
		if(price<0){
			price=0;
		}
		// 3600 hundredths displays as ￥36.00.
		tv_sel_price.setText("￥"+String.format("%.2f", price/100.0));
	}

	
	
}
