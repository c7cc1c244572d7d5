/*
 * Shows an order's shipping tracking page in a WebView. onCreate reads the GOOD_ID extra, and init
 * configures the WebView and loads the fixed URL with that id appended. JavaScript is enabled,
 * wide viewports are used with overview mode, and pinch zoom works without on-screen zoom buttons.
 */
package com.belvodex.activity.me.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;

public class WuLiuActivity extends AppCompatActivity {
    public static final String GOOD_ID = "good_id";
    /**
     * The id is appended with no separator, so this prefix must end with a slash.
     */
    private final String URL = "https://shop.example//index.php/Mobile/User/express/order_id/";
    private String good_id;
    @BindView(R.id.webView) WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu);
        ButterKnife.bind(this);
        good_id = getIntent().getStringExtra(GOOD_ID);
        init();
    }

    private void init(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Built-in zoom stays enabled for pinch gestures, while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(URL + good_id);
    }
}
