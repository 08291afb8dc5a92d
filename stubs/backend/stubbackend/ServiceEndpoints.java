/*
 * Part of the stand-in backend (see StubBackend): the My tab's services — wallet and withdrawal,
 * complaints and their revocation, the message list and the push_detail page of a message,
 * feedback and the contact number — answered
 * from the store and changed by the requests. Lists are paged ten to a page, newest first.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class ServiceEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final int RECORD_WITHDRAWAL = 2;
    private static final int COMPLAINT_REVOKED = 1;

    private ServiceEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("student/my_balance_detail", request -> {
            JsonObject wallet = store.student(request.get("studentId")).getAsJsonObject("wallet");
            JsonObject detail = new JsonObject();
            detail.addProperty("isWithdrawDeposit", 1);
            detail.add("balance", wallet.get("balance"));
            detail.add("lockBalance", wallet.get("lockBalance"));
            detail.add("balanceDetailList", page(newestFirst(wallet.getAsJsonArray("records"), "create_date"), request));
            JsonObject data = new JsonObject();
            data.add("balanceDetail", detail);
            return data;
        });
        backend.register("student/apply__withdraw_money", request -> {
            JsonObject wallet = store.student(request.get("studentId")).getAsJsonObject("wallet");
            BigDecimal money;
            try {
                money = new BigDecimal(request.get("money"));
            } catch (NumberFormatException e) {
                throw new StubBackend.Refusal("提现金额格式错误");
            }
            BigDecimal balance = wallet.get("balance").getAsBigDecimal();
            BigDecimal withdrawable = balance.subtract(wallet.get("lockBalance").getAsBigDecimal());
            if (money.signum() <= 0 || money.compareTo(withdrawable) > 0) {
                throw new StubBackend.Refusal("提现金额不能大于可提现余额");
            }
            if (request.get("alipayUserName").trim().isEmpty()) {
                throw new StubBackend.Refusal("请填写支付宝账号");
            }
            wallet.addProperty("balance", balance.subtract(money));
            JsonObject record = new JsonObject();
            record.addProperty("show_money", money);
            record.addProperty("type", RECORD_WITHDRAWAL);
            record.addProperty("create_date", System.currentTimeMillis());
            wallet.getAsJsonArray("records").add(record);
            return "";
        });
        backend.register("student/complaint_list", request -> {
            store.student(request.get("studentId"));
            JsonArray list = new JsonArray();
            for (JsonObject complaint : newestFirst(store.array("complaints"), "create_date")) {
                if (complaint.get("studentId").getAsString().equals(request.get("studentId"))) {
                    JsonObject row = complaint.deepCopy();
                    row.remove("course");
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("complaintList", list);
            return data;
        });
        backend.register("student/complaint_detail", request -> {
            JsonObject complaint = complaint(store, request.get("complaintId"));
            JsonObject data = new JsonObject();
            JsonObject row = complaint.deepCopy();
            row.remove("course");
            data.add("complaint", row);
            data.add("course", complaint.get("course"));
            return data;
        });
        backend.register("student/revocation_complaint", request -> {
            JsonObject complaint = complaint(store, request.get("complaintId"));
            if (complaint.get("complaint_type").getAsInt() == COMPLAINT_REVOKED) {
                throw new StubBackend.Refusal("该投诉已撤销");
            }
            complaint.addProperty("complaint_type", COMPLAINT_REVOKED);
            return "";
        });
        backend.register("student/student_message", request -> {
            store.student(request.get("studentId"));
            JsonArray mine = new JsonArray();
            for (JsonObject message : newestFirst(store.array("messages"), "create_date")) {
                if (message.get("studentId").getAsString().equals(request.get("studentId"))) {
                    mine.add(message);
                }
            }
            JsonObject data = new JsonObject();
            data.add("messageList", page(listOf(mine), request));
            return data;
        });
        backend.register("student/submit_feedback", request -> {
            store.student(request.get("studentId"));
            if (request.get("content").trim().isEmpty()) {
                throw new StubBackend.Refusal("请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("studentId", request.get("studentId"));
            feedback.addProperty("content", request.get("content"));
            store.array("feedback").add(feedback);
            return "";
        });
        backend.register("student/contact_us", request -> store.root().getAsJsonObject("contact"));
        backend.registerPage("stu/h5/push_detail", query -> {
            for (JsonObject message : store.list("messages")) {
                if ("8_3".equals(message.get("type").getAsString())
                        && message.get("service_id").getAsString().equals(query.get("typeId"))) {
                    return "<html><head><title>" + message.get("title").getAsString() + "</title></head><body><p>"
                            + message.get("content").getAsString() + "</p></body></html>";
                }
            }
            return null;
        });
    }

    private static JsonObject complaint(Store store, String id) {
        for (JsonObject complaint : store.list("complaints")) {
            if (complaint.get("complaint_id").getAsString().equals(id)) {
                return complaint;
            }
        }
        throw new StubBackend.Refusal("投诉不存在");
    }

    static List<JsonObject> listOf(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> newestFirst(JsonArray array, String dateField) {
        List<JsonObject> list = listOf(array);
        list.sort((a, b) -> Long.compare(b.get(dateField).getAsLong(), a.get(dateField).getAsLong()));
        return list;
    }

    /** The request's page (0-based "page") of the list. */
    static JsonArray page(List<JsonObject> list, StubBackend.Request request) {
        int page = Integer.parseInt(request.get("page"));
        JsonArray result = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(list.size(), (page + 1) * PAGE_SIZE); i++) {
            result.add(list.get(i));
        }
        return result;
    }
}
