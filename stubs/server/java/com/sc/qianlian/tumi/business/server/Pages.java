/*
 * Stand-in for the shop's backend server (which can't be had here): the small web pages whose
 * URLs the replacement answers (agreement, policy, notices, partner, feedback, platform
 * certification, deposit, item previews), made from the current state.
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.JsonObject;

import static com.sc.qianlian.tumi.business.server.Store.i;
import static com.sc.qianlian.tumi.business.server.Store.s;
import static com.sc.qianlian.tumi.business.server.Store.str;

/**
 * Builds small HTML pages from the JSON state held in Store. page splits the name on "/", using
 * the first segment as the page kind and the second as an id (0 when it is absent or not a
 * number), and gives null for unknown kinds or missing records. Rendering the deposit page also
 * calls AccountApi.payOrder. esc escapes text values for HTML, and html wraps a title and body.
 */
final class Pages {
    private Pages() {
    }

    /** The page at /pages/<name>, or null if there is none. */
    static String page(Store st, String name) {
        String[] part = name.split("/");
        int id = 0;
        try {
            id = part.length > 1 ? Integer.parseInt(part[1]) : 0;
        } catch (NumberFormatException ignored) {
        }
        JsonObject texts = st.db.getAsJsonObject("pages");
        switch (part[0]) {
            case "agreement":
            case "policy":
            case "partner": {
                JsonObject t = texts.getAsJsonObject(part[0]);
                return html(s(t, "title"), "<p>" + esc(s(t, "body")).replace("\n", "</p><p>") + "</p>");
            }
            case "feedback": {
                JsonObject c = st.db.getAsJsonObject("service");
                return html("联系客服", "<p>客服：" + esc(s(c, "sell_name")) + "</p><p>电话：<a href=\"tel:" + esc(s(c, "sell_mobile")) + "\">"
                        + esc(s(c, "sell_mobile")) + "</a></p>");
            }
            case "platform_auth":
                return html("平台认证", i(st.shop, "platform_auth") == 1 ? "<p>已通过平台认证。</p>"
                        : "<p>平台认证需支付入驻费用。支付服务暂不可用，订单未支付。</p>");
            case "deposit": {
                JsonObject t = texts.getAsJsonObject("deposit");
                JsonObject ord = AccountApi.payOrder(st, AccountApi.PAY_DEPOSIT, s(t, "amount"), s(t, "title"));
                String pay = Store.GSON.toJson(Store.o("order_code", s(ord, "order_code"), "price", s(ord, "price"), "type", AccountApi.PAY_DEPOSIT));
                return html("店铺保证金", "<p>当前保证金：￥" + Store.money(AccountApi.deposit(st)) + "</p><button onclick=\"android.invoke_native('doPay', '"
                        + esc(pay) + "')\">" + esc(s(t, "title")) + " ￥" + esc(s(ord, "price")) + "</button>");
            }
            case "notice": {
                JsonObject n = st.byId("announcements", id);
                return n == null ? null : html(s(n, "title"), "<p><small>" + esc(s(n, "time")) + "</small></p><p>" + esc(s(n, "content")) + "</p>");
            }
            case "goods": {
                JsonObject g = st.byId("goods", id);
                return g == null ? null : html(s(g, "title"), img(st, Store.arr(g, "img_one").size() == 0 ? null
                        : Store.arr(g, "img_one").get(0).getAsString()) + "<p>" + esc(s(g, "title")) + "</p>");
            }
            case "course": {
                JsonObject c = st.byId("courses", id);
                return c == null ? null : html(s(c, "title"), img(st, Store.arr(c, "img_one").size() == 0 ? null
                        : Store.arr(c, "img_one").get(0).getAsString()) + "<p>￥" + esc(s(c, "course_price")) + "</p>");
            }
            case "activity": {
                JsonObject a = st.byId("activities", id);
                return a == null ? null : html(s(a, "title"), img(st, s(a, "img_one")) + "<p>" + esc(str(a, "start_time")) + " "
                        + esc(str(a, "site")) + "</p>");
            }
            default:
                return null;
        }
    }

    private static String img(Store st, String key) {
        return key == null ? "" : "<img style=\"max-width:100%\" src=\"" + esc(st.img(key)) + "\">";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
