/*
 * Each row carries a city name and three toggle icons. onCreateView binds the layout through
 * BaseFragment, sets the action bar, injects its fields, then creates the adapter and the
 * CityPresenter and calls its onCreate. The presenter sends lists back through setData and asks
 * for the horn dialog through showCustomHornDialog. Row taps reach the presenter with the city and
 * a number for the toggle: 1 for light, 2 for glass and 3 for video.
 */
package com.valneza.RedLight.ui.city;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import javax.inject.Inject;

/**
 * Cities tab: one row per city with light, glass and video toggles. The list is drawn again from
 * every emission of the city table, so a stored toggle shows in its row.
 */
public class CityFragment extends BaseFragment implements CityView {

    /**
     * Set by CityFragment_MembersInjector during getComponent().inject(this); it is null before
     * onCreateView reaches that call.
     */
    @Inject
    DataManager dataManager;

    /**
     * Injected alongside dataManager and handed to CityPresenter.
     */
    @Inject
    Tracker tracker;

    /**
     * Created in onCreateView, so presenter() returns null before then and BaseFragment.onDestroy
     * skips it.
     */
    private CityPresenter presenter;
    private CityAdapter adapter;

    public static CityFragment newInstance() {
        return new CityFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call inflates fragment_city and binds views; the returned view is searched
        // below for the list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast assumes the host is a BaseActivity; any other host throws ClassCastException.
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(getString(R.string.tab_cities).toUpperCase());
            ab.setDisplayHomeAsUpEnabled(false);
        }
        // Inject before building the presenter, because the presenter is given dataManager.
        getComponent().inject(this);

        adapter = new CityAdapter(getActivity());
        ((ListView) view.findViewById(R.id.city_list)).setAdapter(adapter);

        presenter = new CityPresenter(this, dataManager, tracker);
        // onCreate runs only after the adapter is on the list, so setData always has an adapter to
        // fill.
        presenter.onCreate();
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_city;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @Override
    protected String getAnalyticsName() {
        return "Cities";
    }

    @Override
    public void setData(List<City> cities) {
        // Notifying is switched off so that clear and addAll do not each redraw. The single
        // notifyDataSetChanged then redraws once and turns auto-notify back on. An empty list
        // leaves the list blank.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSubscriptionError() {
        // getView() is null once the view is destroyed, so a late error shows nothing instead of
        // crashing.
        if (getView() != null) {
            Snackbar.make(getView(), R.string.city_video_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showCustomHornDialog(City city) {
        CustomHornDialog dialog = new CustomHornDialog();
        dialog.setCity(city);
        // The dialog's choice goes straight to presenter.setHorn.
        dialog.setListener(presenter::setHorn);
        dialog.show(getFragmentManager(), "horn");
    }

    /**
     * Package-private so the adapter's row listener can reach it.
     */
    void lightClicked(City city) {
        // Turning a light on goes through the horn choice (a dialog on a version two red light);
        // turning it off is a plain toggle.
        if (city.light()) {
            presenter.toggle(city, 1);
        } else {
            presenter.onCityWithHornClicked(city);
        }
    }

    /**
     * Rows are recycled through convertView, so every bind resets each toggle's image, selected
     * state and listener. Skipping any of them would show another city's state.
     */
    private class CityAdapter extends ArrayAdapter<City> {

        CityAdapter(Context context) {
            super(context, R.layout.item_city);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
            City city = getItem(position);

            ((TextView) row.findViewById(R.id.city_name)).setText(city.name());
            // Each listener captures this row's City from the latest setData, not a lookup by
            // position at tap time.
            showToggle(row.findViewById(R.id.city_light), city.light(), R.drawable.cities_light_on, R.drawable.cities_light_off,
                    v -> lightClicked(city));
            showToggle(row.findViewById(R.id.city_glass), city.glass(), R.drawable.cities_glass_on, R.drawable.cities_glass_off,
                    v -> presenter.toggle(city, 2));
            showToggle(row.findViewById(R.id.city_video), city.video(), R.drawable.cities_video_on, R.drawable.cities_video_off,
                    v -> presenter.toggle(city, 3));
            return row;
        }

        /**
         * The view is cast to ImageView, so all three toggle ids in item_city must be ImageViews.
         */
        private void showToggle(View view, boolean on, int onRes, int offRes, View.OnClickListener listener) {
            ImageView toggle = (ImageView) view;
            toggle.setImageResource(on ? onRes : offRes);
            toggle.setSelected(on);
            toggle.setOnClickListener(listener);
        }
    }
}
