package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile that also records the red light the user connected.
 */
public class LampProfile extends ConsumerProfile {

    public LampProfile(String deviceId, User user, String redLightId) {
        super(deviceId, user, "User connected red light");
        additionalInformation.put("red_light_id", redLightId);
    }
}
