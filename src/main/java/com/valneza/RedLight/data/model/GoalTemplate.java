package com.valneza.RedLight.data.model;

import com.google.auto.value.AutoValue;

/**
 * A goal as it arrives on a city's goal channel: the city code (the channel name) and the id of
 * the team that scored. Read from JSON through ModelAdapterFactory.
 */
@AutoValue
public abstract class GoalTemplate {
    public abstract String city();
    public abstract String teamId();
}
