/*
 * Binds the onboarding adapter's get-started button. bind returns an InnerUnbinder whose
 * constructor looks the button up in source and routes its clicks to target.onGetStarted, and
 * unbind removes that listener again.
 */
package com.valneza.RedLight.ui.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

// Generated code from Butter Knife. Do not modify!
public class OnboardingAdapter$$ViewBinder<T extends OnboardingAdapter> implements ViewBinder<T> {
  /**
   * Each call creates a fresh unbinder holding its own view reference, so every bound page needs
   * its own unbind.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OnboardingAdapter> implements Unbinder {
    protected T target;

    private View view2131821017;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if source has no view with this id, so the adapter may only bind a
      // page whose layout contains the button.
      view = finder.findRequiredView(source, R.id.onboarding_get_started, "method 'onGetStarted'");
      view2131821017 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGetStarted();
        }
      });
    }

    @Override public void unbind() {
      // A second unbind throws, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131821017.setOnClickListener(null);
      view2131821017 = null;

      this.target = null;
    }
  }
}
