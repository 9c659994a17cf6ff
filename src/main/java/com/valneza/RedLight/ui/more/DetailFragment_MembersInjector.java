/*
 * Fills DetailFragment's dataManager field from a DataManager Provider held since construction.
 * create is a static shortcut for the constructor, and injectMembers runs once for each fragment
 * to be injected.
 */
package com.valneza.RedLight.ui.more;

import com.valneza.RedLight.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailFragment_MembersInjector implements MembersInjector<DetailFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public DetailFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DetailFragment> create(Provider<DataManager> dataManagerProvider) {
    return new DetailFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(DetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each call, and this plain assignment needs dataManager to be non-private
    // within this package.
    instance.dataManager = dataManagerProvider.get();
  }
}
