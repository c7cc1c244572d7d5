/*
 * Binds the views of a ConfirmOrder2Activity to its fields and wires its clickable views to one
 * click handler. The constructor looks up each required view under a root view, casts it, and
 * assigns it to the matching field on the target. Five of these views also get debouncing click
 * listeners that all forward to the target's onViewClicked. The binding keeps a reference to each
 * of those five views so that unbind can detach their listeners. unbind then nulls every bound
 * field, and it may run only once per binding.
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

public class ConfirmOrder2Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private ConfirmOrder2Activity target;

  /**
   * This field and the four below keep the views that received click listeners, because unbind
   * must reach them again to remove the listeners after the target's fields are cleared.
   */
  private View view2131755169;

  private View view2131755232;

  private View view2131755242;

  private View view2131755247;

  private View view2131755233;

  @UiThread
  public ConfirmOrder2Activity_ViewBinding(ConfirmOrder2Activity target) {
    // Uses the window's decor view as the search root so every view in the activity's content is
    // reachable. The content view must already be set, because each required lookup throws if its
    // view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrder2Activity_ViewBinding(final ConfirmOrder2Activity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; the quoted text only names the field in the error raised when
    // the view is absent or of the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The lookup and the cast are split here because the untyped view is needed twice: to assign
    // the field and to attach the listener.
    view = Utils.findRequiredView(source, R.id.ibtn_choose, "field 'ibtnChoose' and method 'onViewClicked'");
    target.ibtnChoose = Utils.castView(view, R.id.ibtn_choose, "field 'ibtnChoose'", ImageButton.class);
    view2131755233 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // cannot start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which must tell the views apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", NoScrollListView.class);
    target.etYuE = Utils.findRequiredViewAsType(source, R.id.et_yu_e, "field 'etYuE'", EditText.class);
    target.tvKyye = Utils.findRequiredViewAsType(source, R.id.tv_kyye, "field 'tvKyye'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_yu_e, "field 'btnConfirmYuE' and method 'onViewClicked'");
    target.btnConfirmYuE = Utils.castView(view, R.id.btn_confirm_yu_e, "field 'btnConfirmYuE'", Button.class);
    view2131755242 = view;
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
    view2131755247 = view;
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
    view2131755169 = view;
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
    view = Utils.findRequiredView(source, R.id.ly_address, "field 'lyAddress' and method 'onViewClicked'");
    target.lyAddress = Utils.castView(view, R.id.ly_address, "field 'lyAddress'", LinearLayout.class);
    view2131755232 = view;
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
    ConfirmOrder2Activity target = this.target;
    // A binding can be cleared only once; a second call fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once the views are no longer
    // used.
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

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the target activity.
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755242.setOnClickListener(null);
    view2131755242 = null;
    view2131755247.setOnClickListener(null);
    view2131755247 = null;
    view2131755169.setOnClickListener(null);
    view2131755169 = null;
    view2131755232.setOnClickListener(null);
    view2131755232 = null;
  }
}
