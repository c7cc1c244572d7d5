/*
 * Binds the three views of SelCityActivity by id from a source view, and findRequiredViewAsType
 * fails if a view is missing or has the wrong type. unbind clears those fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.belvodex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.belvodex.R;

public class SelCityActivity_ViewBinding implements Unbinder {
  private SelCityActivity target;

  @UiThread
  public SelCityActivity_ViewBinding(SelCityActivity target) {
    // With no source given, the activity window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelCityActivity_ViewBinding(SelCityActivity target, View source) {
    this.target = target;

    target.recyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'recyView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so any later unbind call reaches the
    // exception above.
    this.target = null;

    target.recyView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
  }
}
