/*
 * Product detail screen that holds three tab fragments (product, info and reviews) in one frame
 * layout, plus a button that opens the shopping cart. The goods come from the intent extra stored
 * under GOODS. Each tab button hides every fragment made so far, then either adds its own on first
 * use or shows it again. A fragment is therefore created once and keeps its state while hidden.
 */
package com.belvodex.activity.store.goodsinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.store.ShopCarActivity;
import com.belvodex.entity.Goods;
import com.belvodex.utils.Tools;
import com.smile.titlebar.ZQTitleView;

public class ProductActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.btn_product)
    Button btnProduct;
    @BindView(R.id.fy_content)
    FrameLayout fyContent;

    private Goods goods = null;
    /**
     * Intent extra key under which callers pass the Goods object.
     */
    public static String GOODS = "goods";
    /**
     * Tab fragments are made on first click and stay null until then.
     */
    private ProductFragment productFragment = null;
    private ProductInfoFragment productInfoFragment = null;
    private PingjiaGoodsFragment pingjiaGoodsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments live in fields that a recreation does not keep, so the fragment
        // manager restores none of them and init adds them afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Without goods no tab is opened, and the info and review tabs stay shut.
     */
    private void init() {
        goods = (Goods) getIntent().getSerializableExtra(GOODS);
        if (goods != null) {
            // Goes through the bound click listener to showProduct, so the product tab opens
            // first.
            btnProduct.performClick();
        }

    }

    @OnClick(R.id.btn_product)
    public void showProduct(View view) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // Hiding first leaves only the chosen fragment visible after commit.
        hideAll(ft);
        if (null == productFragment) {
            productFragment = new ProductFragment().newInstance(goods);
            ft.add(R.id.fy_content, productFragment);
        } else {
            ft.show(productFragment);
        }
        ft.commit();
    }

    @OnClick(R.id.btn_info)
    public void showProductInfo(View view) {
        // The info and review fragments are built from the goods id, so these tabs do nothing
        // without goods.
        if (goods == null) return;
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        hideAll(ft);
        if (null == productInfoFragment) {
            productInfoFragment = new ProductInfoFragment().newInstance(goods.getGoods_id());
            ft.add(R.id.fy_content, productInfoFragment);
        } else {
            ft.show(productInfoFragment);
        }
        ft.commit();
    }

    @OnClick(R.id.btn_pingjia)
    public void showPingjia(View view) {
        if (goods == null) return;
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        hideAll(ft);
        if (null == pingjiaGoodsFragment) {
            pingjiaGoodsFragment = new PingjiaGoodsFragment();
            // The instance kept is the one from newInstance, which carries the goods id in its
            // arguments.
            pingjiaGoodsFragment = PingjiaGoodsFragment.newInstance(goods.getGoods_id());
            ft.add(R.id.fy_content, pingjiaGoodsFragment);
        } else {
            ft.show(pingjiaGoodsFragment);
        }
        ft.commit();
    }

    @OnClick(R.id.ibtn_gouwuche)
    public void showShopCart(View view) {
        Tools.toActivity(this, ShopCarActivity.class);
    }

    /**
     * Null checks are needed because a fragment exists only after its tab has been opened once.
     */
    private void hideAll(FragmentTransaction ft) {
        if (productFragment != null) {
            ft.hide(productFragment);
        }

        if (productInfoFragment != null) {
            ft.hide(productInfoFragment);
        }

        if (pingjiaGoodsFragment != null) {
            ft.hide(pingjiaGoodsFragment);
        }
    }

}
