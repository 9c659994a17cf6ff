package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile that also records the address of the glass the user connected.
 */
public class GlassProfile extends ConsumerProfile {

    public GlassProfile(String deviceId, User user, String address) {
        super(deviceId, user, "User connected glass");
        additionalInformation.put("glass_address", address);
    }
}
