/*
 * Fills the injectable fields of a MainMenuActivity from six providers. The constructor, or
 * create, stores the providers. injectMembers first sets the tracker through
 * AbsBaseActivity_MembersInjector, then assigns the other five fields by calling each provider's
 * get. The static inject methods each set one of those five fields the same way. Each call fetches
 * a value from the provider again; whether that gives the same object depends on the provider.
 */
package com.valneza.RedLight.ui.main;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.api.PlayServices;
import com.valneza.RedLight.data.notifications.NotificationUtil;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.data.store.StoreManager;
import com.valneza.RedLight.ui.AbsBaseActivity_MembersInjector;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMenuActivity_MembersInjector implements MembersInjector<MainMenuActivity> {
  /**
   * Only this provider is handed over as a provider, to the base injector, rather than resolved
   * here.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PrefsManager> prefsManagerProvider;

  private final Provider<PlayServices> playServicesProvider;

  private final Provider<StoreManager> storeManagerProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public MainMenuActivity_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<PlayServices> playServicesProvider,
      Provider<StoreManager> storeManagerProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    // assert runs only when assertions are enabled; otherwise a null provider shows up later as a
    // NullPointerException in injectMembers.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert playServicesProvider != null;
    this.playServicesProvider = playServicesProvider;
    assert storeManagerProvider != null;
    this.storeManagerProvider = storeManagerProvider;
    assert notificationUtilProvider != null;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Plain factory over the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MainMenuActivity> create(
      Provider<Tracker> trackerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<PlayServices> playServicesProvider,
      Provider<StoreManager> storeManagerProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new MainMenuActivity_MembersInjector(
        trackerProvider,
        dataManagerProvider,
        prefsManagerProvider,
        playServicesProvider,
        storeManagerProvider,
        notificationUtilProvider);
  }

  @Override
  public void injectMembers(MainMenuActivity instance) {
    // Fails with a clear message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the base class field first, then this class's fields, in the constructor's order.
    AbsBaseActivity_MembersInjector.injectTracker(instance, trackerProvider);
    instance.dataManager = dataManagerProvider.get();
    instance.prefsManager = prefsManagerProvider.get();
    instance.playServices = playServicesProvider.get();
    instance.storeManager = storeManagerProvider.get();
    instance.notificationUtil = notificationUtilProvider.get();
  }

  /**
   * The static single-field injectors call get once and assign one field. They do not check for a
   * null instance.
   */
  public static void injectDataManager(
      MainMenuActivity instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectPrefsManager(
      MainMenuActivity instance, Provider<PrefsManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }

  public static void injectPlayServices(
      MainMenuActivity instance, Provider<PlayServices> playServicesProvider) {
    instance.playServices = playServicesProvider.get();
  }

  public static void injectStoreManager(
      MainMenuActivity instance, Provider<StoreManager> storeManagerProvider) {
    instance.storeManager = storeManagerProvider.get();
  }

  public static void injectNotificationUtil(
      MainMenuActivity instance, Provider<NotificationUtil> notificationUtilProvider) {
    instance.notificationUtil = notificationUtilProvider.get();
  }
}
