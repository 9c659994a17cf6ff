/*
 * Holds one provider for each of VideoFragment's two injected fields and assigns a value from each
 * when injectMembers runs. It calls no superclass injector, so only these two fields are set.
 * create is a static factory over the constructor.
 */
package com.valneza.RedLight.ui.video;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dataManager and analyticsManager fields on the fragment.
 */
public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, when get is
    // called on it.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<DataManager> dataManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
      return new VideoFragment_MembersInjector(dataManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // A null fragment is refused before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
