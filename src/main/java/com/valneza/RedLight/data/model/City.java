package com.valneza.RedLight.data.model;

import com.google.auto.value.AutoValue;
import com.valneza.RedLight.util.LocationUtil;

/**
 * A city or a country that can be followed by the red light, the glass and the video push
 * messages. Its push and goal channel is Integer.toString(code()).
 */
@AutoValue
public abstract class City {
    public abstract int code();
    public abstract String key();
    public abstract String nameEn();
    public abstract String nameFr();
    public abstract String teamId();
    public abstract boolean country();
    public abstract String sound();
    public abstract boolean light();
    public abstract boolean glass();
    public abstract boolean video();
    public abstract boolean custom();

    abstract Builder toBuilder();

    public City withLight(boolean light) {
        return toBuilder().light(light).build();
    }

    public City withGlass(boolean glass) {
        return toBuilder().glass(glass).build();
    }

    public City withVideo(boolean video) {
        return toBuilder().video(video).build();
    }

    public City withCustom(boolean custom) {
        return toBuilder().custom(custom).build();
    }

    /**
     * The name in the language of the current locale: French on a French locale, else English.
     */
    public String name() {
        return LocationUtil.isFrenchLocale() ? nameFr() : nameEn();
    }

    public static Builder builder() {
        return new AutoValue_City.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder code(int code);
        public abstract Builder key(String key);
        public abstract Builder nameEn(String nameEn);
        public abstract Builder nameFr(String nameFr);
        public abstract Builder teamId(String teamId);
        public abstract Builder country(boolean country);
        public abstract Builder sound(String sound);
        public abstract Builder light(boolean light);
        public abstract Builder glass(boolean glass);
        public abstract Builder video(boolean video);
        public abstract Builder custom(boolean custom);
        public abstract City build();
    }
}
