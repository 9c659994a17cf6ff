package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * Concrete User type. The only addition is the withX copies, each a new User that differs from
 * this one in that property alone.
 */
final class AutoValue_User extends $AutoValue_User {

    AutoValue_User(
            String name,
            String email,
            String province,
            Date dob,
            boolean news,
            String wifissid,
            String wifiPwd,
            boolean subscribe,
            @Nullable String facebook,
            @Nullable Boolean location) {
        super(name, email, province, dob, news, wifissid, wifiPwd, subscribe, facebook, location);
    }

    @Override
    public final AutoValue_User withName(String name) {
        return new AutoValue_User(name, email(), province(), dob(), news(), wifissid(), wifiPwd(), subscribe(), facebook(), location());
    }

    @Override
    public final AutoValue_User withEmail(String email) {
        return new AutoValue_User(name(), email, province(), dob(), news(), wifissid(), wifiPwd(), subscribe(), facebook(), location());
    }

    @Override
    public final AutoValue_User withWifissid(String wifissid) {
        return new AutoValue_User(name(), email(), province(), dob(), news(), wifissid, wifiPwd(), subscribe(), facebook(), location());
    }

    @Override
    public final AutoValue_User withWifiPwd(String wifiPwd) {
        return new AutoValue_User(name(), email(), province(), dob(), news(), wifissid(), wifiPwd, subscribe(), facebook(), location());
    }

    @Override
    public final AutoValue_User withLocation(@Nullable Boolean location) {
        return new AutoValue_User(name(), email(), province(), dob(), news(), wifissid(), wifiPwd(), subscribe(), facebook(), location);
    }

}
