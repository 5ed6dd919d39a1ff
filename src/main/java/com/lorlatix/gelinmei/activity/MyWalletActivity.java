/*
 * Shows the saved user's wallet balance and bound bank cards, and lets the user withdraw, bind a
 * card, view transactions or unbind cards. Each onResume draws the profile stored in preferences
 * at once and asks the server for a fresh one through getProfile, whose success saves it and draws
 * again through initInfo. Bank card rows report clicks to walletAmountClick: the withdraw button
 * opens the withdrawal screen, and the bank name or the row opens a confirm dialog whose confirm
 * button calls updateBank. The list view, balance view, adapter and card list are static; initData
 * sets them and initInfo refills them.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.BankAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.BankIbean;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseAdapterActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;
    /**
     * These views, the adapter and the list are static, so every instance of this activity shares
     * them; the instance that set them releases them in onDestroy.
     */
    @ViewInject(R.id.tv_account_value)
    static TextView tv_account_value;
    @ViewInject(R.id.lv_bank)
    static ListView lv_bank;
    @ViewInject(R.id.iv_title_right)
    private ImageView iv_title_right;
    @ViewInject(R.id.tv_title_right)
    private TextView tv_title_right;// 交易记录
    @ViewInject(R.id.ll_title_right)
    private LinearLayout ll_title_right;
    private View viewhead;
    private TextView tv_bangle_bank; // 绑定银行
    private SellerUserDTO dto;
    static BankAdapter adapter;
    static ArrayList<BankIbean> data;
    LorlaTixNetEnginClient netEngingetServiceClient;
    private AlertDialog alertDialog;
    private AlertDialog dialog;

    /**
     * Used as the callback for profile requests, both by onResume and by updateBank's success
     * path.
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
                // The reply is saved first because initInfo reads the profile back from
                // preferences rather than using dto.
                SharePreferenceUser.saveShareMember(MyWalletActivity.this, t.getResponse());
                initInfo();
            } else {
                // Any status other than 200 leaves the stored profile and the screen unchanged.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that its views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_my_wallet);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static views, adapter and list unless another wallet screen has taken them.
        if (lv_bank != null && lv_bank.getContext() == this) {
            tv_account_value = null;
            lv_bank = null;
            adapter = null;
            data = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved profile supplies the token; with no saved user no request is made, and
        // initInfo still runs.
        dto = SharePreferenceUser.readShareMember(MyWalletActivity.this);
        if (dto != null) {
            final Type type = new TypeToken<Response<SellerUserDTO>>() {
            }.getType();
            // netEngingetServiceClient is created in initData, so initData must have run before
            // this point.
            netEngingetServiceClient.getProfile(dto.getTokenKey(), new LorlatixRequestCallBack(getProfile, type));
        }
        // Draws the saved values right away, so the screen shows the stored figures until the
        // server's reply redraws it.
        initInfo();
    }

    private void initInfo() {
        dto = SharePreferenceUser.readShareMember(MyWalletActivity.this);
        if (dto != null) {
            System.out.println("dto remaining balance: " + dto.getRemainingBalance());
        }
        // The dialog is built on the first draw only, so a redraw while updateBank's dialog shows
        // leaves it the one that the update's reply cancels.
        if (alertDialog == null)
            alertDialog = new AlertDialog.Builder(MyWalletActivity.this).create();
        if (dto != null) {
            if (dto.getRemainingBalance() != null) {
                // The balance is treated as hundredths: intValue drops any fraction, then dividing
                // by 100.0 and formatting with two decimal places turns 12345 into ￥123.45.
                tv_account_value.setText("￥" + String.format("%.2f", dto.getRemainingBalance().intValue() / 100.0));
            }
            // An empty or missing bank string leaves the card list as it was.
            if (dto.getBankInfo() != null && !"".equals(dto.getBankInfo())) {
                Type type = new TypeToken<ArrayList<BankIbean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<BankIbean> bean = gson.fromJson(dto.getBankInfo(), type);
                // Refilled in place because bandleBank sends this same static list on to the
                // binding screen.
                data.clear();
                data.addAll(bean);
                // A new adapter is set on each draw and wired to walletAmountClick, so clicks on
                // row controls reach this activity.
                adapter = new BankAdapter(MyWalletActivity.this, data, walletAmountClick);
                lv_bank.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void findViewByID() {
        ViewUtils.inject(this);
    }

    private View.OnClickListener walletAmountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            System.out.println("clicked: " + v.getId());
            switch (id) {
                case R.id.btn_wallet_amount:
                    Intent intent = new Intent(MyWalletActivity.this, WithdrawDepositOneActivity.class);
                    // Expects the button's tag to hold the row's BankIbean; only its bank name is
                    // passed on to the withdrawal screen.
                    intent.putExtra("bank", ((BankIbean) v.getTag()).getBank_name());
                    startActivity(intent);

                    break;
                case R.id.tv_bank_name:
                    // The rates 0.6 and 0.25 size the dialog to 60% of the screen's width and 25%
                    // of its height.
                    dialog = createDiaLog(MyWalletActivity.this, R.layout.dailog_confirm, 0.6f, 0.25f);
                    initDialog(dialog);
                    break;
                case R.id.rl_bandle_bank_layout:
                    dialog = createDiaLog(MyWalletActivity.this, R.layout.dailog_confirm, 0.6f, 0.25f);
                    // Falls through into default, which only breaks, so this row acts the same as
                    // the bank name.
                    initDialog(dialog);
                default:
                    break;
            }
        }

    };

    @Override
    public void initData() {
        // An exception during setup is printed, and the remaining steps of this method are
        // skipped.
        try {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_money_text);
            ll_title_right.setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText(getResources().getString(R.string.transaction_list));
            // This client serves the profile refreshes that both onResume and updateBank start.
            netEngingetServiceClient = new LorlaTixNetEnginClient();
            data = new ArrayList<BankIbean>();

            adapter = new BankAdapter(MyWalletActivity.this, data, walletAmountClick);
            viewhead = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.head_bandle_bank, null);
            tv_bangle_bank = (TextView) viewhead.findViewById(R.id.tv_bangle_bank);
            // The header is added before setAdapter, as older Android versions require.
            lv_bank.addHeaderView(viewhead);
            lv_bank.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
        ll_title_right.setOnClickListener(this);
        // tv_bangle_bank comes from the header inflated in initData, so initData must run before
        // this.
        tv_bangle_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_bangle_bank:
                bandleBank();
                break;
            case R.id.ll_title_right:
                System.out.println("clicked");
                Intent intent2 = new Intent(MyWalletActivity.this, TransactionListActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    // 绑定银行卡
    private void bandleBank() {
        Intent intent = new Intent(MyWalletActivity.this, BandleBankActivity.class);
        // Sent as a Serializable ArrayList, so each BankIbean must be serializable when the
        // binding screen starts.
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /*
     * 创建对话框
     */

    protected AlertDialog createDiaLog(Context context, int resoureLayout, float wRate, float hRate) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        // Shown before setContentView so that the custom layout replaces the content AlertDialog
        // installs when it is first shown.
        dialog.show();
        dialog.setContentView(getDialogView(resoureLayout));
        // Clearing this flag lets the soft keyboard appear for text fields inside the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // For example, on a 1080 by 1920 screen the rates 0.6 and 0.25 give a dialog of 648 by 480
        // pixels.
        dialog.getWindow().setLayout(setDilogWidth(wRate), setDilogHeight(hRate));
        return dialog;
    }

    public int setDilogWidth(float rate) {
        // The product is cast to int, so any fraction of a pixel is cut off.
        return (int) ((getWindowManager().getDefaultDisplay().getWidth()) * rate);
    }

    public int setDilogHeight(float rate) {
        return (int) ((getWindowManager().getDefaultDisplay().getHeight()) * rate);
    }

    public View getDialogView(int resoureLayout) {
        return LayoutInflater.from(getApplicationContext()).inflate(resoureLayout, null);
    }

    private void initDialog(final AlertDialog alertdialog) {
        // Looks up the buttons in the decor view, so the inflated layout must contain both ids or
        // the listener calls fail.
        View view = alertdialog.getWindow().getDecorView();
        alertdialog.setCancelable(true);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_accounts_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_accounts_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirm sends the bank update that unbinds the cards; cancel only closes the
                // dialog.
                updateBank("", "");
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

    private void updateBank(String bankList, String code) {
        final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
        final Type type = new TypeToken<Response<SellerUserDTO>>() {
        }.getType();
        String token = null;
        // With no profile the token stays null, and the request is still sent.
        if (dto != null) {
            token = dto.getTokenKey();
        }
        Log.e("json", "bankList" + bankList);
        netEnginClient.setBankwithCode(token, bankList, code, new LorlatixRequestCallBack(
                new DefaultCallBackListener<SellerUserDTO>() {
                    @Override
                    public void onStart() {
                        // Uses the dialog that initInfo built, so initInfo must have run before an
                        // update starts.
                        DialogAdapter.createDialog(alertDialog, MyWalletActivity.this, netEnginClient, R.string.load_text, true);
                    }

                    @Override
                    public void onSuccess(Response<SellerUserDTO> t) {
                        alertDialog.cancel();
                        // On 200 the stored profile supplies the token for a follow-up profile
                        // refresh; then the reply is saved to preferences, a toast confirms the
                        // change and the screen finishes.
                        if (t.getStatus() == 200) {
                            dto = t.getResponse();
                            dto = SharePreferenceUser.readShareMember(MyWalletActivity.this);
                            if (dto != null) {
                                final Type type = new TypeToken<Response<SellerUserDTO>>() {
                                }.getType();
                                netEngingetServiceClient.getProfile(dto.getTokenKey(), new LorlatixRequestCallBack(getProfile, type));
                            }
                            SharePreferenceUser.saveShareMember(MyWalletActivity.this, t.getResponse());
                            Toast.makeText(MyWalletActivity.this, "修改成功!", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        // Statuses 201, 401 and 501 each show their own toast and keep the screen
                        // open; any other status only closes the loading dialog.
                        if (t.getStatus() == 201) {
                            Toast.makeText(MyWalletActivity.this, "无效的代码!", Toast.LENGTH_LONG).show();
                        }
                        if (t.getStatus() == 401) {
                            Toast.makeText(MyWalletActivity.this, "服务器错误", Toast.LENGTH_LONG).show();
                        }
                        if (t.getStatus() == 501) {
                            Toast.makeText(MyWalletActivity.this, "服务器错误", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        super.onFailure(ex);
                        // Closes the loading dialog after the base class's failure handling.
                        alertDialog.cancel();
                    }
                }, type));

    }

}
