/*
 * Loads the city list into the view and saves the user's per-city choices of light, glass, video
 * and horn. onCreate fetches all cities on an IO thread, hands them to the view on the main
 * thread, then starts background sends chosen by the data manager's flags. Each toggle saves a
 * copy of the city with one flag flipped. Video first changes the push subscription and saves the
 * city only if that succeeds.
 */
package com.valneza.RedLight.ui.city;

import android.support.annotation.NonNull;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.ui.BasePresenter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CityPresenter extends BasePresenter<CityView> {

	private DataManager dataManager;
	private Tracker tracker;

	public CityPresenter(@NonNull CityView view, DataManager dataManager, Tracker tracker) {
		super(view);
		this.dataManager = dataManager;
		this.tracker = tracker;
	}

	@Override
	protected void onStop() {
	}

	public void onCreate() {
		// This runs for each list the source emits, so the view is refreshed and the sends repeat
		// every time.
		subscription.add(dataManager.getAllCities()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(cities -> {
				view.setData(cities);
				dataManager.registerCitiesWithSapient(cities)
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.subscribe(aBoolean -> Timber.d("### sent c720 cites list"),
						throwable -> Timber.d("### Error senting c720 error")
					);
				// The light list is sent only when hasRedLight is true, and the sounds list only
				// when version two also holds; a failure in either is just logged and leaves the
				// view alone.
				if (dataManager.hasRedLight()) {
					dataManager.sendLightForCities()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(result -> Timber.d("### sent cities for light"),
							throwable -> Timber.e(throwable, "### error sending light for cities")
						);

					if (dataManager.isRedLightVersionTwo()) {
						dataManager.sendSoundsForCities()
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(result -> Timber.d("### sent sounds for cities"),
								throwable -> Timber.e(throwable, "### error sending sounds for cities")
							);
					}
				}
			}, throwable -> Timber.e(throwable, "### cityPresenter error")));
	}

	/**
	 * Version two lets the user pick a horn in a dialog; otherwise a tap just flips the light, the
	 * same as toggle(city, 1).
	 */
	public void onCityWithHornClicked(City city) {
		if (dataManager.isRedLightVersionTwo()) {
			view.showCustomHornDialog(city);
		} else {
			toggle(city, 1);
		}
	}

	// 1 = light, 2 = glass, 3 = video
	public void toggle(City city, int which) {
		// Any value other than 1, 2 or 3 matches no case, so nothing is saved or tracked.
		switch (which) {
			case 1:
				KruxAnalyticsUtils.registerCityForLamp(city.name());
				toggleLight(city);
				break;

			case 2:
				KruxAnalyticsUtils.registerCityForGlass(city.name());
				toggleGlass(city);
				break;

			case 3:
				toggleVideo(city);
				break;
		}
	}


	private void toggleLight(City city) {
		// The copy built by withLight is what gets saved, so a city whose light() is true is
		// stored with false.
		subscription.add(dataManager.updateCity(city.withLight(!city.light()))
			.ignoreElements()
			.subscribe(n -> {
			}, throwable -> {
				Timber.e(throwable, "Error in toggle");
			}));
	}

	private void toggleGlass(City city) {
		// The Flurry event is logged only after the update completes. city is the instance from
		// before the flip, so the new value is !city.glass().
		subscription.add(dataManager.updateCity(city.withGlass(!city.glass()))
			.ignoreElements()
			.subscribe(n -> {
				Timber.d("### update glass updated %d rows", n);
			}, throwable -> {
				Timber.e(throwable, "Error in toggle");
			}, () -> {
				// Log to flurry
				FlurryAgent.logEvent(!city.glass() ? "City registered" : "City unregistered", Collections.singletonMap("name", city.name()));
			}));
	}

	private void toggleVideo(City city) {
		// city.video() is the state before the change, so !city.video() is the wanted state, sent
		// both to the push service and to the stored city.
		subscription.add(dataManager.subscribeToPushNotificationsForCity(Integer.toString(city.code()), !city.video())
			.flatMap(result -> {
				if (result) {
					dataManager.registerVideoNotifcationWithSapient(city.name());

					// Google Analytics
					if (tracker != null) {
						tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Videos")
							.setAction("Subscribed to video notifications")
							.setLabel(city.name())
							.build());
					}
					KruxAnalyticsUtils.registerCityForVideo(city.name());

					return dataManager.updateCity(city.withVideo(!city.video()));
				} else {
					// A false result is turned into an error, so the subscriber shows the
					// subscription error and the stored city stays unchanged.
					return Observable.error(new Exception("Unable to subscribe to push"));
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(num -> {
					Timber.d("### Video subscribe inserted: %d rows", num);
				},
				throwable -> {
					Timber.e(throwable, "### Error altering subscription for");
					view.showSubscriptionError();
				}
			));
	}


	public void setHorn(City city, boolean custom) {
		// Any horn choice also turns the light on, whatever it was before; custom picks the custom
		// or the classic horn.
		dataManager.updateCity(city.withLight(true).withCustom(custom))
			.ignoreElements()
			.subscribe(n -> {
			}, throwable -> {
				Timber.e(throwable, "Error in setHorn");
			});
	}

	/**
	 * These four methods only pass through to the data manager's stored flags.
	 */
	public void setCityVideoMessageShown(boolean shown) {
		dataManager.setCityVideoMessageShown(shown);
	}

	public boolean getCityVideoMessageShown() {
		return dataManager.getCityVideoMessageShown();
	}

	public void setCountryVideoMessageShown(boolean shown) {
		dataManager.setCountryVideoMessageShown(shown);
	}

	public boolean getCountryVideoMessageShown() {
		return dataManager.getCountryVideoMessageShown();
	}


}
