/*
 * A ConsumerProfile with a fixed activity label that also records the given city name under
 * subscribed_to_video_notifications.
 */
package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

public class VideoNotifcation extends ConsumerProfile {

    public VideoNotifcation(String deviceId, User user, String cityName) {
        super(deviceId, user, "User subscribed to video notifcations");
        additionalInformation.put("subscribed_to_video_notifications", cityName);
    }
}
