/*
 * Binds PingjiaTuihuoSelActivity's single ListView field from the layout and clears it again on
 * unbind. The lookup throws if the id is missing or the view is not a ListView.
 */
package com.belvodex.activity.me.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;

public class PingjiaTuihuoSelActivity_ViewBinding implements Unbinder {
  private PingjiaTuihuoSelActivity target;

  @UiThread
  public PingjiaTuihuoSelActivity_ViewBinding(PingjiaTuihuoSelActivity target) {
    // Searches the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingjiaTuihuoSelActivity_ViewBinding(PingjiaTuihuoSelActivity target, View source) {
    this.target = target;

    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingjiaTuihuoSelActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.listContent = null;
  }
}
