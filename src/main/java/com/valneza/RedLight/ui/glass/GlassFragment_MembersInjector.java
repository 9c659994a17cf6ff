/*
 * Dagger members injector that sets GlassFragment's glassManager field from its provider on each
 * injectMembers call; it writes no other field.
 */
package com.valneza.RedLight.ui.glass;

import com.valneza.RedLight.data.glass.GlassManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlassFragment_MembersInjector implements MembersInjector<GlassFragment> {
  private final Provider<GlassManager> glassManagerProvider;

  /**
   * The assert works only with assertions enabled, so otherwise a null provider fails on the first
   * injection.
   */
  public GlassFragment_MembersInjector(Provider<GlassManager> glassManagerProvider) {
    assert glassManagerProvider != null;
    this.glassManagerProvider = glassManagerProvider;
  }

  public static MembersInjector<GlassFragment> create(Provider<GlassManager> glassManagerProvider) {
    return new GlassFragment_MembersInjector(glassManagerProvider);
  }

  @Override
  public void injectMembers(GlassFragment instance) {
    // A null fragment is refused with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.glassManager = glassManagerProvider.get();
  }
}
