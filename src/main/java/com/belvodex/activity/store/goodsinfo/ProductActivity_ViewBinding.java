/*
 * Binds ProductActivity's views and click handlers through ButterKnife and undoes them in unbind.
 * The constructor finds the title view, the frame and the product button. It sets debouncing click
 * listeners that call the activity's four click methods, and keeps each clicked view in a field so
 * unbind can detach its listener.
 */
package com.belvodex.activity.store.goodsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.smile.titlebar.ZQTitleView;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  private View view2131755350;

  private View view2131755351;

  private View view2131755340;

  private View view2131755352;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Binding from the activity alone searches its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
    target.fyContent = Utils.findRequiredViewAsType(source, R.id.fy_content, "field 'fyContent'", FrameLayout.class);
    View view;
    // If a required view is missing, ButterKnife throws, and this text names the field or method
    // in the message.
    view = Utils.findRequiredView(source, R.id.btn_product, "field 'btnProduct' and method 'showProduct'");
    target.btnProduct = Utils.castView(view, R.id.btn_product, "field 'btnProduct'", Button.class);
    view2131755350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProduct(p0);
      }
    });
    // The remaining three buttons get only listeners, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'showProductInfo'");
    view2131755351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProductInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pingjia, "method 'showPingjia'");
    view2131755340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPingjia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_gouwuche, "method 'showShopCart'");
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShopCart(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.fyContent = null;
    target.btnProduct = null;

    // Listeners are removed so the views no longer reach the activity through these callbacks.
    view2131755350.setOnClickListener(null);
    view2131755350 = null;
    view2131755351.setOnClickListener(null);
    view2131755351 = null;
    view2131755340.setOnClickListener(null);
    view2131755340 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;
  }
}
