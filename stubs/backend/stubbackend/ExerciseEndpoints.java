/*
 * Part of the stand-in backend (see StubBackend): the theory-exam question bank, special
 * practice categories, and each student's favourites, wrong questions and mock exam results,
 * answered from the store and changed by the requests.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

final class ExerciseEndpoints {
    private ExerciseEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("exercise/sequence", request -> {
            store.student(request.get("studentId"));
            String subject = request.get("subjectType");
            String version = store.root().getAsJsonObject("questionVersions").get(subject).getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("questionVersion", version);
            data.add("questionList", version.equals(request.params.get("questionVersion"))
                    ? new JsonArray() : questionsOfSubject(store, subject, null));
            return data;
        });
        backend.register("exercise/special_exercise", request -> {
            store.student(request.get("studentId"));
            String subject = request.get("subjectType");
            String version = store.root().getAsJsonObject("questionVersions").get(subject).getAsString();
            JsonArray categories = new JsonArray();
            if (!version.equals(request.params.get("questionVersion"))) {
                for (JsonObject category : store.list("specialCategories")) {
                    if (category.get("subject_type").getAsString().equals(subject)) {
                        categories.add(category);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("questionVersion", version);
            data.add("questionClassifyList", categories);
            return data;
        });
        backend.register("exercise/enshrine", request -> mark(store, "favourites", request, true));
        backend.register("exercise/cancel_enshrine", request -> mark(store, "favourites", request, false));
        backend.register("exercise/remove_error_question", request -> mark(store, "errorQuestions", request, false));
        backend.register("exercise/save_error_question", request -> {
            store.student(request.get("studentId"));
            for (String id : request.get("errorQuestionIds").split(",")) {
                if (!id.isEmpty()) {
                    question(store, id);
                    add(store, "errorQuestions", request.get("studentId"), id);
                }
            }
            return "";
        });
        backend.register("exercise/my_enshrine", request -> questionList(store, "favourites", request));
        backend.register("exercise/my_error_question", request -> questionList(store, "errorQuestions", request));
        backend.register("exercise/save_performance", request -> {
            store.student(request.get("studentId"));
            JsonObject performance = new JsonObject();
            performance.addProperty("performance_id", store.array("performances").size() + 1);
            performance.addProperty("studentId", request.get("studentId"));
            performance.addProperty("subjectType", Integer.parseInt(request.get("subjectType")));
            performance.addProperty("score", Integer.parseInt(request.get("score")));
            performance.addProperty("sure_count", Integer.parseInt(request.get("sureCount")));
            performance.addProperty("error_count", Integer.parseInt(request.get("errorCount")));
            performance.addProperty("unanswered_count", Integer.parseInt(request.get("unansweredCount")));
            performance.addProperty("begin_date", time(request.get("beginDate")));
            performance.addProperty("end_date", time(request.get("endDate")));
            performance.addProperty("create_date", System.currentTimeMillis());
            performance.add("errors", new JsonParser().parse(request.get("errorQuestionIds")));
            store.array("performances").add(performance);
            return new JsonObject();
        });
        backend.register("exercise/my_performance", request -> {
            store.student(request.get("studentId"));
            JsonArray list = new JsonArray();
            for (JsonObject performance : store.list("performances")) {
                if (performance.get("studentId").getAsString().equals(request.get("studentId"))
                        && performance.get("subjectType").getAsString().equals(request.get("subjectType"))) {
                    JsonObject row = performance.deepCopy();
                    row.remove("errors");
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("performanceList", list);
            return data;
        });
        backend.register("exercise/look_performance_error_question", request -> {
            for (JsonObject performance : store.list("performances")) {
                if (performance.get("performance_id").getAsString().equals(request.get("performanceId"))) {
                    JsonObject data = new JsonObject();
                    data.add("performanceErrorQuestionList", performance.get("errors"));
                    return data;
                }
            }
            throw new StubBackend.Refusal("没有这次考试");
        });
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            throw new StubBackend.Refusal("时间格式错误");
        }
    }

    private static JsonObject question(Store store, String id) {
        for (JsonObject question : store.list("questions")) {
            if (question.get("q_id").getAsString().equals(id)) {
                return question;
            }
        }
        throw new StubBackend.Refusal("题目不存在");
    }

    /** The questions of a subject; with a list of (studentId, q_id) marks, only the student's. */
    private static JsonArray questionsOfSubject(Store store, String subject, JsonArray marks) {
        JsonArray result = new JsonArray();
        for (JsonObject question : store.list("questions")) {
            if (question.get("subject_type").getAsString().equals(subject)
                    && (marks == null || marks.contains(question.get("q_id")))) {
                result.add(question);
            }
        }
        return result;
    }

    private static Object questionList(Store store, String marks, StubBackend.Request request) {
        store.student(request.get("studentId"));
        JsonArray ids = new JsonArray();
        for (JsonObject mark : store.list(marks)) {
            if (mark.get("studentId").getAsString().equals(request.get("studentId"))) {
                ids.add(mark.get("q_id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("questionList", questionsOfSubject(store, request.get("subjectType"), ids));
        return data;
    }

    private static void add(Store store, String marks, String studentId, String questionId) {
        for (JsonObject mark : store.list(marks)) {
            if (mark.get("studentId").getAsString().equals(studentId) && mark.get("q_id").getAsString().equals(questionId)) {
                return;
            }
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("studentId", Long.parseLong(studentId));
        mark.addProperty("q_id", Long.parseLong(questionId));
        store.array(marks).add(mark);
    }

    private static Object mark(Store store, String marks, StubBackend.Request request, boolean on) {
        store.student(request.get("studentId"));
        question(store, request.get("q_id"));
        if (on) {
            add(store, marks, request.get("studentId"), request.get("q_id"));
        } else {
            for (Iterator<JsonElement> it = store.array(marks).iterator(); it.hasNext(); ) {
                JsonObject mark = it.next().getAsJsonObject();
                if (mark.get("studentId").getAsString().equals(request.get("studentId"))
                        && mark.get("q_id").getAsString().equals(request.get("q_id"))) {
                    it.remove();
                }
            }
        }
        return "";
    }
}
