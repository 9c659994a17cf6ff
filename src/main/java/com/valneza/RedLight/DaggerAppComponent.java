/*
 * Implements AppComponent by wrapping AppModule's factory methods in caching providers and handing
 * those providers to per-class injectors. Builder collects the module, build() constructs the
 * component, and the constructor runs initialize once, so every field is set before any inject
 * call. Objects are made lazily: nothing is built until an injector asks a provider, and from then
 * on the same instance is returned for the life of this component. A dependency reached by several
 * paths, such as the DAOs used by both the database manager and DataManager, is therefore one
 * shared object.
 */
package com.valneza.RedLight;

import android.app.Application;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.GoogleData;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.FlurryAnalytics;
import com.valneza.RedLight.data.api.PlayServices;
import com.valneza.RedLight.data.api.PubNubService;
import com.valneza.RedLight.data.api.RedLightGatewayService;
import com.valneza.RedLight.data.api.SapientService;
import com.valneza.RedLight.data.api.TwilioService;
import com.valneza.RedLight.data.db.CityDao;
import com.valneza.RedLight.data.db.StoreDao;
import com.valneza.RedLight.data.db.UserDao;
import com.valneza.RedLight.data.db.VideoDao;
import com.valneza.RedLight.data.glass.GlassFlasherService;
import com.valneza.RedLight.data.glass.GlassFlasherService_MembersInjector;
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.data.notifications.NotificationUtil;
import com.valneza.RedLight.data.notifications.RedLightGcmListenerService;
import com.valneza.RedLight.data.notifications.RedLightGcmListenerService_MembersInjector;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.data.notifications.RegistrationIntentService_MembersInjector;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.data.store.InStoreService;
import com.valneza.RedLight.data.store.InStoreService_MembersInjector;
import com.valneza.RedLight.data.store.StoreManager;
import com.valneza.RedLight.ui.AbsBaseActivity;
import com.valneza.RedLight.ui.AbsBaseActivity_MembersInjector;
import com.valneza.RedLight.ui.glass.GlassAddFragment;
import com.valneza.RedLight.ui.glass.GlassAddFragment_MembersInjector;
import com.valneza.RedLight.ui.glass.GlassFragment;
import com.valneza.RedLight.ui.glass.GlassFragment_MembersInjector;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity_MembersInjector;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.main.MainMenuActivity_MembersInjector;
import com.valneza.RedLight.ui.city.CityFragment;
import com.valneza.RedLight.ui.city.CityFragment_MembersInjector;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.delay.DelayFragment_MembersInjector;
import com.valneza.RedLight.ui.video.VideoFragment;
import com.valneza.RedLight.ui.video.VideoFragment_MembersInjector;
import com.valneza.RedLight.ui.more.DetailFragment;
import com.valneza.RedLight.ui.more.DetailFragment_MembersInjector;
import com.valneza.RedLight.ui.more.MoreFragment;
import com.valneza.RedLight.ui.more.MoreFragment_MembersInjector;
import com.valneza.RedLight.ui.onboarding.SplashActivity;
import com.valneza.RedLight.ui.onboarding.SplashActivity_MembersInjector;
import com.valneza.RedLight.ui.redlight.RedLightFragment;
import com.valneza.RedLight.ui.redlight.RedLightFragment_MembersInjector;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionFragment;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionFragment_MembersInjector;
import com.valneza.RedLight.ui.redlight.setup.initial.RedLightSetupInitialFragment;
import com.valneza.RedLight.ui.redlight.setup.initial.RedLightSetupInitialFragment_MembersInjector;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment_MembersInjector;
import com.valneza.RedLight.ui.redlight.setup.tryagain.RedLightTryAgainFragment;
import com.valneza.RedLight.ui.redlight.setup.tryagain.RedLightTryAgainFragment_MembersInjector;
import com.valneza.RedLight.ui.register.RegisterActivity;
import com.valneza.RedLight.ui.register.RegisterActivity_MembersInjector;
import com.valneza.RedLight.ui.register.RegisterFragmentLocation;
import com.valneza.RedLight.ui.register.RegisterFragmentLocation_MembersInjector;
import com.valneza.RedLight.ui.register.RegisterFragmentSignup;
import com.valneza.RedLight.ui.register.RegisterFragmentSignup_MembersInjector;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Hand-written in the shape of Dagger 2.11's generated component: one scoped provider per
 * application-wide object, one members injector per injected class.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field holds a DoubleCheck wrapper whose get() returns one cached instance per component.
   * They are assigned only in initialize, and read both by later providers' lambdas and by the
   * injectors.
   */
  private Provider<Application> applicationProvider;
  private Provider<Tracker> trackerProvider;
  private Provider<PrefsManager> prefsManagerProvider;
  private Provider<UserDao> userDaoProvider;
  private Provider<CityDao> cityDaoProvider;
  private Provider<VideoDao> videoDaoProvider;
  private Provider<StoreDao> storeDaoProvider;
  private Provider<DaoManager> daoManagerProvider;
  private Provider<RedLightGatewayService> redLightGatewayServiceProvider;
  private Provider<SapientService> sapientServiceProvider;
  private Provider<TwilioService> twilioServiceProvider;
  private Provider<PubNubService> pubNubServiceProvider;
  private Provider<GoogleData> googleDataProvider;
  private Provider<DataManager> dataManagerProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<FlurryAnalytics> flurryAnalyticsProvider;
  private Provider<NotificationUtil> notificationUtilProvider;
  private Provider<PlayServices> playServicesProvider;
  private Provider<StoreManager> storeManagerProvider;
  private Provider<GlassManager> glassManagerProvider;

  /**
   * Each injector receives its class's providers when created; the inject overrides below only
   * forward to it.
   */
  private MembersInjector<AbsBaseActivity> absBaseActivityMembersInjector;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<MainMenuActivity> mainMenuActivityMembersInjector;
  private MembersInjector<CityFragment> cityFragmentMembersInjector;
  private MembersInjector<VideoFragment> videoFragmentMembersInjector;
  private MembersInjector<DelayFragment> delayFragmentMembersInjector;
  private MembersInjector<GlassAddFragment> glassAddFragmentMembersInjector;
  private MembersInjector<GlassFragment> glassFragmentMembersInjector;
  private MembersInjector<GlassConnectionActivity> glassConnectionActivityMembersInjector;
  private MembersInjector<GlassFlasherService> glassFlasherServiceMembersInjector;
  private MembersInjector<MoreFragment> moreFragmentMembersInjector;
  private MembersInjector<DetailFragment> detailFragmentMembersInjector;
  private MembersInjector<RedLightFragment> redLightFragmentMembersInjector;
  private MembersInjector<RedLightConnectionFragment> redLightConnectionFragmentMembersInjector;
  private MembersInjector<RedLightSetupInitialFragment> redLightSetupInitialFragmentMembersInjector;
  private MembersInjector<RedLightSetupInstructionFragment> redLightSetupInstructionFragmentMembersInjector;
  private MembersInjector<RedLightTryAgainFragment> redLightTryAgainFragmentMembersInjector;
  private MembersInjector<RedLightGcmListenerService> redLightGcmListenerServiceMembersInjector;
  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;
  private MembersInjector<InStoreService> inStoreServiceMembersInjector;
  private MembersInjector<RegisterActivity> registerActivityMembersInjector;
  private MembersInjector<RegisterFragmentSignup> registerFragmentSignupMembersInjector;
  private MembersInjector<RegisterFragmentLocation> registerFragmentLocationMembersInjector;

  /**
   * Only Builder.build calls this private constructor, passing itself, so builder is never null.
   * The assert runs only when the runtime enables assertions.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers set the module with appModule(...) and then call build(); a builder without a module
   * fails at build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters in one direction only. Providers must be assigned before the injectors that take
   * them, because create receives the provider object itself and would keep null if its field were
   * still unset. Order among providers does not matter, since their lambdas read the other fields
   * only when get() runs, after initialize has returned.
   */
  private void initialize(final Builder builder) {
    // The module is captured by the method references and lambdas below and is called later, on
    // each provider's first get().
    final AppModule module = builder.appModule;
    // DoubleCheck.provider calls the factory on the first get() under a lock and returns that same
    // result on every later get(), from any thread. This is what turns the module's
    // new-object-per-call methods into single shared objects.
    this.applicationProvider = DoubleCheck.provider(module::provideApplication);
    // provideTracker asks for a new tracker each time, so this wrapper keeps one Tracker for every
    // class and for AnalyticsManager.
    this.trackerProvider = DoubleCheck.provider(module::provideTracker);
    this.prefsManagerProvider = DoubleCheck.provider(module::providePrefsManager);
    this.userDaoProvider = DoubleCheck.provider(module::provideUserDao);
    this.cityDaoProvider = DoubleCheck.provider(module::provideCityDao);
    this.videoDaoProvider = DoubleCheck.provider(module::provideVideoDao);
    this.storeDaoProvider = DoubleCheck.provider(module::provideStoreDao);
    // DaoManager is built from the cached DAOs, so the UserDao, CityDao, VideoDao and StoreDao
    // registered with the database are the same objects DataManager and StoreManager later
    // receive.
    this.daoManagerProvider = DoubleCheck.provider(() -> module.provideDaoManager(
        userDaoProvider.get(), cityDaoProvider.get(), videoDaoProvider.get(), storeDaoProvider.get()));
    this.redLightGatewayServiceProvider = DoubleCheck.provider(module::provideRedLightGatewayService);
    this.sapientServiceProvider = DoubleCheck.provider(module::provideSapientService);
    this.twilioServiceProvider = DoubleCheck.provider(module::provideTwilioService);
    // PubNubService gets the same cached PrefsManager that the injected classes receive.
    this.pubNubServiceProvider = DoubleCheck.provider(() -> module.providePubNubService(prefsManagerProvider.get()));
    this.googleDataProvider = DoubleCheck.provider(module::provideGoogleData);
    // DataManager has no module method; the component calls its constructor with twelve shared
    // objects. On the first get(), arguments are resolved in order: the gateway and SapientService
    // clients, then DaoManager, which pulls the four DAOs. Next the same DAOs are returned from
    // cache, not rebuilt, followed by prefs, PubNub, the application, GoogleData and the Twilio
    // client.
    this.dataManagerProvider = DoubleCheck.provider(() -> new DataManager(
        redLightGatewayServiceProvider.get(),
        sapientServiceProvider.get(),
        daoManagerProvider.get(),
        userDaoProvider.get(),
        cityDaoProvider.get(),
        videoDaoProvider.get(),
        storeDaoProvider.get(),
        prefsManagerProvider.get(),
        pubNubServiceProvider.get(),
        applicationProvider.get(),
        googleDataProvider.get(),
        twilioServiceProvider.get()));
    // AnalyticsManager wraps the cached Tracker, so it and the classes injected with Tracker
    // report through one tracker instance.
    this.analyticsManagerProvider = DoubleCheck.provider(() -> module.provideAnalyticsManager(trackerProvider.get()));
    this.flurryAnalyticsProvider = DoubleCheck.provider(module::provideFlurryAnalytics);
    // The first get() of NotificationUtil builds the whole DataManager graph unless an earlier
    // injection already did.
    this.notificationUtilProvider = DoubleCheck.provider(() -> module.provideNotificationUtil(dataManagerProvider.get()));
    this.playServicesProvider = DoubleCheck.provider(module::providePlayServices);
    // StoreManager shares StoreDao with DaoManager and DataManager.
    this.storeManagerProvider = DoubleCheck.provider(() -> module.provideStoreManager(storeDaoProvider.get(), playServicesProvider.get()));
    // Example: if GlassFragment is the first class injected, its injector reads only
    // glassManagerProvider. This lambda still builds DataManager and everything beneath it.
    this.glassManagerProvider = DoubleCheck.provider(() -> module.provideGlassManager(dataManagerProvider.get()));

    // Each injector gets exactly the providers its class's fields use. Giving a class a new
    // injected dependency means passing that provider in its create call here.
    this.absBaseActivityMembersInjector = AbsBaseActivity_MembersInjector.create(trackerProvider);
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(trackerProvider, dataManagerProvider);
    // MainMenuActivity takes the widest set, six providers, so injecting it can start the
    // DataManager, StoreManager and NotificationUtil graphs together.
    this.mainMenuActivityMembersInjector = MainMenuActivity_MembersInjector.create(
        trackerProvider, dataManagerProvider, prefsManagerProvider, playServicesProvider, storeManagerProvider, notificationUtilProvider);
    this.cityFragmentMembersInjector = CityFragment_MembersInjector.create(dataManagerProvider, trackerProvider);
    this.videoFragmentMembersInjector = VideoFragment_MembersInjector.create(dataManagerProvider, analyticsManagerProvider);
    this.delayFragmentMembersInjector = DelayFragment_MembersInjector.create(dataManagerProvider);
    this.glassAddFragmentMembersInjector = GlassAddFragment_MembersInjector.create(dataManagerProvider);
    this.glassFragmentMembersInjector = GlassFragment_MembersInjector.create(glassManagerProvider);
    this.glassConnectionActivityMembersInjector = GlassConnectionActivity_MembersInjector.create(
        trackerProvider, dataManagerProvider, glassManagerProvider, analyticsManagerProvider);
    // This injector and the RedLightGcmListenerService one are the only two that receive
    // FlurryAnalytics.
    this.glassFlasherServiceMembersInjector = GlassFlasherService_MembersInjector.create(
        dataManagerProvider, glassManagerProvider, flurryAnalyticsProvider, notificationUtilProvider);
    // MoreFragment, like RedLightTryAgainFragment, gets only AnalyticsManager, so injecting either
    // builds the Tracker but not DataManager.
    this.moreFragmentMembersInjector = MoreFragment_MembersInjector.create(analyticsManagerProvider);
    this.detailFragmentMembersInjector = DetailFragment_MembersInjector.create(dataManagerProvider);
    this.redLightFragmentMembersInjector = RedLightFragment_MembersInjector.create(dataManagerProvider);
    this.redLightConnectionFragmentMembersInjector = RedLightConnectionFragment_MembersInjector.create(dataManagerProvider, analyticsManagerProvider);
    this.redLightSetupInitialFragmentMembersInjector = RedLightSetupInitialFragment_MembersInjector.create(dataManagerProvider);
    this.redLightSetupInstructionFragmentMembersInjector = RedLightSetupInstructionFragment_MembersInjector.create(dataManagerProvider);
    this.redLightTryAgainFragmentMembersInjector = RedLightTryAgainFragment_MembersInjector.create(analyticsManagerProvider);
    this.redLightGcmListenerServiceMembersInjector = RedLightGcmListenerService_MembersInjector.create(
        notificationUtilProvider, analyticsManagerProvider, flurryAnalyticsProvider);
    this.registrationIntentServiceMembersInjector = RegistrationIntentService_MembersInjector.create(analyticsManagerProvider, prefsManagerProvider);
    this.inStoreServiceMembersInjector = InStoreService_MembersInjector.create(dataManagerProvider);
    this.registerActivityMembersInjector = RegisterActivity_MembersInjector.create(
        trackerProvider, dataManagerProvider, analyticsManagerProvider);
    this.registerFragmentSignupMembersInjector = RegisterFragmentSignup_MembersInjector.create(trackerProvider, analyticsManagerProvider);
    this.registerFragmentLocationMembersInjector = RegisterFragmentLocation_MembersInjector.create(trackerProvider, analyticsManagerProvider);
  }

  /**
   * Each override forwards to the injector assigned in initialize. Because initialize runs in the
   * constructor, none of these fields is null when an inject method is called.
   */
  @Override
  public void inject(AbsBaseActivity activity) {
    absBaseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainMenuActivity activity) {
    mainMenuActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CityFragment fragment) {
    cityFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VideoFragment fragment) {
    videoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DelayFragment fragment) {
    delayFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GlassAddFragment fragment) {
    glassAddFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GlassFragment fragment) {
    glassFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GlassConnectionActivity activity) {
    glassConnectionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GlassFlasherService service) {
    glassFlasherServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(MoreFragment fragment) {
    moreFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DetailFragment fragment) {
    detailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightFragment fragment) {
    redLightFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightConnectionFragment fragment) {
    redLightConnectionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightSetupInitialFragment fragment) {
    redLightSetupInitialFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightSetupInstructionFragment fragment) {
    redLightSetupInstructionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightTryAgainFragment fragment) {
    redLightTryAgainFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RedLightGcmListenerService service) {
    redLightGcmListenerServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(RegistrationIntentService service) {
    registrationIntentServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(InStoreService service) {
    inStoreServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(RegisterActivity activity) {
    registerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegisterFragmentSignup fragment) {
    registerFragmentSignupMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RegisterFragmentLocation fragment) {
    registerFragmentLocationMembersInjector.injectMembers(fragment);
  }

  /**
   * Holds the one setting the component needs. Each build() makes a new component with its own
   * provider caches, so two builds give two separate sets of shared objects, even from the same
   * AppModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Returns the interface type, so callers reach only the inject methods and never the provider
     * fields.
     */
    public AppComponent build() {
      // A missing module is reported here at build time, with the module class named in the
      // message, rather than surfacing later inside initialize.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected as soon as it is passed, so once this setter returns, appModule is set.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      // Returns the builder for chaining, as in builder().appModule(module).build().
      return this;
    }
  }
}
