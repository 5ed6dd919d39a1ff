/*
 * Lists the saved user's addresses. They are stored as one JSON string on the user in preferences
 * and are parsed with Gson each time the screen resumes. Tapping a row opens the address editor
 * with the whole list, the row's position and that address. The footer's add link opens the same
 * editor with the list and position -1 but no item. The list handed to the adapter is kept and
 * refilled in place, so initData must run before initInfo.
 */
package com.lorlatix.gelinmei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.adapter.AdressAdapter;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.bean.AddressIbean;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的地址
 */
public class MyAdressActivity extends BaseAdapterActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_title_left)
    private LinearLayout ll_title_left;
    @ViewInject(R.id.lv_adress)
    private ListView lv_adress;
    private AdressAdapter adapter;
    private ArrayList<AddressIbean> data;
    private TextView tv_add_address;
    private SellerUserDTO dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_address);
        // The layout is set before super.onCreate so that its views exist when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initInfo();
    }

    private void initInfo() {
        dto = SharePreferenceUser.readShareMember(MyAdressActivity.this);
        // A missing or empty address string skips the update, so the list keeps whatever it last
        // showed.
        if (dto != null && dto.getAddresses() != null && !"".equals(dto.getAddresses())) {
            Type type = new TypeToken<ArrayList<AddressIbean>>() {
            }.getType();
            Gson gson = new Gson();
            // The type token tells Gson to build an ArrayList of AddressIbean from the JSON array.
            ArrayList<AddressIbean> bean = gson.fromJson(dto.getAddresses(), type);
            // Clearing and refilling the same list keeps the adapter pointing at it, whereas
            // assigning a new list to data would leave the adapter showing the old one.
            data.clear();
            data.addAll(bean);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void findViewByID() {
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_address_text);
        data = new ArrayList<AddressIbean>();
        adapter = new AdressAdapter(this, data);
        View foot = LayoutInflater.from(this).inflate(R.layout.foot_my_address, null);
        tv_add_address = (TextView) foot.findViewById(R.id.tv_add_address);
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        lv_adress.addFooterView(foot);
        lv_adress.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        ll_title_left.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Intent intent = new Intent(MyAdressActivity.this, UpadateAddressActivity.class);
                // The ArrayList goes in as a Serializable extra, so each AddressIbean must be
                // serializable when the editor starts.
                intent.putExtra("data", data);
                Log.e("position", "" + position);
                // With no header rows the position equals the index in data; for example, position
                // 2 is the third address.
                intent.putExtra("position", position);
                // Because of the footer, parent.getAdapter() is the list's wrapping adapter, which
                // returns the entry at that position.
                intent.putExtra("item", (AddressIbean) parent.getAdapter().getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_add_address:
                addAddress();
                break;
            default:
                break;
        }
    }

    // 添加地址
    private void addAddress() {
        Intent intent = new Intent(MyAdressActivity.this, UpadateAddressActivity.class);
        intent.putExtra("data", data);
        // Passing -1 with no item extra sets adding apart from editing, which sends the row index
        // and the item.
        intent.putExtra("position", -1);
        startActivity(intent);
    }
}
