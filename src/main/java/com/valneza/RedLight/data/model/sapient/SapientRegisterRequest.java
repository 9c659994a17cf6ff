package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The body sent to Sapient: the consumer records and the event they belong to, serialized by Gson
 * under the SerializedName keys.
 */
public class SapientRegisterRequest {

    @SerializedName("consumers")
    @Expose
    public List<ConsumerProfile> consumers = new ArrayList<>();

    @SerializedName("events")
    @Expose
    public List<Event> events = new ArrayList<>();

    public SapientRegisterRequest(ConsumerProfile consumerProfile, Event event) {
        consumers.add(consumerProfile);
        events.add(event);
    }
}
