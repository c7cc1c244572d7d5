/*
 * Fills the left ListView and right ExpandableListView fields of an SPFLActivity from its layout,
 * and clears them again in unbind, which may run only once.
 */
package com.belvodex.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;

public class SPFLActivity_ViewBinding implements Unbinder {
  private SPFLActivity target;

  @UiThread
  public SPFLActivity_ViewBinding(SPFLActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SPFLActivity_ViewBinding(SPFLActivity target, View source) {
    this.target = target;

    target.listLeft = Utils.findRequiredViewAsType(source, R.id.list_left, "field 'listLeft'", ListView.class);
    target.listRight = Utils.findRequiredViewAsType(source, R.id.list_right, "field 'listRight'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPFLActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLeft = null;
    target.listRight = null;
  }
}
