/*
 * Stand-in for the shop's backend server (which can't be had here): buyers' market, course and
 * activity orders with their refunds, shipping and tracking, voucher verification, reviews,
 * trade messages and the order overview, all read from and written to the in-memory state.
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sc.qianlian.tumi.business.server.AccountApi.newest;
import static com.sc.qianlian.tumi.business.server.ShopServer.Req;
import static com.sc.qianlian.tumi.business.server.ShopServer.fail;
import static com.sc.qianlian.tumi.business.server.Store.arr;
import static com.sc.qianlian.tumi.business.server.Store.d;
import static com.sc.qianlian.tumi.business.server.Store.i;
import static com.sc.qianlian.tumi.business.server.Store.list;
import static com.sc.qianlian.tumi.business.server.Store.md5;
import static com.sc.qianlian.tumi.business.server.Store.money;
import static com.sc.qianlian.tumi.business.server.Store.now;
import static com.sc.qianlian.tumi.business.server.Store.o;
import static com.sc.qianlian.tumi.business.server.Store.page;
import static com.sc.qianlian.tumi.business.server.Store.s;
import static com.sc.qianlian.tumi.business.server.Store.str;
import static com.sc.qianlian.tumi.business.server.Store.time;

final class OrderApi {
    private static final String[] MARKET_STATUS = {"待付款", "待发货", "待收货", "待评价", "交易成功", "交易关闭"};
    private static final long HOUR = 3600_000L;

    private OrderApi() {
    }

    static void register(ShopServer sv) {
        Store st = sv.st;

        sv.on("/ordercenter/index.go", r -> {
            List<JsonObject> ann = newest(st.all("announcements"), "time");
            JsonObject m = o("waiting_for_payment", count(st, "market_orders", 600), "waiting_for_deliver_goods", count(st, "market_orders", 601),
                    "waiting_for_receiving_goods", count(st, "market_orders", 602), "refund", String.valueOf(activeRefunds(st)));
            return o("activity", ticketCounts(st, "activity_orders"), "curriculum", ticketCounts(st, "class_orders"), "market", m,
                    "notice_title", ann.isEmpty() ? "" : s(ann.get(0), "title"), "welcome_title", "您好，" + str(st.shop, "nickname"));
        });

        // ---- market orders ----
        sv.on("/ordercenter/market.go", r -> {
            String key = r.s("keyword");
            int status = r.i("status", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : newest(st.all("market_orders"), "created")) {
                List<JsonObject> lines = list(ord, "lines");
                if (key != null) {
                    if (matches(st, ord, key, lines)) out.add(marketItem(st, ord, lines));
                } else if (status == 607) {
                    for (JsonObject l : lines) if (l.has("refund") && l.get("refund").isJsonObject()) out.add(marketItem(st, ord, Arrays.asList(l)));
                } else if (status == 0 || i(ord, "status") == status) {
                    out.add(marketItem(st, ord, lines));
                }
            }
            return o("list", page(out, r.i("p", 1), r.i("rows", 20)));
        });
        sv.on("/ordercenter/market_details.go", r -> {
            JsonObject ord = order(st, "market_orders", r.i("id", 0));
            JsonObject a = ord.getAsJsonObject("address");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject l : list(ord, "lines")) {
                JsonObject g = line(st, l);
                g.remove("refund_status_word_d");
                g.addProperty("refund_button", refund(l) == null ? 0 : 2);
                goods.add(g);
            }
            int status = i(ord, "status");
            long now = System.currentTimeMillis();
            return o("address", o("mail_address", s(a, "address"), "mail_mobile", s(a, "mobile"), "mail_name", s(a, "name")),
                    "goods", goods, "order", o("buy_mobile", s(st.buyer(ord), "mobile"), "buy_id", i(st.buyer(ord), "id"),
                            "buy_name", s(st.buyer(ord), "nickname"), "buy_head", st.img(s(st.buyer(ord), "head")), "buy_im", s(st.buyer(ord), "im"),
                            "confirm_countdown", status == 602 ? (int) Math.max(0, (time(s(ord, "shipped")) + 240 * HOUR - now) / 1000) : 0,
                            "new_commission", money(d(ord, "new_commission")), "order_express_price", money(d(ord, "express_price")),
                            "order_favorable_price", money(d(ord, "favorable_price")), "order_original_price", money(original(ord)),
                            "order_pay_timt", str(ord, "paid"),
                            "order_payment_countdown", status == 600 ? (int) Math.max(0, (time(s(ord, "created")) + 24 * HOUR - now) / 1000) : 0,
                            "order_purchase_time", s(ord, "created"), "order_sn", s(ord, "order_sn"), "order_status", status,
                            "order_status_str", status >= 600 && status <= 605 ? MARKET_STATUS[status - 600] : "",
                            "order_total_price", money(original(ord).add(d(ord, "express_price"))), "order_z_price", money(payable(ord)),
                            "reminding_the_shipments", i(ord, "reminding"), "sell_name", s(st.shop, "nickname")));
        });
        sv.on("/ordercenter/sub_price_revision.go", r -> {
            JsonObject ord = order(st, "market_orders", r.i("id", 0));
            if (i(ord, "status") != 600) throw fail("只有待付款的订单可以修改价格");
            ord.addProperty("pay_price", money(r.amount("price", "请输入正确的价格")));
            r.msg = "改价成功";
            return null;
        });
        sv.on("/ordercenter/deliver_goods.go", r -> {
            JsonObject ord = order(st, "market_orders", r.i("id", 0));
            if (i(ord, "status") != 601) throw fail("该订单不是待发货状态");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : list(ord, "lines")) {
                if (!shippable(l)) continue;
                JsonObject g = line(st, l);
                g.remove("refund_status");
                g.remove("refund_status_word_d");
                g.addProperty("select", false);
                out.add(g);
            }
            return o("goods_list", out);
        });
        sv.on("/ordercenter/sub_deliver_goods.go", r -> {
            JsonObject ord = null;
            List<JsonObject> ship = new ArrayList<>();
            for (String c : r.need("cid_str", "请选择发货的商品").split(",")) {
                if (c.trim().isEmpty()) continue;
                int cid;
                try {
                    cid = Integer.parseInt(c.trim());
                } catch (NumberFormatException e) {
                    throw fail("商品参数有误");
                }
                JsonObject owner = Store.find(st.all("market_orders"), x -> Store.find(list(x, "lines"), l -> i(l, "cid") == cid) != null);
                if (owner == null || (ord != null && owner != ord)) throw fail("商品参数有误");
                ord = owner;
                JsonObject l = Store.find(list(owner, "lines"), x -> i(x, "cid") == cid);
                if (!shippable(l)) throw fail("商品" + s(l, "name") + "不能发货");
                ship.add(l);
            }
            if (ord == null) throw fail("请选择发货的商品");
            if (i(ord, "status") != 601) throw fail("该订单不是待发货状态");
            int company = r.i("logistics_id", -1);
            if (st.byId("logistics", company) == null) throw fail("请选择物流公司");
            String number = r.s("logistics_num");
            if (company != 0 && number == null) throw fail("请填写物流单号");
            int parcel = st.id();
            arr(ord, "parcels").add(o("id", parcel, "logistics_id", company, "number", company == 0 ? "" : number, "time", now(),
                    "deliverystatus", company == 0 ? "6" : "5",
                    "track", Arrays.asList(o("time", now(), "status", company == 0 ? "商家已发货，无需物流" : "商家已发货，等待快递揽件"))));
            for (JsonObject l : ship) l.addProperty("parcel", parcel);
            settleShipping(ord);
            r.msg = "发货成功";
            return null;
        });
        sv.on("/ordercenter/see_logistics.go", r -> {
            JsonObject ord = order(st, "market_orders", r.i("id", 0));
            List<JsonObject> parcels = list(ord, "parcels");
            if (parcels.isEmpty()) throw fail("该订单暂无物流信息");
            int want = r.i("status", 0);
            JsonObject pc = Store.find(parcels, x -> i(x, "id") == want);
            if (pc == null) pc = parcels.get(Math.max(0, Math.min(r.i("type", 0), parcels.size() - 1)));
            JsonObject company = st.byId("logistics", i(pc, "logistics_id"));
            int pid = i(pc, "id");
            JsonObject first = Store.find(list(ord, "lines"), l -> i(l, "parcel") == pid);
            List<JsonObject> track = newest(list(pc, "track"), "time");
            List<JsonObject> steps = new ArrayList<>();
            for (int k = 0; k < track.size(); k++)
                steps.add(o("status", s(track.get(k), "status"), "time", s(track.get(k), "time"), "frist", k == 0,
                        "center", k > 0 && k < track.size() - 1, "end", k > 0 && k == track.size() - 1));
            List<Integer> ids = new ArrayList<>();
            for (JsonObject x : parcels) ids.add(i(x, "id"));
            return o("deliverystatus", s(pc, "deliverystatus"), "expName", str(company, "uname"), "expPhone", str(company, "phone"),
                    "img", first == null ? "" : st.img(s(first, "cover")), "list", steps, "number", str(pc, "number"), "type_arr", ids);
        });
        sv.onOpen("/ordercenter/logistics_company.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("logistics")) out.add(o("id", i(x, "id"), "uname", s(x, "uname")));
            return out;
        });

        // ---- market refunds ----
        sv.on("/refund/market_refund_details.go", r -> {
            int cid = r.i("cid", 0);
            JsonObject ord = Store.find(st.all("market_orders"), x -> Store.find(list(x, "lines"), l -> i(l, "cid") == cid) != null);
            JsonObject l = ord == null ? null : Store.find(list(ord, "lines"), x -> i(x, "cid") == cid);
            JsonObject rf = l == null ? null : refund(l);
            if (rf == null) throw fail("退款信息不存在");
            int status = i(rf, "status");
            long due = status == 1 ? time(s(rf, "time")) + 48 * HOUR : status == 4 ? time(s(rf, "returned")) + 168 * HOUR : 0;
            JsonObject g = line(st, l);
            return o("bottom_button", status == 1 ? (i(rf, "kind") == 2 ? 2 : 1) : status == 4 ? 4 : 0,
                    "count_down", o("time_s", (int) Math.max(0, (due - System.currentTimeMillis()) / 1000)),
                    "info", o("code", s(ord, "order_sn"), "goods_info", o("s_cover", g.get("s_cover"), "s_name", g.get("s_name"),
                                    "s_number", g.get("s_number"), "s_price", g.get("s_price"), "s_specifications", g.get("s_specifications")),
                            "refund_content", str(rf, "reason") + (str(rf, "content").isEmpty() ? "" : "：" + s(rf, "content")),
                            "refund_number", str(rf, "number"), "refund_price", money(d(rf, "price")), "refund_time", s(rf, "time"),
                            "rid", i(rf, "rid"), "status_title", refundTitle(rf)),
                    "shop_info", o("buy_mobile", s(st.buyer(ord), "mobile"), "buy_id", i(st.buyer(ord), "id"),
                            "buy_name", s(st.buyer(ord), "nickname"), "buy_head", st.img(s(st.buyer(ord), "head")), "buy_im", s(st.buyer(ord), "im")));
        });
        sv.on("/refund/commodity_refund_consult_history.go", r -> {
            JsonObject[] found = refundByRid(st, r.i("rid", 0));
            List<JsonObject> out = new ArrayList<>();
            JsonObject buyer = st.buyer(found[0]);
            for (JsonObject h : newest(list(found[1], "history"), "time")) {
                boolean shop = "shop".equals(s(h, "who"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject x : list(h, "items"))
                    items.add(o("type", 1, "title", s(x, "title"), "content", str(x, "content"), "color", str(x, "color"), "img", new JsonArray()));
                JsonArray imgs = new JsonArray();
                for (JsonElement e : arr(h, "img")) imgs.add(st.img(e.getAsString()));
                if (imgs.size() > 0) items.add(o("type", 2, "title", "", "content", "", "color", "", "img", imgs));
                out.add(o("arr", items, "happen_time", s(h, "time"), "head", s(h, "title"),
                        "head_portrait", st.img(shop ? s(st.shop, "head") : s(buyer, "head")),
                        "nickname", shop ? s(st.shop, "nickname") : s(buyer, "nickname")));
            }
            return out;
        });
        sv.on("/refund/refund_operation.go", r -> {
            JsonObject[] found = refundByRid(st, r.i("rid", 0));
            JsonObject rf = found[1];
            if (i(rf, "status") != 1) throw fail("该退款申请已处理");
            if (r.i("type", 0) == 2) {
                String reason = r.need("reason", "请填写拒绝原因");
                rf.addProperty("status", 2);
                history(rf, "商家拒绝了退款申请", "拒绝原因", reason);
                r.msg = "已拒绝退款";
            } else if (r.i("type", 0) == 1) {
                if (i(rf, "kind") == 2) {
                    JsonObject a = st.byId("addresses", r.i("s_code", -1));
                    if (a == null) throw fail("请选择退货地址");
                    rf.add("return_address", a.deepCopy());
                    rf.addProperty("status", 3);
                    history(rf, "商家同意了退货申请", "退货地址", s(a, "name") + " " + s(a, "mobile") + " "
                            + st.region(i(a, "provinceid"), i(a, "cityid"), i(a, "countyid")) + s(a, "address"));
                    r.msg = "已同意退货，等待买家退货";
                } else {
                    refunded(found, "商家同意了退款申请");
                    r.msg = "已同意退款";
                }
            } else {
                throw fail("操作类型有误");
            }
            return null;
        });
        sv.on("/refund/refund_receiving_goods.go", r -> {
            JsonObject[] found = refundByRid(st, r.i("rid", 0));
            JsonObject rf = found[1];
            if (i(rf, "status") != 4) throw fail("买家尚未退货，无法处理");
            if (r.i("type", 0) == 2) {
                String reason = r.need("reason", "请填写拒绝原因");
                rf.addProperty("status", 6);
                history(rf, "商家拒绝收货", "拒绝原因", reason);
                r.msg = "已拒绝收货";
            } else if (r.i("type", 0) == 1) {
                refunded(found, "商家确认收货");
                r.msg = "已确认收货，退款完成";
            } else {
                throw fail("操作类型有误");
            }
            return null;
        });

        // ---- course and activity orders ----
        for (String kind : new String[]{"class", "activity"}) {
            String table = kind + "_orders";
            ShopServer.H list = r -> {
                String key = r.s("keyword");
                int f = r.i("status", 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ord : newest(st.all(table), "created")) {
                    int now = i(ord, "status");
                    boolean ok = key != null ? matches(st, ord, key, null)
                            : f == 0 || (f >= 1 && f <= 3 && now == f - 1) || (f == 8 && now >= 5 && now <= 7);
                    if (ok) out.add(o("goods_cover", st.img(s(ord, "cover")), "goods_id", str(ord, "item_id"), "goods_name", s(ord, "goods_name"),
                            "id", i(ord, "id"), "num", str(ord, "num"), "order_sn", s(ord, "order_sn"), "price", money(payable(ord)), "status", now));
                }
                return o("list", page(out, r.i("p", 1), r.i("rows", 20)));
            };
            ShopServer.H details = r -> {
                JsonObject ord = order(st, table, r.i("id", 0));
                JsonObject b = st.buyer(ord);
                List<JsonObject> codes = new ArrayList<>();
                for (JsonObject c : list(ord, "codes")) codes.add(o("q_code", s(c, "code"), "qid", i(c, "qid"), "status", i(c, "status")));
                JsonObject goods = o("goods_cover", st.img(s(ord, "cover")), "goods_name", s(ord, "goods_name"), "goods_num", str(ord, "num"),
                        "goods_price", money(d(ord, "price")));
                if (table.equals("class_orders")) {
                    goods.addProperty("goods_id", str(ord, "item_id"));
                    goods.add("service_title", arr(ord, "service_title"));
                } else {
                    goods.addProperty("refund_end_time", str(ord, "refund_end_time"));
                }
                boolean paid = i(ord, "status") != 0 && i(ord, "status") != 4;
                return o("code", codes, "goods", goods, "order_info", o("amount_payable", money(payable(ord)),
                                "new_commission", money(d(ord, "new_commission")), "order_pay_money", paid ? money(payable(ord)) : "0.00",
                                "order_pay_num", str(ord, "num"), "order_pay_timt", str(ord, "paid"), "order_price", money(original(ord)),
                                "order_purchase_time", s(ord, "created"), "order_sn", s(ord, "order_sn"), "order_status", i(ord, "status"),
                                "preferential_amount", money(original(ord).subtract(payable(ord)))),
                        "shop", o("shop_fans", str(b, "fans"), "shop_follow", str(b, "follow"), "shop_head", st.img(s(b, "head")),
                                "shop_mobile", s(b, "mobile"), "shop_nickname", s(b, "nickname")));
            };
            ShopServer.H back = r -> {
                JsonObject ord = order(st, table, r.i("id", 0));
                int qid = r.i("qid", 0);
                JsonObject c = Store.find(list(ord, "codes"), x -> i(x, "qid") == qid);
                JsonObject rf = c == null || !c.has("refund") ? null : c.getAsJsonObject("refund");
                if (rf == null) throw fail("退款信息不存在");
                List<JsonObject> steps = newest(list(rf, "steps"), "time");
                List<JsonObject> out = new ArrayList<>();
                for (int k = 0; k < steps.size(); k++)
                    out.add(o("cont", s(steps.get(k), "cont"), "happen_time", s(steps.get(k), "time"), "frist", k == 0,
                            "center", k > 0 && k < steps.size() - 1, "end", k > 0 && k == steps.size() - 1));
                return o("list", out, "refund_info", o("payment_date", str(rf, "payment_date"), "refund_account", str(rf, "account"),
                        "refund_amount", money(d(rf, "amount")), "status", i(rf, "status")));
            };
            if (kind.equals("class")) {
                sv.on("/ordercenter/curriculum.go", list);
                sv.on("/ordercenter/search_order_s.go", list);
                sv.on("/ordercenter/course_details.go", details);
                sv.on("/ordercenter/course_refund_progress.go", back);
            } else {
                sv.on("/ordercenter/activity.go", list);
                sv.on("/ordercenter/search_activity_order_s.go", list);
                sv.on("/ordercenter/activity_details.go", details);
                sv.on("/ordercenter/activity_refund_progress.go", back);
            }
        }
        sv.on("/ordercenter/courseOrderModifyPriceSave.go", r -> {
            JsonObject ord = order(st, "class_orders", r.i("id", 0));
            if (i(ord, "status") != 0) throw fail("只有待付款的订单可以修改价格");
            ord.addProperty("pay_price", money(r.amount("price", "请输入正确的价格")));
            r.msg = "改价成功";
            return null;
        });
        sv.on("/activity_management/numberParticipants", r -> {
            int activity = r.i("id", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : newest(st.all("activity_orders"), "paid")) {
                int now = i(ord, "status");
                if (i(ord, "item_id") != activity || now == 0 || now == 4 || now == 6) continue;
                JsonObject b = st.buyer(ord);
                out.add(o("goods_name", s(ord, "ticket") == null ? s(ord, "goods_name") : s(ord, "ticket"), "head", st.img(s(b, "head")),
                        "mobile", s(b, "mobile"), "nickname", s(b, "nickname"), "purchase_time", s(ord, "paid")));
            }
            return out.isEmpty() ? null : page(out, r.i("p", 1), r.i("rows", 20));
        });

        // ---- vouchers ----
        sv.on("/verify/code_verify.go", r -> {
            String code = r.need("m", "请输入券码");
            if (!md5(i(st.shop, "id") + code + r.s("token")).equals(r.s("key"))) throw fail("签名校验失败");
            JsonObject[] found = code(st, code);
            if (found == null) {
                r.msg = "券码不存在";
                return o("status", 0);
            }
            JsonObject ord = found[0], c = found[1];
            int status = i(c, "status");
            if (status != 0 || i(ord, "status") != 1) {
                r.msg = status == 1 ? "该券码已使用" : status == 2 ? "该券码正在退款中" : status == 3 ? "该券码已退款"
                        : status == 4 ? "该券码已过期" : "该订单不能核销";
                return o("status", 0);
            }
            c.addProperty("status", 1);
            c.addProperty("consume_time", now());
            c.addProperty("verify_type", "券码核销");
            if (Store.find(list(ord, "codes"), x -> i(x, "status") == 0) == null) ord.addProperty("status", 2);
            r.msg = "验证成功";
            return o("status", 1, "ticket_price", money(unitPaid(ord)), "ticket_time_n", s(c, "consume_time"),
                    "ticket_type", s(ord, "ticket") == null ? s(ord, "goods_name") : s(ord, "ticket"));
        });
        sv.on("/ordercenter/code_history.go", r -> {
            String key = r.s("keyword");
            int type = r.i("type", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject[] x : codes(st)) {
                JsonObject ord = x[0], c = x[1];
                int t = ord.has("ticket") ? 3 : 1;
                if (i(c, "status") != 1 || (key != null && !s(c, "code").contains(key)) || (type > 0 && type != t)) continue;
                JsonObject b = st.buyer(ord);
                out.add(o("id", i(c, "qid"), "type", t, "verify_type", str(c, "verify_type"), "goods_name", s(ord, "goods_name"),
                        "goods_cover", st.img(s(ord, "cover")), "consume_time", s(c, "consume_time"), "code", s(c, "code"),
                        "price", money(unitPaid(ord)), "user_head", st.img(s(b, "head")), "user_nickname", s(b, "nickname"),
                        "status", "已使用", "price_a", money(d(ord, "price")), "price_b", money(unitPaid(ord))));
            }
            out.sort((a, b) -> str(b, "consume_time").compareTo(str(a, "consume_time")));
            return page(out, r.i("p", 1), r.i("rows", 20));
        });
        sv.on("/ordercenter/code_history_details.go", r -> {
            int qid = r.i("id", 0);
            for (JsonObject[] x : codes(st)) {
                if (i(x[1], "qid") != qid || i(x[1], "status") != 1) continue;
                JsonObject b = st.buyer(x[0]);
                return o("code", s(x[1], "code"), "consume_time", s(x[1], "consume_time"), "goods_name", s(x[0], "goods_name"),
                        "price_a", money(d(x[0], "price")), "price_b", money(unitPaid(x[0])), "user_head", st.img(s(b, "head")),
                        "user_nickname", s(b, "nickname"), "verify_type", str(x[1], "verify_type"));
            }
            throw fail("验证记录不存在");
        });

        // ---- reviews ----
        sv.on("/ordercenter/my_evaluation.go", r -> {
            int type = r.i("type", 1) == 4 ? 2 : r.i("type", 1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(st.all("reviews"), "time")) {
                if (i(x, "type") != type) continue;
                JsonObject b = st.buyer(x);
                JsonArray imgs = new JsonArray();
                for (JsonElement e : arr(x, "img")) imgs.add(st.img(e.getAsString()));
                out.add(o("buy_img", st.img(s(b, "head")), "buy_name", s(b, "nickname"), "content", s(x, "content"),
                        "goods_cover", st.img(s(x, "goods_cover")), "goods_name", s(x, "goods_name"), "goods_num", str(x, "goods_num"),
                        "goods_price", s(x, "goods_price"), "id", i(x, "id"), "img", imgs, "score", str(x, "score"), "score_time", s(x, "time"),
                        "shop_content", s(x, "reply"), "shop_name", s(x, "reply") == null ? null : s(st.shop, "nickname")));
            }
            return page(out, r.i("p", 1), r.i("rows", 20));
        });
        sv.on("/ordercenter/evaluation_reply.go", r -> {
            JsonObject x = st.byId("reviews", r.i("id", 0));
            if (x == null) throw fail("评价不存在");
            if (s(x, "reply") != null) throw fail("该评价已回复过了");
            x.addProperty("reply", r.need("txt", "请输入回复内容"));
            x.addProperty("reply_time", now());
            r.msg = "回复成功";
            return null;
        });
    }

    // ---- helpers ----

    private static JsonObject order(Store st, String table, int id) {
        JsonObject o = st.byId(table, id);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static String count(Store st, String table, int status) {
        int n = 0;
        for (JsonObject x : st.all(table)) if (i(x, "status") == status) n++;
        return String.valueOf(n);
    }

    private static JsonObject ticketCounts(Store st, String table) {
        return o("waiting_for_payment", count(st, table, 0), "waiting_for_use", count(st, table, 1),
                "waiting_for_evaluation", count(st, table, 2), "refund", count(st, table, 5));
    }

    static int deals(Store st) {
        int n = Integer.parseInt(count(st, "market_orders", 603)) + Integer.parseInt(count(st, "market_orders", 604));
        for (String t : new String[]{"class_orders", "activity_orders"})
            n += Integer.parseInt(count(st, t, 2)) + Integer.parseInt(count(st, t, 3));
        return n;
    }

    private static int activeRefunds(Store st) {
        int n = 0;
        for (JsonObject ord : st.all("market_orders"))
            for (JsonObject l : list(ord, "lines")) {
                JsonObject rf = refund(l);
                if (rf != null && (i(rf, "status") == 1 || i(rf, "status") == 3 || i(rf, "status") == 4)) n++;
            }
        return n;
    }

    private static boolean matches(Store st, JsonObject ord, String key, List<JsonObject> lines) {
        JsonObject b = st.buyer(ord);
        if (str(ord, "order_sn").contains(key) || str(b, "nickname").contains(key) || str(b, "mobile").contains(key)
                || str(ord, "goods_name").contains(key)) return true;
        if (lines != null) for (JsonObject l : lines) if (str(l, "name").contains(key)) return true;
        return false;
    }

    static BigDecimal original(JsonObject ord) {
        if (ord.get("lines") != null) {
            BigDecimal t = BigDecimal.ZERO;
            for (JsonObject l : list(ord, "lines")) t = t.add(d(l, "price").multiply(BigDecimal.valueOf(i(l, "number"))));
            return t;
        }
        return d(ord, "price").multiply(BigDecimal.valueOf(i(ord, "num")));
    }

    static BigDecimal payable(JsonObject ord) {
        if (s(ord, "pay_price") != null) return d(ord, "pay_price");
        return original(ord).add(d(ord, "express_price")).subtract(d(ord, "favorable_price"));
    }

    private static BigDecimal unitPaid(JsonObject ord) {
        int n = Math.max(1, i(ord, "num"));
        return payable(ord).divide(BigDecimal.valueOf(n), 2, java.math.RoundingMode.HALF_UP);
    }

    private static JsonObject refund(JsonObject line) {
        JsonElement e = line.get("refund");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String refundTitle(JsonObject rf) {
        switch (i(rf, "status")) {
            case 1:
                return i(rf, "kind") == 2 ? "买家申请退货退款，等待商家处理" : "买家申请退款，等待商家处理";
            case 2:
                return "商家已拒绝退款";
            case 3:
                return "商家已同意退货，等待买家退货";
            case 4:
                return "买家已退货，等待商家确认收货";
            case 5:
                return "退款成功";
            default:
                return "商家拒绝收货，退款关闭";
        }
    }

    private static String refundLabel(JsonObject rf) {
        int s = i(rf, "status");
        return s == 1 ? "退款中" : s == 3 || s == 4 ? "退货中" : s == 5 ? "退款成功" : "退款关闭";
    }

    private static JsonObject line(Store st, JsonObject l) {
        JsonObject rf = refund(l);
        return o("cid", i(l, "cid"), "refund_status", rf == null ? "" : refundLabel(rf), "refund_status_word_d", rf == null ? "" : refundTitle(rf),
                "s_cover", st.img(s(l, "cover")), "s_name", s(l, "name"), "s_number", str(l, "number"), "s_price", money(d(l, "price")),
                "s_specifications", str(l, "spec"));
    }

    private static JsonObject marketItem(Store st, JsonObject ord, List<JsonObject> lines) {
        JsonObject b = st.buyer(ord);
        List<JsonObject> goods = new ArrayList<>();
        int n = 0;
        for (JsonObject l : lines) {
            goods.add(line(st, l));
            n += i(l, "number");
        }
        return o("buy_head", st.img(s(b, "head")), "buy_name", s(b, "nickname"), "express_price", money(d(ord, "express_price")),
                "goods_list", goods, "id", i(ord, "id"), "reminding_the_shipments", i(ord, "reminding"), "status", i(ord, "status"),
                "z_number", String.valueOf(n), "z_price", money(payable(ord)));
    }

    private static boolean shippable(JsonObject l) {
        JsonObject rf = refund(l);
        return i(l, "parcel") == 0 && (rf == null || i(rf, "status") == 2 || i(rf, "status") == 6);
    }

    /** After shipping or a refund: a paid order with nothing left to ship is on its way, or closed if all was refunded. */
    private static void settleShipping(JsonObject ord) {
        if (i(ord, "status") != 601) return;
        boolean anyShipped = false, left = false;
        for (JsonObject l : list(ord, "lines")) {
            if (i(l, "parcel") != 0) anyShipped = true;
            else if (refund(l) == null || i(refund(l), "status") != 5) left = true;
        }
        if (left) return;
        ord.addProperty("status", anyShipped ? 602 : 605);
        ord.addProperty("reminding", 0);
        if (anyShipped) ord.addProperty("shipped", now());
    }

    private static JsonObject[] refundByRid(Store st, int rid) {
        for (JsonObject ord : st.all("market_orders"))
            for (JsonObject l : list(ord, "lines")) {
                JsonObject rf = refund(l);
                if (rf != null && i(rf, "rid") == rid) return new JsonObject[]{ord, rf};
            }
        throw fail("退款信息不存在");
    }

    private static void history(JsonObject rf, String title, String itemTitle, String content) {
        arr(rf, "history").add(o("who", "shop", "time", now(), "title", title,
                "items", Arrays.asList(o("title", itemTitle, "content", content, "color", "#333333")), "img", new JsonArray()));
    }

    private static void refunded(JsonObject[] found, String title) {
        JsonObject rf = found[1];
        rf.addProperty("status", 5);
        rf.addProperty("done", now());
        history(rf, title, "退款金额", "￥" + money(d(rf, "price")) + "，原路退回买家账户");
        settleShipping(found[0]);
    }

    private static List<JsonObject[]> codes(Store st) {
        List<JsonObject[]> out = new ArrayList<>();
        for (String t : new String[]{"class_orders", "activity_orders"})
            for (JsonObject ord : st.all(t))
                for (JsonObject c : list(ord, "codes")) out.add(new JsonObject[]{ord, c});
        return out;
    }

    private static JsonObject[] code(Store st, String code) {
        for (JsonObject[] x : codes(st)) if (code.equals(s(x[1], "code"))) return x;
        return null;
    }

    /** Trade messages: one per paid order of any kind, newest first. */
    static List<JsonObject> tradeMessages(Store st) {
        List<JsonObject> out = new ArrayList<>();
        String[][] kinds = {{"class_orders", "1"}, {"market_orders", "2"}, {"activity_orders", "3"}};
        for (String[] k : kinds)
            for (JsonObject ord : st.all(k[0])) {
                if (s(ord, "paid") == null) continue;
                List<JsonObject> lines = list(ord, "lines");
                String name = lines.isEmpty() ? s(ord, "goods_name") : s(lines.get(0), "name");
                String cover = lines.isEmpty() ? s(ord, "cover") : s(lines.get(0), "cover");
                out.add(o("content_s", "买家" + str(st.buyer(ord), "nickname") + "已付款，" + name, "create_ti", s(ord, "paid"),
                        "img", st.img(cover), "order_id", str(ord, "id"), "order_sn", s(ord, "order_sn"), "title", "交易提醒",
                        "type", Integer.parseInt(k[1]), "read_key", "t" + k[1] + "-" + i(ord, "id")));
            }
        return newest(out, "create_ti");
    }
}
