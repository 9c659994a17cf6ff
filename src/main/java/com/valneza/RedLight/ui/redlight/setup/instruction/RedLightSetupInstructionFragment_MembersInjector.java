/*
 * Sets the dataManager field of RedLightSetupInstructionFragment.
 * RedLightSetupInstructionPresenter needs that object to read the stored Wi-Fi details when Start
 * is pressed.
 */
package com.valneza.RedLight.ui.redlight.setup.instruction;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightSetupInstructionFragment_MembersInjector implements MembersInjector<RedLightSetupInstructionFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public RedLightSetupInstructionFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RedLightSetupInstructionFragment> create(Provider<DataManager> dataManagerProvider) {
    return new RedLightSetupInstructionFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RedLightSetupInstructionFragment instance) {
    // Throws a NullPointerException with its own message before any provider call, rather than
    // letting the field assignment fail.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
