package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.data.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumer profile that also records the cities the user follows with the red light (lamp) and
 * with the glass, each list by city name.
 */
public class CitiesProfile extends ConsumerProfile {

    public CitiesProfile(String deviceId, User user, List<City> lampCities, List<City> glassCities) {
        super(deviceId, user, "User selected cities");
        additionalInformation.put("lamp_cities", names(lampCities));
        additionalInformation.put("glass_cities", names(glassCities));
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.name());
        }
        return names;
    }
}
