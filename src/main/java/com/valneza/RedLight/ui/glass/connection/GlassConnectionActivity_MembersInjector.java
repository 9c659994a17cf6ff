/*
 * Dagger members injector for GlassConnectionActivity that keeps one provider per injected type.
 * On injectMembers it first fills the inherited tracker through
 * AbsBaseActivity_MembersInjector.injectTracker. It then fills the activity's own dataManager,
 * glassManager and analyticsManager fields, each from a fresh provider get().
 */
package com.valneza.RedLight.ui.glass.connection;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.ui.AbsBaseActivity_MembersInjector;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlassConnectionActivity_MembersInjector implements MembersInjector<GlassConnectionActivity> {
  /**
   * Passed on to injectTracker for the tracker field declared in AbsBaseActivity.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlassManager> glassManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * The parameter order (tracker first, then the activity's own fields) matches create.
   */
  public GlassConnectionActivity_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<GlassManager> glassManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider fails when
    // injectMembers calls get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert glassManagerProvider != null;
    this.glassManagerProvider = glassManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<GlassConnectionActivity> create(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<GlassManager> glassManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new GlassConnectionActivity_MembersInjector(
        trackerProvider, dataManagerProvider, glassManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(GlassConnectionActivity instance) {
    // A null activity fails with an explicit message before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass field is filled first, through the helper shared with the base injector, then
    // this class's fields.
    AbsBaseActivity_MembersInjector.injectTracker(instance, trackerProvider);
    instance.dataManager = dataManagerProvider.get();
    instance.glassManager = glassManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
