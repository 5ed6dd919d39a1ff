/*
 * Binds a list of bank entries to rows inflated from item_bandle_bank, showing each entry's bank
 * name and card number. One click listener, supplied by the caller, is attached to the button, the
 * name text and the row layout of every row. The button also carries the row's BankIbean as its
 * tag, so the listener can find the entry behind that button. Rows are recycled through a
 * ViewHolder that is kept as the row view's tag.
 */
package com.lorlatix.gelinmei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.bean.BankIbean;

import java.util.List;

public class BankAdapter extends LorlaTixAdapter<BankIbean> {
	
	private Context context;
	private List<BankIbean> data;
	/**
	 * Shared by every row; the listener has to tell rows apart from the view it receives.
	 */
	private View.OnClickListener walletAmountClick;
	
	public BankAdapter(Context context, List<BankIbean> data, View.OnClickListener walletAmountClick) {
		this.context = context;
		this.data = data;
		this.walletAmountClick = walletAmountClick;
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public BankIbean getItem(int position) {
		// Returns null when no list was given; otherwise position must lie inside the list.
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and injected; a recycled row takes its holder back from the
		// tag, so the id lookups happen once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.item_bandle_bank, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		rend(viewHolder,position);
		return convertView;
	}

	private void rend(ViewHolder viewHolder, int position) {
		
		try {
			viewHolder.btn_wallet_amount.setOnClickListener(walletAmountClick);
			viewHolder.tv_bank_name.setOnClickListener(walletAmountClick);
			viewHolder.rl_bandle_bank_layout.setOnClickListener(walletAmountClick);
			// Only the button gets the entry as its tag; clicks on the name or the layout reach
			// the listener without it.
			viewHolder.btn_wallet_amount.setTag(data.get(position));
			if (data.get(position) != null) {
				viewHolder.tv_bank_name.setText(data.get(position).getBank_name() + "");
				viewHolder.tv_finish_state.setText(data.get(position).getBank_card_num() + "");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		@ViewInject(R.id.btn_wallet_amount)
		private Button btn_wallet_amount;
		@ViewInject(R.id.tv_bank_name)
		private TextView tv_bank_name;
		@ViewInject(R.id.tv_finish_state)
		private TextView tv_finish_state;
		@ViewInject(R.id.rl_bandle_bank_layout)
		private RelativeLayout rl_bandle_bank_layout;
		private ViewHolder(View convertView) {
			// xUtils fills each @ViewInject field with the child of the row view that has the
			// given id.
			ViewUtils.inject(this, convertView);
		}

	}
	

}
