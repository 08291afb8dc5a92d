/*
 * Part of the stand-in backend (see StubBackend): the in-memory store, loaded from seed.json
 * beside this file. Requests read and change it; nothing is written back to the file.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Store {
    private final JsonObject root;

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json beside StubBackend could not be read", e);
        }
    }

    /** The objects of a top-level array; changes to them stay in the store. */
    public List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : array(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    public JsonArray array(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }
}
