/*
 * Part of the stand-in backend (see StubBackend): SMS login, the student's city, and the H5
 * text pages (agreement, about, notes) by type, answered from the store. An SMS code is made
 * for each request, valid once for that number, and written to the server's log instead of
 * being sent.
 */
package stubbackend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        Map<String, String> codes = new HashMap<>();
        backend.register("student/send_sms_code", request -> {
            String mobile = request.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new StubBackend.Refusal("手机号格式错误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            codes.put(mobile, code);
            backend.log("SMS code for " + mobile + ": " + code);
            return "";
        });
        backend.register("student/login", request -> {
            String mobile = request.get("studentMobile");
            if (!request.get("code").equals(codes.get(mobile))) {
                throw new StubBackend.Refusal("验证码错误");
            }
            codes.remove(mobile);
            for (JsonObject student : store.list("students")) {
                if (mobile.equals(student.get("studentMobile").getAsString())) {
                    return ProfileEndpoints.userInfo(student);
                }
            }
            return ProfileEndpoints.userInfo(newStudent(store, mobile));
        });
        backend.register("index/initialize_city", request -> {
            JsonObject student = store.student(request.get("studentId"));
            JsonObject data = new JsonObject();
            data.addProperty("isInitialize", student.has("cityId") && !student.get("cityId").getAsString().isEmpty() ? 1 : 0);
            return data;
        });
        backend.register("index/setting_city", request -> {
            store.student(request.get("studentId")).addProperty("cityId", request.get("cityId"));
            return "";
        });
        backend.registerPage("stu/h5/copywriting", query -> {
            JsonObject page = store.root().getAsJsonObject("copywriting").getAsJsonObject(String.valueOf(query.get("type")));
            return page == null ? null : "<html><head><title>" + page.get("title").getAsString() + "</title></head><body>"
                    + page.get("body").getAsString() + "</body></html>";
        });
    }

    private static JsonObject newStudent(Store store, String mobile) {
        int id = 1001;
        for (JsonObject student : store.list("students")) {
            id = Math.max(id, student.get("studentId").getAsInt() + 1);
        }
        JsonObject student = new JsonObject();
        student.addProperty("studentId", id);
        student.addProperty("studentMobile", mobile);
        student.addProperty("studentName", "学员" + mobile.substring(7));
        student.addProperty("studentSex", 2);
        student.addProperty("studentHeadPic", "");
        student.addProperty("studentFacePic", "");
        student.addProperty("studentType", 0);
        student.addProperty("selfhoodRecommend", 0);
        student.addProperty("subject2Time", "16");
        student.addProperty("subject3Time", "20");
        student.addProperty("selfSubject2Time", 0);
        student.addProperty("selfSubject3Time", 0);
        student.addProperty("certificationStatus", 0);
        store.array("students").add(student);
        return student;
    }
}
