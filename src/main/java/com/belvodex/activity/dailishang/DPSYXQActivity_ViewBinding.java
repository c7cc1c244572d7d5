/*
 * Binds DPSYXQActivity's seven view fields by id from a root view and clears them in unbind. When
 * only the activity is given, the root is its window's decor view, so the layout must already be
 * set.
 */
package com.belvodex.activity.dailishang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DPSYXQActivity_ViewBinding implements Unbinder {
  private DPSYXQActivity target;

  @UiThread
  public DPSYXQActivity_ViewBinding(DPSYXQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DPSYXQActivity_ViewBinding(DPSYXQActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is of another type, so the layout must hold all seven views.
    target.tvSyAll = Utils.findRequiredViewAsType(source, R.id.tv_sy_all, "field 'tvSyAll'", TextView.class);
    target.tvJrsy = Utils.findRequiredViewAsType(source, R.id.tv_jrsy, "field 'tvJrsy'", TextView.class);
    target.tvBenyueSy = Utils.findRequiredViewAsType(source, R.id.tv_benyue_sy, "field 'tvBenyueSy'", TextView.class);
    target.tvCjNum = Utils.findRequiredViewAsType(source, R.id.tv_cj_num, "field 'tvCjNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DPSYXQActivity target = this.target;
    // unbind works once: the target is cleared before the fields, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, each of the activity's seven view fields is null.
    target.tvSyAll = null;
    target.tvJrsy = null;
    target.tvBenyueSy = null;
    target.tvCjNum = null;
    target.tvDate = null;
    target.listContent = null;
    target.refresh = null;
  }
}
