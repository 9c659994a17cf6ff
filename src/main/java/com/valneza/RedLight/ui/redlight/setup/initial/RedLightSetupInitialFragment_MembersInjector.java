/*
 * Gives RedLightSetupInitialFragment a DataManager, the object RedLightSetupInitialPresenter reads
 * remembered Wi-Fi details from and stores them to. The injector keeps only that one provider.
 */
package com.valneza.RedLight.ui.redlight.setup.initial;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightSetupInitialFragment_MembersInjector implements MembersInjector<RedLightSetupInitialFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public RedLightSetupInitialFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RedLightSetupInitialFragment> create(Provider<DataManager> dataManagerProvider) {
    return new RedLightSetupInitialFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RedLightSetupInitialFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one get() per injection, so calling injectMembers again on the same fragment
    // overwrites the field with a new get() result.
    instance.dataManager = dataManagerProvider.get();
  }
}
