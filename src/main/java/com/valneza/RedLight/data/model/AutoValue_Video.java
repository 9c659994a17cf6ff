/*
 * Concrete Video type plus a Gson TypeAdapter that turns a flat JSON object with keys title,
 * thumbnail, youtube_en, youtube_fr and date into a Video and back. Reading collects each known
 * key into a local variable and then hands all five to the constructor, whose null checks decide
 * whether the object was complete. Writing emits the same five keys in a fixed order.
 */
package com.valneza.RedLight.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Video extends $AutoValue_Video {

    AutoValue_Video(
            String title,
            String thumbnail,
            String youtube_en,
            String youtube_fr,
            String date) {
        super(title, thumbnail, youtube_en, youtube_fr, date);
    }

    /**
     * Each field keeps its own String adapter taken from the Gson passed in, so Gson's string
     * handling applies to every value.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Video> {
        private final TypeAdapter<String> titleAdapter;
        private final TypeAdapter<String> thumbnailAdapter;
        private final TypeAdapter<String> youtube_enAdapter;
        private final TypeAdapter<String> youtube_frAdapter;
        private final TypeAdapter<String> dateAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.titleAdapter = gson.getAdapter(String.class);
            this.thumbnailAdapter = gson.getAdapter(String.class);
            this.youtube_enAdapter = gson.getAdapter(String.class);
            this.youtube_frAdapter = gson.getAdapter(String.class);
            this.dateAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, Video object) throws IOException {
            // Keys are always written in this order, whatever order the source used, and every
            // value goes through the matching String adapter.
            jsonWriter.beginObject();
            jsonWriter.name("title");
            titleAdapter.write(jsonWriter, object.title());
            jsonWriter.name("thumbnail");
            thumbnailAdapter.write(jsonWriter, object.thumbnail());
            jsonWriter.name("youtube_en");
            youtube_enAdapter.write(jsonWriter, object.youtube_en());
            jsonWriter.name("youtube_fr");
            youtube_frAdapter.write(jsonWriter, object.youtube_fr());
            jsonWriter.name("date");
            dateAdapter.write(jsonWriter, object.date());
            jsonWriter.endObject();
        }

        @Override
        public Video read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            String title = null;
            String thumbnail = null;
            String youtube_en = null;
            String youtube_fr = null;
            String date = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null is skipped before the switch, so the local keeps its previous value.
                // With "title":"x" followed by "title":null the title stays "x", while a lone null
                // leaves it null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                // Unknown keys fall to default and are skipped; a repeated known key overwrites
                // the earlier value.
                switch (_name) {
                    case "title": {
                        title = titleAdapter.read(jsonReader);
                        break;
                    }
                    case "thumbnail": {
                        thumbnail = thumbnailAdapter.read(jsonReader);
                        break;
                    }
                    case "youtube_en": {
                        youtube_en = youtube_enAdapter.read(jsonReader);
                        break;
                    }
                    case "youtube_fr": {
                        youtube_fr = youtube_frAdapter.read(jsonReader);
                        break;
                    }
                    case "date": {
                        date = dateAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Any key that was missing, or only ever null, reaches this point as null, and the
            // constructor then throws NullPointerException naming the first such field.
            return new AutoValue_Video(
                    title, thumbnail, youtube_en, youtube_fr, date);
        }
    }

}
