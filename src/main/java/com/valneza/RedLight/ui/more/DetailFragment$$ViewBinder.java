/*
 * Binds DetailFragment's views and click handlers to a source view and later tears them down. bind
 * creates an InnerUnbinder. Its constructor looks up each required view by id, stores it in the
 * target's fields, and attaches debouncing click listeners that forward taps to versionOnClick and
 * locationClicked. unbind nulls those fields, detaches both listeners and then refuses any further
 * call.
 */
package com.valneza.RedLight.ui.more;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DetailFragment> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are held here, not in the fragment, so unbind can remove their
     * listeners after the fragment's own fields are gone.
     */
    private View versionView;

    private View locationView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.nameEditText = finder.findRequiredViewAsType(source, R.id.details_name, "field 'nameEditText'", EditText.class);
      target.emailEditText = finder.findRequiredViewAsType(source, R.id.details_email, "field 'emailEditText'", EditText.class);
      target.nameTextLayout = finder.findRequiredViewAsType(source, R.id.details_name_layout, "field 'nameTextLayout'", TextInputLayout.class);
      target.emailTextLayout = finder.findRequiredViewAsType(source, R.id.details_email_layout, "field 'emailTextLayout'", TextInputLayout.class);
      // One lookup serves both the versionText field and the click handler, so the description
      // names both for the error raised when the id is missing.
      view = finder.findRequiredView(source, R.id.version, "field 'versionText' and method 'versionOnClick'");
      target.versionText = (TextView) finder.castView(view, R.id.version, "field 'versionText'");
      versionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.versionOnClick(v);
        }
      });
      // The location row has no field on the fragment, only a handler, so locationView is the sole
      // reference kept to it.
      view = finder.findRequiredView(source, R.id.details_location, "method 'locationClicked'");
      locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.locationClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run; failing here stops a second call from touching
      // views that were set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameEditText = null;
      target.emailEditText = null;
      target.nameTextLayout = null;
      target.emailTextLayout = null;
      target.versionText = null;

      versionView.setOnClickListener(null);
      versionView = null;
      locationView.setOnClickListener(null);
      locationView = null;

      // Clearing target last is what marks this unbinder as used, which the check above relies on.
      this.target = null;
    }
  }
}
