/*
 * Shows the result of a finished withdrawal. The bank name and amount arrive as "bank" and
 * "amount" string extras and are written into the page. Both the title-bar back area and the
 * finish button only close the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;

/**
 * 提现结果
 */
public class WithdrawDepositActivity extends BaseAdapterActivity implements
        View.OnClickListener {
    private Intent intent;

    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;

    @ViewInject(R.id.tv_bank)
    private TextView tv_bank;

    @ViewInject(R.id.tv_money)
    private TextView tv_money;


    @ViewInject(R.id.bt_finish)
    private Button bt_finish;

   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_deposit);
        // Kept in a field because initData reads the extras from it later.
        intent = getIntent();
        super.onCreate(savedInstanceState);
    }

    // 初始化控件
    public void findViewByID() {
        // Fills the @ViewInject fields; initData and setListener use them, so this must run before
        // either.
        ViewUtils.inject(this);
    }

    // 初始化数据
    public void initData() {
        ((TextView) findViewById(R.id.title_tv))
                .setText(R.string.wallet_withdrawal_text);
 
        Bundle extras = intent.getExtras();
        tv_bank.setText(extras.getString("bank"));
        // The amount is shown exactly as typed on the previous screen, so "12.5" becomes "￥12.5元";
        // a missing extra is concatenated as "null".
        tv_money.setText("￥" + extras.getString("amount") + "元");
       
    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
        bt_finish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.bt_finish:
                finish();
                break;
            default:
                break;
        }

    }


}
