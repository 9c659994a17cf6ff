/*
 * Binds the add button in GlassAddFragment's layout to its addClicked method through ButterKnife.
 * bind builds an InnerUnbinder, which looks up the required view, attaches a debouncing click
 * listener and keeps the view so unbind can detach it later.
 */
package com.valneza.RedLight.ui.glass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class GlassAddFragment$$ViewBinder<T extends GlassAddFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GlassAddFragment> implements Unbinder {
    protected T target;

    private View glassAddAddView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if R.id.glass_add_add is absent, and the quoted text names the
      // bound method in that error.
      view = finder.findRequiredView(source, R.id.glass_add_add, "method 'addClicked'");
      glassAddAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind call fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      glassAddAddView.setOnClickListener(null);
      glassAddAddView = null;

      this.target = null;
    }
  }
}
