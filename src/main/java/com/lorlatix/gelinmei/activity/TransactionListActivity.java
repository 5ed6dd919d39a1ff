/*
 * Shows the signed-in seller's transactions in a list loaded from the network, and lets the
 * title's right button mark an order as deleted. initData reads the stored seller, sets the title,
 * creates the one AlertDialog that both requests use as their loading dialog, takes the order id
 * from the intent and calls getTransactions. A successful reply is kept in the static
 * listTransactionDTO, copied into data and bound to the list through a TransactionAdapter; tapping
 * a row toasts that entry's creation date. delete() sends a status change for id and, on success,
 * sets shared Constant flags and closes the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.OrderStatus;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.TransactionAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.AgentUserDTO;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.dto.TransactionDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.LorlatixUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransactionListActivity extends BaseAdapterActivity implements
		View.OnClickListener {
	@ViewInject(R.id.ll_title_right)
	private LinearLayout ll_title_right;
	@ViewInject(R.id.iv_title_right)
	private ImageView iv_title_right;

	@ViewInject(R.id.tv_title_right)
	private TextView tv_title_right;
	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;


	private View headview;
	private View viewCancel;
	private View viewLet;
	private AlertDialog alertDialog;
	private Long id;
	private String state = OrderStatus.ORDER_PENDED;

	private List<TransactionDTO> data;
	private TransactionAdapter adapter;

	private TransactionDTO orderDTO;
	/**
	 * Seller read from preferences in initData; getTransactions takes its token from here.
	 */
	SellerUserDTO sellerDTO = null;

	AgentUserDTO dto;
	@ViewInject(R.id.lv_my_goots)
	private ListView lv_my_goots;
	/**
	 * Static, so the last successful reply outlives this activity and is seen by every later
	 * instance.
	 */
	public static List<TransactionDTO> listTransactionDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transaction_list);
		super.onCreate(savedInstanceState);
		getTransactions();

	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		

	}

	@Override
	public void initData() {
		try {
			sellerDTO = SharePreferenceUser.readShareMember(this);
			((TextView) findViewById(R.id.title_tv))
					.setText(R.string.order_details_text);
			alertDialog = new AlertDialog.Builder(this).create();
			// The order that delete() removes comes with the "id" extra, as on the order details.
			if (getIntent().hasExtra("id"))
				id = (Long) getIntent().getSerializableExtra("id");

			data = new ArrayList<TransactionDTO>();

			// The check below reads whatever listTransactionDTO holds at this moment, which may be
			// a reply stored by an earlier visit.
			getTransactions();
			// The static list is null until a first reply has arrived; data then stays empty.
			if (listTransactionDTO != null)
				data = listTransactionDTO;
			

			System.out.println("data: "+data.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Sends the token with null as the second argument and rebuilds the list on a status-200
	 * reply; any exception while building the request is printed and dropped.
	 */
	public void getTransactions(){
		try {
			LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			// The anonymous TypeToken keeps the generic type, so the reply parses as a Response
			// holding a List of TransactionDTO.
			Type type = new TypeToken<Response<List<TransactionDTO>>>() {
			}.getType();
			String typeString=null;
			netEnginClient.transactionList(sellerDTO.getTokenKey(),typeString,
					new LorlatixRequestCallBack(
							new DefaultCallBackListener<List<TransactionDTO>>() {
								@Override
								public void onStart() {
									DialogAdapter.createDialog(alertDialog,
											TransactionListActivity.this,
											netEnginClient, R.string.load_text,
											false);
								}

								@Override
								public void onSuccess(
										Response<List<TransactionDTO>> t) {
									alertDialog.cancel();
									// Other statuses leave the list as it was; the loading dialog
									// is closed either way.
									if (t.getStatus() == 200) {
										if (t.getResponse() != null && !t.getResponse().isEmpty()) {
											System.out.println("response: "+t.getResponse().get(0));
										}
                                        // A reply without a list body shows an empty list.
                                        listTransactionDTO = t.getResponse() != null ? t.getResponse() : new ArrayList<TransactionDTO>();
                                        System.out.println("size:"+listTransactionDTO.size());
										
										data = listTransactionDTO;
										// A new adapter over data is set on every successful
										// reply, so the list always shows exactly the latest
										// reply.
										TransactionAdapter adapter = new TransactionAdapter(TransactionListActivity.this, data);
										ListView list = (ListView) findViewById(R.id.lv_transactions_list);
										list.setAdapter(adapter);
													list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> arg0, View v,
														int point, long row_id) {
													// point indexes data, the same list the adapter was
													// given, so the tapped row and the entry match.
													TransactionDTO slectedItem= data.get(point);
													Toast.makeText(getApplicationContext(), LorlatixUtils.DataUtils.getData(slectedItem.getCreatedOn())+"", Toast.LENGTH_SHORT).show();
												}
											});
									}
								}

								public void onCancelled() {
									super.onCancelled();
								}

								public void onFailure(Exception ex) {
									super.onFailure(ex);
									// After the base handling the loading dialog is closed and the
									// list is left unchanged.
									alertDialog.cancel();
								}
							}, type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.btn_return_home:
			home();
			break;
		case R.id.tv_ge_evaluate:
			evaluate();
			break;
		case R.id.tv_ge_phone:
			phone();
			break;
		case R.id.ll_title_right:
			delete();
			break;
		}

	}

	private void home() {
		Constant.MAIN_PAGE = 1;
		this.finish();
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which Android allows
	 * only with the CALL_PHONE permission.
	 */
	private void phone() {
		if (dto != null && dto.getUsername() != null) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ dto.getUsername()));
			startActivity(intent);
		}
	}

	private void evaluate() {
		Intent intent = new Intent(this, EvaluateGeActivity.class);
		// orderDTO is passed as it stands, so the next screen gets null if it was never set.
		intent.putExtra("dto", orderDTO);
		startActivity(intent);
	}

	private void delete() {
		// The stored seller is read again here rather than reused from sellerDTO.
		SellerUserDTO dtoo = SharePreferenceUser
				.readShareMember(TransactionListActivity.this);
		if (dtoo != null) {
			String token = dtoo.getTokenKey();
			LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
			Type type = new TypeToken<Response<OrderDTO>>() {
			}.getType();
			// id is concatenated, so without the "id" extra the text "null" is sent.
			netEnginClient.updateOrder(token,id+"", OrderStatus.ORDER_DELETED, new LorlatixRequestCallBack(
					new DefaultCallBackListener<OrderDTO>() {
						@Override
						public void onStart() {
							DialogAdapter.createDialog(alertDialog,
									TransactionListActivity.this, netEnginClient,
									R.string.load_text, true);
						}

						@Override
						public void onSuccess(Response<OrderDTO> t) {
							alertDialog.cancel();
							if (t.getStatus() == 200) {
									// On success the screen sets MAIN_PAGE to 7 and raises
									// UPDATE_ORDER_LIST before closing, leaving both values in
									// Constant for later screens.
									Constant.MAIN_PAGE = 7;
									Constant.UPDATE_ORDER_LIST = true;
									finish();
							}
						}

						public void onCancelled() {
							super.onCancelled();
						}

						public void onFailure(Exception ex) {
							super.onFailure(ex);
							alertDialog.cancel();
						}
					}, type));
		} else {
			// With no stored seller no request is sent; this screen closes and the login screen
			// opens.
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

	}

}
