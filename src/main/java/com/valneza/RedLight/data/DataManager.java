/*
 * Acts as the single data facade between the app's screens and every storage and network layer:
 * local user, city, video and store tables, the preference store, PubNub push channels, the red
 * light gateway, the Sapient registration service and the Twilio token service. Methods that hand
 * back an Observable leave subscribing and threading to the caller, while the void methods
 * subscribe themselves and only log the outcome. Request payloads are built from blocking reads of
 * the current user row and of stored preferences, so those methods stall the calling thread until
 * the first value arrives. Device state such as the red light id, master glass address, red light
 * version and glass sync marker lives in preferences and is read back through the has/is/get
 * helpers.
 */
package com.valneza.RedLight.data;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.util.Pair;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.api.PubNubService;
import com.valneza.RedLight.data.api.RedLightGatewayService;
import com.valneza.RedLight.data.api.SapientService;
import com.valneza.RedLight.data.api.TwilioService;
import com.valneza.RedLight.data.db.CityDao;
import com.valneza.RedLight.data.db.StoreDao;
import com.valneza.RedLight.data.db.UserDao;
import com.valneza.RedLight.data.db.VideoDao;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.data.model.GoalTemplate;
import com.valneza.RedLight.data.model.RedLightGatewayBlinkup;
import com.valneza.RedLight.data.model.RedLightGatewayConfig;
import com.valneza.RedLight.data.model.RedLightStatus;
import com.valneza.RedLight.data.model.Store;
import com.valneza.RedLight.data.model.TwilioAccessTokenParams;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.data.model.Video;
import com.valneza.RedLight.data.model.sapient.CitiesProfile;
import com.valneza.RedLight.data.model.sapient.ConsumerProfile;
import com.valneza.RedLight.data.model.sapient.Event;
import com.valneza.RedLight.data.model.sapient.GlassProfile;
import com.valneza.RedLight.data.model.sapient.LampProfile;
import com.valneza.RedLight.data.model.sapient.LocationProfile;
import com.valneza.RedLight.data.model.sapient.RegistrationProfile;
import com.valneza.RedLight.data.model.sapient.SapientRegisterRequest;
import com.valneza.RedLight.data.model.sapient.SapientRegisterResponse;
import com.valneza.RedLight.data.model.sapient.VideoNotifcation;
import com.valneza.RedLight.data.model.sapient.VideoProfile;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.util.LocationUtil;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hannesdorfmann.sqlbrite.dao.DaoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DataManager {

    private String masterGlassAddress;
    /**
     * Marker written to preferences by setGlassSynced and compared case-insensitively by
     * hasGlassBeenSynced, so changing this text makes markers already stored on devices stop
     * counting as synced.
     */
    private String GLASS_SYNC = "sync";
    /**
     * Public, so other classes can also reach user rows directly instead of going through the
     * helpers below.
     */
    public UserDao userDao;
    private RedLightGatewayService redLightGatewayService;
    private SapientService sapientService;
    private DaoManager daoManager;
    private CityDao cityDao;
    private PrefsManager prefsManager;
    private VideoDao videoDao;
    private StoreDao storeDao;
    private PubNubService pubNubService;
    private Application context;
    private GoogleData googleData;
    private TwilioService twilioService;


    /**
     * Built by the dependency injector with all collaborators already created; the constructor
     * ends by unsubscribing from the debug channel, so debug pushes stay off until
     * subscribeToDebug is called after construction.
     */
    @Inject
    public DataManager(RedLightGatewayService redLightGatewayService,
                       SapientService sapientService,
                       DaoManager daoManager,
                       UserDao userDao,
                       CityDao cityDao,
                       VideoDao videoDao,
                       StoreDao storeDao,
                       PrefsManager prefsManager,
                       PubNubService pubNubService,
                       Application context,
                       GoogleData googleData,
                       TwilioService twilioService) {
        this.redLightGatewayService = redLightGatewayService;
        this.sapientService = sapientService;
        this.daoManager = daoManager;
        this.userDao = userDao;
        this.cityDao = cityDao;
        this.prefsManager = prefsManager;
        this.videoDao = videoDao;
        this.storeDao = storeDao;
        this.pubNubService = pubNubService;
        this.context = context;
        this.googleData = googleData;
        this.twilioService = twilioService;
        unSubscribeToDebug();
    }

    public void testRedLight(String deviceId) {
        redLightGatewayService.testLight("1234");
    }

    public Observable<Long> createUser(User user) {
        return userDao.addUser(user);
    }

    public Observable<List<City>> getAllCities() {
        return cityDao.getAllCities();
    }

    public Observable<List<City>> getCountryCities() {
        return cityDao.getCountryCities();
    }

    /**
     * Fires two independent, fire-and-forget pipelines with no ordering between them: one rewrites
     * the glass and video flags of every country city, the other (video only) registers push
     * channels for those cities. Turning forVideo off updates the flags but never unsubscribes
     * channels already joined.
     */
    public void followCountries(boolean forGlass, boolean forVideo) {

        // Only the first emitted list is used, which keeps the chain finite; a query that re-emits
        // on table changes would otherwise keep repeating the updates it causes. first() signals
        // an error if the query completes without a list, while take(1) below would just complete.
        // The logged count is per city update, not a total.
        getCountryCities()
                .first()
                .flatMap(cities -> Observable.from(cities))
                .flatMap(city -> updateCity(city.withGlass(forGlass).withVideo(forVideo)))
                .subscribe(
                        count -> Timber.d("%d cities followed", count),
                        throwable -> Timber.e(throwable, "Error")
                );

        if (forVideo) {
            // Each city's numeric code becomes its channel name, so a city with code 12 is
            // subscribed on channel "12"; the network work runs on the io scheduler and the result
            // is logged on the main thread.
            getCountryCities()
                    .take(1)
                    .flatMap(cities -> Observable.from(cities))
                    .flatMap(city -> subscribeToPushNotificationsForCity(Integer.toString(city.code()), true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            subscribed -> Timber.d("### listening to video push for city: %s", subscribed),
                            throwable -> Timber.e(throwable, "### Error listening to video push for city")
                    );
        }
    }

    public Observable<Integer> addAllCities(List<City> cities) {
        return cityDao.addAll(cities);
    }

    public void setCityVideoMessageShown(boolean shown) {
        prefsManager.setCityVideoMessageShown(shown);
    }

    public boolean getCityVideoMessageShown() {
        return prefsManager.getCityVideoMessageShown();
    }

    public void setCountryVideoMessageShown(boolean shown) {
        prefsManager.setCountryVideoMessageShown(shown);
    }

    public boolean getCountryVideoMessageShown() {
        return prefsManager.getCountryVideoMessageShown();
    }

    public String getSettingsUserName() {
        return prefsManager.getSettingsUserName();
    }

    public List<Video> getAllVideos() {
        return videoDao.getAllVideos();
    }

    /**
     * take(1) makes the result complete after the current match, so callers get one English name
     * rather than a stream that follows later table changes.
     */
    public Observable<String> getTeamName(String teamId) {
        return cityDao.getCityForTeamId(teamId)
                .take(1)
                .map(city -> city.nameEn());
    }


    /**
     * Only the subscribe branch logs the analytics event; both branches simply return the PubNub
     * Observable, and the log line is written when this method is called.
     */
    public Observable<Boolean> subscribeToPushNotificationsForCity(String code, boolean toSubscribe) {
        if (toSubscribe) {
            FlurryAgent.logEvent("Registration of push notifications");
            Timber.d("### dataManager listen to push for: %s", code);
            return pubNubService.subscribeToPushNotificationsForCity(code);
        } else {
            Timber.d("### dataManager stop listening to push for: %s", code);
            return pubNubService.unsubscribeToPushNotificationsForCity(code);
        }
    }

    public Observable<GoalTemplate> listenForGoalsOnChannels(List<String> cities) {
        Timber.d("### datamanager listen with cities size: %s", cities.size());
        return pubNubService.subscribeToGoalsForCities(cities);
    }

    /**
     * The locale chooses the channel pair: with a French locale opting in joins notifications_fr
     * and leaves notifications_en, otherwise the reverse. Opting out leaves only the current
     * locale's channel, so the other locale's channel keeps whatever state it had. The two calls
     * in the opt-in branch run independently and may finish in either order.
     */
    public void subscribeToPushNotificationsForMarketing(boolean toSubscribe) {
        List<String> subChannels = Collections.singletonList(LocationUtil.isFrenchLocale() ? "notifications_fr" : "notifications_en");
        List<String> unSubChannels = Collections.singletonList(LocationUtil.isFrenchLocale() ? "notifications_en" : "notifications_fr");
        if (toSubscribe) {
            pubNubService.subscribeToPushNotificationsForMarketing(subChannels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> Timber.d("### Subscribed to marketing: %s", success),
                            throwable -> Timber.e(throwable, "### Error changing push channels")
                    );
            pubNubService.unsubscribeToPushNotificationsForMarketing(unSubChannels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> Timber.d("### Unsubscribed from marketing: %s", success),
                            throwable -> Timber.e(throwable, "### Error changing push channels")
                    );
        } else {
            pubNubService.unsubscribeToPushNotificationsForMarketing(subChannels)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> Timber.d("### Unsubscribed from marketing: %s", success),
                            throwable -> Timber.e(throwable, "### Error changing push channels")
                    );
        }
    }

    public void subscribeToDebug() {
        pubNubService.subscribeToDebug()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> Timber.d("### Subscribed to debug: %s", success),
                        throwable -> Timber.e(throwable, "### Error changing push channels")
                );
    }

    public void unSubscribeToDebug() {
        pubNubService.unSubscribeToDebug()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> Timber.d("### Unsubscribed to debug: %s", success),
                        throwable -> Timber.e(throwable, "### Error changing push channels")
                );
    }

    public Observable<String> getVideoNotificationPreference() {
        return prefsManager.getVideoNotificationPreference();
    }

    /**
     * Blocks for the first stored preference value. The "every goal" setting shows all
     * notifications, the "equalize" setting shows one only when goneAhead is true (equalize with
     * goneAhead false gives false), and any other value gives false. Both comparisons ignore case.
     */
    public boolean shouldShowNotification(boolean goneAhead) {
        String videoPref = prefsManager.getVideoNotificationPreference().toBlocking().first();
        return videoPref.equalsIgnoreCase(context.getString(R.string.pref_video_every_goal))
                ||
                (videoPref.equalsIgnoreCase(context.getString(R.string.pref_video_equalize)) && goneAhead);
    }

    public int getGlassDelayPreference() {
        return prefsManager.getGlassDelayTime();
    }

    public void setGlassDelayPreference(int time) {
        prefsManager.setGlassDelayTime(time);
    }

    public int getRedLightDelayPreference() {
        return prefsManager.getRedLightDelayTime();
    }

    public void setRedLightDelayPreference(int time) {
        prefsManager.setRedLightDelayTime(time);
    }

    public boolean getRedLight5MinuteWarning() {
        return prefsManager.getRedLight5MinuteWarning();
    }

    public void setRedLight5MinuteWarning(boolean toWarn) {
        prefsManager.setRedLight5MinuteWarning(toWarn);
    }

    /**
     * Android reports a UTF-8 SSID wrapped in double quotes, so "\"HomeNet\"" comes back as
     * HomeNet here.
     */
    public String getCurrentWifiName() {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * Reads one user row, copies it with the new Wi-Fi name and password, and writes it back.
     * take(1) stops the update from feeding another read-and-update round. No scheduler is set, so
     * the work runs on whatever thread the DAO emits on.
     */
    public void storeUserWifiDetails(String wifissid, String wifipwd) {
        userDao.getUser()
                .take(1)
                .flatMap(user -> userDao.update(user.withWifissid(wifissid).withWifiPwd(wifipwd)))
                .subscribe(
                        updated -> Timber.d("### updated %d rows", updated),
                        throwable -> Timber.e(throwable, "### Error updating user")
                );
    }

    /**
     * Same single read-then-update pattern as the Wi-Fi details; when the user query emits
     * nothing, no row is written and nothing is logged.
     */
    public void storeUserLocationPreference(boolean location) {
        userDao.getUser()
                .take(1)
                .flatMap(user -> userDao.update(user.withLocation(location)))
                .subscribe(
                        updated -> Timber.d("### updated %d rows", updated),
                        throwable -> Timber.e(throwable, "### Error updating user")
                );
    }

    /**
     * The user is read with a blocking call on the caller's thread, and only the write is moved to
     * the io scheduler. With no stored user the name and email are silently dropped.
     */
    public void storeUserPrefDetails(String name, String email) {
        User user = getCurrentUser();
        if (user != null) {
            userDao.addUser(user.withName(name)
                            .withEmail(email))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            n -> Timber.d("%d rows added", n),
                            throwable -> Timber.e(throwable, "Error store user pref details")
                    );
        }
    }


    /**
     * Falls back to a pair of empty strings when the user row is null, so callers never receive a
     * null pair.
     */
    public Pair<String, String> getStoredUserUsernameEmail() {
        return userDao
                .getUser()
                .map(user -> user != null ? new Pair<>(user.name(), user.email()) : new Pair<>("", ""))
                .toBlocking().first();
    }

    /**
     * Same empty-string fallback as the name/email pair, here for the stored Wi-Fi name and
     * password.
     */
    public Pair<String, String> getStoredUserWifiDetails() {
        return userDao
                .getUser()
                .map(user -> user != null ? new Pair<>(user.wifissid(), user.wifiPwd()) : new Pair<>("", ""))
                .toBlocking().first();
    }

    /**
     * Blocks until the user query emits; the value may be null, which every caller here checks
     * before use.
     */
    public User getCurrentUser() {
        return userDao.getUser().toBlocking().first();
    }

    public Observable<Integer> updateCity(City city) {
        return cityDao.update(city);
    }

    /**
     * Blocking variant of updateCity, returning the DAO's first emitted count on the calling
     * thread.
     */
    public int updateCityBlocking(City city) {
        return cityDao.update(city).toBlocking().first();
    }

    public City getCity(int code) {
        return cityDao.getCity(code).toBlocking().first();
    }

    /**
     * With no stored user, the name and email are sent empty and subscribe is false. The response
     * is paired with the exact parameters sent, so the caller can use both without rebuilding
     * them.
     */
    public Observable<Pair<ResponseBody, TwilioAccessTokenParams>> getAccessToken() {
        User user = getCurrentUser();
        String device = "Android";
        String language = Locale.getDefault().getLanguage();
        // The device token is ANDROID_ID with the package name appended, for example "a1b2" +
        // "com.valneza.RedLight" gives "a1b2com.valneza.RedLight".
        TwilioAccessTokenParams twilioAccessTokenParams = TwilioAccessTokenParams.builder()
                .deviceToken(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID) + context.getPackageName())
                .bundleId(context.getPackageName())
                .fullName(user != null ? user.name() : "")
                .email(user != null ? user.email() : "")
                .device(device)
                .language(language)
                .template("RED_LIGHT_CA")
                .subscribe(user != null && user.subscribe())
                .build();
        return twilioService.getAccessToken(twilioAccessTokenParams)
                .flatMap(response -> Observable.just(new Pair<>(response, twilioAccessTokenParams)));
    }

    /**
     * The MAC address is the device id minus its first four characters, so "abcd0c2a69" gives
     * "0c2a69"; an id shorter than four characters throws StringIndexOutOfBoundsException before
     * any request. The user's province is sent as the venue, and the result pairs the gateway
     * response with the payload sent.
     */
    public Observable<Pair<ResponseBody, RedLightGatewayBlinkup>> registerRedLight(String impeeId, String planId) {
        User user = getCurrentUser();
        RedLightGatewayBlinkup redLightGatewayBlinkup = RedLightGatewayBlinkup.builder()
                .deviceId(impeeId)
                .macAddress(impeeId.substring(4))
                .planId(planId)
                .email(user != null ? user.email() : "")
                .name(user != null ? user.name() : "")
                .userAgent(System.getProperty("http.agent"))
                .venue(user != null ? user.province() : "")
                .build();
        Timber.d("### device Id: [%s]", redLightGatewayBlinkup.deviceId());
        return redLightGatewayService.registerRedLight(redLightGatewayBlinkup.deviceId(), redLightGatewayBlinkup)
                .flatMap(response -> Observable.just(new Pair<>(response, redLightGatewayBlinkup)));
    }


    /**
     * mute is the inverse of the five-minute warning preference, so a warning turned on sends mute
     * false. location is always false. The time zone is the short non-daylight name of the default
     * zone, for example "EST" for Toronto, and lang comes from a resource string, so it follows
     * the app's resource locale. Nothing is sent until the caller subscribes.
     */
    public Observable<ResponseBody> sendRedLightConfig() {
        User user = getCurrentUser();
        RedLightGatewayConfig redLightGatewayConfig = RedLightGatewayConfig.builder()
                .delay(prefsManager.getRedLightDelayTime())
                .mute(!prefsManager.getRedLight5MinuteWarning())
                .subscribe(user != null && user.subscribe())
                .location(false)
                .timezone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                .lang(context.getResources().getString(R.string.url_lang))
                .build();
        return redLightGatewayService.createConfig(prefsManager.getRedLightDeviceId(), redLightGatewayConfig);
    }

    public Observable<ResponseBody> testRedLight() {
        return redLightGatewayService.testLight(prefsManager.getRedLightDeviceId());
    }

    public Observable<Boolean> getRedLightConnected() {
        return prefsManager.getRedLightConnected();
    }

    public String getRedLightDeviceId() {
        return prefsManager.getRedLightDeviceId();
    }

    public void setRedLightDeviceId(String deviceId) {
        prefsManager.setRedLightDeviceId(deviceId);
    }

    /**
     * Requires more than one character, so a stored id of "" or "x" counts as no red light.
     */
    public boolean hasRedLight() {
        return (getRedLightDeviceId() != null && getRedLightDeviceId().length() > 1);
    }

    /**
     * Uses the same more-than-one-character rule as hasRedLight, while getGlassConnected below
     * accepts any non-empty address, so a one-character address counts as connected but not as
     * having a glass.
     */
    public boolean hasGlass() {
        return (getMasterGlassAddress() != null && getMasterGlassAddress().length() > 1);
    }

    public Observable<Boolean> getGlassConnected() {
        return prefsManager.getMasterGlassAddress()
                .map(address -> address != null && address.length() > 0);
    }

    public String getMasterGlassAddress() {
        return prefsManager.getMasterGlassAddress().toBlocking().first();
    }

    public void setMasterGlassAddress(String address) {
        prefsManager.setMasterGlassAddress(address);
    }

    /**
     * Uppercases every light city key into one list and sends it in a single gateway call, so keys
     * "mtl" and "tor" become ["MTL", "TOR"]. An empty city list still produces a call with an
     * empty list, because toList emits an empty list.
     */
    public Observable<ResponseBody> sendLightForCities() {
        Timber.d("## datamanager send lights for cities ");
        return cityDao.getCitiesForLight()
                .take(1)
                .flatMap(cities -> Observable.from(cities)
                        .map(city -> city.key().toUpperCase())
                        .toList()
                        .flatMap(teams ->
                                redLightGatewayService.sendTeams(prefsManager.getRedLightDeviceId(), teams)
                        )
                );
    }

    /**
     * Only custom cities are sent, as a map from each key to its lowercased form ("MTL" maps to
     * "mtl"). Duplicate keys collapse to one entry, and no custom cities means an empty map is
     * still sent.
     */
    public Observable<ResponseBody> sendSoundsForCities() {
        return cityDao.getCitiesForLight()
                .take(1)
                .flatMap(cities -> Observable.from(cities)
                                .filter(city -> city.custom())
                                .toMap(city -> city.key(), city -> city.key().toLowerCase())
                                .flatMap(sounds ->
                                        redLightGatewayService.sendSounds(prefsManager.getRedLightDeviceId(), sounds)
                                )
                );
    }

    /**
     * Queues the registration asynchronously and only logs the outcome; callers learn nothing
     * about success. Each profile is wrapped with a fresh Event in the same request shape.
     */
    private void makeSapientCall(ConsumerProfile consumerProfile) {
        SapientRegisterRequest sapientRegisterRequest = new SapientRegisterRequest(consumerProfile, new Event());
        sapientService.registerUser(sapientRegisterRequest).enqueue(new Callback<SapientRegisterResponse>() {
            @Override
            public void onResponse(Call<SapientRegisterResponse> call, Response<SapientRegisterResponse> response) {
                if (response.code() != 200) {
                    Timber.e("Sapient returned status %d", response.code());
                    return;
                }
                // Errors may be reported in headers even with a 200 status
                if (response.headers().get("Response-Code") != null) {
                    if (response.headers().get("Response-Reason") != null) {
                        Timber.e("Error %d, '%s' returned by Sapient", Integer.valueOf(response.headers().get("Response-Code")), response.headers().get("Response-Reason"));
                    } else {
                        Timber.e("Error %d returned by Sapient", Integer.valueOf(response.headers().get("Response-Code")));
                    }
                    return;
                }
                // valid stays 0 when the message is null or lacks the pattern, so both cases are
                // logged as no valid records.
                int valid = 0;
                // Extract the number of valid records from the response message
                if (response.body().message != null) {
                    // Matches text such as "valid records- 3", where group 1 captures 3.
                    Pattern pattern = Pattern.compile("valid records- (\\d+)");
                    Matcher matcher = pattern.matcher(response.body().message);
                    if (matcher.find() && matcher.groupCount() > 0) {
                        valid = Integer.valueOf(matcher.group(1));
                    }
                }
                if (valid == 0) {
                    Timber.e("No valid records send to Sapient");
                } else {
                    Timber.d("%d valid record(s) sent to Sapient", valid);
                }
            }

            @Override
            public void onFailure(Call<SapientRegisterResponse> call, Throwable t) {
                // Transport failures end here with a log line only; nothing is retried.
                Timber.e("Sapient error: %s", t.toString());
            }
        });
    }

    /**
     * Like the other single-profile register methods, this reads the current user with a blocking
     * call, quietly does nothing when there is none, and passes the value from getDeviceID into
     * the profile.
     */
    public void registerUserWithSapient() {
        User user = getCurrentUser();
        if (user != null) {
            RegistrationProfile registrationProfile = new RegistrationProfile(getDeviceID(), user);
            makeSapientCall(registrationProfile);
        }
    }

    /**
     * Sends the video title together with the user and device id; skipped when no user is stored.
     */
    public void registerVideoWithSapient(String videoTitle) {
        User user = getCurrentUser();
        if (user != null) {
            VideoProfile videoProfile = new VideoProfile(getDeviceID(), user, videoTitle);
            makeSapientCall(videoProfile);
        }
    }

    /**
     * Reports the glass address for the current user; skipped when no user is stored.
     */
    public void registerGlassWithSapient(String address) {
        User user = getCurrentUser();
        if (user != null) {
            GlassProfile glassProfile = new GlassProfile(getDeviceID(), user, address);
            makeSapientCall(glassProfile);
        }
    }

    /**
     * Reports the red light id for the current user; skipped when no user is stored.
     */
    public void registerLampWithSapient(String redLightId) {
        User user = getCurrentUser();
        if (user != null) {
            LampProfile lampProfile = new LampProfile(getDeviceID(), user, redLightId);
            makeSapientCall(lampProfile);
        }
    }

    /**
     * Reports the city the video notification was for; skipped when no user is stored.
     */
    public void registerVideoNotifcationWithSapient(String cityName) {
        User user = getCurrentUser();
        if (user != null) {
            VideoNotifcation videoNotifcation = new VideoNotifcation(getDeviceID(), user, cityName);
            makeSapientCall(videoNotifcation);
        }
    }

    /**
     * getCurrentUser runs eagerly at call time, because Observable.just takes an already computed
     * value, so it blocks the caller's thread whatever scheduler is applied later. With no user
     * the stream errors with an empty message. A city flagged for both light and glass goes into
     * both lists, and true is emitted once the call is queued, not when Sapient answers.
     */
    public Observable<Boolean> registerCitiesWithSapient(List<City> cities) {
        return Observable.just(getCurrentUser())
                .flatMap(user -> {
                    if (user == null) {
                        return Observable.error(new Exception(""));
                    } else {
                        List<City> lampCities = new ArrayList<>();
                        List<City> glassCities = new ArrayList<>();
                        for (City city : cities) {
                            if (city.light()) {
                                lampCities.add(city);
                            }
                            if (city.glass()) {
                                glassCities.add(city);
                            }
                        }
                        CitiesProfile citiesProfile = new CitiesProfile(getDeviceID(), user, lampCities, glassCities);
                        makeSapientCall(citiesProfile);
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Reports the chosen store as the user's location; skipped when no user is stored.
     */
    public void registerLocationWithSapient(Store store) {
        User user = getCurrentUser();
        if (user != null) {
            LocationProfile locationProfile = new LocationProfile(getDeviceID(), user, store);
            makeSapientCall(locationProfile);
        }
    }

    /**
     * Requests impeeURL + "/status" with a new OkHttpClient on every call. The callbacks run on
     * OkHttp's background thread, so the version preference is written off the main thread, and a
     * network failure leaves the stored version unchanged.
     */
    public void setRedLightVersion(String impeeURL) {
        Timber.d("### setting red light version: " + impeeURL);
        final Request request = new Request.Builder()
                .url(impeeURL + "/status")
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Timber.d("### failure");
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The body can be read once, so the same text is parsed and, when it is malformed, logged.
                String body = response.body().string();
                try {
                    Gson gson = new Gson();
                    RedLightStatus redLightStatus = gson.fromJson(body, RedLightStatus.class);
                    if (redLightStatus != null) {
                        Timber.d("### version is: %s", redLightStatus.version);
                        prefsManager.setRedLightVersion(redLightStatus.version);
                    }
                } catch (JsonSyntaxException e) {
                    Timber.e(e, "Bad Response :%s", body);
                }
            }
        });
    }

    /**
     * Any stored version containing "v2" counts, so "v2.1" is true, "1.0" is false, and "v20"
     * would also be true.
     */
    public boolean isRedLightVersionTwo() {
        return (prefsManager.getRedLightVersion() != null && prefsManager.getRedLightVersion().contains("v2"));
    }

    public boolean hasGlassBeenSynced() {
        return prefsManager.getGlassAlreadySynced() != null && prefsManager.getGlassAlreadySynced().equalsIgnoreCase(GLASS_SYNC);
    }

    /**
     * Stores the sync marker together with the current time as the glass's last-connected moment.
     */
    public void setGlassSynced() {
        prefsManager.setGlassAlreadySynced(GLASS_SYNC);
        prefsManager.setGlassLastConnected(DateTime.now());
    }

    public Observable<Store> getStoreFromId(String id) {
        return storeDao.getStoreFromId(id);
    }

    /**
     * The id sent in every Sapient profile is the value from googleData.getADID(), not ANDROID_ID.
     */
    public String getDeviceID() {
        return googleData.getADID();
    }

    public boolean getMarketingOptIn() {
        return prefsManager.getMarketingOptIn();
    }
}
