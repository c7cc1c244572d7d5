package com.belvodex.activity.near;

import com.belvodex.http.HttpResult;

/**
 * The shops whose name matches the search text in "content_type", listed as in
 * StoreListActivity.
 */
public class StoreListByNameActivity extends StoreListActivity {

    @Override
    protected void search(int page, HttpResult hr) {
        httpRequest.searchShopByName(page, getIntent().getStringExtra("content_type"), 1, hr);
    }
}
