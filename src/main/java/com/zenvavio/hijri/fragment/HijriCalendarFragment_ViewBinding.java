/*
 * Connects HijriCalendarFragment's two annotated view fields to the views in an inflated layout
 * and clears them again. The constructor assigns the pager and the tab strip, and unbind nulls
 * both.
 */
package com.zenvavio.hijri.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import minevia.quranandmuslim_malay.R;

public class HijriCalendarFragment_ViewBinding implements Unbinder {
  private HijriCalendarFragment target;

  @UiThread
  public HijriCalendarFragment_ViewBinding(HijriCalendarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so the layout must contain both views.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.monthPager, "field 'mPager'", ViewPager.class);
    target.pagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerTabStrip, "field 'pagerTabStrip'", PagerTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HijriCalendarFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.pagerTabStrip = null;
  }
}
