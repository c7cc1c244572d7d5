/*
 * Inflates its layout and binds a ListView, but sets no adapter and handles no input.
 */
package com.belvodex.activity.me.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;

public class PingjiaTuihuoSelActivity extends AppCompatActivity {

    @BindView(R.id.list_content) ListView listContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia_tuihuo_sel);
        ButterKnife.bind(this);
    }
}
