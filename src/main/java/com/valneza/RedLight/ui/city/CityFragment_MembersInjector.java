/*
 * Dagger members injector for CityFragment. It keeps the DataManager and Tracker providers and
 * writes a fresh get() from each into the fragment's fields on every injectMembers call.
 */
package com.valneza.RedLight.ui.city;

import com.valneza.RedLight.data.DataManager;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dataManager and tracker fields on the fragment.
 */
public final class CityFragment_MembersInjector implements MembersInjector<CityFragment> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * The asserts run only with assertions enabled; otherwise a null provider fails later, inside
   * injectMembers.
   */
  public CityFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<CityFragment> create(Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider) {
      return new CityFragment_MembersInjector(dataManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(CityFragment instance) {
    // A null fragment fails fast with a message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
