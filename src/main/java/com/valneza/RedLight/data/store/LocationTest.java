package com.valneza.RedLight.data.store;

/**
 * Only the type of MainMenuActivity's locationTest field, which is never assigned: the activity
 * calls stop() on it when it is set. Nothing starts one, so there is nothing to stop.
 */
public class LocationTest {

    public void stop() {
    }
}
