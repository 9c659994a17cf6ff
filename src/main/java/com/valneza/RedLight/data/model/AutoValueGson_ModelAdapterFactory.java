package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Concrete ModelAdapterFactory: one branch per model with a typeAdapter; any other type is left
 * to Gson's own adapters.
 */
public final class AutoValueGson_ModelAdapterFactory extends ModelAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> rawType = type.getRawType();
        if (GoalTemplate.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) GoalTemplate.typeAdapter(gson);
        } else if (RedLightGatewayBlinkup.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) RedLightGatewayBlinkup.typeAdapter(gson);
        } else if (RedLightGatewayConfig.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) RedLightGatewayConfig.typeAdapter(gson);
        } else if (TwilioAccessTokenParams.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) TwilioAccessTokenParams.typeAdapter(gson);
        } else if (Video.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Video.typeAdapter(gson);
        } else {
            return null;
        }
    }
}
