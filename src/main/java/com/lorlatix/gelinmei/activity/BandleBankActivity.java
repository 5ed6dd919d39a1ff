/*
 * Binds a bank card to the signed-in member. The user types a holder name, an SMS code, the card
 * number twice and a bank name; the first six card digits trigger a bank-name lookup that fills
 * the name field. On submit, clearData validates the inputs and config appends the card to any
 * cards passed in through the intent, then updateBank sends the list as JSON with the code and
 * saves the returned member. The string fields, the data list and dto are shared across these
 * steps; initData and setListener use the views injected by findViewByID, so injection must happen
 * first.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.BankIbean;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.MyCountTimer;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 设置开户行
 */
public class BandleBankActivity extends BaseAdapterActivity implements View.OnClickListener, View.OnFocusChangeListener {

	@ViewInject(R.id.ll_title_left)
	private LinearLayout ll_title_left;

	@ViewInject(R.id.et_username)
	private EditText et_username;
	@ViewInject(R.id.et_verification_code)
	private EditText et_verification_code;
	@ViewInject(R.id.et_bank_card)
	private EditText et_bank_card;
	@ViewInject(R.id.et_bank_card_again)
	private EditText et_bank_card_again;
	@ViewInject(R.id.et_bank_name)
	private AutoCompleteTextView et_bank_name;
	@ViewInject(R.id.btn_bank_config)
	private Button btn_bank_config;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;

	/**
	 * Loading dialog, created once in initData and reused by every updateBank request; it is
	 * cancelled on both success and failure.
	 */
	private AlertDialog alertDialog;

	/**
	 * Keep-or-replace prompt; it is rebuilt only when none is showing, so repeated clicks do not
	 * stack prompts.
	 */
	private AlertDialog dialog;

	/**
	 * Shared by the bank-name lookup and the SMS-code request.
	 */
	private LorlaTixNetEnginClient netEngingetSMSCode = null;

	/**
	 * Snapshots of the text fields, refreshed by fillTextFieldData and clearData before each use.
	 */
	String bankCard, bankName, verificationCode, username, bankCardAgain;

	private SellerUserDTO dto;

	/**
	 * Supplies the auto-complete suggestions and is also the list that clearData checks the typed
	 * bank name against.
	 */
	String[] banks = { "中国建设银行", "兴业银行", "锦州银行", "湖州银行", "邯郸市商业银行", "台州银行", "徽商银行", "大连银行", "烟台银行",
			"威海市商业银行", "上饶银行", "海南省农村信用社", "绵阳市商业银行", "鄂尔多斯银行", "德州银行", "华夏银行", "招商银行", "渤海银行", "上海浦东发展银行",
			"浙江稠州商业银行", "邢台银行", "河北银行", "云南省农村信用社", "开封市商业银行", "柳州银行", "潍坊银行", "中国工商银行", "友利银行", "自贡市商业银行",
			"湖北农信", "重庆农村商业银行", "郑州银行", "晋商银行", "常熟农村商业银行", "赣州银行", "浙江省农村信用社", "外换银行（中国）有限公司", "昆山农村商业银行",
			"宁波银行", "攀枝花市商业银行", "吉林银行", "中信银行", "韩亚银行", "青岛银行", "广西北部湾银行", "温州银行", "张家口市商业银行", "苏州银行",
			"广发银行", "济宁银行", "营口银行", "青海银行", "江苏省农村信用社联合社", "齐商银行", "临商银行", "安徽省农村信用社联合社", "上海银行", "南阳银行", "洛阳银行",
			"恒丰银行", "福建省农村信用社", "平安银行（原深圳发展银行）", "天津农商银行", "南昌银行", "杭州银行", "晋城市商业银行", "重庆银行", "汉口银行", "宁夏银行",
			"广西农村信用社（合作银行）", "浙江民泰商业银行", "上海农商银行", "吉林农村信用社", "嘉兴银行", "深圳农商行", "漯河市商业银行", "承德银行", "贵阳银行", "绍兴银行",
			"南京银行", "广东南粤银行", "广州银行", "葫芦岛银行", "鄞州银行", "昆仑银行", "兰州银行", "山东省农联社", "新韩银行中国", "长沙银行", "浙商银行", "黄河农村商业银行",
			"德阳银行", "中国农业银行", "中国光大银行", "东莞银行", "顺德农村商业银行", "泰安市商业银行", "张家港农村商业银行", "龙江银行", "包商银行", "江苏银行",
			"珠海华润银行", "交通银行", "天津银行", "中国邮政储蓄银行", "日照银行", "浙江泰隆商业银行", "阜新银行", "富滇银行", "吴江农村商业银行", "哈尔滨银行",
			"长安银行", "北京银行", "广州农村商业银行", "东莞农村商业银行", "东营市商业银行", "乌鲁木齐市商业银行", "商丘市商业银行", "企业银行", "中国银行", "廊坊银行",
			"北京农村商业银行", "鞍山市商业银行", "莱商银行", "厦门银行", "沧州银行", "内蒙古银行", "福建海峡银行" };

