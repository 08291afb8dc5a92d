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
    private JsonObject root;

    private Store() {
        reset();
    }

    static Store load() {
        return new Store();
    }

    /** Back to the seed data, forgetting every change. */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json beside StubBackend could not be read", e);
        }
        // a package's offer ends a set time after loading, so its countdown runs whenever it is read
        long now = System.currentTimeMillis();
        for (JsonObject combo : list("combos")) {
            combo.addProperty("activity_abort_date", now + combo.get("ends_in_seconds").getAsLong() * 1000);
        }
        for (JsonObject order : list("orders")) {
            order.addProperty("create_date", now - order.get("days_ago").getAsLong() * 24 * 3600 * 1000);
        }
        long hour = now - now % 3600000;
        for (JsonObject course : list("courses")) {
            course.addProperty("beginDate", hour + course.get("starts_in_hours").getAsLong() * 3600000);
            course.addProperty("endDate", course.get("beginDate").getAsLong() + 3600000);
        }
    }

    /** The whole store, for settings that are not lists. */
    public JsonObject root() {
        return root;
    }

    /**
     * The objects of a top-level array; changes to them stay in the store. Like the lookups
     * below, it holds the store's lock, which the server holds while it answers a request.
     */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : array(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The stored student with this id; a request for another is refused. */
    public synchronized JsonObject student(String studentId) {
        for (JsonObject student : list("students")) {
            if (student.get("studentId").getAsString().equals(studentId)) {
                return student;
            }
        }
        throw new StubBackend.Refusal("学员不存在");
    }

    /**
     * What the payment service would report: the order is paid. Only a test's own call does
     * this; no request does. A package paid in full makes its student a package student.
     */
    public synchronized void markPaid(String orderId) {
        JsonObject order = find("orders", "orderId", orderId, "订单不存在");
        order.addProperty("state", 1);
        if (order.get("type").getAsInt() == 1) {
            student(order.get("studentId").getAsString()).addProperty("studentType", 1);
        }
    }

    /** The stored object of a top-level array whose field holds this id; else refused. */
    public synchronized JsonObject find(String name, String idField, String id, String refusal) {
        for (JsonObject item : list(name)) {
            if (item.get(idField).getAsString().equals(id)) {
                return item;
            }
        }
        throw new StubBackend.Refusal(refusal);
    }

    public JsonArray array(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }
}
