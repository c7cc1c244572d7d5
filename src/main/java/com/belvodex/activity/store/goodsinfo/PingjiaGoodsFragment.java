/*
 * Shows a goods item's reviews in a list split into four tabs, loading them from the server one
 * page at a time. The goods id comes in through the arguments bundle. A tab button picks the
 * review kind (lblx 0 to 3) and starts again at page 1, and pulling up on the refresh layout asks
 * for the page after the last one returned. Each reply updates the four tab counts and the current
 * page, and appends its items to the adapter. The chosen kind kept in lblx lets a late reply for
 * another tab be dropped.
 */
package com.belvodex.activity.store.goodsinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class PingjiaGoodsFragment extends Fragment {
    /**
     * Key under which newInstance stores the goods id and onCreate reads it back.
     */
    private static final String GOODS_ID = "goods_id";
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn4)
    RadioButton rbtn4;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refrensh)
    SmartRefreshLayout refrensh;
    Unbinder unbinder;
    private GoodsPJAdapter adapter = null;
    /**
     * Review totals per tab, taken from each reply; a missing key gives 0 through optInt.
     */
    private int count1 = 0;
    private int count2 = 0;
    private int count3 = 0;
    private int count4 = 0;
    /**
     * Review kind of the tab last clicked, 0 to 3; both load-more and the stale-reply check in
     * loadData read it.
     */
    private int lblx = 0;
    /**
     * Page number from the last successful reply; load-more asks for one more, so a reply with
     * page 2 makes the next pull request page 3.
     */
    private int currentPage = 0;
    /**
     * Stays null when the fragment was made without arguments, and is then sent to the request as
     * null.
     */
    private String goods_id;

    public PingjiaGoodsFragment() {
        // Required empty public constructor
    }

    public static PingjiaGoodsFragment newInstance(String goods_id) {
        PingjiaGoodsFragment fragment = new PingjiaGoodsFragment();
        Bundle args = new Bundle();
        args.putString(GOODS_ID, goods_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goods_id = getArguments().getString(GOODS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pingjia, container, false);
        // Binding must come before initData, which uses the bound list and clicks a bound button.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initEvent();
        return view;
    }

    private HttpRequest httpRequest = null;

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new GoodsPJAdapter();
        listContent.setAdapter(adapter);
        // The click runs onViewClicked through the ButterKnife binding, so page 1 of the first tab
        // loads as soon as the view is built.
        rbtn1.performClick();
    }

    private void initEvent() {
        // Only pull-up loading is used; tab clicks are what reset the list.
        refrensh.setEnableRefresh(false);
        refrensh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData((currentPage + 1), lblx);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so a reply must not touch them once the view is
        // gone.
        unbinder.unbind();
    }

    @OnClick({R.id.rbtn1, R.id.rbtn2, R.id.rbtn3, R.id.rbtn4})
    public void onViewClicked(View view) {
        // Each tab sets its review kind and starts again at page 1, which also clears the list.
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
        // The list is emptied and redrawn before the request returns.
        if (page == 1) {
            adapter.datas.clear();
            adapter.notifyDataSetChanged();
        }
        // The lblx parameter shadows the field, so the callback keeps the kind this request was
        // made with.
        httpRequest.sppjlb(page, goods_id, lblx, new HttpResultImpl(refrensh) {
            @Override
            public void handleSuccess(JSONObject result) {
                // A reply that comes after the view is gone, or for a tab no longer chosen, is dropped.
                if (getView() == null || lblx != PingjiaGoodsFragment.this.lblx) return;
                Log.e("TGA", result.toString());
                count1 = result.optInt("count1");
                count2 = result.optInt("count2");
                count3 = result.optInt("count3");
                count4 = result.optInt("count4");
                currentPage = result.optInt("page");
                // Each tab label gets its count in parentheses; for example, a count3 of 4 ends
                // the third label in (4).
                rbtn1.setText("全部(" + count1 + ")");
                rbtn2.setText("好评(" + count2 + ")");
                rbtn3.setText("中评(" + count3 + ")");
                rbtn4.setText("差评(" + count4 + ")");
                // Items are appended, so page 1 appears alone only because the list was cleared
                // before the request.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, PingJiaData.class));
            }

            @Override
            public void handleFail(JSONObject result) {
                // On failure the list is only redrawn; currentPage is unchanged, so the next pull
                // asks for the same page again.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
