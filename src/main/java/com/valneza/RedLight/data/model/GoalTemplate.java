package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A goal as it arrives on a city's goal channel: the city code (the channel name) and the id of
 * the team that scored. Parse it with the adapter from typeAdapter.
 */
public abstract class GoalTemplate {

    public abstract String city();
    public abstract String teamId();

    public static TypeAdapter<GoalTemplate> typeAdapter(Gson gson) {
        return new AutoValue_GoalTemplate.GsonTypeAdapter(gson);
    }

}
