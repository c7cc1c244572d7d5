/*
 * Connects StoreItemFragment's annotated fields and click method to the views of its inflated
 * layout. The constructor looks up every view by id, stores it in the fragment, and attaches click
 * listeners to the three slot layouts that forward to onViewClicked. unbind reverses this by
 * clearing the fields and removing the listeners. It is meant to be called once.
 */
package com.belvodex.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.R;

public class StoreItemFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses it to detect a second call.
   */
  private StoreItemFragment target;

  /**
   * The slot views are kept here so unbind can detach their click listeners after the fragment's
   * own fields are cleared.
   */
  private View lyOneView;
  private View lyTwoView;
  private View lyThreeView;

  @UiThread
  public StoreItemFragment_ViewBinding(final StoreItemFragment target, View source) {
    this.target = target;

    // A required lookup: a missing id or a view of the wrong type fails at once, and the quoted
    // field name appears in the error message.
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvPrive1 = Utils.findRequiredViewAsType(source, R.id.tv_prive_1, "field 'tvPrive1'", TextView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvPrive2 = Utils.findRequiredViewAsType(source, R.id.tv_prive_2, "field 'tvPrive2'", TextView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.tvPrive3 = Utils.findRequiredViewAsType(source, R.id.tv_prive_3, "field 'tvPrive3'", TextView.class);
    View view;
    // The slot views are looked up first and then cast, because the same view is used both as the
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.ly_1, "field 'ly1' and method 'onViewClicked'");
    target.ly1 = Utils.castView(view, R.id.ly_1, "field 'ly1'", LinearLayout.class);
    lyOneView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_2, "field 'ly2' and method 'onViewClicked'");
    target.ly2 = Utils.castView(view, R.id.ly_2, "field 'ly2'", LinearLayout.class);
    lyTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_3, "field 'ly3' and method 'onViewClicked'");
    target.ly3 = Utils.castView(view, R.id.ly_3, "field 'ly3'", LinearLayout.class);
    lyThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreItemFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic1 = null;
    target.tvTitle1 = null;
    target.tvPrive1 = null;
    target.ivPic2 = null;
    target.tvTitle2 = null;
    target.tvPrive2 = null;
    target.ivPic3 = null;
    target.tvTitle3 = null;
    target.tvPrive3 = null;
    target.ly1 = null;
    target.ly2 = null;
    target.ly3 = null;

    // Removing the listeners stops the detached slot views from holding a reference back to the
    // fragment.
    lyOneView.setOnClickListener(null);
    lyOneView = null;
    lyTwoView.setOnClickListener(null);
    lyTwoView = null;
    lyThreeView.setOnClickListener(null);
    lyThreeView = null;
  }
}
