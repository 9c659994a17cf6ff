/*
 * Assigns RedLightFragment's dataManager from the DataManager Provider passed to create or to the
 * constructor. No other member of the fragment is touched.
 */
package com.valneza.RedLight.ui.redlight;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightFragment_MembersInjector implements MembersInjector<RedLightFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public RedLightFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RedLightFragment> create(Provider<DataManager> dataManagerProvider) {
    return new RedLightFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RedLightFragment instance) {
    // A null fragment is rejected before the provider is consulted, so get() never runs for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
