package com.valneza.RedLight.ui;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the tracker field of the base activity. Subclass injectors call injectTracker so the
 * inherited field is set in the same pass.
 */
public final class AbsBaseActivity_MembersInjector implements MembersInjector<AbsBaseActivity> {
  private final Provider<Tracker> trackerProvider;

  public AbsBaseActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AbsBaseActivity> create(Provider<Tracker> trackerProvider) {
    return new AbsBaseActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(AbsBaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }

  public static void injectTracker(AbsBaseActivity instance, Provider<Tracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
