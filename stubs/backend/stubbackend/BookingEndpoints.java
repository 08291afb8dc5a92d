/*
 * Part of the stand-in backend (see StubBackend): the drive tab and booking lessons — the
 * student's bought package and courses, the ground last booked, a package's week timetable
 * (hour slots of each weekday, some resting, those the student or the coach has booked in the
 * coming week taken), the coaches free at a slot, booking slots (each becomes a course of the
 * student), the student's tasks and the invitation page — answered from the store and changed
 * by the requests.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

final class BookingEndpoints {
    private static final int FREE = 1;
    private static final int TAKEN = 2;
    static final int COURSE_NOT_STARTED = 0;
    static final int COURSE_CANCELLED = 5;
    static final int COURSE_AWAITING_COACH = 6;
    private static final long HOUR = 3600000;

    private BookingEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("student/study_car", request -> {
            JsonObject bought = boughtCombo(store, request.get("studentId"));
            if (bought == null) {
                throw new StubBackend.Refusal("尚未购买套餐");
            }
            JsonObject data = new JsonObject();
            data.add("combo", bought);
            data.add("courseList", courses(store, request.get("studentId")));
            return data;
        });
        backend.register("drill/previous_drill", request -> {
            JsonObject data = new JsonObject();
            for (JsonObject course : newestFirst(store, request.get("studentId"))) {
                data.add("drill", store.find("drills", "drill_id", course.get("drill_id").getAsString(), "训练场不存在"));
                break;
            }
            return data;
        });
        backend.register("combo/training_date", request -> {
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            return timetable(store, combo, request.params.get("studentId"), null);
        });
        backend.register("combo/select_date_and_drill_by_teacher", request -> {
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            JsonObject coach = CatalogEndpoints.coach(store, request.get("teacherId"));
            JsonObject data = timetable(store, combo, request.get("studentId"), coach);
            data.add("drill", store.find("drills", "drill_id", coach.get("drill_id").getAsString(), "训练场不存在"));
            return data;
        });
        backend.register("student/select_teacher_by_drill_and_date", request -> {
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            long begin = slotStart(store, request.get("date"), slotByCode(store, Long.parseLong(request.get("comboDateCodeId"))));
            JsonArray free = new JsonArray();
            for (JsonElement id : combo.getAsJsonArray("teacher_ids")) {
                JsonObject coach = CatalogEndpoints.coach(store, id.getAsString());
                if (coach.get("drill_id").getAsString().equals(request.get("drillId")) && !busy(store, "teacher_id", coach.get("teacher_id").getAsString(), begin)) {
                    free.add(coach);
                }
            }
            JsonObject data = new JsonObject();
            data.add("teacherList", free);
            return data;
        });
        backend.register("student/new_save_serve", request -> {
            String studentId = store.student(request.get("studentId")).get("studentId").getAsString();
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            JsonObject drill = store.find("drills", "drill_id", request.get("drillId"), "训练场不存在");
            List<JsonObject> booked = new ArrayList<>();
            for (JsonElement day : new JsonParser().parse(request.get("jsonString")).getAsJsonObject().getAsJsonArray("weekList")) {
                String date = day.getAsJsonObject().get("date").getAsString();
                int max = Integer.parseInt(combo.get("day_max_hours").getAsString());
                if (bookedOn(store, studentId, date) + day.getAsJsonObject().getAsJsonArray("dateList").size() > max) {
                    throw new StubBackend.Refusal("每天最多预约" + max + "小时");
                }
                for (JsonElement entry : day.getAsJsonObject().getAsJsonArray("dateList")) {
                    JsonObject slot = slot(store, entry.getAsJsonObject().get("dateCodeId").getAsLong());
                    long begin = slotStart(store, date, slot);
                    if (slot.get("type").getAsInt() != FREE) {
                        throw new StubBackend.Refusal("该时段不可预约");
                    }
                    String teacherId = entry.getAsJsonObject().has("teacherId") ? entry.getAsJsonObject().get("teacherId").getAsString() : "";
                    if (begin < System.currentTimeMillis()) {
                        throw new StubBackend.Refusal("预约时间已过");
                    }
                    if (busy(store, "studentId", studentId, begin) || !teacherId.isEmpty() && busy(store, "teacher_id", teacherId, begin)) {
                        throw new StubBackend.Refusal("该时段已被预约");
                    }
                    JsonObject course = new JsonObject();
                    course.addProperty("studentId", Long.parseLong(studentId));
                    course.add("comboId", combo.get("combo_id"));
                    course.addProperty("teacher_id", teacherId.isEmpty() ? 0 : Long.parseLong(teacherId));
                    course.addProperty("subject_type", 2);
                    course.addProperty("status", teacherId.isEmpty() ? COURSE_AWAITING_COACH : COURSE_NOT_STARTED);
                    course.add("drill_id", drill.get("drill_id"));
                    course.addProperty("beginDate", begin);
                    course.addProperty("endDate", begin + HOUR);
                    if (entry.getAsJsonObject().has("practiceDemand")) {
                        course.add("practiceDemand", entry.getAsJsonObject().get("practiceDemand"));
                    }
                    booked.add(course);
                }
            }
            long courseId = 501;
            for (JsonObject course : store.list("courses")) {
                courseId = Math.max(courseId, course.get("course_id").getAsLong() + 1);
            }
            for (JsonObject course : booked) {
                course.addProperty("course_id", courseId++);
                store.array("courses").add(course);
            }
            return "";
        });
        backend.register("student/my_mission", request -> {
            JsonObject student = store.student(request.get("studentId"));
            JsonObject data = new JsonObject();
            data.add("missionDetail", student.has("missions") ? student.get("missions") : new JsonArray());
            return data;
        });
        backend.registerPage("stu/h5/invitation_register", query -> {
            JsonObject inviter = null;
            for (JsonObject student : store.list("students")) {
                if (student.get("studentId").getAsString().equals(query.get("studentId"))) {
                    inviter = student;
                }
            }
            String[] awards = {"奖励归邀请人", "奖励对半分", "奖励归好友"};
            int award = Integer.parseInt(query.getOrDefault("awardType", "0"));
            return inviter == null || award < 0 || award > 2 ? null : HomeEndpoints.page("邀请注册",
                    "<p>" + inviter.get("studentName").getAsString() + "邀请你注册学车</p><p>" + awards[award] + "</p>");
        });
    }

    /** The package the student last paid in full, or null. */
    private static JsonObject boughtCombo(Store store, String studentId) {
        store.student(studentId);
        JsonObject bought = null;
        for (JsonObject order : store.list("orders")) {
            if (order.get("studentId").getAsString().equals(studentId) && order.get("type").getAsInt() == CatalogEndpoints.ORDER_FULL
                    && order.get("state").getAsInt() == CatalogEndpoints.ORDER_PAID) {
                bought = CatalogEndpoints.combo(store, order.get("comboId").getAsString());
            }
        }
        return bought;
    }

    /** The student's courses as the course rows show them, the latest first. */
    static JsonArray courses(Store store, String studentId) {
        JsonArray rows = new JsonArray();
        for (JsonObject course : newestFirst(store, studentId)) {
            rows.add(courseRow(store, course));
        }
        return rows;
    }

    static List<JsonObject> newestFirst(Store store, String studentId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject course : store.list("courses")) {
            if (course.get("studentId").getAsString().equals(studentId)) {
                mine.add(course);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject course) -> course.get("beginDate").getAsLong()).reversed());
        return mine;
    }

    /** A course with its coach's name, photo and score and its ground's name. */
    static JsonObject courseRow(Store store, JsonObject course) {
        JsonObject row = course.deepCopy();
        if (course.get("teacher_id").getAsLong() != 0) {
            JsonObject coach = CatalogEndpoints.coach(store, course.get("teacher_id").getAsString());
            row.add("teacher_name", coach.get("teacher_name"));
            row.add("head_pic", coach.get("head_pic"));
            row.add("composite_score", coach.get("composite_score"));
        }
        JsonObject drill = store.find("drills", "drill_id", course.get("drill_id").getAsString(), "训练场不存在");
        row.add(drill.get("drill_or_route").getAsInt() == 0 ? "drill_site_name" : "route_name", drill.get("drill_name"));
        return row;
    }

    /** A package's week: for each weekday (1 Monday .. 7 Sunday) its hour slots, free or taken. */
    private static JsonObject timetable(Store store, JsonObject combo, String studentId, JsonObject coach) {
        JsonObject weeks = new JsonObject();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JsonArray slots = new JsonArray();
            for (JsonObject slot : slots(store, weekday)) {
                long begin = slotStart(store, date, slot);
                boolean taken = slot.get("type").getAsInt() != FREE
                        || studentId != null && !studentId.isEmpty() && busy(store, "studentId", studentId, begin)
                        || coach != null && busy(store, "teacher_id", coach.get("teacher_id").getAsString(), begin);
                slot.addProperty("type", taken ? TAKEN : FREE);
                slot.add("show_name", combo.get("combo_name"));
                slots.add(slot);
            }
            weeks.add("week" + weekday, slots);
            day.add(Calendar.DATE, 1);
        }
        JsonObject data = new JsonObject();
        data.add("comboDate", weeks);
        data.add("dayTimeHignLine", combo.get("day_max_hours"));
        data.addProperty("notGoToClassNumber", 0);
        return data;
    }

    /** The hour slots of a weekday, from the store's timetable: dc_id w*100+h, cdc_id 5000 more. */
    private static List<JsonObject> slots(Store store, int weekday) {
        JsonObject timetable = store.root().getAsJsonObject("timetable");
        List<JsonObject> slots = new ArrayList<>();
        for (int hour = timetable.get("first_hour").getAsInt(); hour <= timetable.get("last_hour").getAsInt(); hour++) {
            JsonObject slot = new JsonObject();
            slot.addProperty("dc_id", weekday * 100 + hour);
            slot.addProperty("cdc_id", 5000 + weekday * 100 + hour);
            slot.addProperty("dc_week", weekday);
            slot.addProperty("dc_begin_date", String.format("%02d:00", hour));
            slot.addProperty("dc_index_subscript", hour);
            slot.addProperty("type", HomeEndpoints.contains(timetable.getAsJsonArray("rest_hours"), hour) ? TAKEN : FREE);
            slots.add(slot);
        }
        return slots;
    }

    private static JsonObject slot(Store store, long dcId) {
        for (JsonObject slot : slots(store, (int) (dcId / 100))) {
            if (slot.get("dc_id").getAsLong() == dcId) {
                return slot;
            }
        }
        throw new StubBackend.Refusal("时段不存在");
    }

    private static JsonObject slotByCode(Store store, long cdcId) {
        return slot(store, cdcId - 5000);
    }

    /** When the slot begins on that date; refused when the date is not the slot's weekday. */
    private static long slotStart(Store store, String date, JsonObject slot) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new StubBackend.Refusal("日期格式错误");
        }
        if ((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 != slot.get("dc_week").getAsInt()) {
            throw new StubBackend.Refusal("时段与日期不符");
        }
        day.set(Calendar.HOUR_OF_DAY, slot.get("dc_index_subscript").getAsInt());
        return day.getTimeInMillis();
    }

    /** Whether a course (not cancelled) of this student or coach begins then. */
    private static boolean busy(Store store, String field, String id, long begin) {
        for (JsonObject course : store.list("courses")) {
            if (course.get(field).getAsString().equals(id) && course.get("beginDate").getAsLong() == begin
                    && course.get("status").getAsInt() != COURSE_CANCELLED) {
                return true;
            }
        }
        return false;
    }

    private static int bookedOn(Store store, String studentId, String date) {
        int count = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject course : store.list("courses")) {
            if (course.get("studentId").getAsString().equals(studentId) && course.get("status").getAsInt() != COURSE_CANCELLED
                    && format.format(course.get("beginDate").getAsLong()).equals(date)) {
                count++;
            }
        }
        return count;
    }
}
