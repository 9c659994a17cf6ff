/*
 * Holds one provider per injected field. On injectMembers it first sets the inherited tracker
 * through AbsBaseActivity_MembersInjector and then reads a value from each of the two other
 * providers. create is a static factory that takes the providers in the same order as the
 * constructor.
 */
package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.AbsBaseActivity_MembersInjector;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RegisterActivity's dataManager and analyticsManager, and the tracker it inherits.
 */
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RegisterActivity_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored as is
    // and fails with a NullPointerException only when injectMembers calls get on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RegisterActivity_MembersInjector(
        trackerProvider, dataManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // A null instance is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tracker field belongs to a superclass, so that class's injector sets it.
    AbsBaseActivity_MembersInjector.injectTracker(instance, trackerProvider);
    // get is called on every injection, so whether this activity shares its managers with others
    // depends on how the providers are scoped.
    instance.dataManager = dataManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
