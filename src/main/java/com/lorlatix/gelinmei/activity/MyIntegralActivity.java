/*
 * Shows the saved user's credit total under a title. The total is read once from preferences when
 * the screen is set up, and the title bar's back area finishes the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseAdapterActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_integral_sum)
    private TextView tv_integral_sum;
    private SellerUserDTO dto;
    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_integral);
        // The layout is set before super.onCreate so that its views exist when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViewByID() {
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_integral_text);
        // Read only here and not in onResume, so a change saved while this screen stays open is
        // not shown until the screen is created again.
        dto = SharePreferenceUser.readShareMember(MyIntegralActivity.this);
        // With no user or null credits, the text view keeps its layout default.
        if (dto != null && dto.getCredits() != null) {
            tv_integral_sum.setText("" + dto.getCredits());
        }
    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
