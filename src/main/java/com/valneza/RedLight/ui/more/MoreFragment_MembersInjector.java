/*
 * Sets MoreFragment's analyticsManager from a stored Provider each time injectMembers is called.
 * The injector holds no other state, so one instance can serve any number of fragments.
 */
package com.valneza.RedLight.ui.more;

import com.valneza.RedLight.data.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public MoreFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    // A Java assert runs only when assertions are enabled; without them a null provider is stored
    // here unchecked.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<MoreFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MoreFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
