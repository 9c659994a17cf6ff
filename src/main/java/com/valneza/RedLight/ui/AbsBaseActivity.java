/*
 * Base for the app's activities: it injects dependencies in onCreate, wraps the base context for
 * custom fonts, and reports a screen view on each resume. On destroy it closes the Krux aggregator
 * and tells the presenter to tear down. Subclasses supply the analytics screen name and the
 * presenter through the two abstract methods.
 */
package com.valneza.RedLight.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.valneza.RedLight.AppComponent;
import com.valneza.RedLight.RedLightApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tornerix.androidsdk.aggregator.KruxEventAggregator;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AbsBaseActivity extends RxAppCompatActivity implements BaseMvp.View {

    private static final String TAG = "Buzz - " + AbsBaseActivity.class.getSimpleName();
    /**
     * The tracker may be injected as null, so screen tracking checks for it before sending.
     */
    @Inject @Nullable Tracker tracker;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RedLightApp)getApplication()).component().inject(this);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // A subclass that returns null from getAnalyticsName sends no screen view, and a non-null
        // name is sent again on each resume.
        if(getAnalyticsName() != null) sendScreenTracker(getAnalyticsName());
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // The Krux aggregator is closed each time any subclass activity is destroyed.
        KruxEventAggregator.close();
        // A null presenter is allowed; the presenter is torn down before the framework's own
        // onDestroy runs.
        if(presenter() != null) presenter().onDestroy();
        super.onDestroy();
    }

    /**
     * Apply Calligraphy for custom Fonts
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void sendScreenTracker(String name) {
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    protected abstract String getAnalyticsName();

    /**
     * Returns the application-wide component that onCreate uses for injection, so subclasses can
     * inject their own members from it.
     */
    protected AppComponent getComponent() {
        return ((RedLightApp)getApplication()).component();
    }

    protected abstract BaseMvp.Presenter presenter();

}
