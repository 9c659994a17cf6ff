package com.valneza.RedLight.ui.redlight;

import android.support.annotation.NonNull;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows and stores the 5-minute game-time warning, tests the light and forgets it on remove.
 */
public class RedLightPresenter extends BasePresenter<RedLightView> {

    private DataManager dataManager;

    public RedLightPresenter(@NonNull RedLightView view, DataManager dataManager) {
        super(view);
        this.dataManager = dataManager;
    }

    public void onResume() {
        view.setGameTimeWarning(dataManager.getRedLight5MinuteWarning());
    }

    @Override
    public void onStop() {
    }

    public void onWarningChanged(boolean checked) {
        // setGameTimeWarning on resume also lands here; an unchanged setting is not sent again.
        if (checked == dataManager.getRedLight5MinuteWarning()) return;
        dataManager.setRedLight5MinuteWarning(checked);
        // The config carries the warning (as mute), so the light gets the new setting.
        subscription.add(Observable.defer(() -> dataManager.sendRedLightConfig())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Timber.d("### red light config sent"),
                        throwable -> Timber.e(throwable, "### error sending red light config")));
    }

    public void onDelayClicked() {
        view.startDelayScreen();
    }

    public void onTestClicked() {
        view.showTestDialog();
    }

    public void onRemoveClicked() {
        view.showRemoveDialog();
    }

    public void testRedLight() {
        subscription.add(Observable.defer(() -> dataManager.testRedLight())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Timber.d("### red light tested"),
                        throwable -> Timber.e(throwable, "### error testing red light")));
    }

    public void removeRedLight() {
        // Without a device id the app counts no red light, so the add screen follows.
        dataManager.setRedLightDeviceId("");
        view.showRedLightAddFragment();
    }
}
