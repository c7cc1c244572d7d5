/*
 * Shows the user's saved addresses and returns the tapped one to the caller. The list is reloaded
 * from the server each time the window gains focus, which covers both the first display and the
 * return from AddAddressActivity. Each reload clears the adapter's data before adding the new
 * list. A tap puts the AddressData object into the result intent and finishes the activity.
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

import org.json.JSONObject;

/**
 * Picks a delivery address for the confirm-order screens: the tapped address goes back under
 * "choosed_address" with result code RET_CODE. The title's right button opens the add form.
 */
public class ChooseAddressActivity extends AppCompatActivity {

    /** The callers accept only this result code. */
    public static final int RET_CODE = 65537;

    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    private AddressAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        titleView.setTitleText("选择收货地址");
        adapter = new AddressAdapter();
        listContent.setAdapter(adapter);
        titleView.setOnRightTextBtnClickListener(new OnRightTextBtnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.toActivity(ChooseAddressActivity.this, AddAddressActivity.class);
            }
        });
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The AddressData object itself goes in as an extra, which putExtra accepts only
                // for Parcelable or Serializable types.
                setResult(RET_CODE, new Intent().putExtra("choosed_address", adapter.datas.get(position)));
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reloads after the add form closes, as AddressActivity does.
        if (hasFocus) {
            loadAddressList();
        }
    }

    private void loadAddressList() {
        new HttpRequest().addressList(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Clearing first keeps each reload from appending a second copy of the addresses.
                adapter.datas.clear();
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), AddressData.class));
            }
        });
    }
}
