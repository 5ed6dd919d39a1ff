/*
 * Shows the saved user's real name and email, and opens separate screens for editing the name, the
 * email or the password. The fields are filled in onResume from the user stored in preferences, so
 * a change saved by one of those screens appears when the user comes back here. Clicks on the
 * title bar's back area and on the three rows all go to onClick, which either finishes this screen
 * or starts the matching one.
 */
package com.lorlatix.gelinmei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

/**
 * 我的账号
 */
public class MyAccountActivity extends BaseAdapterActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;
    @ViewInject(R.id.tv_my_name)
    private TextView tv_my_name;
    @ViewInject(R.id.rl_realname)
    private RelativeLayout rl_realname;
    @ViewInject(R.id.rl_email)
    private RelativeLayout rl_email;
    @ViewInject(R.id.tv_my_email)
    private TextView tv_my_email;
    @ViewInject(R.id.my_update_pwsd)
    private RelativeLayout my_update_pwsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that its views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_my_account);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on creation, so values edited elsewhere
        // are read again.
        initInfo();
    }

    @Override
    public void findViewByID() {
        ViewUtils.inject(this);

    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_account_text);
    }

    private void initInfo() {
        SellerUserDTO dto = SharePreferenceUser.readShareMember(MyAccountActivity.this);
        if (dto != null) {
            // Adding "" turns the value into text, so a null name shows as the word null.
            tv_my_name.setText(dto.getRealname() + "");
            // A null email leaves whatever the field held before.
            if (dto.getEmail() != null) {
                tv_my_email.setText(dto.getEmail() + "");
            }
        }
    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
        rl_realname.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        // All four views share this activity's onClick, which picks the action by view id.
        my_update_pwsd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.rl_realname:
                realName();
                break;
            case R.id.my_update_pwsd:
                updatePswd();
                break;
            case R.id.rl_email:
                email();
                break;
            default:
                break;
        }
    }

    // 修改密码
    private void updatePswd() {
        Intent intent = new Intent(MyAccountActivity.this, UpadatePWDActivity.class);
        startActivity(intent);
    }

    // 邮箱
    private void email() {
        Intent intent = new Intent(MyAccountActivity.this, EmailActivity.class);
        startActivity(intent);
    }

    // 姓名
    private void realName() {
        Intent intent = new Intent(MyAccountActivity.this, AmendRealNameActivity.class);
        startActivity(intent);
    }
}
