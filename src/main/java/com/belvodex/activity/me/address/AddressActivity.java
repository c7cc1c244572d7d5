/*
 * Lists the user's saved delivery addresses and hands off to the add and edit screens. The list
 * reloads from the server each time the window regains focus, which also covers the first display.
 * Tapping a row opens a bottom menu: the first choice opens the edit screen with the row's
 * address_id, and the second deletes that address on the server. The title bar's right button
 * opens the add screen.
 */
package com.belvodex.activity.me.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.store.adapter.AddressAdapter;
import com.belvodex.entity.AddressData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.IntentUtils;
import com.smile.titlebar.OnRightTextBtnClickListener;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {

    @BindView(R.id.list_content)
    ListView listContent;
    /**
     * Its datas list is the source for row lookups by position in the menu and edit handlers.
     */
    private AddressAdapter adapter = null;
    @BindView(R.id.titleView)
    ZQTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        initData();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain reloads the list, which refreshes it after returning from add or edit.
        if (hasFocus){
            // This also performs the first load, since onCreate does not fetch.
            loadAddressList();
        }
    }

    private void initData() {
        titleView.setTitleText("收货地址");
        adapter = new AddressAdapter();

        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        titleView.setOnRightTextBtnClickListener(new OnRightTextBtnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.toActivity(AddressActivity.this, AddAddressActivity.class);
            }
        });
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is captured so the menu can look up that row's data once a
                // choice is made.
                popSelAction(position);
            }
        });
    }

    private void popSelAction(final int position) {
        // Menu order matters: index 0 is edit and index 1 is delete in the handler below.
        String[] items={"编辑", "删除"};
        new ZQAlertBottomView(this)
                .setItemsText(items)
                .setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if(index==0){
                            addressEdit(position);
                        }
                        if(index==1){
                            // The row's data is read when the choice is made, from the list as it
                            // stands then.
                            addressDel(adapter.datas.get(position).getAddress_id());
                        }
                    }
                })
                .show();
    }

    private void loadAddressList() {
        // Built without a context here, while the add screen passes itself.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.addressList(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The "result" field holds the address array. Clearing here, just before addAll
                // notifies the list, keeps it from appending duplicates.
                adapter.datas.clear();
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), AddressData.class));
            }
        });
    }

    private void addressDel(String addressId) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.addressDel(addressId, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Only a message is shown here; rows change only when the list reloads on a later
                // focus gain.
                new ZQShowView(AddressActivity.this).setText("删除成功！").show();
            }

            @Override
            public void handleFail(JSONObject result) {
                // With no msg in the response the dialog shows empty text.
                new ZQShowView(AddressActivity.this).setText(result.optString("msg", "")).show();
            }
        });
    }

    private void addressEdit(int position) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        // EditAddressActivity reads this exact "address_id" key to fetch the address it edits.
        intent.putExtra("address_id", adapter.datas.get(position).getAddress_id());
        startActivity(intent);
    }
}
