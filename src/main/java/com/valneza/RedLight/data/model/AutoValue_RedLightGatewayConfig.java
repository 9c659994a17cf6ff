package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Concrete RedLightGatewayConfig type. The only addition is the Gson adapter below.
 */
final class AutoValue_RedLightGatewayConfig extends $AutoValue_RedLightGatewayConfig {

    AutoValue_RedLightGatewayConfig(
            int delay,
            boolean mute,
            boolean subscribe,
            boolean location,
            String timezone,
            String lang) {
        super(delay, mute, subscribe, location, timezone, lang);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RedLightGatewayConfig> {
        private final TypeAdapter<Integer> delayAdapter;
        private final TypeAdapter<Boolean> muteAdapter;
        private final TypeAdapter<Boolean> subscribeAdapter;
        private final TypeAdapter<Boolean> locationAdapter;
        private final TypeAdapter<String> timezoneAdapter;
        private final TypeAdapter<String> langAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.delayAdapter = gson.getAdapter(Integer.class);
            this.muteAdapter = gson.getAdapter(Boolean.class);
            this.subscribeAdapter = gson.getAdapter(Boolean.class);
            this.locationAdapter = gson.getAdapter(Boolean.class);
            this.timezoneAdapter = gson.getAdapter(String.class);
            this.langAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, RedLightGatewayConfig object) throws IOException {
            jsonWriter.beginObject();
            jsonWriter.name("delay");
            delayAdapter.write(jsonWriter, object.delay());
            jsonWriter.name("mute");
            muteAdapter.write(jsonWriter, object.mute());
            jsonWriter.name("subscribe");
            subscribeAdapter.write(jsonWriter, object.subscribe());
            jsonWriter.name("location");
            locationAdapter.write(jsonWriter, object.location());
            jsonWriter.name("timezone");
            timezoneAdapter.write(jsonWriter, object.timezone());
            jsonWriter.name("lang");
            langAdapter.write(jsonWriter, object.lang());
            jsonWriter.endObject();
        }

        @Override
        public RedLightGatewayConfig read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            int delay = 0;
            boolean mute = false;
            boolean subscribe = false;
            boolean location = false;
            String timezone = null;
            String lang = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null leaves the field at its default, exactly as if the key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (_name) {
                    case "delay": {
                        delay = delayAdapter.read(jsonReader);
                        break;
                    }
                    case "mute": {
                        mute = muteAdapter.read(jsonReader);
                        break;
                    }
                    case "subscribe": {
                        subscribe = subscribeAdapter.read(jsonReader);
                        break;
                    }
                    case "location": {
                        location = locationAdapter.read(jsonReader);
                        break;
                    }
                    case "timezone": {
                        timezone = timezoneAdapter.read(jsonReader);
                        break;
                    }
                    case "lang": {
                        lang = langAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_RedLightGatewayConfig(
                    delay, mute, subscribe, location, timezone, lang);
        }
    }

}
