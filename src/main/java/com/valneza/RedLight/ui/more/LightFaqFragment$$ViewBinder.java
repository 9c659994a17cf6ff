/*
 * Attaches debouncing click listeners to two required views of LightFaqFragment, forwarding taps
 * to faqClicked and callClicked, and detaches them on unbind. No fragment fields are assigned. The
 * unbinder keeps both views itself so it can clear their listeners. After the first unbind, target
 * is null and any further call throws IllegalStateException.
 */
package com.valneza.RedLight.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class LightFaqFragment$$ViewBinder<T extends LightFaqFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LightFaqFragment> implements Unbinder {
    protected T target;

    private View faqView;

    private View callView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the source; the description names the
      // handler method for that error.
      view = finder.findRequiredView(source, R.id.more_light_faq, "method 'faqClicked'");
      faqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.faqClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.more_light_call, "method 'callClicked'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.callClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The listeners are detached before the references are dropped, so the views no longer hold
      // callbacks into the fragment.
      faqView.setOnClickListener(null);
      faqView = null;
      callView.setOnClickListener(null);
      callView = null;

      this.target = null;
    }
  }
}
