/*
 * Binds a FansActivity's view fields to views found under a root view and routes the checked-state
 * changes of three compound buttons to the activity's showFams1, showFams2 and showFams3 methods.
 * The constructor fills the fields and attaches the listeners, and unbind undoes both. The three
 * button views are kept in this object so unbind can detach their listeners later.
 */
package com.belvodex.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.customeviews.DHTextView;
import com.smile.titlebar.ZQTitleView;

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  /**
   * Held only so unbind can remove the listeners; the buttons get no field on the activity.
   */
  private View rbtn1View;
  private View rbtn2View;
  private View rbtn3View;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(final FansActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is not found under
    // source or the view has another type, so no bound field is left null.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", ZQTitleView.class);
    target.civPhoto = Utils.findRequiredViewAsType(source, R.id.civ_photo, "field 'civPhoto'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.ly1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'ly1'", LinearLayout.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", DHTextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.fyContent = Utils.findRequiredViewAsType(source, R.id.fy_content, "field 'fyContent'", FrameLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    View view;
    // The local view is reused for each button, and the quoted method name is used only in the
    // error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.rbtn_1, "method 'showFams1'");
    rbtn1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Runs on both checking and unchecking, and passes the new checked state as p1.
        target.showFams1(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_2, "method 'showFams2'");
    rbtn2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.showFams2(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_3, "method 'showFams3'");
    rbtn3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.showFams3(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity target = this.target;
    // A second unbind on the same binding throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.civPhoto = null;
    target.tvNickname = null;
    target.tvVip = null;
    target.ly1 = null;
    target.tvFansNum = null;
    target.radioGroup = null;
    target.fyContent = null;
    target.ivVip = null;

    ((CompoundButton) rbtn1View).setOnCheckedChangeListener(null);
    rbtn1View = null;
    ((CompoundButton) rbtn2View).setOnCheckedChangeListener(null);
    rbtn2View = null;
    ((CompoundButton) rbtn3View).setOnCheckedChangeListener(null);
    rbtn3View = null;
  }
}
