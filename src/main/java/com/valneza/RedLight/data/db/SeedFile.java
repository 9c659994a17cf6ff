package com.valneza.RedLight.data.db;

import android.support.annotation.RawRes;

import com.valneza.RedLight.RedLightApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data files in res/raw that seed the database when it is created. The DAOs have no
 * Context of their own, so the running application's resources are used.
 */
final class SeedFile {

    private SeedFile() {
    }

    static Reader open(@RawRes int rawId) {
        return new InputStreamReader(RedLightApp.get().getResources().openRawResource(rawId), StandardCharsets.UTF_8);
    }

    /**
     * The rows of a comma-separated file, split into trimmed fields. The first line is the header
     * and is skipped, as are blank lines.
     */
    static List<String[]> rows(@RawRes int rawId) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(open(rawId))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split(",", -1);
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                rows.add(fields);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable seed file " + rawId, e);
        }
        return rows;
    }
}
