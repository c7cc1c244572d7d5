/*
 * Shows the newer home screen: merchant and member figures, a banner, scrolling news headlines and
 * a ranking list, all filled by one syIndex request made when the view is created. onCreateView
 * first sets up the views and adapter, then wires the headline click, then loads. messageDatas is
 * shared between the load callback and the headline click, and its indexes match the scroller's
 * items. The near and store buttons are passed to the host through a listener with index 1 or 2.
 * Opening the scan-code screen depends on the HttpUtils merchant flags.
 */
package com.belvodex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.home.adapter.PaihangAdapter;
import com.belvodex.activity.me.MessageActivity;
import com.belvodex.activity.me.MessageInfoActivity;
import com.belvodex.adapter.BannerImageLoader;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.customeviews.ScrollTextView;
import com.belvodex.entity.BannerData;
import com.belvodex.entity.MessageData;
import com.belvodex.entity.PaiHangData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.IntentUtils;
import com.smile.zqdialog.ZQShowView;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新首页
 */

public class HomeNewFragment extends Fragment {
    @BindView(R.id.tv_sj_money)
    TextView tvSjMoney;
    @BindView(R.id.tv_hiyuan_money)
    TextView tvHiyuanMoney;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.list_paihang)
    NoScrollListView listPaihang;
    Unbinder unbinder;
    @BindView(R.id.tv_kuaibao)
    ScrollTextView tvKuaibao;
    private HttpRequest httpRequest = null;

    /**
     * 附近和门店按钮点击监听接口
     */
    public interface OnNearOrStoreBtnClickListener {
        /**
         * Receives 1 for the near button and 2 for the store button.
         */
        void onClick(int index);
    }

    /**
     * Stays null until the host calls the setter; until then those two buttons do nothing.
     */
    private OnNearOrStoreBtnClickListener onNearOrStoreBtnClickListener = null;
    private PaihangAdapter adapter = null;
    /**
     * Filled by loadData and read by the headline click listener; position i holds the article
     * whose title is item i in the scroller.
     */
    private ArrayList<MessageData> messageDatas;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData must run before loadData, because the reply callback writes into messageDatas,
        // the banner and the adapter.
        initData();
        initEvent();
        loadData();
        return view;
    }

    private void initData() {
        httpRequest=new HttpRequest();
        messageDatas = new ArrayList<>();
        banner.setImageLoader(new BannerImageLoader());
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        adapter = new PaihangAdapter();
        listPaihang.setAdapter(adapter);
    }

    private void initEvent() {
        tvKuaibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first reply, or when the reply has no articles, a tap on the headline
                // does nothing.
                if (messageDatas.size() > 0) {
                    Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
                    // The scroller's current position is used as an index into messageDatas, which
                    // holds because the items array is built from that list in the same order.
                    intent.putExtra("arrtical_id", messageDatas.get(tvKuaibao.getCurrentPosition()).getArticle_id());
                    startActivity(intent);
                }
            }
        });
    }


    @OnClick({R.id.btn_saoma, R.id.btn_shoukuan, R.id.btn_fujin, R.id.btn_store, R.id.btn_more_kuaibao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_saoma:
                IntentUtils.toActivity(getActivity(), QRGetActivity.class);
                break;
            case R.id.btn_shoukuan:
                toScanCodeActivity();
                break;
            case R.id.btn_fujin:
                // With no listener set, the tap is ignored.
                if (onNearOrStoreBtnClickListener != null) {
                    onNearOrStoreBtnClickListener.onClick(1);
                }
                break;
            case R.id.btn_store:
                if (onNearOrStoreBtnClickListener != null) {
                    onNearOrStoreBtnClickListener.onClick(2);
                }
                break;
            case R.id.btn_more_kuaibao:
                IntentUtils.toActivity(getActivity(), MessageActivity.class);
                break;
        }
    }


    //跳转扫码收款页
    private void toScanCodeActivity() {
        // Only an approved merchant (isSj() without isSJSH(), which marks one pending review) opens
        // ScanCodeActivity. Otherwise the method never opens it and at most shows a prompt.
        if (HttpUtils.isSj() && !HttpUtils.isSJSH()) {
            IntentUtils.toActivity(getActivity(), ScanCodeActivity.class);
        } else {
            // Reached when the merchant is not approved: without the pending flag the first prompt
            // is shown, and with it the waiting prompt.
            if (!HttpUtils.isSJSH()) {
                new ZQShowView(getActivity())
                        .setText("请提交商家审核信息！")
                        .show();
                return;
            }
            if (HttpUtils.isSJSH()) {
                new ZQShowView(getActivity())
                        .setText("请等待审核通过！")
                        .show();
                return;
            }
        }

    }

    public void setOnNearOrStoreBtnClickListener(OnNearOrStoreBtnClickListener onNearOrStoreBtnClickListener) {
        this.onNearOrStoreBtnClickListener = onNearOrStoreBtnClickListener;
    }


    /******************************以下为请求网络数据方法*****************************/

    //首页请求数据方法
    private void loadData() {
        // A local request object is used here, separate from the field that initData sets.
        final HttpRequest httpRequest=new HttpRequest();
        httpRequest.syIndex(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                //商家和会员数据
                tvSjMoney.setText(result.optString("shopnum","0.00"));
                tvHiyuanMoney.setText(result.optString("usernum","0.00"));
                //轮播图
                banner.setImages(GsonUtil.parseJsonArrayWithGson(result,"baner",BannerData.class));
                banner.start();
                //快报
                messageDatas.clear();
                messageDatas.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("article"),MessageData.class));
                if (messageDatas.size()>0){
                    // Titles are copied in list order, e.g. three articles give items[0..2],
                    // matching messageDatas indexes 0..2.
                    String[] items=new String[messageDatas.size()];
                    for (int i = 0; i < messageDatas.size(); i++) {
                        items[i]=messageDatas.get(i).getTitle();
                    }
                    // Scrolling is stopped before the items are swapped and restarted after. With
                    // no articles the scroller is left as it was.
                    tvKuaibao.stopScroll();
                    tvKuaibao.setItems(items);
                    tvKuaibao.startScroll();
                }
                //排行
                adapter.datas.clear();
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result,"paiming", PaiHangData.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released before unbind, while the bound reference is still set.
        banner.releaseBanner();
        unbinder.unbind();
    }
}
