/*
 * Part of the stand-in backend (see StubBackend): the home tab — open cities, banners and their
 * pages, the carousel texts, the package lists by button type (4 is the recommended list), the
 * package's share page, binding a coach and signing in to a big class by QR code, and the
 * recommendation wizard (whether the student has set it, a city's grounds, storing it) —
 * answered from the store and changed by the requests.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeEndpoints {
    private static final int BIG_CLASS_SIGNED_IN = 0;
    private static final int BIG_CLASS_ATTENDED = 2;

    private HomeEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("student/opcitys", request -> {
            JsonObject data = new JsonObject();
            data.add("citys", store.array("cities"));
            return data;
        });
        backend.register("index/banner", request -> {
            JsonArray banners = new JsonArray();
            for (JsonObject banner : store.list("banners")) {
                if (banner.get("cityId").getAsString().equals(request.get("cityId"))) {
                    banners.add(banner);
                }
            }
            JsonObject data = new JsonObject();
            data.add("bannerList", banners);
            return data;
        });
        backend.register("index/carousel_content_list", request -> {
            String city = request.params.get("cityId");
            JsonArray texts = new JsonArray();
            for (JsonObject text : store.list("carousel")) {
                if (city == null || text.get("cityId").getAsString().equals(city)) {
                    texts.add(text);
                }
            }
            JsonObject data = new JsonObject();
            data.add("carouselContentList", texts);
            return data;
        });
        backend.register("index/index_button_combo", request -> {
            int type = Integer.parseInt(request.get("type"));
            List<JsonObject> combos = new ArrayList<>();
            for (JsonObject combo : store.list("combos")) {
                if (combo.get("cityId").getAsString().equals(request.get("cityId")) && contains(combo.getAsJsonArray("lists"), type)) {
                    combos.add(combo);
                }
            }
            String studentId = request.params.get("studentId");
            JsonObject data = new JsonObject();
            data.addProperty("studentType", studentId == null ? 0 : store.student(studentId).get("studentType").getAsInt());
            data.add("comboList", ServiceEndpoints.page(combos, request));
            return data;
        });
        backend.register("student/bound", request -> {
            JsonObject student = store.student(request.get("studentId"));
            long teacherId = Long.parseLong(store.find("coaches", "teacher_id", request.get("teacherId"), "教练不存在")
                    .get("teacher_id").getAsString());
            if (!student.has("teacherIds")) {
                student.add("teacherIds", new JsonArray());
            }
            if (contains(student.getAsJsonArray("teacherIds"), teacherId)) {
                throw new StubBackend.Refusal("已绑定该教练");
            }
            student.getAsJsonArray("teacherIds").add(teacherId);
            return "";
        });
        backend.register("student/up_big_class", request -> {
            long studentId = store.student(request.get("studentId")).get("studentId").getAsLong();
            JsonArray attended = store.find("bigClasses", "bigClassId", request.get("bigClassId"), "大课不存在")
                    .getAsJsonArray("studentIds");
            JsonObject data = new JsonObject();
            data.addProperty("isPop", contains(attended, studentId) ? BIG_CLASS_ATTENDED : BIG_CLASS_SIGNED_IN);
            if (!contains(attended, studentId)) {
                attended.add(studentId);
            }
            return data;
        });
        backend.register("student/individuality_status", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("selfhoodRecommend", store.student(request.get("studentId")).has("recommendation") ? 1 : 0);
            return data;
        });
        backend.register("drill/city_drill_list", request -> {
            JsonArray drills = new JsonArray();
            for (JsonObject drill : store.list("drills")) {
                if (drill.get("cityId").getAsString().equals(request.get("cityId"))) {
                    drills.add(drill);
                }
            }
            JsonObject data = new JsonObject();
            data.add("drillList", drills);
            return data;
        });
        backend.register("student/individuality_recommend", request -> {
            JsonObject student = store.student(request.get("studentId"));
            JsonObject recommendation = new JsonObject();
            for (String field : new String[]{"drivingType", "disposition", "crowd", "site", "expectationTrainDate", "expectationTuition", "cityId"}) {
                recommendation.addProperty(field, request.get(field));
            }
            if (recommendation.get("site").getAsString().isEmpty()) {
                throw new StubBackend.Refusal("请选择训练场地");
            }
            student.add("recommendation", recommendation);
            return "";
        });
        backend.registerPage("stu/h5/banner", query -> {
            for (JsonObject banner : store.list("banners")) {
                if (banner.get("banner_id").getAsString().equals(query.get("bannerId"))) {
                    return page(banner.get("banner_title").getAsString(), banner.has("body") ? banner.get("body").getAsString() : "");
                }
            }
            return null;
        });
        backend.registerPage("stu/h5/combo_detail", query -> {
            for (JsonObject combo : store.list("combos")) {
                if (combo.get("combo_id").getAsString().equals(query.get("comboId"))) {
                    return page(combo.get("combo_name").getAsString(), "<p>" + combo.get("synopsis").getAsString()
                            + "</p><p>现价¥" + combo.get("price").getAsString() + "</p>");
                }
            }
            return null;
        });
    }

    static boolean contains(JsonArray array, long value) {
        for (JsonElement element : array) {
            if (element.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
