/*
 * Connects PingJiaGoodsActivity's annotated fields to the views in its layout and sends clicks on
 * the upload and submit buttons to onViewClicked. Each lookup throws if the id is missing or the
 * view has the wrong type, and the message names the field. unbind reverses every step: it nulls
 * the fields, removes both click listeners, and refuses to run twice.
 */
package com.belvodex.activity.me.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PingJiaGoodsActivity_ViewBinding implements Unbinder {
  private PingJiaGoodsActivity target;

  /**
   * The raw button views are kept so unbind can remove their listeners.
   */
  private View ibtnUploadView;
  private View btnSubmitView;

  @UiThread
  public PingJiaGoodsActivity_ViewBinding(PingJiaGoodsActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingJiaGoodsActivity_ViewBinding(final PingJiaGoodsActivity target, View source) {
    this.target = target;

    View view;
    target.ivGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'ivGoodsPic'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.etPjContent = Utils.findRequiredViewAsType(source, R.id.et_pj_content, "field 'etPjContent'", EditText.class);
    // Found as a plain View first, because the same view is needed both for the typed field and
    // for the listener.
    view = Utils.findRequiredView(source, R.id.ibtn_upload, "field 'ibtnUpload' and method 'onViewClicked'");
    target.ibtnUpload = Utils.castView(view, R.id.ibtn_upload, "field 'ibtnUpload'", ImageButton.class);
    ibtnUploadView = view;
    // The debouncing listener ignores further clicks until the main thread has run its reset, so a
    // double tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listUpload = Utils.findRequiredViewAsType(source, R.id.list_upload, "field 'listUpload'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ratingbarMsxf = Utils.findRequiredViewAsType(source, R.id.ratingbar_msxf, "field 'ratingbarMsxf'", MaterialRatingBar.class);
    target.ratingbarFwtd = Utils.findRequiredViewAsType(source, R.id.ratingbar_fwtd, "field 'ratingbarFwtd'", MaterialRatingBar.class);
    target.ratingbarWuliu = Utils.findRequiredViewAsType(source, R.id.ratingbar_wuliu, "field 'ratingbarWuliu'", MaterialRatingBar.class);
    target.lyWuliu = Utils.findRequiredViewAsType(source, R.id.ly_wuliu, "field 'lyWuliu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingJiaGoodsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivGoodsPic = null;
    target.tvGoodsName = null;
    target.etPjContent = null;
    target.ibtnUpload = null;
    target.listUpload = null;
    target.btnSubmit = null;
    target.ratingbarMsxf = null;
    target.ratingbarFwtd = null;
    target.ratingbarWuliu = null;
    target.lyWuliu = null;

    // The listeners are removed so the buttons no longer hold the activity.
    ibtnUploadView.setOnClickListener(null);
    ibtnUploadView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
