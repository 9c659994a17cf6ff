/*
 * Dagger members injector for DelayFragment. It writes a fresh DataManager from its provider into
 * the dataManager field on each injectMembers call.
 */
package com.valneza.RedLight.ui.delay;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dataManager field on the fragment.
 */
public final class DelayFragment_MembersInjector implements MembersInjector<DelayFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public DelayFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    // This check runs only when assertions are enabled.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DelayFragment> create(Provider<DataManager> dataManagerProvider) {
      return new DelayFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DelayFragment instance) {
    // A null fragment is refused with an explicit NullPointerException before any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
