/*
 * Shows a shop's reviews in a paged list, filtered by one of four radio tabs. A tab click sets
 * lblx and reloads page 1, clearing the list first. Pulling up loads currentPage + 1 with the same
 * filter. Each reply updates all four tab counts, stores the server's page number as currentPage
 * and appends the parsed reviews. The shop id arrives through the argument bundle written by
 * newInstance.
 */
package com.belvodex.activity.near.shopinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.store.adapter.GoodsPJAdapter;
import com.belvodex.entity.PingJiaData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.json.JSONObject;

/**
 * 商家评价界面
 */

public class PingjiaShopFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the shop id and onCreate reads it back.
     */
    private static final String SHOP_ID = "param2";

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn4)
    RadioButton rbtn4;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refrensh)
    SmartRefreshLayout refrensh;
    /**
     * Created in init; loadData and the load-more listener use it only after that.
     */
    private GoodsPJAdapter adapter = null;
    Unbinder unbinder;

    private int count1 = 0;
    private int count2 = 0;
    private int count3 = 0;
    private int count4 = 0;
    private String shop_id;

    private int lblx = 0;   //评论类别 0全部 1好评 2中评 3差评

    /**
     * Overwritten from the page field of each successful reply; load-more asks for this plus one.
     */
    private int currentPage = 0;
    private HttpRequest httpRequest = null;

    public static PingjiaShopFragment newInstance(String shopid) {
        PingjiaShopFragment fragment = new PingjiaShopFragment();
        Bundle args = new Bundle();
        args.putString(SHOP_ID, shopid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop_id = getArguments().getString(SHOP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pingjia, container, false);
        // Binding must come before init, because init uses the bound list and radio buttons.
        unbinder = ButterKnife.bind(this, view);
        init();
        setListener();
        return view;
    }

    private void init() {
        httpRequest = new HttpRequest();
        adapter = new GoodsPJAdapter();
        listContent.setAdapter(adapter);
        // Checks the first tab and runs its click handler, so the first load is filter 0, page 1.
        rbtn1.performClick();
    }

    private void setListener() {
        // Pull-down refresh is off; only load-more is enabled.
        refrensh.setEnableRefresh(false);
        refrensh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Reads the field lblx, so more pages follow the tab currently chosen.
                loadData(currentPage + 1, lblx);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.rbtn1, R.id.rbtn2, R.id.rbtn3, R.id.rbtn4})
    public void onViewClicked(View view) {
        // Each tab sets lblx from 0 to 3 and restarts at page 1.
        switch (view.getId()) {
            case R.id.rbtn1:
                lblx = 0;
                loadData(1, lblx);
                break;
            case R.id.rbtn2:
                lblx = 1;
                loadData(1, lblx);
                break;
            case R.id.rbtn3:
                lblx = 2;
                loadData(1, lblx);
                break;
            case R.id.rbtn4:
                lblx = 3;
                loadData(1, lblx);
                break;
        }
    }

    private void loadData(int page, int lblx) {
        // Page 1 means a new filter or the first load, so old rows are cleared at once and the
        // list never shows another tab's reviews while the request is pending.
        if (page == 1) {
            adapter.datas.clear();
            adapter.notifyDataSetChanged();
        }
        // Sends page, shop id and filter; the refresh layout is handed to the result handler.
        httpRequest.sjpjlb(page, shop_id, lblx, new HttpResultImpl(refrensh) {


            @Override
            public void handleSuccess(JSONObject result) {
                // A reply for a tab no longer chosen, or after the views were unbound, is dropped.
                if (lblx != PingjiaShopFragment.this.lblx || getView() == null) return;
                // Every reply carries the counts for all four tabs, so all labels are refreshed
                // whichever tab is chosen.
                count1 = result.optInt("count1");
                count2 = result.optInt("count2");
                count3 = result.optInt("count3");
                count4 = result.optInt("count4");
                currentPage = result.optInt("page");
                rbtn1.setText("全部(" + count1 + ")");
                rbtn2.setText("好评(" + count2 + ")");
                rbtn3.setText("中评(" + count3 + ")");
                rbtn4.setText("差评(" + count4 + ")");

                // Appends the parsed array; after a page 1 request the list was already cleared,
                // so these rows become the first page.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, PingJiaData.class));
            }

            @Override
            public void handleFail(JSONObject result) {
                // On failure, the list is only redrawn; currentPage and the tab counts stay as
                // they were.
                adapter.notifyDataSetChanged();
            }
        });

    }
}
