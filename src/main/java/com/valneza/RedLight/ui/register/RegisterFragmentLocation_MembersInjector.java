/*
 * Fills the tracker and analyticsManager fields of a RegisterFragmentLocation from two Dagger
 * providers. The constructor, or create, stores the providers. On each call, injectMembers asks
 * each provider for a value and assigns it, so whether instances are fresh or shared depends on
 * how the providers are scoped. injectAnalyticsManager sets only the analytics field.
 */
package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFragmentLocation_MembersInjector implements MembersInjector<RegisterFragmentLocation> {
  private final Provider<Tracker> trackerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RegisterFragmentLocation_MembersInjector(Provider<Tracker> trackerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider shows
    // up later, at get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RegisterFragmentLocation> create(Provider<Tracker> trackerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
      return new RegisterFragmentLocation_MembersInjector(trackerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegisterFragmentLocation instance) {  
    // Rejects a null instance up front with a clear message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * Sets only analyticsManager and leaves tracker as it was. A null instance fails on the field
   * write.
   */
  public static void injectAnalyticsManager(RegisterFragmentLocation instance, Provider<AnalyticsManager> analyticsManagerProvider) {  
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
