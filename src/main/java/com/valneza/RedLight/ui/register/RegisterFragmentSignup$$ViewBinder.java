/*
 * Binds the signup fragment's views to its fields and wires click handlers for the birth field and
 * the sign-up button, then undoes all of it on unbind. bind only creates an InnerUnbinder, whose
 * constructor does every lookup against source through the Finder. The unbinder keeps the target
 * and the two clickable views so that unbind can null the fields and remove the listeners. unbind
 * may run only once, because a second call throws.
 */
package com.valneza.RedLight.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class RegisterFragmentSignup$$ViewBinder<T extends RegisterFragmentSignup> implements ViewBinder<T> {
  /**
   * The caller must keep the returned unbinder and call unbind when the fragment's views go away.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterFragmentSignup> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the birth field's click listener.
     */
    private View view2131820959;

    /**
     * Kept only so that unbind can remove the sign-up button's click listener.
     */
    private View view2131820963;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails if the id is missing or the view has another type, and the
      // description string names the field in that failure.
      target.name = finder.findRequiredViewAsType(source, R.id.register_name, "field 'name'", EditText.class);
      target.email = finder.findRequiredViewAsType(source, R.id.register_email, "field 'email'", EditText.class);
      target.provinceTitle = finder.findRequiredViewAsType(source, R.id.register_province_title, "field 'provinceTitle'", TextView.class);
      target.province = finder.findRequiredViewAsType(source, R.id.register_province, "field 'province'", Spinner.class);
      // The view is looked up once and then serves both as the field and as the click source, so
      // the description names both.
      View view = finder.findRequiredView(source, R.id.register_birth, "field 'birth' and method 'onBirthClick'");
      target.birth = finder.castView(view, R.id.register_birth, "field 'birth'");
      view2131820959 = view;
      // The debouncing listener keeps rapid repeated taps from running onBirthClick several times
      // in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBirthClick();
        }
      });
      target.terms = finder.findRequiredViewAsType(source, R.id.register_terms, "field 'terms'", CheckBox.class);
      target.privacy = finder.findRequiredViewAsType(source, R.id.register_privacy, "field 'privacy'", CheckBox.class);
      target.subscribe = finder.findRequiredViewAsType(source, R.id.register_subscribe, "field 'subscribe'", CheckBox.class);
      view = finder.findRequiredView(source, R.id.register_signup, "field 'signUpButton' and method 'onSignup'");
      target.signUpButton = finder.castView(view, R.id.register_signup, "field 'signUpButton'");
      view2131820963 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignup();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of this method, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.name = null;
      target.email = null;
      target.provinceTitle = null;
      target.province = null;
      target.birth = null;
      target.terms = null;
      target.privacy = null;
      target.subscribe = null;
      target.signUpButton = null;

      // Removing the listeners stops the views from keeping the target reachable through the
      // anonymous click classes.
      view2131820959.setOnClickListener(null);
      view2131820959 = null;
      view2131820963.setOnClickListener(null);
      view2131820963 = null;

      this.target = null;
    }
  }
}
