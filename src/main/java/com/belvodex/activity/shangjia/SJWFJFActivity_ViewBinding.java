/*
 * Binds the activity's view fields by id and nulls them again on unbind, one field per view. The
 * one-argument constructor searches the window's decor view, so it only finds views after
 * setContentView has run.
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

public class SJWFJFActivity_ViewBinding implements Unbinder {
  private SJWFJFActivity target;

  @UiThread
  public SJWFJFActivity_ViewBinding(SJWFJFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SJWFJFActivity_ViewBinding(SJWFJFActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its view is missing or is of
    // another type.
    target.tvYfjf = Utils.findRequiredViewAsType(source, R.id.tv_yfjf, "field 'tvYfjf'", TextView.class);
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", LinearLayout.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.title_bottom = Utils.findRequiredViewAsType(source, R.id.title_bottom, "field 'title_bottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SJWFJFActivity target = this.target;
    // A second unbind is rejected because target is already null. Nulling the fields releases the
    // activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYfjf = null;
    target.lyTop = null;
    target.listContent = null;
    target.refresh = null;
    target.title_bottom = null;
  }
}
