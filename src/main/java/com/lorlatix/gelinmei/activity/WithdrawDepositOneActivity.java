/*
 * Takes a withdrawal amount from the user and submits it. initData loads the cached user record
 * from shared preferences and uses its remaining balance, held in hundredths, as the upper limit.
 * next checks the typed amount, given in whole units, against that limit, then sends it at once
 * or, above 1000, first shows a confirm dialog whose confirm button sends it. withDrawCash posts
 * the request with the user's token and, on status 200, opens the result screen. getProfile and
 * initInfo refresh the cached record and push its balance and bank list into MyWalletActivity's
 * static views.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.ToastUtil;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 提现一步
 */
public class WithdrawDepositOneActivity extends BaseAdapterActivity implements
        View.OnClickListener {
    private Intent intent;

    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;

    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;

    @ViewInject(R.id.et_money)
    private EditText et_money;

    @ViewInject(R.id.btn_withdraw_next)
    private Button btn_withdraw_next;

    @ViewInject(R.id.iv_title_right)
    private ImageView iv_title_right;

    @ViewInject(R.id.ll_title_right)
    private LinearLayout ll_title_right;

    @ViewInject(R.id.tv_title_right)
    private TextView tv_title_right;

    /**
     * Balance in hundredths of the currency unit: 12345 means 123.45, which is why the hint and
     * the check in next divide it by 100.0.
     */
    private long amount = 0;// 商家可用余额

    private String bank;

    private ArrayList<BankIbean> data = null;

    private SellerUserDTO dto;
    private AlertDialog alertDialog;
    private AlertDialog dialog;
    /**
     * Static copy of the last parsed amount, set in next before the range checks; the confirm
     * button of the large-amount dialog reads it because its listener receives no argument.
     */
    static Double withDrawAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_deposit_one);
        intent = getIntent();
        super.onCreate(savedInstanceState);
    }

    // 初始化控件
    public void findViewByID() {
        ViewUtils.inject(this);
    }

    // 初始化数据
    public void initData() {
        dto = SharePreferenceUser.readShareMember(this);
        // Reused as the progress dialog that withDrawCash opens in onStart and cancels in
        // onSuccess and onFailure.
        alertDialog = new AlertDialog.Builder(this).create();
        ll_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv))
                .setText(R.string.wallet_withdrawal_text);

        Bundle extras = intent.getExtras();
        if (extras.containsKey("bank")) {
            bank = extras.getString("bank");

        }
        if (intent.hasExtra("data")) {
            data = (ArrayList<BankIbean>) intent.getSerializableExtra("data");
        }
        // intValue keeps the balance in hundredths and drops anything outside the int range.
        amount = dto.getRemainingBalance().intValue();
        tv_bank_name.setText(bank);
        // A balance of 12345 gives the hint "目前可提现金额为123.45元".
        et_money.setHint("目前可提现金额为" + amount / 100.0 + "元");

    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
        btn_withdraw_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        System.out.println("clicked!");
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.btn_withdraw_next:
                next();
                break;
            default:
                break;
        }

    }

    /**
     * Builds, shows and sizes a dialog as a fraction of the screen; setContentView is called after
     * show so that the custom layout replaces the content the AlertDialog sets up when it is first
     * shown.
     */
    public AlertDialog createDiaLog(int resoureLayout, float wRate, float hRate) {
        AlertDialog dialog = new AlertDialog.Builder(WithdrawDepositOneActivity.this).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(getDialogView(resoureLayout));
        // Clearing this flag lets views inside the dialog receive input from the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // On a 1080 by 1920 display, rates 0.8 and 0.3 give a window of 864 by 576 pixels.
        dialog.getWindow().setLayout(setDilogWidth(wRate), setDilogHeight(hRate));
        return dialog;
    }

    /**
     * Callback for a profile request. On status 200 it replaces dto with the server's record,
     * saves that record to shared preferences and calls initInfo; any other status is only logged.
     */
    DefaultCallBackListener<SellerUserDTO> getProfile = new DefaultCallBackListener<SellerUserDTO>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Response<SellerUserDTO> t) {
            System.out.println("response: " + t);

            if (t.getStatus() == 200) {
                dto = t.getResponse();
                System.out.println("after update balance from server: " + dto.getRemainingBalance());
                SharePreferenceUser
                        .saveShareMember(WithdrawDepositOneActivity.this, t
                                .getResponse());
                initInfo();

            } else {
                System.out.println("not found!");
            }
        }

        public void onFailure(Exception ex) {
            System.out.println(ex);
            super.onFailure(ex);
        }

        public void onCancelled() {
            super.onCancelled();
        }
    };

    // 根据本地保存的用户信息刷新钱包页面的余额和银行卡列表
    private void initInfo() {
        // Reads the record back from shared preferences instead of using the field, so the refresh
        // shows the data that was stored.
        dto = SharePreferenceUser.readShareMember(this);
        System.out.println("dto remaining balance: " + dto.getRemainingBalance());
        alertDialog = new AlertDialog.Builder(WithdrawDepositOneActivity.this).create();
        if (dto != null) {
            if (dto.getRemainingBalance() != null) {
                // Writes straight into MyWalletActivity's static views, so that screen must have
                // set them up first; a balance of 12345 is shown as "￥123.45".
                MyWalletActivity.tv_account_value.setText("￥"
                        + String.format("%.2f", dto.getRemainingBalance()
                        .intValue() / 100.0));
            }
            // bankInfo holds a JSON array of BankIbean. It replaces the wallet's list in place,
            // and the adapter is then attached again so the list view redraws.
            if (dto.getBankInfo() != null && !"".equals(dto.getBankInfo())) {
                Type type = new TypeToken<ArrayList<BankIbean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<BankIbean> bean = gson.fromJson(dto.getBankInfo(),
                        type);

                MyWalletActivity.data.clear();
                MyWalletActivity.data.addAll(bean);

                MyWalletActivity.adapter.notifyDataSetChanged();
                MyWalletActivity.lv_bank.setAdapter(MyWalletActivity.adapter);
                MyWalletActivity.adapter.notifyDataSetChanged();
                MyWalletActivity.lv_bank.invalidate();
                MyWalletActivity.lv_bank.invalidate();

            }

        }
    }

    /**
     * Width of the default display multiplied by rate and truncated to int; setDilogHeight does
     * the same with the height.
     */
    public int setDilogWidth(float rate) {
        return (int) (getWindowManager().getDefaultDisplay().getWidth() * rate);
    }

    public int setDilogHeight(float rate) {
        return (int) (getWindowManager().getDefaultDisplay().getHeight() * rate);
    }


    /**
     * Inflated with no parent, so the root view's own layout parameters are not applied.
     */
    public View getDialogView(int resoureLayout) {
        return LayoutInflater.from(getApplicationContext()).inflate(resoureLayout, null);
    }

    private void initDialog(final AlertDialog alertdialog, String message) {
        // Looks up the message and the two buttons in the window's decor view, so the dialog's
        // content must already be set, as createDiaLog does before it returns.
        View view = alertdialog.getWindow().getDecorView();
        alertdialog.setCancelable(true);
        TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_accounts_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_accounts_cancel);
        tv_dialog_message.setText(message);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the static withDrawAmount that next stored before it opened this dialog.
                withDrawCash(withDrawAmount);
                alertdialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertdialog.dismiss();

            }
        });
    }

    /**
     * The amount is sent in hundredths, shifted in decimal so no binary rounding creeps in: 12.5 is
     * sent as "1250" and 0.29 as "29".
     */
    public void withDrawCash(final Double withdrawAmount) {
        final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        // Token and amount are sent as strings, and the reply is parsed as Response<String>
        // through the type token above; an amount with more than two decimals stays fractional, so
        // 12.345 is sent as "1234.5".
        netEnginClient.cashWithdraw(dto.getTokenKey(), BigDecimal.valueOf(withdrawAmount).movePointRight(2).toPlainString(), new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {
            @Override
            public void onStart() {
                DialogAdapter.createDialog(alertDialog,
                        WithdrawDepositOneActivity.this, netEnginClient,
                        R.string.cash_withward, true);

            }

            @Override
            public void onSuccess(Response<String> t) {
                // The progress dialog is closed before any status is examined.
                alertDialog.cancel();
                if (t.getStatus() == 200) {
                    try {
                        // The result screen receives the bank label and the amount text as typed,
                        // not the hundredths that were sent.
                        Intent intent = new Intent(WithdrawDepositOneActivity.this, WithdrawDepositActivity.class);
                        intent.putExtra("bank", tv_bank_name.getText().toString());
                        intent.putExtra("amount", et_money.getText().toString());
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Each of the remaining listed statuses shows its own message and closes this
                // screen; any status that is not listed leaves the user here with the amount still
                // entered.
                if (t.getStatus() == 610) {

                    ToastUtil.toasts(WithdrawDepositOneActivity.this, "您的提现金额超过1000元，后台确认之后提现金额将转账至您的银行卡.");

                    finish();
                }
                if (t.getStatus() == 611) {

                    ToastUtil.toasts(WithdrawDepositOneActivity.this, "失败：总提现金额超过账户总余额！");

                    finish();
                }
                if (t.getStatus() == 612) {

                    ToastUtil.toasts(WithdrawDepositOneActivity.this, "用户未绑定银行卡！");

                    finish();
                }
                if (t.getStatus() == 201) {

                    ToastUtil.toasts(WithdrawDepositOneActivity.this, "交易未成功！");

                    finish();
                }
                if (t.getStatus() == 206) {

                    ToastUtil.toasts(WithdrawDepositOneActivity.this, "用户未绑定银行卡，不支持线上支付！");

                    finish();
                }
            }

            public void onCancelled() {
                super.onCancelled();
            }

            public void onFailure(Exception ex) {
                super.onFailure(ex);
                // On a network failure only the progress dialog is closed, and the screen stays
                // open for another attempt.
                alertDialog.cancel();
            }
        }, type));

    }

    private void next() {

        // Without a cached record or token a click does nothing.
        if (dto != null && dto.getTokenKey() != null) {
            Double withdrawAmount;
            if ("".equals(et_money.getText().toString())) {
                Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
            } else {
                try {
                    withdrawAmount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    // Text that is no number, such as a lone ".", is refused like a wrong amount.
                    Toast.makeText(this, "输入的金额有误", Toast.LENGTH_LONG).show();
                    return;
                }
                withDrawAmount = withdrawAmount;
                // The amount in whole units is compared with the balance divided by 100: with a
                // balance of 5000, 50.0 passes and 50.01 is refused.
                if (withdrawAmount <= 0
                        || withdrawAmount > amount / 100.0) {
                    Toast.makeText(this, "输入的金额有误", Toast.LENGTH_LONG).show();

                } else if (withdrawAmount < 0.01) {

                    Toast.makeText(this, "最小提现金额为0.01", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Above 1000 the request waits for the confirm dialog; exactly 1000.0 fails
                    // this check and is sent at once by the next one.
                    if (withdrawAmount > 1000.0) {
                        dialog = createDiaLog(this, R.layout.dailog_confirm, 0.8f, 0.3f);
                        initDialog(dialog, "您的提现金额超过1000元，后台确认之后提现金额将转账至您的银行卡.");
                    }
                    if (withdrawAmount <= 1000.0) {
                        withDrawCash(withdrawAmount);
                    }

                }
            }
        }
    }

    /**
     * Works like the overload above but builds the dialog on the given context; next passes this
     * activity.
     */
    protected AlertDialog createDiaLog(Context context, int resoureLayout, float wRate, float hRate) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(getDialogView(resoureLayout));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setLayout(setDilogWidth(wRate), setDilogHeight(hRate));
        return dialog;
    }
}
