/*
 * Callbacks the presenter uses to show the city list, a subscription failure and the horn picker.
 */
package com.valneza.RedLight.ui.city;

import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.ui.BaseMvp;

import java.util.List;

public interface CityView extends BaseMvp.View {

	void setData(List<City> cities);

	void showSubscriptionError();

	void showCustomHornDialog(City city);
}