	/**
	 * Cards already on file, read from the "data" extra; stays null when the extra is absent, and
	 * config then creates it.
	 */
	private ArrayList<BankIbean> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate executes, so the views already exist
		// when it runs.
		setContentView(R.layout.activity_bangle_bank);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.bandle_bank_text);
		dto = SharePreferenceUser.readShareMember(this);
		alertDialog = new AlertDialog.Builder(this).create();
		netEngingetSMSCode = new LorlaTixNetEnginClient();
		btn_get_code.setEnabled(true);
		Intent intent = getIntent();
		// Unchecked cast: the extra is trusted to hold a serialized ArrayList of BankIbean.
		if (intent.hasExtra("data")) {
			data = (ArrayList<BankIbean>) intent.getSerializableExtra("data");
		}
	}

	@Override
	public void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_bank_config.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		et_bank_card.setOnFocusChangeListener(this);
		et_bank_name.setOnFocusChangeListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, banks);
		et_bank_name.setAdapter(adapter);
		// Suggestions appear after a single typed character.
		et_bank_name.setThreshold(1);

		et_bank_card.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charectors, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable sEditable) {
				System.out.println("after change: " + sEditable);
				// Fires only when the length is exactly 6, so typing a seventh digit does not
				// repeat the lookup, but deleting back to six digits does.
				if (sEditable.toString().length() == 6) {// 输入6位卡号以后获取银行名称
					System.out.println("lenght:" + sEditable.toString().length());
					getBankName();
				}
			}
		});

		// Long-press is disabled and the action-mode callback below returns false from
		// onCreateActionMode, which stops the selection menu from opening, so the number cannot be
		// copied or pasted and must be typed.
		et_bank_card.setLongClickable(false);
		et_bank_card.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			// 选择条目时，上下文菜单的监听
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			// 创建时的时候
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			// 准备时的时候
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			// 销毁时候
			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

		});

		// Same copy and paste block for the confirmation field, so both entries have to be typed
		// by hand.
		et_bank_card_again.setLongClickable(false);
		et_bank_card_again.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			// 选择条目时，上下文菜单的监听
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			// 创建时的时候
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			// 准备时的时候
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			// 销毁时候
			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	private void getBankName() {
		// At this point the field holds the six digits that triggered the lookup, so only that
		// prefix is sent.
		bankCard = et_bank_card.getText().toString().trim();

		Type type = new TypeToken<Response<String>>() {
		}.getType();
		netEngingetSMSCode.getBankName(bankCard, new LorlatixRequestCallBack(getBankName, type));
	}

	/**
	 * 获取银行卡名字
	 */
	DefaultCallBackListener<String> getBankName = new DefaultCallBackListener<String>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Response<String> response) {
			System.out.println("response: " + response);
			if (response.getStatus() == 200) {
				// A 200 reply overwrites whatever bank name the user entered; any other status
				// leaves the field unchanged.
				et_bank_name.setText(response.getResponse().toString());

			} else {
				System.out.println("not found!");
			}
		}

		@Override
		public void onFailure(Exception ex) {
			System.out.println(ex);
			super.onFailure(ex);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	};

	private void fillTextFieldData() {
		username = et_username.getText().toString().trim();
		bankCard = et_bank_card.getText().toString().trim();
		bankName = et_bank_name.getText().toString().trim();
		verificationCode = et_verification_code.getText().toString().trim();

	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including the back button, before the switch picks an action.
		fillTextFieldData();
		switch (v.getId()) {
		case R.id.btn_get_code:// 获取验证码
			// Only the typed name field is checked for emptiness, while getSMSCode sends to the
			// stored member's username.
			if (TextUtils.isEmpty(username))
				ToastUtil.toasts(this, "号码不能为空");
			else
				getSMSCode();
			break;

		case R.id.btn_bank_config:// 修改
			clearData();
			break;

		case R.id.ll_title_left:// 返回

			finish();
			break;

		default:
			break;
		}

	}

	private void getSMSCode() {
		Type type = new TypeToken<Response<String>>() {
		}.getType();
		// The toast appears as soon as the request is issued, before any reply arrives.
		Toast.makeText(BandleBankActivity.this, "验证码已发送至手机号 " + dto.getUsername(), Toast.LENGTH_LONG).show();
		netEngingetSMSCode.getVerificationCode(dto.getUsername(), new LorlatixRequestCallBack(getVCode, type));
	}

	// 检查数据的完整性
	private void clearData() {

		username = et_username.getText().toString().trim();
		bankCard = et_bank_card.getText().toString().trim();
		bankCardAgain = et_bank_card_again.getText().toString().trim();
		bankName = et_bank_name.getText().toString().trim();
		verificationCode = et_verification_code.getText().toString().trim();

		// The confirmation field is not tested here; an empty confirmation is caught by the equals
		// check below.
		if (!username.isEmpty() && !bankCard.isEmpty() && !bankName.isEmpty() && !verificationCode.isEmpty()) {

			// Inclusive bounds on the trimmed text: 16 to 19 characters pass, while 15 or 20 show
			// the length toast.
			if (bankCard.length() >= 16 && bankCard.length() <= 19) {
				if (bankCard.equals(bankCardAgain) && bankCard.length() == bankCardAgain.length()) {

					if (bankName != null || !bankName.equals("")) {
						boolean isExists = false;// 银行名称是否与banks数组中的某项匹配
						for (String bName : banks) {
							// Matches on equality ignoring case, or when either string contains
							// the other; for example, typing 建设 matches 中国建设银行 because the array
							// entry contains the input.
							if (bName.equalsIgnoreCase(bankName) || bName.contains(bankName) || bankName.contains(bName)) {
								isExists = true;
								break;
							}
						}
						if (!isExists) {
							ToastUtil.toasts(this, "无效的银行名称!");
							return;
						}
					}

					// With no saved cards the new one is submitted at once; otherwise the prompt
					// lets the user keep or replace the saved list.
					if (data == null || data.size() == 0) {
						config();
					} else {

						if (dialog == null || (!dialog.isShowing())) {
							dialog = createDiaLog(R.layout.dailog_accountsrecharge, 0.6f, 0.25f);
							initDialog(dialog);
						}
					}
				} else {// 卡号不匹配
					ToastUtil.toasts(this, "卡号不匹配!");
				}
			} else {// 长度限制为16-19
				ToastUtil.toasts(this, "请输入16-19之间卡号!");
			}
		} else {// 请完善个人资料
			Toast.makeText(BandleBankActivity.this, "请完善个人资料", Toast.LENGTH_LONG).show();
		}

	}

	private void config() {
		StringBuffer sb = new StringBuffer();

		if (data == null)
			data = new ArrayList<BankIbean>();

		// Appends to the shared list in place, so after the request the list still holds the new
		// card.
		data.add(new BankIbean(username, bankName, bankCard));

		Gson gson = new Gson();
		// The whole list, saved cards plus the new one, is serialized as a JSON array.
		String json = gson.toJson(data);
		updateBank(json, verificationCode);

	}

	private void updateBank(String bankList, String productCode) {
		// A new client is created per submission and handed to the loading dialog in onStart.
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

		Type listType = new TypeToken<Response<SellerUserDTO>>() {
		}.getType();
		// Stays null when no member was read from preferences, and is sent as null.
		String tokenKey = null;
		if (dto != null) {
			tokenKey = dto.getTokenKey();
		}

		Log.e("json", "bankList" + bankList);

		netEnginClient.setBankwithCode(tokenKey, bankList, productCode,
				new LorlatixRequestCallBack(new DefaultCallBackListener<SellerUserDTO>() {

					@Override
					public void onStart() {
						DialogAdapter.createDialog(alertDialog, BandleBankActivity.this, netEnginClient, R.string.load_text, true);
					}

					@Override
					public void onSuccess(Response<SellerUserDTO> response) {
						// The loading dialog is closed before the status is examined, whatever the
						// status is.
						alertDialog.cancel();
						if (response.getStatus() == 200) {
							// On 200 the returned member replaces dto and is stored in preferences
							// before the screen closes.
							dto = response.getResponse();
							SharePreferenceUser.saveShareMember(BandleBankActivity.this, response.getResponse());
							Toast.makeText(BandleBankActivity.this, "修改成功!", Toast.LENGTH_LONG).show();
							finish();
						}
						// Statuses 201, 401 and 501 each show a toast and keep the screen open;
						// any other non-200 status shows nothing.
						if (response.getStatus() == 201) {
							Toast.makeText(BandleBankActivity.this, "无效的代码!", Toast.LENGTH_LONG).show();
						}
						if (response.getStatus() == 401) {
							Toast.makeText(BandleBankActivity.this, "服务器错误", Toast.LENGTH_LONG).show();
						}
						if (response.getStatus() == 501) {
							Toast.makeText(BandleBankActivity.this, "服务器错误", Toast.LENGTH_LONG).show();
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

				}, listType));

	}

	/**
	 * 获取验证码
	 */
	DefaultCallBackListener<String> getVCode = new DefaultCallBackListener<String>() {

		@Override
		public void onStart() {
			// The countdown on the code button starts when the request starts, not when it
			// succeeds.
			new MyCountTimer(btn_get_code).start();
		}

		@Override
		public void onSuccess(Response<String> response) {
		}

		@Override
		public void onFailure(Exception ex) {
			super.onFailure(ex);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	};

	/**
	 * Builds a cancelable dialog sized as a fraction of the screen; for example, on a 1080×1920
	 * display, rates 0.6 and 0.25 give 648×480 pixels.
	 */
	public AlertDialog createDiaLog(int resoureLayout, float wRate, float hRate) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		// The dialog is shown before setContentView, so the custom view replaces the default
		// AlertDialog content instead of being overwritten when the dialog is first shown.
		dialog.show();
		dialog.setContentView(getDialogView(resoureLayout));
		Window win = dialog.getWindow();
		// Clearing this flag lets the soft keyboard open for input fields inside the dialog.
		win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Window size must be set after show, once the window's attributes are in place.
		win.setLayout(setDilogWidth(wRate), setDilogHeight(hRate));
		return dialog;
	}

	private void initDialog(final AlertDialog alertdialog) {
		// The buttons are looked up through the decor view because the content was set straight on
		// the window by setContentView.
		View view = alertdialog.getWindow().getDecorView();
		alertdialog.setCancelable(true);
		TextView confirm = (TextView) view.findViewById(R.id.dialog_accounts_confirm);
		TextView cancel = (TextView) view.findViewById(R.id.dialog_accounts_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button keeps the saved cards: config() submits them with the new card added.
				config();
				alertdialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This button replaces the list: after clearing it, config() submits only the new
				// card.
				data.clear();
				config();
				alertdialog.dismiss();
			}
		});
	}

	/**
	 * 初始化View
	 * 
	 * @param resoureLayout
	 */
	public View getDialogView(int resoureLayout) {
		// Inflated with the application context and no parent, so the root layout's own size
		// parameters are dropped; createDiaLog sets the size on the window instead.
		return LayoutInflater.from(getApplicationContext()).inflate(resoureLayout, null);
	}

	/**
	 * 设置dialog的宽高
	 * 
	 * @param rate
	 *            比例
	 */
	@SuppressWarnings("deprecation")
	public int setDilogWidth(float rate) {
		// The product is truncated toward zero; a 1080-pixel width at 0.6 gives 648.
		return (int) (this.getWindowManager().getDefaultDisplay().getWidth() * rate);
	}

	@SuppressWarnings("deprecation")
	public int setDilogHeight(float rate) {
		// Same calculation on the display height; 1920 at 0.25 gives 480.
		return (int) (this.getWindowManager().getDefaultDisplay().getHeight() * rate);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus alone opens the suggestion list; both branches below call showDropDown, so empty
		// and filled text behave the same.
		if (v == et_bank_name && hasFocus) {
			if (!TextUtils.isEmpty(((EditText) v).getText().toString().trim())) {
				et_bank_name.showDropDown();
			} else {
				et_bank_name.showDropDown();
			}

		}

	}

}
