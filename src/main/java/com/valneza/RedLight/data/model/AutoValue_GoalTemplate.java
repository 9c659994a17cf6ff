package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Concrete GoalTemplate type. The only addition is the Gson adapter below; a message missing the
 * city or the team makes read throw NullPointerException.
 */
final class AutoValue_GoalTemplate extends $AutoValue_GoalTemplate {

    AutoValue_GoalTemplate(
            String city,
            String teamId) {
        super(city, teamId);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<GoalTemplate> {
        private final TypeAdapter<String> cityAdapter;
        private final TypeAdapter<String> teamIdAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.cityAdapter = gson.getAdapter(String.class);
            this.teamIdAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, GoalTemplate object) throws IOException {
            jsonWriter.beginObject();
            jsonWriter.name("city");
            cityAdapter.write(jsonWriter, object.city());
            jsonWriter.name("teamId");
            teamIdAdapter.write(jsonWriter, object.teamId());
            jsonWriter.endObject();
        }

        @Override
        public GoalTemplate read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            String city = null;
            String teamId = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null leaves the field at its default, exactly as if the key were absent.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (_name) {
                    case "city": {
                        city = cityAdapter.read(jsonReader);
                        break;
                    }
                    case "teamId": {
                        teamId = teamIdAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_GoalTemplate(
                    city, teamId);
        }
    }

}
