/*
 * Dagger members injector that fills GlassAddFragment's dataManager field from its provider,
 * taking a new get() on every injectMembers call.
 */
package com.valneza.RedLight.ui.glass;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlassAddFragment_MembersInjector implements MembersInjector<GlassAddFragment> {
  private final Provider<DataManager> dataManagerProvider;

  /**
   * The provider is held rather than an instance, so the binding's scope decides whether
   * injections share one DataManager.
   */
  public GlassAddFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<GlassAddFragment> create(Provider<DataManager> dataManagerProvider) {
    return new GlassAddFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(GlassAddFragment instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
