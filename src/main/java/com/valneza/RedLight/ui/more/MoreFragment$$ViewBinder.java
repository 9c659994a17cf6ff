/*
 * Assigns MoreFragment's six button fields from required views in the source and sets them back to
 * null on unbind. No listeners are attached here; MoreFragment subscribes to clicks on these
 * fields itself. unbind may run once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.valneza.RedLight.ui.more;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MoreFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing or the view is not a Button, and the error names
      // the field from the description.
      target.detailsButton = finder.findRequiredViewAsType(source, R.id.more_list_details, "field 'detailsButton'", Button.class);
      target.shopButton = finder.findRequiredViewAsType(source, R.id.more_list_shop, "field 'shopButton'", Button.class);
      target.emojiButton = finder.findRequiredViewAsType(source, R.id.more_list_emoji, "field 'emojiButton'", Button.class);
      target.lampFaqButton = finder.findRequiredViewAsType(source, R.id.more_list_lamp_faq, "field 'lampFaqButton'", Button.class);
      target.glassFaqsButton = finder.findRequiredViewAsType(source, R.id.more_list_glass_faq, "field 'glassFaqsButton'", Button.class);
      target.legalButton = finder.findRequiredViewAsType(source, R.id.more_list_legal, "field 'legalButton'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.detailsButton = null;
      target.shopButton = null;
      target.emojiButton = null;
      target.lampFaqButton = null;
      target.glassFaqsButton = null;
      target.legalButton = null;

      // Nulling target after the fields is what makes the check above reject a repeat unbind.
      this.target = null;
    }
  }
}
