// Replacement server: the fixed data it ships in stubs/server/data (places with their weather,
// watch faces and their tags, music, banner, watch models with firmware, review switch) and the
// folder of files it serves.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class Seed {
    final Path files;
    final JsonArray places;
    final JsonArray tags;
    final JsonArray faces;
    final JsonArray music;
    final JsonArray banner;
    final JsonArray models;
    final JsonObject switches;

    Seed(Path dir) {
        files = dir.resolve("files").toAbsolutePath().normalize();
        places = read(dir, "weather.json").getAsJsonArray();
        JsonObject f = read(dir, "faces.json").getAsJsonObject();
        tags = f.getAsJsonArray("tags");
        faces = f.getAsJsonArray("faces");
        music = read(dir, "music.json").getAsJsonArray();
        banner = read(dir, "banner.json").getAsJsonArray();
        JsonObject d = read(dir, "devices.json").getAsJsonObject();
        models = d.getAsJsonArray("models");
        switches = d.getAsJsonObject("switches");
    }

    private static JsonElement read(Path dir, String name) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(name)));
        } catch (IOException e) {
            throw new UncheckedIOException("Replacement server data missing: " + dir.resolve(name), e);
        }
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (AppServer.Call.text(o, "id").equals(id)) return o;
        }
        return null;
    }

    /** Size in bytes of a served file, as text ("0" when missing). */
    String size(String rel) {
        try {
            return String.valueOf(Files.size(files.resolve(rel)));
        } catch (IOException e) {
            return "0";
        }
    }
}
