/*
 * Part of the stand-in backend (see StubBackend): the student's profile and real-name
 * verification, answered from the "students" of the store and changed by the requests.
 */
package stubbackend;

import com.google.gson.JsonObject;

final class ProfileEndpoints {
    private static final int SEX_FEMALE = 1;

    private ProfileEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("student/my_message", request -> {
            JsonObject student = store.student(request.get("studentId"));
            JsonObject self = new JsonObject();
            for (String field : new String[]{"studentHeadPic", "studentName", "certificationStatus",
                    "subject2Time", "subject3Time", "selfSubject2Time", "selfSubject3Time"}) {
                self.add(field, student.get(field));
            }
            JsonObject data = new JsonObject();
            data.add("student", self);
            return data;
        });
        backend.register("student/complete", request -> {
            JsonObject student = store.student(request.get("studentId"));
            student.addProperty("studentName", request.get("nickName"));
            student.addProperty("studentSex", Integer.parseInt(request.get("sex")) == SEX_FEMALE ? 1 : 2);
            if (request.files.containsKey("headPic")) {
                student.addProperty("studentHeadPic", backend.saveFile("head", request.files.get("headPic")));
            }
            if (request.files.containsKey("facePic")) {
                student.addProperty("studentFacePic", backend.saveFile("face", request.files.get("facePic")));
            }
            return userInfo(student);
        });
        backend.register("student/certification_detail", request -> {
            JsonObject student = store.student(request.get("studentId"));
            if (!student.has("certification")) {
                throw new StubBackend.Refusal("尚未提交实名认证");
            }
            JsonObject data = new JsonObject();
            data.add("certification", student.get("certification"));
            return data;
        });
        backend.register("student/real", request -> {
            JsonObject student = store.student(request.get("studentId"));
            if (student.get("certificationStatus").getAsInt() == 1) {
                throw new StubBackend.Refusal("认证审核中，请勿重复提交");
            }
            String[][] pictures = {{"identityFrontPic", "identity_front_pic"},
                    {"identityContraryPic", "identity_contrary_pic"}, {"facePic", "face_pic"}};
            JsonObject certification = student.has("certification")
                    ? student.getAsJsonObject("certification") : new JsonObject();
            for (String[] picture : pictures) {
                if (request.files.containsKey(picture[0])) {
                    certification.addProperty(picture[1], backend.saveFile("id", request.files.get(picture[0])));
                } else if (!certification.has(picture[1])) {
                    throw new StubBackend.Refusal("请上传完整的认证照片");
                }
            }
            if (request.get("realName").isEmpty() || request.get("identityNum").isEmpty()) {
                throw new StubBackend.Refusal("请填写姓名和身份证号");
            }
            certification.addProperty("student_name", request.get("realName"));
            certification.addProperty("id_number", request.get("identityNum"));
            certification.addProperty("certification_id", student.get("studentId").getAsInt());
            student.add("certification", certification);
            student.addProperty("certificationStatus", 1);
            return "";
        });
    }

    /** The student as the app's UserInfo reads it. */
    static JsonObject userInfo(JsonObject student) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"studentId", "studentName", "studentFacePic", "studentHeadPic",
                "studentSex", "studentMobile", "studentType", "selfhoodRecommend"}) {
            info.add(field, student.get(field));
        }
        JsonObject data = new JsonObject();
        data.add("student", info);
        return data;
    }
}
