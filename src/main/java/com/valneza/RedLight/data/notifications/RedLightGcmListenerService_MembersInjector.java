/*
 * Fills the three injected fields of a RedLightGcmListenerService from Dagger providers once the
 * service already exists. create wraps the providers in an injector. Each injectMembers call then
 * asks every provider for a value and assigns it to the matching field, so the service gets its
 * notification and analytics collaborators after construction instead of through a constructor.
 */
package com.valneza.RedLight.data.notifications;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.FlurryAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightGcmListenerService_MembersInjector implements MembersInjector<RedLightGcmListenerService> {
  private final Provider<NotificationUtil> notificationUtilProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<FlurryAnalytics> flurryAnalyticsProvider;

  /**
   * Java assert statements run only when assertions are enabled. With them off, a null provider is
   * stored as is and fails only later, when injectMembers calls get() on it.
   */
  public RedLightGcmListenerService_MembersInjector(Provider<NotificationUtil> notificationUtilProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<FlurryAnalytics> flurryAnalyticsProvider) {
    assert notificationUtilProvider != null;
    this.notificationUtilProvider = notificationUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert flurryAnalyticsProvider != null;
    this.flurryAnalyticsProvider = flurryAnalyticsProvider;
  }

  public static MembersInjector<RedLightGcmListenerService> create(Provider<NotificationUtil> notificationUtilProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<FlurryAnalytics> flurryAnalyticsProvider) {
    return new RedLightGcmListenerService_MembersInjector(notificationUtilProvider, analyticsManagerProvider, flurryAnalyticsProvider);
  }

  @Override
  public void injectMembers(RedLightGcmListenerService instance) {
    // A null service is rejected before any provider is asked for a value, so a failed injection
    // creates nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers afresh. Whether two services share one instance depends on how
    // each provider is scoped, which this class does not decide.
    instance.notificationUtil = notificationUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.flurryAnalytics = flurryAnalyticsProvider.get();
  }
}
