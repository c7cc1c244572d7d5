/*
 * Shows one product's detail page in a WebView. newInstance stores the goods id in the fragment
 * arguments. onCreateView binds the views, configures the WebView and loads the page address with
 * that id appended. onDestroyView releases the bindings made in onCreateView.
 */
package com.belvodex.activity.store.goodsinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;

/**
 * The detail tab of ProductActivity: the goods' detail page in a WebView.
 */
public class ProductInfoFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the id and onCreateView reads it back.
     */
    private static final String GOODS_ID = "goods_id";
    private static final String URL = "http://shop.example/index.php/Mobile/Goods/goodsApp/id/";

    @BindView(R.id.webView)
    WebView webView;
    private Unbinder unbinder = null;

    public static ProductInfoFragment newInstance(String goodsId) {
        ProductInfoFragment fragment = new ProductInfoFragment();
        Bundle args = new Bundle();
        args.putString(GOODS_ID, goodsId);
        // Arguments are kept when the fragment is recreated, so the id is read from them instead
        // of from a field.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Requires creation through newInstance, since getArguments() is otherwise null; the id
        // becomes the last path segment.
        webView.loadUrl(URL + getArguments().getString(GOODS_ID));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
