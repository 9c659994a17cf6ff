/*
 * Subclasses supply the layout, the presenter and an analytics name; the base wires them into the
 * fragment lifecycle. View bindings exist only from onCreateView to onDestroyView. The presenter
 * is told in onDestroy, which comes after onDestroyView, so it must not rely on bound views at
 * that point. getComponent gives subclasses the app's injection component.
 */
package com.valneza.RedLight.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneza.RedLight.AppComponent;
import com.valneza.RedLight.RedLightApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates layout() and binds its views, sends the screen view on resume and passes
 * destruction on to the presenter.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(layout(), container, false);
        // The Unbinder is kept so onDestroyView can clear these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker is the one injected into the hosting activity.
        Tracker tracker = getActivity() instanceof AbsBaseActivity ? ((AbsBaseActivity) getActivity()).tracker : null;
        // No screen view is sent when the host is not an AbsBaseActivity, its tracker is null, or
        // the subclass returns a null name.
        if (tracker != null && getAnalyticsName() != null) {
            tracker.setScreenName(getAnalyticsName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second call do nothing; a ButterKnife unbinder throws if
        // unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // presenter() may be null for screens without one, such as DelayFragment.
        if (presenter() != null) presenter().onDestroy();
        super.onDestroy();
    }

    /**
     * This works only while the fragment is attached, since getActivity() is null otherwise. The
     * cast expects the application to be RedLightApp.
     */
    protected AppComponent getComponent() {
        return ((RedLightApp) getActivity().getApplication()).component();
    }

    protected abstract int layout();

    protected abstract BaseMvp.Presenter presenter();

    protected abstract String getAnalyticsName();
}
