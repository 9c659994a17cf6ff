/*
 * Dagger members injector that fills GlassFlasherService's four @Inject fields from providers it
 * has held since it was constructed. Each injectMembers call asks every provider again, so the
 * scope of each binding decides whether the service gets a shared instance or a new one.
 */
package com.valneza.RedLight.data.glass;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.FlurryAnalytics;
import com.valneza.RedLight.data.notifications.NotificationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlassFlasherService_MembersInjector implements MembersInjector<GlassFlasherService> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlassManager> glassManagerProvider;

  private final Provider<FlurryAnalytics> flurryAnalyticsProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null provider is stored and
   * fails later, in injectMembers.
   */
  public GlassFlasherService_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<GlassManager> glassManagerProvider,
      Provider<FlurryAnalytics> flurryAnalyticsProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert glassManagerProvider != null;
    this.glassManagerProvider = glassManagerProvider;
    assert flurryAnalyticsProvider != null;
    this.flurryAnalyticsProvider = flurryAnalyticsProvider;
    assert notificationUtilProvider != null;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<GlassFlasherService> create(
      Provider<DataManager> dataManagerProvider,
      Provider<GlassManager> glassManagerProvider,
      Provider<FlurryAnalytics> flurryAnalyticsProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new GlassFlasherService_MembersInjector(
        dataManagerProvider, glassManagerProvider, flurryAnalyticsProvider, notificationUtilProvider);
  }

  @Override
  public void injectMembers(GlassFlasherService instance) {
    // A null service fails here with a clear message and not on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service's fields have no access modifier, so this class must sit in the same package to
    // set them.
    instance.dataManager = dataManagerProvider.get();
    instance.glassManager = glassManagerProvider.get();
    instance.flurryAnalytics = flurryAnalyticsProvider.get();
    instance.notificationUtil = notificationUtilProvider.get();
  }
}
