/*
 * Holds providers for the signup page's tracker and analyticsManager. On injectMembers it assigns
 * a value from each straight into the fields inherited from RegisterBaseFragment, which it can
 * reach because they are package-private in the same package. create builds the injector from the
 * two providers.
 */
package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the tracker and analyticsManager fields the signup page inherits from RegisterBaseFragment.
 */
public final class RegisterFragmentSignup_MembersInjector implements MembersInjector<RegisterFragmentSignup> {
  private final Provider<Tracker> trackerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RegisterFragmentSignup_MembersInjector(Provider<Tracker> trackerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up only when
    // injectMembers calls get.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RegisterFragmentSignup> create(Provider<Tracker> trackerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RegisterFragmentSignup_MembersInjector(trackerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegisterFragmentSignup instance) {
    // A null instance is refused before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
