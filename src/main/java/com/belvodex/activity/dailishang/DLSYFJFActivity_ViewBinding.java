/*
 * Binds DLSYFJFActivity's six view fields by id from a root view and clears them again in unbind.
 * The one-argument constructor uses the activity window's decor view as the root, so
 * setContentView must have run first.
 */
package com.belvodex.activity.dailishang;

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
import com.smile.titlebar.ZQTitleView;

public class DLSYFJFActivity_ViewBinding implements Unbinder {
  private DLSYFJFActivity target;

  @UiThread
  public DLSYFJFActivity_ViewBinding(DLSYFJFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DLSYFJFActivity_ViewBinding(DLSYFJFActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the tree or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
    target.tvYfjf = Utils.findRequiredViewAsType(source, R.id.tv_yfjf, "field 'tvYfjf'", TextView.class);
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", LinearLayout.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.title_bottom = Utils.findRequiredViewAsType(source, R.id.title_bottom, "field 'title_bottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DLSYFJFActivity target = this.target;
    // unbind works only once, because the first call sets target to null and a second call then
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references, and any code reading them
    // afterwards sees null.
    target.titleView = null;
    target.tvYfjf = null;
    target.lyTop = null;
    target.listContent = null;
    target.refresh = null;
    target.title_bottom = null;
  }
}
