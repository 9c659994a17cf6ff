/*
 * Injects only the analyticsManager of RedLightTryAgainFragment. Unlike the other setup-step
 * injectors here, this one takes no DataManager provider.
 */
package com.valneza.RedLight.ui.redlight.setup.tryagain;

import com.valneza.RedLight.data.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightTryAgainFragment_MembersInjector implements MembersInjector<RedLightTryAgainFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RedLightTryAgainFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RedLightTryAgainFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RedLightTryAgainFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RedLightTryAgainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The value comes from get() at injection time, so the fragment cannot use this field before
    // injectMembers has run.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
