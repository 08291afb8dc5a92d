/*
 * Part of the stand-in backend (see StubBackend): orders of packages — creating one (1 the full
 * price; 2 the deposit, or the supplement of a package already bought), the subsidy check before
 * booking, the payment sign for WeChat or Alipay, cancelling, and the paid state. WeChat Pay and
 * Alipay are billing services that are not rebuilt: no request here ever marks an order paid;
 * only a test's own call to Store.markPaid does.
 */
package stubbackend;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

final class OrderEndpoints {
    private static final int UNPAID = 0;
    private static final int CANCELLED = 2;
    private static final int PAY_BY_WECHAT = 1;

    private OrderEndpoints() {
    }

    static void register(StubBackend backend) {
        Store store = backend.store;
        backend.register("order/create_order", request -> {
            JsonObject student = store.student(request.get("studentId"));
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            int type = Integer.parseInt(request.get("type"));
            JsonObject order = new JsonObject();
            long orderId = 7001;
            for (JsonObject other : store.list("orders")) {
                orderId = Math.max(orderId, other.get("orderId").getAsLong() + 1);
            }
            order.addProperty("orderId", orderId);
            order.add("studentId", student.get("studentId"));
            order.add("comboId", combo.get("combo_id"));
            order.addProperty("type", type);
            order.add("amount", type == CatalogEndpoints.ORDER_FULL ? combo.get("price")
                    : paidInFull(store, request.get("studentId"), combo) != null ? combo.get("supplement_price") : combo.get("handsel"));
            order.addProperty("state", UNPAID);
            order.addProperty("create_date", System.currentTimeMillis());
            store.array("orders").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            return data;
        });
        backend.register("combo/combo_expire_judge", request -> {
            JsonObject combo = CatalogEndpoints.combo(store, request.get("comboId"));
            JsonObject bought = paidInFull(store, request.get("studentId"), combo);
            if (bought == null) {
                throw new StubBackend.Refusal("未购买该套餐");
            }
            int validDays = Integer.parseInt(combo.get("sponsor_subsidy_valid_date").getAsString());
            boolean expired = bought.get("create_date").getAsLong() + TimeUnit.DAYS.toMillis(validDays) < System.currentTimeMillis();
            boolean supplemented = false;
            for (JsonObject order : store.list("orders")) {
                supplemented |= order.get("studentId").getAsString().equals(request.get("studentId"))
                        && order.get("comboId").getAsLong() == combo.get("combo_id").getAsLong()
                        && order.get("type").getAsInt() == CatalogEndpoints.ORDER_DEPOSIT
                        && order.get("state").getAsInt() == CatalogEndpoints.ORDER_PAID;
            }
            JsonObject data = new JsonObject();
            data.add("comboId", combo.get("combo_id"));
            data.addProperty("isNeedSupplementPrice", expired && !supplemented ? 1 : 0);
            data.add("supplementPrice", combo.get("supplement_price"));
            data.addProperty("sponsorSubsidyValidDay", validDays);
            data.add("combo_name", combo.get("combo_name"));
            data.add("cover_pic", combo.get("cover_pic"));
            return data;
        });
        backend.register("order/pay_order", request -> {
            JsonObject order = order(store, request.get("orderId"));
            if (order.get("state").getAsInt() != UNPAID) {
                throw new StubBackend.Refusal("订单已失效");
            }
            order.addProperty("payer", request.get("name"));
            order.addProperty("payerIdNumber", request.get("identityCardNumber"));
            order.addProperty("payerMobile", request.get("mobile"));
            String nonce = StubBackend.md5(order.get("orderId").getAsString() + System.nanoTime()).substring(0, 16);
            // The sign returned here cannot complete a real payment. WeChat Pay's app payment
            // signs appid, partnerid, prepayid, package, noncestr and timestamp together with the
            // merchant key, but this WeChat sign is only an MD5 of prepay_id and nonce_str with no
            // key. Alipay needs an order string with app_id, biz_content and its own sign, and
            // this string has none of them. Neither SDK will accept either sign.
            String sign;
            if (Integer.parseInt(request.get("payType")) == PAY_BY_WECHAT) {
                JsonObject wechat = new JsonObject();
                wechat.addProperty("appid", "wx_stand_in");
                wechat.addProperty("mch_id", "1900000109");
                wechat.addProperty("prepay_id", "wx" + order.get("orderId").getAsString() + nonce);
                wechat.addProperty("nonce_str", nonce);
                wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wechat.addProperty("sign", StubBackend.md5("prepay_id=" + wechat.get("prepay_id").getAsString() + "&nonce_str=" + nonce));
                sign = wechat.toString();
            } else {
                sign = "out_trade_no=" + order.get("orderId").getAsString() + "&total_amount=" + order.get("amount").getAsString()
                        + "&nonce=" + nonce;
            }
            JsonObject data = new JsonObject();
            data.addProperty("sign", sign);
            return data;
        });
        backend.register("order/cancel_order", request -> {
            JsonObject order = order(store, request.get("orderId"));
            JsonObject data = new JsonObject();
            data.addProperty("cancelStatus", order.get("state").getAsInt() == UNPAID ? 0 : 1);
            if (order.get("state").getAsInt() == UNPAID) {
                order.addProperty("state", CANCELLED);
            }
            return data;
        });
        backend.register("order/query_pay_result", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("pay_result", order(store, request.get("orderId")).get("state").getAsInt() == CatalogEndpoints.ORDER_PAID ? 1 : 0);
            return data;
        });
    }

    private static JsonObject order(Store store, String orderId) {
        return store.find("orders", "orderId", orderId, "订单不存在");
    }

    /** The student's paid full order of the package, or null. */
    static JsonObject paidInFull(Store store, String studentId, JsonObject combo) {
        for (JsonObject order : store.list("orders")) {
            if (order.get("studentId").getAsString().equals(studentId) && order.get("comboId").getAsLong() == combo.get("combo_id").getAsLong()
                    && order.get("type").getAsInt() == CatalogEndpoints.ORDER_FULL && order.get("state").getAsInt() == CatalogEndpoints.ORDER_PAID) {
                return order;
            }
        }
        return null;
    }
}
