/*
 * Lists help-center articles and opens the one tapped. initData sets the title, attaches a
 * MessageDataAdapter to the list and loads articles through helpCenter into an HttpResultArrayImpl
 * built with that adapter and MessageData. initEvent opens HelpCenterInfoActivity with the tapped
 * article's id.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.MessageDataAdapter;
import com.belvodex.entity.MessageData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.smile.titlebar.ZQTitleView;

public class HelpCenterActivity extends AppCompatActivity {


    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    private MessageDataAdapter adapter = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the message-list layout, with its title changed in initData.
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        titleView.setTitleText("帮助中心");
        httpRequest = new HttpRequest();
        adapter = new MessageDataAdapter();
        // The adapter is attached before loading, so the result handler built with it fills a list
        // that is already showing.
        listContent.setAdapter(adapter);
        loadMessageData();
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterInfoActivity.class);
                // The position indexes adapter.datas directly, so the list rows must follow the
                // adapter's data order. The opened screen has to read the same "arrtical_id" key.
                intent.putExtra("arrtical_id", adapter.datas.get(position).getArticle_id());
                startActivity(intent);
            }
        });
    }

    private void loadMessageData() {
        httpRequest.helpCenter( 1,
                new HttpResultArrayImpl(adapter, MessageData.class));
    }

}
