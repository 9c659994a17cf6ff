package com.valneza.RedLight.data.model;

/**
 * Concrete City type. The only addition is the withX copies, each a new City that differs from
 * this one in that property alone.
 */
final class AutoValue_City extends $AutoValue_City {

    AutoValue_City(
            int code,
            String key,
            String nameEn,
            String nameFr,
            String teamId,
            boolean country,
            String sound,
            boolean light,
            boolean glass,
            boolean video,
            boolean custom) {
        super(code, key, nameEn, nameFr, teamId, country, sound, light, glass, video, custom);
    }

    @Override
    public final AutoValue_City withLight(boolean light) {
        return new AutoValue_City(code(), key(), nameEn(), nameFr(), teamId(), country(), sound(), light, glass(), video(), custom());
    }

    @Override
    public final AutoValue_City withGlass(boolean glass) {
        return new AutoValue_City(code(), key(), nameEn(), nameFr(), teamId(), country(), sound(), light(), glass, video(), custom());
    }

    @Override
    public final AutoValue_City withVideo(boolean video) {
        return new AutoValue_City(code(), key(), nameEn(), nameFr(), teamId(), country(), sound(), light(), glass(), video, custom());
    }

    @Override
    public final AutoValue_City withCustom(boolean custom) {
        return new AutoValue_City(code(), key(), nameEn(), nameFr(), teamId(), country(), sound(), light(), glass(), video(), custom);
    }

}
