/*
 * Looks up the glass setup screen's views in a source object, stores them in the fields of a
 * GlassSetupActivity, and routes clicks on its next and start buttons to the activity's
 * nextClicked. bind creates an InnerUnbinder, and its constructor does all the lookups and wiring.
 * The unbinder keeps the target and both clicked views, so unbind can null the fields and detach
 * the listeners. unbind may run once per bind; a second call throws.
 */
package com.valneza.RedLight.ui.glass.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class GlassSetupActivity$$ViewBinder<T extends GlassSetupActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is already bound, because its constructor does all the work.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GlassSetupActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the button that got a listener so unbind can remove that listener.
     */
    private View view2131820798;

    /**
     * Same as the other kept view, for the start button.
     */
    private View view2131820799;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted description names the field in the error raised when the view is missing or has
      // another type.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.setupStep = finder.findRequiredViewAsType(source, R.id.glass_setup_step, "field 'setupStep'", TextView.class);
      target.setupText = finder.findRequiredViewAsType(source, R.id.glass_setup_text, "field 'setupText'", TextView.class);
      target.setupImage = finder.findRequiredViewAsType(source, R.id.glass_setup_image, "field 'setupImage'", ImageView.class);
      // One lookup serves both the field and the click wiring, so the description names both.
      view = finder.findRequiredView(source, R.id.glass_setup_next, "field 'setupNextButton' and method 'nextClicked'");
      target.setupNextButton = finder.castView(view, R.id.glass_setup_next, "field 'setupNextButton'");
      view2131820798 = view;
      // A debouncing listener ignores a second click that arrives before the first is handled, so
      // a quick double tap calls nextClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextClicked();
        }
      });
      // The start button also calls nextClicked, so the presenter decides what either button does.
      view = finder.findRequiredView(source, R.id.glass_setup_start, "field 'setupStartButton' and method 'nextClicked'");
      target.setupStartButton = finder.castView(view, R.id.glass_setup_start, "field 'setupStartButton'");
      view2131820799 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is nulled at the end of unbind, so a repeat call fails here instead of
      // clearing views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.setupStep = null;
      target.setupText = null;
      target.setupImage = null;
      target.setupNextButton = null;
      target.setupStartButton = null;

      // The anonymous listeners capture target, so removing them stops the views from holding the
      // activity after unbind.
      view2131820798.setOnClickListener(null);
      view2131820798 = null;
      view2131820799.setOnClickListener(null);
      view2131820799 = null;

      this.target = null;
    }
  }
}
