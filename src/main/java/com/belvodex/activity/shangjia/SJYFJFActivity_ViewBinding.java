/*
 * Binds the views of SJYFJFActivity into its fields and clears them again. The one-argument
 * constructor uses the window's decor view as the lookup root, and unbind can be called at most
 * once for each binding.
 */
package com.belvodex.activity.shangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SJYFJFActivity_ViewBinding implements Unbinder {
  private SJYFJFActivity target;

  @UiThread
  public SJYFJFActivity_ViewBinding(SJYFJFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SJYFJFActivity_ViewBinding(SJYFJFActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from source or the view has
    // the wrong type, and names the field in the message.
    target.tvYfjf = Utils.findRequiredViewAsType(source, R.id.tv_yfjf, "field 'tvYfjf'", TextView.class);
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", LinearLayout.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.title_bottom = Utils.findRequiredViewAsType(source, R.id.title_bottom, "field 'title_bottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields, so a second unbind call hits the null check and
    // throws.
    SJYFJFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYfjf = null;
    target.lyTop = null;
    target.listContent = null;
    target.refresh = null;
    target.title_bottom = null;
  }
}
