/*
 * Wires the main menu activity's views: bind creates an InnerUnbinder, whose constructor looks up
 * and sets all four view fields in one step, and whose unbind sets them back to null and lets go
 * of the activity so it is not held after that.
 */
package com.valneza.RedLight.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valneza.RedLight.R;

/**
 * Binds the main menu's toolbar, tabs and the two content views. All ids are required, so a layout
 * missing one fails when binding.
 */
public class MainMenuActivity$$ViewBinder<T extends MainMenuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainMenuActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The toolbar and tabs are looked up as their widget types, the two other views as plain
      // View.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
      target.content = finder.findRequiredView(source, R.id.main_menu_content, "field 'content'");
      target.snackbarHolder = finder.findRequiredView(source, R.id.main_menu_snackbar, "field 'snackbarHolder'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tabLayout = null;
      target.content = null;
      target.snackbarHolder = null;

      // Letting go of the target here is what makes a second unbind throw.
      this.target = null;
    }
  }
}
