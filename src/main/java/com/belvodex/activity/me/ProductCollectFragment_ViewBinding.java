/*
 * Wires ProductCollectFragment's listContent to the list_content view as a RecyclerView through
 * Utils.findRequiredViewAsType. unbind drops the fragment reference before nulling the field, so a
 * second call finds target null and throws IllegalStateException.
 */
package com.belvodex.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;

public class ProductCollectFragment_ViewBinding implements Unbinder {
  private ProductCollectFragment target;

  @UiThread
  public ProductCollectFragment_ViewBinding(ProductCollectFragment target, View source) {
    this.target = target;

    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCollectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContent = null;
  }
}
