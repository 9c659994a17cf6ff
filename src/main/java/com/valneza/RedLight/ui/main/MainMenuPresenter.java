/*
 * Chooses which main menu screen to show from the selected tab and the red light and glass
 * connection flags, and registers with Twilio on resume. In onCreate, tabs fed through tabSelected
 * are combined with both connection streams, reduced to a tab plus one flag, and rendered by
 * showStateScreen on the main thread. onCreate also shows a disconnect dialog when a glass
 * recently vanished. onResume fetches an access token; registerTwilio reads it, pairs it with the
 * stored push token and calls TwilioAPI.register off the main thread. tabSelected counts only
 * after onCreate has subscribed.
 */
package com.valneza.RedLight.ui.main;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.api.TwilioAPI;
import com.valneza.RedLight.data.model.TwilioAccessTokenParams;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.ui.BasePresenter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.Hours;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class MainMenuPresenter extends BasePresenter<MainMenuView> {
    /**
     * One value per main menu tab; showStateScreen handles each.
     */
    static public enum State {
        CITIES, RED_LIGHT, GLASS, SHARE, MORE,
    }

    private DataManager dataManager;
    private PrefsManager prefsManager;

    protected MainMenuPresenter(@NonNull final MainMenuView view, final DataManager dataManager, final PrefsManager prefsManager) {
        super(view);
        this.dataManager = dataManager;
        this.prefsManager = prefsManager;
    }

    /**
     * A PublishSubject replays nothing, so tabs sent before the subscription are lost; startWith
     * supplies the first tab.
     */
    private PublishSubject<State> stateSubject = PublishSubject.create();
    protected void onCreate(final State initialState) {
        // combineLatest emits only after all three sources have emitted once. After map,
        // distinctUntilChanged skips redundant redraws. For example, on the CITIES tab, a red
        // light connection change still maps to (CITIES, false), so nothing is redrawn.
        subscription.add(Observable.combineLatest(
                        stateSubject.startWith(initialState)
                                    .distinctUntilChanged(),
                        dataManager.getRedLightConnected(),
                        dataManager.getGlassConnected(),
                        MainMenuPresenter::combineState)
                                .map(MainMenuPresenter::selectConnected)
                                .distinctUntilChanged()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::showStateScreen));

        // Runs only when no master glass is known now but a last-connected time was stored.
        if (dataManager.getMasterGlassAddress() == null && prefsManager.getGlassLastConnected() != null) {
            DateTime connected = prefsManager.getGlassLastConnected();
            DateTime now = DateTime.now();
            // hoursBetween truncates. For example, 2h59m gives 2 and shows the dialog, while
            // exactly 3h gives 3 and does not.
            int interval = Hours.hoursBetween(connected, now).getHours();
            if (interval < 3) {
                // a glass was connected less than three hours ago and is gone now
                view.showDisconnectDialog();
            }
            // Cleared in either case, so one stored time triggers the dialog at most once.
            prefsManager.setGlassLastConnected(null);
        }

        dataManager.subscribeToPushNotificationsForMarketing(true);
    }

    @NonNull
    static Pair<State, Pair<Boolean, Boolean>> combineState(final State state, final Boolean redLightConnected, final Boolean glassConnected) {
        return Pair.create(state, Pair.create(redLightConnected, glassConnected));
    }

    @NonNull
    static Pair<State, Boolean> selectConnected(final Pair<State, Pair<Boolean, Boolean>> stateConnectedPair) {
        return stateConnectedPair.first == State.RED_LIGHT     ? Pair.create(stateConnectedPair.first, stateConnectedPair.second.first) :
               stateConnectedPair.first == State.GLASS         ? Pair.create(stateConnectedPair.first, stateConnectedPair.second.second) :
                                                                 Pair.create(stateConnectedPair.first, false);
    }

    void showStateScreen(final Pair<State, Boolean> stateConnectedPair) {
        // For RED_LIGHT and GLASS, the flag chooses between the connected fragment and the add
        // fragment.
        switch (stateConnectedPair.first) {
            case CITIES:    view.showCityFragment(); break;
            case RED_LIGHT: if (stateConnectedPair.second) view.showRedLightFragment(); else view.showRedLightAddFragment(); break;
            case GLASS:     if (stateConnectedPair.second) view.showGlassFragment(); else view.showAddGlassFragment(); break;
            case SHARE:     view.showVideoFragment(); break;
            case MORE:      view.showMoreFragment(); break;
        }
    }


    public void onResume() {
        // A token is requested on every resume; errors are only logged.
        dataManager.getAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::registerTwilio, MainMenuPresenter::logTokenError);
    }

    void registerTwilio(final Pair<ResponseBody, TwilioAccessTokenParams> resultPair) {
        try {
            // string() reads the whole body and throws IOException on a read failure, which is
            // then only logged.
            String accessToken = resultPair.first.string();
            Timber.d("### Succesfully get Twilio access token");
            // first() takes just the current push token. flatMap then defers registration, so it
            // runs on the io scheduler.
            prefsManager.getToken().first()
                    .flatMap(token -> deferRegister(accessToken, token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MainMenuPresenter::logRegistration);
        } catch (IOException e) {
            Timber.d("### Unable to parse access token response.");
        }
    }
    Observable<Boolean> deferRegister(final String accessToken, final String token) {
        // defer delays register until subscription, so the Twilio call happens on the io thread,
        // not in registerTwilio's caller.
        return Observable.defer(() -> register(accessToken, token));
    }
    Observable<Boolean> register(final String accessToken, final String token) {
        TwilioAPI twilioAPI = new TwilioAPI();
        twilioAPI.register(prefsManager.getContext(), accessToken, token);
        // Emits true whenever register returns without throwing, so the log shows true in that
        // case.
        return Observable.just(true);
    }
    static void logRegistration(final Boolean result) {
        Timber.d("Register Twilio: " + result);
    }
    static void logTokenError(final Throwable throwable) {
        Timber.e(throwable, "### Error getting twilio token");
    }


    public void tabSelected(State state) {
        // Reselecting the current tab is dropped by distinctUntilChanged in onCreate's stream.
        stateSubject.onNext(state);
    }
}
