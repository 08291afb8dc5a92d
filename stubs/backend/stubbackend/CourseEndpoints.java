/*
 * Part of the stand-in backend (see StubBackend): a student's courses — the list, one course's
 * state with its practice records, cancelling (refused within 24 hours of the start), the
 * coach's hidden middle number, confirming or refusing practice records, evaluating the coach,
 * and complaining with pictures — answered from the store and changed by the requests.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class CourseEndpoints {
    private static final int UNDER_WAY = 1;
    private static final int AWAITING_CONFIRMATION = 2;
    private static final int ENDED = 3;
    private static final int EVALUATED = 4;
    private static final int RECORD_CONFIRMED = 1;
    private static final int RECORD_REFUSED = 2;
    private static final int EVALUATION_REVIEWED = 1;
    private static final String[] PICTURES = {"complaintPicOne", "complaintPicTwo", "complaintPicThree"};
    private static final String[] PICTURE_FIELDS = {"complaint_pic_one", "complaint_pic_two", "complaint_pic_three"};

    private CourseEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("student/my_course", request -> {
            store.student(request.get("studentId"));
            JsonObject data = new JsonObject();
            data.add("courseList", ServiceEndpoints.page(ServiceEndpoints.listOf(BookingEndpoints.courses(store, request.get("studentId"))), request));
            return data;
        });
        backend.register("student/course_status", request -> {
            JsonObject course = course(store, request);
            JsonObject state = new JsonObject();
            state.addProperty("isComplaint", complaintOf(store, course) != null ? 1 : 0);
            state.addProperty("isEvaluate", course.has("evaluation") ? 1 : 0);
            JsonArray records = new JsonArray();
            for (JsonElement element : course.has("records") ? course.getAsJsonArray("records") : new JsonArray()) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.addProperty("boarding_success_date", course.get("beginDate").getAsLong() + TimeUnit.MINUTES.toMillis(5));
                record.addProperty("off_train_success_date", course.get("endDate").getAsLong() - TimeUnit.MINUTES.toMillis(5));
                records.add(record);
            }
            state.add("exerciseRecordList", records);
            JsonObject data = new JsonObject();
            data.add("courseStatus", state);
            data.add("course", BookingEndpoints.courseRow(store, course));
            return data;
        });
        backend.register("student/cancel_course", request -> {
            JsonObject course = course(store, request);
            int status = course.get("status").getAsInt();
            if (status != BookingEndpoints.COURSE_NOT_STARTED && status != BookingEndpoints.COURSE_AWAITING_COACH) {
                throw new StubBackend.Refusal("该课程不能取消");
            }
            JsonObject data = new JsonObject();
            boolean tooLate = course.get("beginDate").getAsLong() - System.currentTimeMillis() < TimeUnit.HOURS.toMillis(24);
            data.addProperty("status", tooLate ? 1 : 0);
            if (!tooLate) {
                course.addProperty("status", BookingEndpoints.COURSE_CANCELLED);
            }
            return data;
        });
        backend.register("student/call_phone", request -> {
            JsonObject course = course(store, request);
            if (course.get("teacher_id").getAsLong() == 0) {
                throw new StubBackend.Refusal("尚未分配教练");
            }
            JsonObject data = new JsonObject();
            data.add("middle_mobile", CatalogEndpoints.coach(store, course.get("teacher_id").getAsString()).get("middle_mobile"));
            return data;
        });
        backend.register("course/sure_exercise_record", request -> markRecords(store, request, RECORD_CONFIRMED, ENDED));
        backend.register("course/refuse_exercise_record", request -> markRecords(store, request, RECORD_REFUSED, UNDER_WAY));
        backend.register("course/look_evaluate", request -> {
            JsonObject course = course(store, request);
            if (!course.has("evaluation")) {
                throw new StubBackend.Refusal("尚未评价");
            }
            JsonObject evaluation = course.getAsJsonObject("evaluation");
            JsonObject shown = new JsonObject();
            shown.add("evaluate_id", evaluation.get("evaluateId"));
            shown.add("teacherManner", evaluation.get("teacherManner"));
            shown.add("teacherQuality", evaluation.get("teacherQuality"));
            shown.add("content", evaluation.get("evaluateContent"));
            shown.add("status", evaluation.get("status"));
            JsonObject data = new JsonObject();
            data.add("evaluate", shown);
            return data;
        });
        backend.register("course/evaluate_teacher", request -> {
            JsonObject course = course(store, request);
            int manner = Integer.parseInt(request.get("teacherManner"));
            int quality = Integer.parseInt(request.get("teacherQuality"));
            if (manner < 1 || manner > 5 || quality < 1 || quality > 5) {
                throw new StubBackend.Refusal("请为教练打分");
            }
            if (course.has("evaluation") && course.getAsJsonObject("evaluation").get("status").getAsInt() == EVALUATION_REVIEWED) {
                throw new StubBackend.Refusal("评价已审核，不能修改");
            }
            JsonObject evaluation = new JsonObject();
            long evaluateId = 91;
            for (JsonObject other : store.list("courses")) {
                if (other.has("evaluation")) {
                    evaluateId = Math.max(evaluateId, other.getAsJsonObject("evaluation").get("evaluateId").getAsLong() + 1);
                }
            }
            evaluation.addProperty("evaluateId", course.has("evaluation") ? course.getAsJsonObject("evaluation").get("evaluateId").getAsLong() : evaluateId);
            evaluation.addProperty("teacherManner", manner);
            evaluation.addProperty("teacherQuality", quality);
            evaluation.addProperty("evaluateContent", request.get("evaluateContent"));
            evaluation.addProperty("status", 0);
            course.add("evaluation", evaluation);
            course.addProperty("status", EVALUATED);
            return "";
        });
        backend.register("student/complaint_inform", request -> {
            JsonObject course = course(store, request);
            JsonObject data = new JsonObject();
            if (course.get("status").getAsInt() != UNDER_WAY) {
                data.addProperty("status", 1);
                return data;
            }
            if (complaintOf(store, course) != null) {
                data.addProperty("status", 2);
                return data;
            }
            if (request.get("complaintContent").trim().isEmpty()) {
                throw new StubBackend.Refusal("请填写投诉内容");
            }
            long complaintId = 801;
            for (JsonObject other : store.list("complaints")) {
                complaintId = Math.max(complaintId, other.get("complaint_id").getAsLong() + 1);
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("complaint_id", complaintId);
            complaint.add("studentId", course.get("studentId"));
            complaint.addProperty("create_date", System.currentTimeMillis());
            complaint.addProperty("complaint_content", request.get("complaintContent"));
            complaint.addProperty("complaint_type", 0);
            for (int i = 0; i < PICTURES.length; i++) {                // one not sent stays out (null)
                byte[] picture = request.files.get(PICTURES[i]);
                if (picture != null) {
                    complaint.addProperty(PICTURE_FIELDS[i], backend.saveFile("complaint", picture));
                }
            }
            complaint.add("course", BookingEndpoints.courseRow(store, course));
            store.array("complaints").add(complaint);
            data.addProperty("status", 0);
            return data;
        });
    }

    /** The request's course (courseId), which must be the request's student's when one is named. */
    private static JsonObject course(Store store, StubBackend.Request request) {
        JsonObject course = store.find("courses", "course_id", request.get("courseId"), "课程不存在");
        String studentId = request.params.get("studentId");
        if (studentId != null && !course.get("studentId").getAsString().equals(studentId)) {
            throw new StubBackend.Refusal("课程不存在");
        }
        return course;
    }

    private static JsonObject complaintOf(Store store, JsonObject course) {
        for (JsonObject complaint : store.list("complaints")) {
            if (complaint.getAsJsonObject("course").get("course_id").getAsLong() == course.get("course_id").getAsLong()) {
                return complaint;
            }
        }
        return null;
    }

    /** Confirms or refuses the named practice records of a course awaiting confirmation. */
    private static Object markRecords(Store store, StubBackend.Request request, int recordState, int courseState) {
        JsonObject course = course(store, request);
        if (course.get("status").getAsInt() != AWAITING_CONFIRMATION) {
            throw new StubBackend.Refusal("课程不在待确认状态");
        }
        List<String> ids = Arrays.asList(request.get("coursePracticeRecordIds").split(","));
        for (JsonElement record : course.getAsJsonArray("records")) {
            if (ids.contains(record.getAsJsonObject().get("course_practice_record_id").getAsString())) {
                record.getAsJsonObject().addProperty("state", recordState);
            }
        }
        course.addProperty("status", courseState);
        return "";
    }
}
