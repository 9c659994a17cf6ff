/*
 * Injects SplashActivity in two steps: first the Tracker through the
 * AbsBaseActivity_MembersInjector helper, then its own dataManager field. The constructor checks
 * and keeps both providers.
 */
package com.valneza.RedLight.ui.onboarding;

import com.google.android.gms.analytics.Tracker;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.AbsBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Tracker> trackerProvider;
  private final Provider<DataManager> dataManagerProvider;

  public SplashActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<DataManager> dataManagerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Tracker> trackerProvider, Provider<DataManager> dataManagerProvider) {
    return new SplashActivity_MembersInjector(trackerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's tracker is handled before the subclass field. The provider itself, not a
    // fetched Tracker, is passed, so the get() call is left to that helper.
    AbsBaseActivity_MembersInjector.injectTracker(instance, trackerProvider);
    instance.dataManager = dataManagerProvider.get();
  }
}
