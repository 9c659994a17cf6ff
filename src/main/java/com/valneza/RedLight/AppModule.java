/*
 * Factory methods for the app's shared objects, built from the Application given to the
 * constructor or from their parameters. Methods with parameters expect objects the component has
 * already built and cached, so those inputs are shared between consumers. DataManager has no
 * factory here even though two methods take it. Apart from provideApplication, every call builds a
 * new object.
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
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.data.model.ModelAdapterFactory;
import com.valneza.RedLight.data.notifications.NotificationUtil;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.data.store.StoreManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.GsonBuilder;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the application-wide objects. DaggerAppComponent calls each method once and keeps the
 * result.
 */
public class AppModule {

    /**
     * The only state: every resource lookup and context-taking constructor below uses this
     * Application.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    /**
     * The tracking ID comes from the ga_tracking_id string resource. newTracker makes a new
     * tracker on each call, so a single shared tracker depends on the caller caching it.
     */
    Tracker provideTracker() {
        return GoogleAnalytics.getInstance(application).newTracker(application.getString(R.string.ga_tracking_id));
    }

    PrefsManager providePrefsManager() {
        return new PrefsManager(application);
    }

    UserDao provideUserDao() {
        return new UserDao();
    }

    CityDao provideCityDao() {
        return new CityDao();
    }

    VideoDao provideVideoDao() {
        return new VideoDao();
    }

    StoreDao provideStoreDao() {
        return new StoreDao();
    }

    /**
     * Registers the four DAOs with one database named redlight.db at schema version 1. A new DAO
     * needs its own provide method, a parameter here and another add call, and the instance added
     * must be the one other consumers receive.
     */
    DaoManager provideDaoManager(UserDao userDao, CityDao cityDao, VideoDao videoDao, StoreDao storeDao) {
        return DaoManager.with(application)
                .databaseName("redlight.db")
                .version(1)
                .add(userDao)
                .add(cityDao)
                .add(videoDao)
                .add(storeDao)
                .build();
    }

    /**
     * Each call builds a separate client whose Gson reads model types through ModelAdapterFactory.
     * The RxJava adapter lets service methods return RxJava types. Retrofit rejects a base URL
     * that does not end in a slash, so each url_ resource needs one.
     */
    private Retrofit retrofit(int baseUrlRes) {
        return new Retrofit.Builder()
                .baseUrl(application.getString(baseUrlRes))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(ModelAdapterFactory.create())
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    RedLightGatewayService provideRedLightGatewayService() {
        return retrofit(R.string.url_gateway).create(RedLightGatewayService.class);
    }

    SapientService provideSapientService() {
        return retrofit(R.string.url_sapient).create(SapientService.class);
    }

    TwilioService provideTwilioService() {
        return retrofit(R.string.url_twilio).create(TwilioService.class);
    }

    /**
     * Takes PrefsManager as a parameter instead of calling providePrefsManager, so it shares the
     * component's cached instance rather than creating a second one.
     */
    PubNubService providePubNubService(PrefsManager prefsManager) {
        return new PubNubService(application, prefsManager);
    }

    GoogleData provideGoogleData() {
        return new GoogleData(application);
    }

    AnalyticsManager provideAnalyticsManager(Tracker tracker) {
        return new AnalyticsManager(tracker);
    }

    FlurryAnalytics provideFlurryAnalytics() {
        return new FlurryAnalytics();
    }

    /**
     * DataManager comes from the component, which builds it directly; this module only consumes
     * it, here and in provideGlassManager.
     */
    NotificationUtil provideNotificationUtil(DataManager dataManager) {
        return new NotificationUtil(application, dataManager);
    }

    PlayServices providePlayServices() {
        return new PlayServices(application);
    }

    StoreManager provideStoreManager(StoreDao storeDao, PlayServices playServices) {
        return new StoreManager(application, storeDao, playServices);
    }

    GlassManager provideGlassManager(DataManager dataManager) {
        return new GlassManager(application, dataManager);
    }
}
