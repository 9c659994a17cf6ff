package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile sent when the user registers or changes their details.
 */
public class RegistrationProfile extends ConsumerProfile {

    public RegistrationProfile(String deviceId, User user) {
        super(deviceId, user, "User registered");
    }
}
