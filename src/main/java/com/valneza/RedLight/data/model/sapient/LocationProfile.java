package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.Store;
import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile that also records the store the user spent time in.
 */
public class LocationProfile extends ConsumerProfile {

    public LocationProfile(String deviceId, User user, Store store) {
        super(deviceId, user, "User visited store");
        additionalInformation.put("store_visited", store.id());
    }
}
