/*
 * Wires the horn dialog's views and clicks into the dialog object. bind creates an InnerUnbinder.
 * Its constructor looks up each view by id in source, stores it in the dialog's fields and
 * attaches debounced click listeners that call the dialog's handlers. The unbinder keeps its own
 * references to the three clickable views. unbind uses them to detach the listeners, then nulls
 * every bound field and finally itself.
 */
package com.valneza.RedLight.ui.city;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class CustomHornDialog$$ViewBinder<T extends CustomHornDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CustomHornDialog> implements Unbinder {
    protected T target;

    private View view2131820889;

    private View view2131820887;

    private View view2131820891;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.customHornText = finder.findRequiredViewAsType(source, R.id.dialog_horn_custom_text, "field 'customHornText'", TextView.class);
      target.classicHornText = finder.findRequiredViewAsType(source, R.id.dialog_horn_classic_text, "field 'classicHornText'", TextView.class);
      // The custom and classic buttons are each looked up once and kept in two places: on the
      // target for styling, and here for unbinding.
      view = finder.findRequiredView(source, R.id.dialog_horn_custom_button, "field 'customHornButton' and method 'customHornClicked'");
      target.customHornButton = view;
      view2131820889 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.customHornClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_horn_classic_button, "field 'classicHornButton' and method 'classicHornClicked'");
      target.classicHornButton = view;
      view2131820887 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.classicHornClicked();
        }
      });
      target.hornHeading = finder.findRequiredViewAsType(source, R.id.dialog_horn_heading, "field 'hornHeading'", TextView.class);
      // The save button has no field on the target; view2131820891 is its only reference, kept so
      // that unbind can remove its listener.
      view = finder.findRequiredView(source, R.id.dialog_horn_save, "method 'onSaveClicked'");
      view2131820891 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSaveClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target null and throws, instead of touching views that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.customHornText = null;
      target.classicHornText = null;
      target.customHornButton = null;
      target.classicHornButton = null;
      target.hornHeading = null;

      view2131820889.setOnClickListener(null);
      view2131820889 = null;
      view2131820887.setOnClickListener(null);
      view2131820887 = null;
      view2131820891.setOnClickListener(null);
      view2131820891 = null;

      this.target = null;
    }
  }
}
