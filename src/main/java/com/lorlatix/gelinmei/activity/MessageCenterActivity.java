/*
 * Shows the signed-in user's messages in a list. initData builds a loading dialog, an empty list
 * and its adapter, then initInfo requests the messages with the stored token. The request's
 * callback shows the dialog on start, and on a 200 reply it swaps the list's contents and
 * refreshes the adapter; a failure only closes the dialog. The back area in the title bar finishes
 * the screen.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.MessageAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.MessageDTO;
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
 * 消息中心
 */
public class MessageCenterActivity extends BaseAdapterActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;
    @ViewInject(R.id.lv_message)
    private ListView lv_message;
    private MessageAdapter adapter;
    private AlertDialog alertDialog;
    private ArrayList<MessageDTO> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that its views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_message_center);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViewByID() {
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {
        // Created before initInfo runs, because the request's onStart passes this dialog to
        // DialogAdapter.
        alertDialog = new AlertDialog.Builder(this).create();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.message_center_text);
        data = new ArrayList<MessageDTO>();
        // The adapter keeps this same list, so later code changes its contents in place rather
        // than replacing it.
        adapter = new MessageAdapter(this, data);
        lv_message.setAdapter(adapter);
        initInfo();
    }

    private void initInfo() {
        final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
        final Type type = new TypeToken<Response<ArrayList<MessageDTO>>>() {
        }.getType();
        // With no saved user the token stays null, and the request is still sent.
        String token = null;
        SellerUserDTO dto = SharePreferenceUser.readShareMember(MessageCenterActivity.this);
        if (dto != null) {
            token = dto.getTokenKey();
        }
        // onStart opens the loading dialog, and onSuccess and onFailure each close it again.
        netEnginClient.getMessages(token, "20", new LorlatixRequestCallBack(new DefaultCallBackListener<ArrayList<MessageDTO>>() {

            @Override
            public void onStart() {
                DialogAdapter.createDialog(alertDialog, MessageCenterActivity.this, netEnginClient, R.string.load_text, false);
            }

            @Override
            public void onSuccess(Response<ArrayList<MessageDTO>> t) {
                alertDialog.cancel();
                // Any other status leaves the previous messages on screen, while a 200 reply with
                // an empty list empties the view.
                if (t.getStatus() == 200) {
                    data.clear();
                    data.addAll(t.getResponse());
                    adapter.notifyDataSetChanged();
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
