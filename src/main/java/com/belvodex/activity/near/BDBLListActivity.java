/*
 * Shows a list of BDBLData items fetched from the server and hands the tapped one back to the
 * activity that opened it. onCreate binds the views first, then calls init, loadData and initEvent
 * in that order. init must run before loadData, because loadData passes the adapter to
 * HttpResultArrayImpl, and the adapter would still be null otherwise.
 */
package com.belvodex.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.near.adapter.BDBLAdapter;
import com.belvodex.entity.BDBLData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;

import org.json.JSONObject;

public class BDBLListActivity extends AppCompatActivity {

    @BindView(R.id.list_content)
    ListView listContent;

    private BDBLAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdbllist);
        ButterKnife.bind(this);
        
        init();
        loadData();
        initEvent();
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes adapter.datas directly, so the item sent back is the row
                // the user tapped.
                intent.putExtra("BDBLData", adapter.datas.get(position));
                intent.putExtra("id", position);
                // The caller receives the item under BDBLData, its position under id, and result
                // code 291.
                setResult(291, intent);
                finish();
            }
        });
    }

    private void init() {
        adapter = new BDBLAdapter();
        listContent.setAdapter(adapter);
    }

    private void loadData(){
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.subform(0, new HttpResultArrayImpl(adapter,BDBLData.class){
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
            }
        });
    }
}
