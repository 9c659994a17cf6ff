package com.valneza.RedLight.data.model;

import com.google.gson.TypeAdapterFactory;

/**
 * Hands Gson the adapters of the models that carry one (their static typeAdapter). Register it
 * with GsonBuilder.registerTypeAdapterFactory wherever these models are written or read as JSON.
 */
public abstract class ModelAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new AutoValueGson_ModelAdapterFactory();
    }
}
