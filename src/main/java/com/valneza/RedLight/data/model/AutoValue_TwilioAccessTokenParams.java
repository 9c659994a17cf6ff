package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Concrete TwilioAccessTokenParams type. The only addition is the Gson adapter below.
 */
final class AutoValue_TwilioAccessTokenParams extends $AutoValue_TwilioAccessTokenParams {

    AutoValue_TwilioAccessTokenParams(
            String deviceToken,
            String bundleId,
            @Nullable String fullName,
            @Nullable String email,
            String device,
            String language,
            String template,
            boolean subscribe) {
        super(deviceToken, bundleId, fullName, email, device, language, template, subscribe);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<TwilioAccessTokenParams> {
        private final TypeAdapter<String> deviceTokenAdapter;
        private final TypeAdapter<String> bundleIdAdapter;
        private final TypeAdapter<String> fullNameAdapter;
        private final TypeAdapter<String> emailAdapter;
        private final TypeAdapter<String> deviceAdapter;
        private final TypeAdapter<String> languageAdapter;
        private final TypeAdapter<String> templateAdapter;
        private final TypeAdapter<Boolean> subscribeAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.deviceTokenAdapter = gson.getAdapter(String.class);
            this.bundleIdAdapter = gson.getAdapter(String.class);
            this.fullNameAdapter = gson.getAdapter(String.class);
            this.emailAdapter = gson.getAdapter(String.class);
            this.deviceAdapter = gson.getAdapter(String.class);
            this.languageAdapter = gson.getAdapter(String.class);
            this.templateAdapter = gson.getAdapter(String.class);
            this.subscribeAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, TwilioAccessTokenParams object) throws IOException {
            jsonWriter.beginObject();
            jsonWriter.name("deviceToken");
            deviceTokenAdapter.write(jsonWriter, object.deviceToken());
            jsonWriter.name("bundleId");
            bundleIdAdapter.write(jsonWriter, object.bundleId());
            jsonWriter.name("fullName");
            fullNameAdapter.write(jsonWriter, object.fullName());
            jsonWriter.name("email");
            emailAdapter.write(jsonWriter, object.email());
            jsonWriter.name("device");
            deviceAdapter.write(jsonWriter, object.device());
            jsonWriter.name("language");
            languageAdapter.write(jsonWriter, object.language());
            jsonWriter.name("template");
            templateAdapter.write(jsonWriter, object.template());
            jsonWriter.name("subscribe");
            subscribeAdapter.write(jsonWriter, object.subscribe());
            jsonWriter.endObject();
        }

        @Override
        public TwilioAccessTokenParams read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            String deviceToken = null;
            String bundleId = null;
            String fullName = null;
            String email = null;
            String device = null;
            String language = null;
            String template = null;
            boolean subscribe = false;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null leaves the field at its default, exactly as if the key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (_name) {
                    case "deviceToken": {
                        deviceToken = deviceTokenAdapter.read(jsonReader);
                        break;
                    }
                    case "bundleId": {
                        bundleId = bundleIdAdapter.read(jsonReader);
                        break;
                    }
                    case "fullName": {
                        fullName = fullNameAdapter.read(jsonReader);
                        break;
                    }
                    case "email": {
                        email = emailAdapter.read(jsonReader);
                        break;
                    }
                    case "device": {
                        device = deviceAdapter.read(jsonReader);
                        break;
                    }
                    case "language": {
                        language = languageAdapter.read(jsonReader);
                        break;
                    }
                    case "template": {
                        template = templateAdapter.read(jsonReader);
                        break;
                    }
                    case "subscribe": {
                        subscribe = subscribeAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_TwilioAccessTokenParams(
                    deviceToken, bundleId, fullName, email, device, language, template, subscribe);
        }
    }

}
