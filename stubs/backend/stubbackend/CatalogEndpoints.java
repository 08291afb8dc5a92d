/*
 * Part of the stand-in backend (see StubBackend): a package's detail, its training grounds, its
 * fleet, the coach lists (a student's, a package's, a fleet's), a coach's detail with cars and
 * evaluations — answered from the store. A student has bought a package when the store holds a
 * paid order of theirs for it: a full one makes it booked (isBuy 2), a deposit only isBuy 1.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CatalogEndpoints {
    static final int ORDER_FULL = 1;
    static final int ORDER_DEPOSIT = 2;
    static final int ORDER_PAID = 1;
    private static final int ALL_EVALUATIONS = -1;

    private CatalogEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("index/combo_detail", request -> {
            JsonObject combo = combo(store, request.get("comboId"));
            String studentId = request.params.get("studentId");
            JsonObject data = new JsonObject();
            int isBuy = 0;
            for (JsonObject order : paidOrders(store, combo)) {
                if (order.get("studentId").getAsString().equals(studentId)) {
                    isBuy = Math.max(isBuy, order.get("type").getAsInt() == ORDER_FULL ? 2 : 1);
                }
            }
            data.addProperty("isBuy", isBuy);
            data.addProperty("isOver", combo.get("end_date").getAsLong() < System.currentTimeMillis() ? 1 : 0);
            data.add("combo", combo);
            data.add("fleet", store.find("fleets", "fleet_id", combo.get("fleet_id").getAsString(), "车队不存在"));
            data.add("drillList", drills(store, combo));
            JsonArray buyers = new JsonArray();
            for (JsonObject order : paidOrders(store, combo)) {
                JsonObject student = store.student(order.get("studentId").getAsString());
                JsonObject buyer = new JsonObject();
                buyer.add("studentId", student.get("studentId"));
                buyer.add("studentName", student.get("studentName"));
                buyer.add("studentHeadPic", student.get("studentHeadPic"));
                buyers.add(buyer);
            }
            data.add("buyStudentList", buyers);
            return data;
        });
        backend.register("drill/combo_drill_list", request -> {
            JsonObject data = new JsonObject();
            data.add("drillList", drills(store, combo(store, request.get("comboId"))));
            return data;
        });
        backend.register("drill/drill_detail", request -> {
            JsonObject data = new JsonObject();
            data.add("drill", store.find("drills", "drill_id", request.get("drillId"), "训练场不存在"));
            return data;
        });
        backend.register("student/fleet_detail", request -> {
            JsonObject fleet = store.find("fleets", "fleet_id", request.get("fleetId"), "车队不存在");
            JsonArray combos = new JsonArray();
            for (JsonObject combo : store.list("combos")) {
                if (combo.get("fleet_id").getAsLong() == fleet.get("fleet_id").getAsLong()) {
                    combos.add(combo);
                }
            }
            JsonObject data = new JsonObject();
            data.add("fleet", fleet);
            data.add("teacherList", listOf(fleetCoaches(store, fleet.get("fleet_id").getAsLong())));
            data.add("comboList", combos);
            return data;
        });
        backend.register("student/my_teacher_list", request -> {
            JsonObject student = store.student(request.get("studentId"));
            return teacherList(coaches(store, student.has("teacherIds") ? student.getAsJsonArray("teacherIds") : new JsonArray()), request);
        });
        backend.register("combo/combo_teacher_list", request ->
                teacherList(coaches(store, combo(store, request.get("comboId")).getAsJsonArray("teacher_ids")), request));
        backend.register("student/teacher_list_by_fleet", request ->
                teacherList(fleetCoaches(store, Long.parseLong(store.find("fleets", "fleet_id", request.get("fleetId"), "车队不存在")
                        .get("fleet_id").getAsString())), request));
        backend.register("index/teacher_detail", request -> {
            JsonObject coach = coach(store, request.get("teacherId"));
            JsonObject bought = boughtComboWith(store, request.params.get("studentId"), coach);
            JsonObject data = new JsonObject();
            data.addProperty("isShow", bought == null ? 1 : 0);
            data.addProperty("combo_id", bought == null ? 0 : bought.get("combo_id").getAsLong());
            data.add("teacher", coach);
            data.add("carList", coach.get("cars"));
            data.add("score_and_evaluate", scores(coach));
            data.add("evaluateList", coach.get("evaluations"));
            return data;
        });
        backend.register("course/teacher_score_evaluate", request -> {
            JsonObject data = new JsonObject();
            data.add("score_and_evaluate", scores(coach(store, request.get("teacherId"))));
            return data;
        });
        backend.register("course/teacher_evaluate_list", request -> {
            int type = Integer.parseInt(request.get("type"));
            List<JsonObject> shown = new ArrayList<>();
            for (JsonElement evaluation : coach(store, request.get("teacherId")).getAsJsonArray("evaluations")) {
                if (type == ALL_EVALUATIONS || evaluation.getAsJsonObject().get("grade").getAsInt() == type) {
                    shown.add(evaluation.getAsJsonObject());
                }
            }
            JsonObject data = new JsonObject();
            data.add("evaluateList", ServiceEndpoints.page(shown, request));
            return data;
        });
    }

    static JsonObject combo(Store store, String comboId) {
        return store.find("combos", "combo_id", comboId, "套餐不存在");
    }

    static JsonObject coach(Store store, String teacherId) {
        return store.find("coaches", "teacher_id", teacherId, "教练不存在");
    }

    private static List<JsonObject> paidOrders(Store store, JsonObject combo) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : store.list("orders")) {
            if (order.get("comboId").getAsLong() == combo.get("combo_id").getAsLong() && order.get("state").getAsInt() == ORDER_PAID) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** The package the student has paid in full whose coaches include this one; else null. */
    static JsonObject boughtComboWith(Store store, String studentId, JsonObject coach) {
        for (JsonObject order : store.list("orders")) {
            if (order.get("studentId").getAsString().equals(studentId) && order.get("state").getAsInt() == ORDER_PAID
                    && order.get("type").getAsInt() == ORDER_FULL) {
                JsonObject combo = combo(store, order.get("comboId").getAsString());
                if (HomeEndpoints.contains(combo.getAsJsonArray("teacher_ids"), coach.get("teacher_id").getAsLong())) {
                    return combo;
                }
            }
        }
        return null;
    }

    static JsonArray drills(Store store, JsonObject combo) {
        JsonArray drills = new JsonArray();
        for (JsonElement id : combo.getAsJsonArray("drill_ids")) {
            drills.add(store.find("drills", "drill_id", id.getAsString(), "训练场不存在"));
        }
        return drills;
    }

    private static List<JsonObject> coaches(Store store, JsonArray ids) {
        List<JsonObject> coaches = new ArrayList<>();
        for (JsonElement id : ids) {
            coaches.add(coach(store, id.getAsString()));
        }
        return coaches;
    }

    private static List<JsonObject> fleetCoaches(Store store, long fleetId) {
        List<JsonObject> coaches = new ArrayList<>();
        for (JsonObject coach : store.list("coaches")) {
            if (coach.get("fleet_id").getAsLong() == fleetId) {
                coaches.add(coach);
            }
        }
        return coaches;
    }

    private static JsonObject teacherList(List<JsonObject> coaches, StubBackend.Request request) {
        JsonObject data = new JsonObject();
        data.add("teacherList", ServiceEndpoints.page(coaches, request));
        return data;
    }

    private static JsonArray listOf(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** The coach's scores and the count of evaluations of each grade (0 good, 1 middle, 2 bad). */
    private static JsonObject scores(JsonObject coach) {
        int[] counts = new int[3];
        for (JsonElement evaluation : coach.getAsJsonArray("evaluations")) {
            counts[evaluation.getAsJsonObject().get("grade").getAsInt()]++;
        }
        JsonObject scores = new JsonObject();
        scores.add("composite_score", coach.get("composite_score"));
        scores.add("star_rating", coach.get("star_rating"));
        scores.add("complaint_rate", coach.get("complaint_rate"));
        scores.addProperty("good_evaluate", counts[0]);
        scores.addProperty("centre_evaluate", counts[1]);
        scores.addProperty("bad_evaluate", counts[2]);
        scores.addProperty("count_evaluate", counts[0] + counts[1] + counts[2]);
        return scores;
    }
}
