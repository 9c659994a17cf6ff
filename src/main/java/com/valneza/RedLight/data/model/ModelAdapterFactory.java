package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Lets Gson write and read the AutoValue models sent to and received from the servers: each
 * model is handled as its generated AutoValue_ class, whose fields carry the property names.
 * Register it with GsonBuilder.registerTypeAdapterFactory wherever these models are JSON.
 */
public final class ModelAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new ModelAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> raw = type.getRawType();
        if (raw == GoalTemplate.class) return (TypeAdapter<T>) gson.getAdapter(AutoValue_GoalTemplate.class);
        if (raw == RedLightGatewayBlinkup.class) return (TypeAdapter<T>) gson.getAdapter(AutoValue_RedLightGatewayBlinkup.class);
        if (raw == RedLightGatewayConfig.class) return (TypeAdapter<T>) gson.getAdapter(AutoValue_RedLightGatewayConfig.class);
        if (raw == TwilioAccessTokenParams.class) return (TypeAdapter<T>) gson.getAdapter(AutoValue_TwilioAccessTokenParams.class);
        return null;
    }
}
