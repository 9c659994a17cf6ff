package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Concrete RedLightGatewayBlinkup type. The only addition is the Gson adapter below.
 */
final class AutoValue_RedLightGatewayBlinkup extends $AutoValue_RedLightGatewayBlinkup {

    AutoValue_RedLightGatewayBlinkup(
            String deviceId,
            String macAddress,
            String planId,
            @Nullable String email,
            @Nullable String name,
            @Nullable String userAgent,
            @Nullable String venue) {
        super(deviceId, macAddress, planId, email, name, userAgent, venue);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RedLightGatewayBlinkup> {
        private final TypeAdapter<String> deviceIdAdapter;
        private final TypeAdapter<String> macAddressAdapter;
        private final TypeAdapter<String> planIdAdapter;
        private final TypeAdapter<String> emailAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> userAgentAdapter;
        private final TypeAdapter<String> venueAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.deviceIdAdapter = gson.getAdapter(String.class);
            this.macAddressAdapter = gson.getAdapter(String.class);
            this.planIdAdapter = gson.getAdapter(String.class);
            this.emailAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.userAgentAdapter = gson.getAdapter(String.class);
            this.venueAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, RedLightGatewayBlinkup object) throws IOException {
            jsonWriter.beginObject();
            jsonWriter.name("deviceId");
            deviceIdAdapter.write(jsonWriter, object.deviceId());
            jsonWriter.name("macAddress");
            macAddressAdapter.write(jsonWriter, object.macAddress());
            jsonWriter.name("planId");
            planIdAdapter.write(jsonWriter, object.planId());
            jsonWriter.name("email");
            emailAdapter.write(jsonWriter, object.email());
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("userAgent");
            userAgentAdapter.write(jsonWriter, object.userAgent());
            jsonWriter.name("venue");
            venueAdapter.write(jsonWriter, object.venue());
            jsonWriter.endObject();
        }

        @Override
        public RedLightGatewayBlinkup read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            String deviceId = null;
            String macAddress = null;
            String planId = null;
            String email = null;
            String name = null;
            String userAgent = null;
            String venue = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null leaves the field at its default, exactly as if the key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (_name) {
                    case "deviceId": {
                        deviceId = deviceIdAdapter.read(jsonReader);
                        break;
                    }
                    case "macAddress": {
                        macAddress = macAddressAdapter.read(jsonReader);
                        break;
                    }
                    case "planId": {
                        planId = planIdAdapter.read(jsonReader);
                        break;
                    }
                    case "email": {
                        email = emailAdapter.read(jsonReader);
                        break;
                    }
                    case "name": {
                        name = nameAdapter.read(jsonReader);
                        break;
                    }
                    case "userAgent": {
                        userAgent = userAgentAdapter.read(jsonReader);
                        break;
                    }
                    case "venue": {
                        venue = venueAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_RedLightGatewayBlinkup(
                    deviceId, macAddress, planId, email, name, userAgent, venue);
        }
    }

}
