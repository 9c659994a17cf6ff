package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile that also records the red light the user connected.
 */
public class LampProfile extends ConsumerProfile {

    public LampProfile(String id, User user, String lamp) {
        super(id, user, "User connected red light");
        additionalInformation.put("red_light_id", lamp);
    }
}
