/*
 * Collects the pieces of one end-to-end workflow and sends them to Flurry as a single "Full
 * Workflow" event. Callers fill in state through the setters in any order, then call logEvent.
 * logEvent builds a string map with makeAnalyticsMap, logs it, and resets the per-event fields
 * through clear. setCityList must be called before logEvent, because the city count loops over
 * cityList without a null check. deviceToken and cityList are not reset, so they carry over into
 * later events.
 */
package com.valneza.RedLight.data.analytics;

import com.valneza.RedLight.data.model.City;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlurryAnalytics {

    private static final String EVENT_NAME = "Full Workflow";

    private static final String DEVICE_TOKEN = "Device Token";
    private static final String DEVICE_TOKEN_ERROR = "No Device Token";
    private static final String TIME_PUSH_RECEIVED = "Time Push Received";
    private static final String TIME_PUSH_RECEIVED_ERROR = "Push not received Android NA";
    private static final String TIME_GLASS_FLASHED = "Time Glass Flashed";
    private static final String TIME_GLASS_FLASHED_ERROR = "Glass not flashed";
    private static final String GLASS_FLASH_RESULT = "Glass Flash Result";
    private static final String GLASS_FLASH_RESULT_ERROR = "No result";
    private static final String SUBED_CITIES = "Subscribed City:";
    private static final String UN_SUBED_CITIES = "Unsubscribed City:";

    private String deviceToken = "";
    private Long timePushReceived = null;
    private Long timeGlassFlashed = null;
    private String glassFlashResult = "";
    private List<City> cityList;
    /**
     * Times are printed as year_month_day_hour_minute_second, in the default time zone that
     * DateTime(long) applies.
     */
    private DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy_MM_dd_HH_mm_ss");
    private Map<String, String> eventParams;


    public void logEvent() {
        FlurryAgent.logEvent(EVENT_NAME, makeAnalyticsMap());
        clear();
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTimePushReceived(Long time) {
        timePushReceived = time;
    }

    public void setTimeGlassFlashed(Long time, String result) {
        timeGlassFlashed = time;
        glassFlashResult = result;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * Every key always gets a value, because a null time or an empty string is replaced by its
     * fallback text instead of being left out.
     */
    private Map<String, String> makeAnalyticsMap() {
        eventParams = new HashMap<>();

        //if deviceToken is not empty, add it as a parameter, if it is empty put "no device token"
        eventParams.put(DEVICE_TOKEN, deviceToken.isEmpty() ? DEVICE_TOKEN_ERROR : deviceToken);

        if (timePushReceived != null) {
            eventParams.put(TIME_PUSH_RECEIVED, fmt.print(new DateTime(timePushReceived)));
        }
        else {
            eventParams.put(TIME_PUSH_RECEIVED, TIME_PUSH_RECEIVED_ERROR);
        }

        if (timeGlassFlashed != null) {
            eventParams.put(TIME_GLASS_FLASHED, fmt.print(new DateTime(timeGlassFlashed)));
        }
        else {
            eventParams.put(TIME_GLASS_FLASHED, TIME_GLASS_FLASHED_ERROR);
        }

        eventParams.put(GLASS_FLASH_RESULT, glassFlashResult.isEmpty() ? GLASS_FLASH_RESULT_ERROR : glassFlashResult);

        int subbed = 0;
        int unSubbed = 0;

        // Counts cities by their glass() flag. For three cities where two return true, the map
        // gets "2" as subscribed and "1" as unsubscribed.
        for (int i = 0; i < cityList.size(); i++) {

            if (cityList.get(i).glass()) {
                subbed++; //number of cities selected
            } else {
                unSubbed++; //number of unselected cities
            }
        }

        eventParams.put(SUBED_CITIES, "" + subbed);
        eventParams.put(UN_SUBED_CITIES, "" + unSubbed);
        return eventParams;
    }

    private void clear() {
        eventParams.clear();
        timePushReceived = null;
        timeGlassFlashed = null;
        glassFlashResult = "";
    }
}
