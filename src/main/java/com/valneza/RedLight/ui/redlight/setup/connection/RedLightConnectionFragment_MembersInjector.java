/*
 * Supplies RedLightConnectionFragment with a DataManager and an AnalyticsManager, each from its
 * own Provider. These are the two objects that RedLightConnectionPresenter's constructor takes.
 */
package com.valneza.RedLight.ui.redlight.setup.connection;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedLightConnectionFragment_MembersInjector implements MembersInjector<RedLightConnectionFragment> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RedLightConnectionFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts run only when assertions are enabled, so the null checks are not guaranteed at
    // runtime.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RedLightConnectionFragment> create(Provider<DataManager> dataManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RedLightConnectionFragment_MembersInjector(dataManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RedLightConnectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two get() calls run in field order; if the first throws, analyticsManager stays unset on
    // the fragment.
    instance.dataManager = dataManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
