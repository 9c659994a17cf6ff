/*
 * Binds RedLightFragment's views. The constructor stores the GameTimeWarning switch in
 * target.gameTimeWarning and attaches debounced click listeners that route the delay, test and
 * remove buttons to delayClicked, testClicked and removeClicked. The three clickable views are
 * kept in fields so unbind can detach their listeners, clear the switch field and drop target; a
 * second unbind throws.
 */
package com.valneza.RedLight.ui.redlight;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

// Generated code from Butter Knife. Do not modify!
public class RedLightFragment$$ViewBinder<T extends RedLightFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedLightFragment> implements Unbinder {
    protected T target;

    private View view2131820923;

    private View view2131820924;

    private View view2131820925;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType checks that the view exists and casts it to SwitchCompat, failing
      // with the quoted field name if either step fails.
      target.gameTimeWarning = finder.findRequiredViewAsType(source, R.id.GameTimeWarning, "field 'gameTimeWarning'", SwitchCompat.class);
      view = finder.findRequiredView(source, R.id.redlight_delay, "method 'delayClicked'");
      view2131820923 = view;
      // DebouncingOnClickListener ignores further clicks arriving right after one it handled, so a
      // quick double tap triggers the action once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.delayClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_test, "method 'testClicked'");
      view2131820924 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.testClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_remove, "method 'removeClicked'");
      view2131820925 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.removeClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the field stops the fragment from holding the switch after its view is gone.
      target.gameTimeWarning = null;

      view2131820923.setOnClickListener(null);
      view2131820923 = null;
      view2131820924.setOnClickListener(null);
      view2131820924 = null;
      view2131820925.setOnClickListener(null);
      view2131820925 = null;

      this.target = null;
    }
  }
}
