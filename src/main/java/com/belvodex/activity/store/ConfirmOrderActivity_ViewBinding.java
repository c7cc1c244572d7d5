/*
 * Binds the confirm-order screen's views into the fields of a ConfirmOrderActivity and connects
 * five clickable views to its single onViewClicked handler. The constructor finds each view by
 * resource id under the source view and casts it to the field's declared type. It also keeps its
 * own reference to each clickable view so that unbind can later remove that view's listener. Every
 * lookup is required, so a layout missing any of these ids fails during construction. unbind
 * clears the fields and listeners and may run only once, after binding.
 */
package com.belvodex.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.customeviews.SwitchView;
import com.smile.titlebar.ZQTitleView;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private ConfirmOrderActivity target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can still reach
   * them to clear their listeners after it has nulled the target's fields.
   */
  private View ibtnChooseView;
  private View btnConfirmYuEView;
  private View btnConfirmJifenView;
  private View btnSubmitView;
  private View lyAddressView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast and the listener
    // registration.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Clickable views are found untyped and then cast, so one lookup serves both the field and the
    // listener. The description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.ibtn_choose, "field 'ibtnChoose' and method 'onViewClicked'");
    target.ibtnChoose = Utils.castView(view, R.id.ibtn_choose, "field 'ibtnChoose'", ImageButton.class);
    ibtnChooseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same onViewClicked, which has to tell the views apart
        // by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", NoScrollListView.class);
    target.etYuE = Utils.findRequiredViewAsType(source, R.id.et_yu_e, "field 'etYuE'", EditText.class);
    target.tvKyye = Utils.findRequiredViewAsType(source, R.id.tv_kyye, "field 'tvKyye'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_yu_e, "field 'btnConfirmYuE' and method 'onViewClicked'");
    target.btnConfirmYuE = Utils.castView(view, R.id.btn_confirm_yu_e, "field 'btnConfirmYuE'", Button.class);
    btnConfirmYuEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etJifen = Utils.findRequiredViewAsType(source, R.id.et_jifen, "field 'etJifen'", EditText.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_jifen, "field 'btnConfirmJifen' and method 'onViewClicked'");
    target.btnConfirmJifen = Utils.castView(view, R.id.btn_confirm_jifen, "field 'btnConfirmJifen'", Button.class);
    btnConfirmJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSpje = Utils.findRequiredViewAsType(source, R.id.tv_spje, "field 'tvSpje'", TextView.class);
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvSyye = Utils.findRequiredViewAsType(source, R.id.tv_syye, "field 'tvSyye'", TextView.class);
    target.tvSyjf = Utils.findRequiredViewAsType(source, R.id.tv_syjf, "field 'tvSyjf'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
    target.svSyye = Utils.findRequiredViewAsType(source, R.id.sv_syye, "field 'svSyye'", SwitchView.class);
    target.svSyjf = Utils.findRequiredViewAsType(source, R.id.sv_syjf, "field 'svSyjf'", SwitchView.class);
    target.rlSyye = Utils.findRequiredViewAsType(source, R.id.rl_syye, "field 'rlSyye'", RelativeLayout.class);
    target.rlSyjf = Utils.findRequiredViewAsType(source, R.id.rl_syjf, "field 'rlSyjf'", RelativeLayout.class);
    // The whole address row is a click target, not only a button inside it.
    view = Utils.findRequiredView(source, R.id.ly_address, "field 'lyAddress' and method 'onViewClicked'");
    target.lyAddress = Utils.castView(view, R.id.ly_address, "field 'lyAddress'", LinearLayout.class);
    lyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMobie = Utils.findRequiredViewAsType(source, R.id.tv_mobie, "field 'tvMobie'", TextView.class);
    target.tvTxAddressSel = Utils.findRequiredViewAsType(source, R.id.tv_tx_address_sel, "field 'tvTxAddressSel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared. The fields below can still be
    // nulled through the local, while any later call sees null and throws.
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of a layout that is being torn
    // down.
    target.titleView = null;
    target.tvName = null;
    target.tvDefault = null;
    target.tvAddress = null;
    target.ibtnChoose = null;
    target.listContent = null;
    target.etYuE = null;
    target.tvKyye = null;
    target.btnConfirmYuE = null;
    target.etJifen = null;
    target.tvJifen = null;
    target.btnConfirmJifen = null;
    target.tvSpje = null;
    target.tvYunfei = null;
    target.tvSyye = null;
    target.tvSyjf = null;
    target.tvAmount = null;
    target.btnSubmit = null;
    target.lyBottom = null;
    target.svSyye = null;
    target.svSyjf = null;
    target.rlSyye = null;
    target.rlSyjf = null;
    target.lyAddress = null;
    target.tvMobie = null;
    target.tvTxAddressSel = null;

    // Each listener captures the target activity, so its listener is removed before the view
    // reference is dropped.
    ibtnChooseView.setOnClickListener(null);
    ibtnChooseView = null;
    btnConfirmYuEView.setOnClickListener(null);
    btnConfirmYuEView = null;
    btnConfirmJifenView.setOnClickListener(null);
    btnConfirmJifenView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    lyAddressView.setOnClickListener(null);
    lyAddressView = null;
  }
}
