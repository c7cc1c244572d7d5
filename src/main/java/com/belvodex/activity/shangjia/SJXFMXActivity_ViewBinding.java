/*
 * Binds the list, refresh layout and title bar fields by id and nulls them on unbind. The
 * one-argument form searches the window's decor view, so it works only after the layout is set.
 */
package com.belvodex.activity.shangjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.smile.titlebar.ZQTitleView;

public class SJXFMXActivity_ViewBinding implements Unbinder {
  private SJXFMXActivity target;

  @UiThread
  public SJXFMXActivity_ViewBinding(SJXFMXActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SJXFMXActivity_ViewBinding(SJXFMXActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw with the field's name in
    // the message.
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SJXFMXActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContent = null;
    target.refresh = null;
    target.titleView = null;
  }
}
