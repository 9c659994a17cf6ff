/*
 * Keeps the registration form values between screens and turns them into a new user. Screens push
 * values through the setters. The getters give "" or false for unset values, so restoring a form
 * never sees null, but getBirth can still return null. signup builds a User, works out the age in
 * whole years and either registers or shows the age gate, as checkAge decides. register starts
 * dataManager.createUser off the main thread, tracks the registration and sends the date of birth,
 * province and opt-in to the Marketing Cloud registration manager. Later,
 * updateUserLocationPreference reuses the user and age that register saved.
 */
package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;
import com.valneza.RedLight.data.analytics.SalesforceManager;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.BasePresenter;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.Years;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RegisterPresenter extends BasePresenter<RegisterView> implements BaseMvp.Presenter {

    private final AnalyticsManager analyticsManager;
    private final DataManager dataManager;

    String name;
    String email;
    Date birth;
    String province;
    /**
     * Starts as "" so that a user without a Facebook id gets an empty string in the builder.
     */
    String facebookId = "";
    Boolean subscribe;
    /**
     * These two fields are written by register and read by sendKruxAnalytics; before register runs
     * they hold 0 and null.
     */
    private int analyticsKruxAge;
    private User analyticsKruxUser;

    /**
     * Set by setFacebook and passed to trackRegister; nothing resets it.
     */
    private boolean facebook = false;

    public RegisterPresenter(final RegisterView view, final DataManager dataManager, final AnalyticsManager analyticsManager) {
        super(view);
        this.dataManager = dataManager;
        this.analyticsManager = analyticsManager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getFacebookId() {
        return facebookId == null ? "" : facebookId;
    }

    public void setFacebookId(String id) {
        this.facebookId = id;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public Boolean getSubscribe() {
        return subscribe == null ? false : subscribe.booleanValue();
    }

    public void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    public Date getBirth() {
        return birth;
    }

    public void setFacebook() {
        facebook = true;
    }

    /**
     * canada is passed straight to checkAge; the signup fragment always passes true.
     */
    protected void signup(boolean canada) {

        final User user = User.builder()
                .name(name)
                .email(email)
                .province(province)
                .dob(birth)
                .news(false)
                .wifissid("")
                .wifiPwd("")
                .subscribe(subscribe)
                .facebook(facebookId)
                .build();

        // yearsBetween counts only full years, so one day before the 21st birthday gives 20.
        int userAge = Years.yearsBetween(new DateTime(birth), DateTime.now()).getYears();

        if (checkAge(userAge, province, canada)) {
            this.register(user, userAge);
        } else {
            showAgeGate();
        }
    }

    private void register(final User user, final int age) {
        analyticsKruxUser = user;
        analyticsKruxAge = age;
        // createUser runs on an io thread, and its result and error arrive on the main thread,
        // where onRegisterResult can touch the view.
        subscription.add(dataManager.createUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((id) -> onRegisterResult(age, id), RegisterPresenter::onRegisterError));

        // Tracking happens as soon as the request starts, before its outcome is known.
        analyticsManager.trackRegister(facebook);

        MarketingCloudSdk.requestSdk(sdk -> {
                    final RegistrationManager registrationManager = sdk.getRegistrationManager();

                    // A fixed "yyyy-MM-dd" pattern is used here, unlike the locale short format
                    // shown in the form.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String dobText = sdf.format(user.dob());

                    String emailOptIn = "0";
                    // The opt-in attribute is the string "1" when the user subscribed and "0"
                    // otherwise.
                    if (user.subscribe()) emailOptIn = "1";

                    registrationManager
                            .edit()
                            .setAttribute(SalesforceManager.dob, dobText)
                            .setAttribute(SalesforceManager.province, user.province())
                            .setAttribute(SalesforceManager.email_opt_in, emailOptIn)
                            .commit();
                }
        );


    }

    void onRegisterResult(int age, Long rowId) {
        Timber.d("### createPresenter rows inserted: %s", rowId);
        // This runs even when the view has gone; only the screen change and the analytics below
        // need a view.
        dataManager.registerUserWithSapient();
        if (view != null) {
            view.showNext();
            // Analytics for create account
            analyticsManager.trackRegisterAge(age);
            analyticsManager.trackRegisterProvince(province);
            if (subscribe) {
                analyticsManager.trackRegisterEmail();
            }
        }
    }

    static void onRegisterError(Throwable throwable) {
        Timber.e(throwable, "### createPresenter error");
    }

    private void showAgeGate() {
        if (view != null) view.showAgeGateScreen();
    }

    public boolean checkAge(int age, String province, boolean canada) {
        // Ages of 21 or more always pass. Below 21, the answer is false outside Canada; inside
        // Canada the limit is 18 for quebec, alberta or manitoba (any case) and 19 elsewhere. For
        // example, 18 in "Ontario" fails against 19, while 18 in "Alberta" passes.
        boolean valid = true;
        if (age < 21) {
            if (!canada) {
                valid = false;
            } else {

                int limit = 19;
                switch (province.toLowerCase()) {
                    case "quebec":
                    case "alberta":
                    case "manitoba": {
                        limit = 18;
                        break;
                    }
                }
                if (age < limit) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    public void showNext() {
        if (view != null) {
            view.showNext();
        }
    }

    public void showPrevious() {
        if (view != null) {
            view.showPrevious();
        }
    }

    public void back() {
        if (view != null) {
            view.back();
        }
    }

    public void sendRedLightConfig(){
        // The response is only logged, and errors are logged too.
        dataManager.sendRedLightConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RegisterPresenter::onSendConfigResult, RegisterPresenter::onSendConfigError);

    }

    static void onSendConfigResult(ResponseBody response) {
        Timber.d("### send red light config");
    }

    static void onSendConfigError(Throwable throwable) {
        Timber.e(throwable, "### error sending red light config");
    }

    public void updateUserLocationPreference(boolean trackable){
        // The event uses the user and age stored by register, so it carries real values only if
        // register ran first.
        dataManager.storeUserLocationPreference(trackable);
        sendKruxAnalytics(trackable);
    }

    private void sendKruxAnalytics(boolean trackable){
        KruxAnalyticsUtils.registerEvent(analyticsKruxUser, trackable, analyticsKruxAge);
    }

}
