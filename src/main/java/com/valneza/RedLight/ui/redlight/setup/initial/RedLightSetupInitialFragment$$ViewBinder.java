/*
 * Binds the views of the initial Wi-Fi setup screen onto a RedLightSetupInitialFragment and wires
 * three of them to click handlers on that fragment. bind hands all the work to an InnerUnbinder.
 * Its constructor uses the Finder to look up each view by id in source and assigns it to the
 * fragment's package-visible fields. It then attaches debounced click listeners that call back
 * into the fragment. unbind reverses this: it nulls the fragment's fields, detaches the listeners
 * and drops its own references, and a second call throws.
 */
package com.valneza.RedLight.ui.redlight.setup.initial;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class RedLightSetupInitialFragment$$ViewBinder<T extends RedLightSetupInitialFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a separate InnerUnbinder, and that unbinder is the only handle that can
    // release the bindings made here.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedLightSetupInitialFragment> implements Unbinder {
    protected T target;

    /**
     * This keeps the same view the fragment field holds, typed as a plain View, only so that
     * unbind can remove its click listener.
     */
    private View passwdVisibleView;

    private View nextView;

    private View rememberView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookup is required, and the description string is what it reports if the id is missing
      // from source.
      target.stepText = finder.findRequiredViewAsType(source, R.id.redlight_setup_header_step, "field 'stepText'", TextView.class);
      target.instructionText = finder.findRequiredViewAsType(source, R.id.redlight_setup_header_text, "field 'instructionText'", TextView.class);
      target.ssidText = finder.findRequiredViewAsType(source, R.id.redlight_setup_initial_ssid, "field 'ssidText'", EditText.class);
      target.passwdText = finder.findRequiredViewAsType(source, R.id.redlight_setup_initial_passwd, "field 'passwdText'", EditText.class);
      // The view is fetched once as a plain View so that the same instance serves both the cast
      // field and the click listener.
      view = finder.findRequiredView(source, R.id.redlight_setup_initial_passwd_visible, "field 'passwdVisible' and method 'passwdVisibleClicked'");
      target.passwdVisible = finder.castView(view, R.id.redlight_setup_initial_passwd_visible, "field 'passwdVisible'");
      passwdVisibleView = view;
      // The debouncing listener drops rapid repeated taps, so a double tap does not toggle
      // password visibility twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.passwdVisibleClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_setup_initial_next, "field 'btnNext' and method 'nextClicked'");
      target.btnNext = finder.castView(view, R.id.redlight_setup_initial_next, "field 'btnNext'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.nextClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_setup_initial_remember, "field 'rememberChk' and method 'rememberPasswdChecked'");
      target.rememberChk = finder.castView(view, R.id.redlight_setup_initial_remember, "field 'rememberChk'");
      rememberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.rememberPasswdChecked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails loudly instead of
      // touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stepText = null;
      target.instructionText = null;
      target.ssidText = null;
      target.passwdText = null;
      target.passwdVisible = null;
      target.btnNext = null;
      target.rememberChk = null;

      // Listeners are cleared before the references are dropped because each anonymous listener
      // captures target and would otherwise keep the fragment reachable from its view.
      passwdVisibleView.setOnClickListener(null);
      passwdVisibleView = null;
      nextView.setOnClickListener(null);
      nextView = null;
      rememberView.setOnClickListener(null);
      rememberView = null;

      // Target is cleared last, which arms the already-cleared check above.
      this.target = null;
    }
  }
}
