package com.valneza.RedLight.ui;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the subscriptions of one screen. After onDestroy the view is null and the
 * subscriptions are unsubscribed.
 */
public abstract class BasePresenter<V extends BaseMvp.View> implements BaseMvp.Presenter {

    protected V view;
    protected CompositeSubscription subscription = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void onStop() {
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        view = null;
    }
}
