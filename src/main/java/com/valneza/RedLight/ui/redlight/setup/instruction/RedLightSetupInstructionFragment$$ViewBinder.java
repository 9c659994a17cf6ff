/*
 * Binds the views of the setup instruction screen onto a RedLightSetupInstructionFragment and
 * routes its next, start and reset buttons to the fragment's handlers. bind returns an
 * InnerUnbinder whose constructor looks up each view by id in source and assigns it to the
 * fragment's fields. It also attaches debounced listeners to the three buttons. unbind undoes
 * every step and throws if it is called a second time.
 */
package com.valneza.RedLight.ui.redlight.setup.instruction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

import pl.droidsonroids.gif.GifImageView;

public class RedLightSetupInstructionFragment$$ViewBinder<T extends RedLightSetupInstructionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every bind call yields its own unbinder, and that unbinder alone can release these views and
    // listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedLightSetupInstructionFragment> implements Unbinder {
    protected T target;

    /**
     * The button views are kept here as plain Views only so that unbind can detach their
     * listeners.
     */
    private View nextView;

    private View startView;

    private View resetView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.stepText = finder.findRequiredViewAsType(source, R.id.redlight_setup_header_step, "field 'stepText'", TextView.class);
      target.instructionText = finder.findRequiredViewAsType(source, R.id.redlight_setup_header_text, "field 'instructionText'", TextView.class);
      // The image field is typed as GifImageView, so the view with this id must be one; the
      // required lookup reports the description string otherwise.
      target.instructionImage = finder.findRequiredViewAsType(source, R.id.redlight_setup_instruction_image, "field 'instructionImage'", GifImageView.class);
      target.instructionWarning = finder.findRequiredViewAsType(source, R.id.redlight_setup_instruction_warning, "field 'instructionWarning'", TextView.class);
      // Each button is looked up once and used both for the cast field and for its listener, so
      // the two always refer to the same view.
      view = finder.findRequiredView(source, R.id.redlight_setup_instruction_next, "field 'nextButton' and method 'onNextClicked'");
      target.nextButton = finder.castView(view, R.id.redlight_setup_instruction_next, "field 'nextButton'");
      nextView = view;
      // The debouncing listener ignores rapid repeat taps, so one quick double tap does not move
      // the flow forward twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_setup_instruction_start, "field 'startButton' and method 'onStartClicked'");
      target.startButton = finder.castView(view, R.id.redlight_setup_instruction_start, "field 'startButton'");
      startView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStartClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.redlight_setup_instruction_reset, "field 'resetButton' and method 'onResetClicked'");
      target.resetButton = finder.castView(view, R.id.redlight_setup_instruction_reset, "field 'resetButton'");
      resetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onResetClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target shows the bindings were already cleared, and throwing here stops a repeated
      // unbind from dereferencing released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stepText = null;
      target.instructionText = null;
      target.instructionImage = null;
      target.instructionWarning = null;
      target.nextButton = null;
      target.startButton = null;
      target.resetButton = null;

      // Listeners are removed before the views are dropped because each captures target and would
      // keep the fragment reachable from the view.
      nextView.setOnClickListener(null);
      nextView = null;
      startView.setOnClickListener(null);
      startView = null;
      resetView.setOnClickListener(null);
      resetView = null;

      // Clearing target last is what makes a later unbind call hit the check above.
      this.target = null;
    }
  }
}
