/*
 * Fills the dataManager field of an InStoreService with what the given provider supplies: create
 * builds the injector and injectMembers does the work, so a service must be injected before it
 * reads that field.
 */
package com.valneza.RedLight.data.store;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InStoreService_MembersInjector implements MembersInjector<InStoreService> {
  private final Provider<DataManager> dataManagerProvider;

  public InStoreService_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<InStoreService> create(Provider<DataManager> dataManagerProvider) {
    return new InStoreService_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(InStoreService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection.
    instance.dataManager = dataManagerProvider.get();
  }
}
