/*
 * Butter Knife view binding for HijriMainActivity. The constructors find the toolbar and its
 * description TextView and write them into the activity's fields; unbind clears those fields. The
 * one-argument constructor searches the activity window's decor view.
 */
package com.zenvavio.hijri;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import minevia.quranandmuslim_malay.R;

public class HijriMainActivity_ViewBinding implements Unbinder {
  private HijriMainActivity target;

  @UiThread
  public HijriMainActivity_ViewBinding(HijriMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HijriMainActivity_ViewBinding(HijriMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDescription = Utils.findRequiredViewAsType(source, R.id.toolbar_description, "field 'toolbarDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HijriMainActivity target = this.target;
    // Only one unbind is allowed, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarDescription = null;
  }
}
