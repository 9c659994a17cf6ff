/*
 * Abstract value type for a video entry with five string accessors. create returns the concrete
 * subclass, which rejects null arguments, and typeAdapter supplies its Gson TypeAdapter.
 */
package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class Video {

    public abstract String title();
    public abstract String thumbnail();
    public abstract String youtube_en();
    public abstract String youtube_fr();
    public abstract String date();

    public static Video create(String title, String thumbnail, String youtube_en, String youtube_fr, String date){
        return new AutoValue_Video(title, thumbnail, youtube_en, youtube_fr, date);
    }

    public static TypeAdapter<Video> typeAdapter(Gson gson) {
        return new AutoValue_Video.GsonTypeAdapter(gson);
    }

}
