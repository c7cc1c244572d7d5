/*
 * Shows the system messages. onCreate binds the views, sets the title, attaches an empty
 * MessageDataAdapter and requests page 1 of messages, passing the adapter and the MessageData type
 * to the result handler. A tap sends that message's article id to MessageInfoActivity under the
 * "arrtical_id" key.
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

/**
 * Lists the system messages; tapping one opens MessageInfoActivity.
 */
public class MessageActivity extends AppCompatActivity {

    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    private MessageDataAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        titleView.setTitleText("系统消息");
        adapter = new MessageDataAdapter();
        listContent.setAdapter(adapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this, MessageInfoActivity.class);
                // The position indexes the adapter's datas directly, because the list has no
                // header rows.
                intent.putExtra("arrtical_id", adapter.datas.get(position).getArticle_id());
                startActivity(intent);
            }
        });
        new HttpRequest().xiaoxi(1, new HttpResultArrayImpl(adapter, MessageData.class));
    }
}
