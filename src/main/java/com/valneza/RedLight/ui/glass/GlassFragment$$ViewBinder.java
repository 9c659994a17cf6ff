/*
 * Connects the four buttons in GlassFragment's layout (test, delay, remove, add) to the matching
 * fragment methods through ButterKnife. bind creates an InnerUnbinder whose constructor finds each
 * required view in turn, stores it and sets a debouncing click listener that calls the target.
 * unbind later clears all four listeners and fields, so the views stop referring to the fragment.
 */
package com.valneza.RedLight.ui.glass;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class GlassFragment$$ViewBinder<T extends GlassFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GlassFragment> implements Unbinder {
    protected T target;

    /**
     * Each stored view is kept only so unbind can remove its listener.
     */
    private View testView;

    private View delayView;

    private View removeView;

    private View addView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for every lookup. A missing id makes findRequiredView throw before the
      // later buttons are wired.
      View view;
      view = finder.findRequiredView(source, R.id.glass_test, "method 'testClicked'");
      testView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.testClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.glass_delay, "method 'delayClicked'");
      delayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delayClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.glass_remove, "method 'removeClicked'");
      removeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.removeClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.glass_add, "method 'addClicked'");
      addView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // Guards against a second unbind, since target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      testView.setOnClickListener(null);
      testView = null;
      delayView.setOnClickListener(null);
      delayView = null;
      removeView.setOnClickListener(null);
      removeView = null;
      addView.setOnClickListener(null);
      addView = null;

      this.target = null;
    }
  }
}
