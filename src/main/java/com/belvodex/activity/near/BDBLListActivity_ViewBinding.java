/*
 * Binds and releases the activity's list view. The one-argument constructor searches the window's
 * decor view, and the two-argument one looks up list_content in the given view and assigns it.
 * unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.belvodex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;

public class BDBLListActivity_ViewBinding implements Unbinder {
  private BDBLListActivity target;

  @UiThread
  public BDBLListActivity_ViewBinding(BDBLListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDBLListActivity_ViewBinding(BDBLListActivity target, View source) {
    this.target = target;

    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDBLListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContent = null;
  }
}
