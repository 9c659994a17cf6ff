/*
 * Wires the three buttons on the try-again layout to the fragment's handlers, and later detaches
 * them. bind creates an InnerUnbinder. Its constructor finds each required view in the source,
 * keeps a reference to it, and sets a click listener that calls the matching method on the target.
 * unbind removes exactly those listeners and releases the views and the target.
 */
package com.valneza.RedLight.ui.redlight.setup.tryagain;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class RedLightTryAgainFragment$$ViewBinder<T extends RedLightTryAgainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three views it wired so that unbind can clear the same listeners.
   */
  protected static class InnerUnbinder<T extends RedLightTryAgainFragment> implements Unbinder {
    protected T target;

    private View resetView;

    private View tryAgainView;

    private View cancelView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is not in the inflated layout, and the quoted text
      // names the handler in that error.
      view = finder.findRequiredView(source, R.id.redlight_connection_again_reset, "method 'resetDeviceClicked'");
      resetView = view;
      // The debouncing listener drops quick repeat taps, so a double tap does not call
      // resetDeviceClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.resetDeviceClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_connection_again_again, "method 'tryAgainClicked'");
      tryAgainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.tryAgainClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_connection_again_cancel, "method 'cancelClicked'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.cancelClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // A null target marks bindings that were already cleared, so a second unbind call throws
      // here instead of failing on the nulled views.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      resetView.setOnClickListener(null);
      resetView = null;
      tryAgainView.setOnClickListener(null);
      tryAgainView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;

      // Cleared last, after every listener is removed, so the guard above trips only on a repeat
      // call.
      this.target = null;
    }
  }
}
