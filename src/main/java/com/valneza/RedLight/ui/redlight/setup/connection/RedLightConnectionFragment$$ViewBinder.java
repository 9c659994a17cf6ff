/*
 * Binds RedLightConnectionFragment's views. The constructor fills the content, status text,
 * success text, GIF animation, tick and cancel button fields, and routes cancel clicks to
 * cancelClicked through a debounced listener. unbind clears each field and the listener, and
 * throws if called again once target has been cleared.
 */
package com.valneza.RedLight.ui.redlight.setup.connection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

import pl.droidsonroids.gif.GifImageView;

// Generated code from Butter Knife. Do not modify!
public class RedLightConnectionFragment$$ViewBinder<T extends RedLightConnectionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RedLightConnectionFragment> implements Unbinder {
    protected T target;

    private View view2131820933;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.content = finder.findRequiredView(source, R.id.redlight_connection_content, "field 'content'");
      target.connecting = finder.findRequiredViewAsType(source, R.id.redlight_connection_connecting, "field 'connecting'", TextView.class);
      target.connectionSuccess = finder.findRequiredViewAsType(source, R.id.redlight_connection_success, "field 'connectionSuccess'", TextView.class);
      // The cast fails if the layout uses any view type other than GifImageView for this id.
      target.connectingAnimation = finder.findRequiredViewAsType(source, R.id.redlight_connection_animation, "field 'connectingAnimation'", GifImageView.class);
      target.connectedTick = finder.findRequiredViewAsType(source, R.id.redlight_connection_tick, "field 'connectedTick'", ImageView.class);
      // The cancel view serves both a field and a click method. It is looked up once, cast to
      // Button for the field, and kept in view2131820933 so its listener can be removed later.
      view = finder.findRequiredView(source, R.id.redlight_connection_cancel, "field 'cancelBtn' and method 'cancelClicked'");
      target.cancelBtn = (Button) finder.castView(view, R.id.redlight_connection_cancel, "field 'cancelBtn'");
      view2131820933 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancelClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After these are cleared, the fragment's null checks on content and connectingAnimation
      // skip their work.
      target.content = null;
      target.connecting = null;
      target.connectionSuccess = null;
      target.connectingAnimation = null;
      target.connectedTick = null;
      target.cancelBtn = null;

      view2131820933.setOnClickListener(null);
      view2131820933 = null;

      this.target = null;
    }
  }
}
