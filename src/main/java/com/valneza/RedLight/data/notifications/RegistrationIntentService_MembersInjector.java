/*
 * Sets the analytics and preferences fields of a RegistrationIntentService from two Dagger
 * providers after the service is built. create wraps the providers, and injectMembers reads one
 * value from each and assigns it.
 */
package com.valneza.RedLight.data.notifications;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.prefs.PrefsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  /**
   * The asserts reject null providers only when assertions are enabled. Otherwise a null provider
   * is kept and fails at the first injectMembers call.
   */
  public RegistrationIntentService_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<PrefsManager> prefsManagerProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<PrefsManager> prefsManagerProvider) {
    return new RegistrationIntentService_MembersInjector(analyticsManagerProvider, prefsManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    // A null service throws NullPointerException before either provider is read, so nothing is
    // created for an injection that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.prefsManager = prefsManagerProvider.get();
  }
}
