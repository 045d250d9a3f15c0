/*
 * Stand-in for the shop's backend server (which can't be had here): the shop's own goods,
 * flash sales, courses and activities (add, edit, list, delist, delete), its goods categories,
 * the platform's categories from the seed, the market shop and tutor profiles and the shop
 * overview counts. The stand-in platform reviews new items at once, so they go on sale directly;
 * earlier review results (items under review, rejected items and their reasons) come from the seed.
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.sc.qianlian.tumi.business.server.ShopServer.Req;
import static com.sc.qianlian.tumi.business.server.ShopServer.fail;
import static com.sc.qianlian.tumi.business.server.Store.arr;
import static com.sc.qianlian.tumi.business.server.Store.d;
import static com.sc.qianlian.tumi.business.server.Store.i;
import static com.sc.qianlian.tumi.business.server.Store.list;
import static com.sc.qianlian.tumi.business.server.Store.money;
import static com.sc.qianlian.tumi.business.server.Store.now;
import static com.sc.qianlian.tumi.business.server.Store.o;
import static com.sc.qianlian.tumi.business.server.Store.page;
import static com.sc.qianlian.tumi.business.server.Store.s;
import static com.sc.qianlian.tumi.business.server.Store.str;

final class CatalogApi {
    static final int ON_SALE = 0, OFF = 1;

    private CatalogApi() {
    }

    static void register(ShopServer sv) {
        Store st = sv.st;

        // ---- goods ----
        sv.on("/market_management/add_commodity.go", r -> {
            JsonObject g = o("id", st.id(), "status", ON_SALE, "created", now());
            saveGoods(st, g, r, true);
            arr(st.db, "goods").add(g);
            r.msg = "发布成功";
            return null;
        });
        sv.on("/market_management/edit_commodity.go", r -> {
            saveGoods(st, item(st, "goods", r.i("id", 0)), r, false);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/market_management/get_commodity_info.go", r -> goodsInfo(st, item(st, "goods", r.i("id", 0))));
        sv.on("/market_management/commodity_list.go", r -> mine(st, "goods", r));
        sv.on("/market_management/comm_operation.go", r -> deal(st, "goods", r));
        sv.on("/market_management/kill_select_commodity.go", r -> {
            String key = r.s("title");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : byNewest(st.all("goods"))) {
                if ((i(g, "status") != ON_SALE && i(g, "status") != OFF) || (key != null && !str(g, "title").contains(key))) continue;
                List<JsonObject> specs = new ArrayList<>();
                int stock = 0;
                for (JsonObject x : list(g, "commodity_specification")) {
                    specs.add(o("id", str(x, "id"), "number", str(x, "number"), "price", s(x, "price"), "specifications", s(x, "specifications")));
                    stock += i(x, "number");
                }
                out.add(o("commodity_specification", specs, "commodity_stock", String.valueOf(stock), "id", str(g, "id"),
                        "img_one", st.img(first(g, "img_one")), "mail_package", title(st, "carriages", i(g, "mail_package")),
                        "price", minPrice(g, "commodity_specification", "price"), "sold_num", String.valueOf(sold(st, i(g, "id"), false)),
                        "title", s(g, "title")));
            }
            return page(out, r.i("p", 1), r.i("rows", 20));
        });

        // ---- flash sales (id = the goods' id) ----
        sv.on("/market_management/add_kill_commodity.go", r -> {
            JsonObject g = item(st, "goods", r.i("id", 0));
            if (i(g, "status") != ON_SALE && i(g, "status") != OFF) throw fail("该商品尚未审核通过");
            if (st.byId("seckills", i(g, "id")) != null) throw fail("该商品已在团购中");
            JsonObject k = o("id", i(g, "id"), "status", ON_SALE, "created", now());
            saveKill(st, k, r, true);
            arr(st.db, "seckills").add(k);
            r.msg = "发布成功";
            return null;
        });
        sv.on("/market_management/eidt_kill_commodity.go", r -> {
            saveKill(st, item(st, "seckills", r.i("id", 0)), r, false);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/market_management/get_kill_commodity_info.go", r -> {
            int id = r.i("id", 0);
            JsonObject k = st.byId("seckills", id);
            JsonObject g = st.byId("goods", id);
            if (g == null) throw fail("商品不存在");
            if (k == null) k = o("id", id);
            List<JsonObject> specs = new ArrayList<>();
            for (JsonObject x : list(g, "commodity_specification")) {
                JsonObject ks = Store.find(list(k, "kill_sku"), y -> str(y, "id").equals(str(x, "id")));
                specs.add(o("id", str(x, "id"), "kill_number", str(ks, "kill_number"), "kill_price", str(ks, "kill_price"),
                        "local_id", specs.size(), "number", str(x, "number"), "price", s(x, "price"), "specifications", s(x, "specifications")));
            }
            return o("commodity_specification", specs, "id", id, "kill_bounds", str(k, "kill_bounds"), "kill_category", i(k, "kill_category"),
                    "kill_category_str", title(st, "kill_categories", i(k, "kill_category")), "kill_end_ti", str(k, "kill_end_ti"),
                    "kill_img_one", st.img(s(k, "kill_img_one")), "kill_start_ti", str(k, "kill_start_ti"),
                    "mail_package_str", title(st, "carriages", i(g, "mail_package")), "price_str", priceRange(list(k, "kill_sku"), "kill_price"),
                    "title", s(g, "title"));
        });
        sv.on("/market_management/kill_commodity_list.go", r -> mine(st, "seckills", r));
        sv.on("/market_management/kill_comm_operation.go", r -> deal(st, "seckills", r));

        // ---- courses ----
        sv.on("/course_mentor/add_curriculum.go", r -> {
            JsonObject c = o("id", st.id(), "status", ON_SALE, "created", now());
            saveCourse(st, c, r, true);
            arr(st.db, "courses").add(c);
            r.msg = "发布成功";
            return null;
        });
        sv.on("/course_mentor/edi_curriculum.go", r -> {
            saveCourse(st, item(st, "courses", r.i("id", 0)), r, false);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/course_mentor/see_curriculum.go", r -> {
            JsonObject c = item(st, "courses", r.i("id", 0));
            JsonObject one = st.byId("course_categories", i(c, "category_one"));
            return o("category_one", i(c, "category_one"), "category_one_arr", str(one, "title"), "category_two", i(c, "category_two"),
                    "category_two_arr", title(one, "two", i(c, "category_two")), "course_price", money(d(c, "course_price")),
                    "course_type", i(c, "course_type"), "course_type_arr", title(st, "course_types", i(c, "course_type")),
                    "details", st.showBlocks(arr(c, "details"), "value", "type", "2"), "id", i(c, "id"), "img_one", imgs(st, c),
                    "is_refunds", i(c, "is_refunds"), "new_commission", str(c, "new_commission"), "sort", str(c, "sort"),
                    "title", s(c, "title"), "usertop", i(c, "usertop"));
        });
        sv.on("/course_mentor/curriculum_list.go", r -> mine(st, "courses", r));
        sv.on("/course_mentor/cur_operation.go", r -> deal(st, "courses", r));

        // ---- activities ----
        sv.on("/activity_management/add_act.go", r -> {
            JsonObject a = o("id", st.id(), "status", ON_SALE, "created", now());
            saveActivity(st, a, r, true);
            arr(st.db, "activities").add(a);
            r.msg = "发布成功";
            return null;
        });
        sv.on("/activity_management/edi_act.go", r -> {
            saveActivity(st, item(st, "activities", r.i("id", 0)), r, false);
            r.msg = "保存成功";
            return null;
        });
        ShopServer.H activityInfo = r -> {
            JsonObject a = item(st, "activities", r.i("id", 0));
            return o("category_one", i(a, "category_one"), "category_one_str", title(st.db.getAsJsonObject("activity_types"), "list", i(a, "category_one")),
                    "city", st.regionName(i(a, "cityid")), "cityid", i(a, "cityid"), "county", st.regionName(i(a, "countyid")),
                    "countyid", i(a, "countyid"), "coupon", arr(a, "coupon"), "default_sold", str(a, "default_sold"),
                    "details", st.showBlocks(arr(a, "details"), "value", "type", "2"), "end_time_str", str(a, "end_time"), "id", i(a, "id"),
                    "img_one", st.img(s(a, "img_one")), "isLong", i(a, "isLong"), "latitude", str(a, "latitude"), "longitude", str(a, "longitude"),
                    "new_commission", str(a, "new_commission"), "price_str", ticketPrice(a), "province", st.regionName(i(a, "provinceid")),
                    "provinceid", i(a, "provinceid"), "refunds_ti_str", str(a, "refunds_ti"), "site", str(a, "site"),
                    "start_time_str", str(a, "start_time"), "title", s(a, "title"));
        };
        sv.on("/activity_management/see_act.go", activityInfo);
        sv.on("/activity_management/see_act_coupon.go", activityInfo);
        sv.on("/activity_management/index.go", r -> mine(st, "activities", r));
        sv.on("/activity_management/act_operation.go", r -> deal(st, "activities", r));

        // ---- categories ----
        sv.on("/activity_management/selection_type.go", r -> o("list", flat(st.db.getAsJsonObject("activity_types"), "list", false)));
        sv.on("/course_mentor/select_category.go", r -> r.i("type", 1) == 2 ? flat(st.db, "course_types", true) : tree(st, "course_categories"));
        sv.on("/market_management/mk_select_category.go", r -> {
            int type = r.i("type", 1);
            return type == 3 ? flat(st.db, "stock_modes", true) : type == 4 ? flat(st.db, "carriages", true) : tree(st, "goods_categories");
        });
        sv.on("/market_management/killmk_select_category.go", r -> flat(st.db, "kill_categories", false));
        sv.onOpen("/market_management/service_guarantee.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("services")) out.add(o("id", str(x, "id"), "title", s(x, "title"), "content", s(x, "content")));
            return out;
        });
        sv.on("/market_management/market_class_list.go", r -> {
            int id = r.i("id", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("shop_classes"))
                if (id < 0 || i(x, "id") == id) out.add(o("id", i(x, "id"), "status", i(x, "status"), "title", s(x, "title")));
            return page(out, r.i("p", 1), r.i("rows", 20));
        });
        sv.on("/market_management/market_class_add.go", r -> {
            JsonObject x = o("id", st.id());
            saveClass(st, x, r);
            arr(st.db, "shop_classes").add(x);
            r.msg = "添加成功";
            return null;
        });
        sv.on("/market_management/market_class_edit.go", r -> {
            saveClass(st, item(st, "shop_classes", r.i("id", 0)), r);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/market_management/market_class_del.go", r -> {
            JsonObject x = item(st, "shop_classes", r.i("id", 0));
            if (Store.find(st.all("goods"), g -> i(g, "shop_classification") == i(x, "id")) != null) throw fail("该分类下还有商品，不能删除");
            Store.remove(st.db, "shop_classes", x);
            r.msg = "删除成功";
            return null;
        });

        // ---- shop overview, market shop and tutor profiles ----
        sv.on("/course_mentor/index.go", r -> o("activity", counts(st, "activities", "activity"), "commodity", counts(st, "goods", "commodity"),
                "curriculum", counts(st, "courses", "tutor"), "seckill", counts(st, "seckills", "seckill")));
        sv.on("/market_management/index.go", r -> o("commodity", counts(st, "goods", "commodity"), "seckill", counts(st, "seckills", "seckill")));
        sv.on("/market_management/market_info.go", r -> {
            JsonObject m = st.shop.getAsJsonObject("market");
            return o("city", st.regionName(i(m, "cityid")), "cityid", i(m, "cityid"), "county", st.regionName(i(m, "countyid")),
                    "countyid", i(m, "countyid"), "head", st.img(s(m, "head")), "latitude", str(m, "latitude"), "longitude", str(m, "longitude"),
                    "mobile", str(m, "mobile"), "nickname", s(m, "nickname"), "province", st.regionName(i(m, "provinceid")),
                    "provinceid", i(m, "provinceid"), "site", str(m, "site"), "status", i(m, "status"));
        });
        sv.on("/market_management/edit_market_info.go", r -> {
            JsonObject m = st.shop.getAsJsonObject("market");
            profile(st, m, r);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/course_mentor/tutor_info.go", r -> {
            JsonObject t = st.shop.getAsJsonObject("tutor");
            return o("autobiography", st.showBlocks(arr(t, "autobiography"), "value", "type", "2"), "background", st.img(s(t, "background")),
                    "city", st.regionName(i(t, "cityid")), "cityid", i(t, "cityid"), "county", st.regionName(i(t, "countyid")),
                    "countyid", i(t, "countyid"), "head", st.img(s(t, "head")), "is_public_mobile", i(t, "is_public_mobile"),
                    "latitude", str(t, "latitude"), "longitude", str(t, "longitude"), "mobile", str(t, "mobile"), "nickname", s(t, "nickname"),
                    "province", st.regionName(i(t, "provinceid")), "provinceid", i(t, "provinceid"), "sex", i(t, "sex"), "site", str(t, "site"),
                    "status", i(t, "status"));
        });
        sv.on("/course_mentor/edit_tutor_info.go", r -> {
            JsonObject t = st.shop.getAsJsonObject("tutor");
            profile(st, t, r);
            if (r.s("background") != null) t.addProperty("background", st.key(r.s("background")));
            if (r.s("autobiography") != null) t.add("autobiography", st.keepBlocks(json(r, "autobiography"), "value"));
            for (String k : new String[]{"is_public_mobile", "sex"}) if (r.i(k, -1) >= 0) t.addProperty(k, r.i(k, -1));
            r.msg = "保存成功";
            return null;
        });
    }

    private static JsonObject goodsInfo(Store st, JsonObject g) {
        JsonObject one = st.byId("goods_categories", i(g, "category_one"));
        StringBuilder services = new StringBuilder();
        for (JsonElement e : arr(g, "service_guarantee")) {
            String t = str(Store.find(st.all("services"), x -> str(x, "id").equals(e.getAsString())), "title");
            if (!t.isEmpty()) services.append(services.length() == 0 ? "" : "、").append(t);
        }
        return o("usertop", i(g, "usertop"), "price_str", priceRange(list(g, "commodity_specification"), "price"), "title", s(g, "title"),
                "shop_classification_str", title(st, "shop_classes", i(g, "shop_classification")), "category_one_str", str(one, "title"),
                "category_two_str", title(one, "two", i(g, "category_two")), "id", i(g, "id"), "img", st.img(first(g, "img_one")),
                "userid", i(st.shop, "id"), "category_one", i(g, "category_one"), "category_two", i(g, "category_two"),
                "shop_classification", i(g, "shop_classification"), "sort", str(g, "sort"), "mail_package", i(g, "mail_package"),
                "mail_package_str", title(st, "carriages", i(g, "mail_package")), "service_guarantee_str", services.toString(),
                "mibi_deductions", i(g, "mibi_deductions"), "mibi_deductions_str", i(g, "mibi_deductions") + "%",
                "new_commission", str(g, "new_commission"), "stock_deducting", title(st, "stock_modes", i(g, "stock_deducting")),
                "s_describe", st.showBlocks(arr(g, "s_describe"), "value", "type", "2"), "img_one", imgs(st, g),
                "service_guarantee", arr(g, "service_guarantee"),
                "commodity_specification", st.showBlocks(arr(g, "commodity_specification"), "img", null, null),
                "stock_deducting_id", i(g, "stock_deducting"));
    }

    // ---- saving ----

    private static void saveGoods(Store st, JsonObject g, Req r, boolean adding) {
        text(g, r, "title", "new_commission", "sort");
        if (r.s("img_one") != null) g.add("img_one", keys(st, r.s("img_one")));
        if (r.s("commodity_specification") != null) {
            JsonArray specs = st.keepBlocks(json(r, "commodity_specification"), "img");
            for (JsonElement e : specs) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "specifications") == null || d(x, "price").signum() <= 0) throw fail("请完善规格的名称和价格");
                if (i(x, "id") == 0) x.addProperty("id", st.id());
            }
            g.add("commodity_specification", specs);
        }
        if (r.s("s_describe") != null) g.add("s_describe", st.keepBlocks(json(r, "s_describe"), "value"));
        if (r.s("service_guarantee") != null) g.add("service_guarantee", ids(r.s("service_guarantee")));
        if (r.s("mibi_deductions") != null) g.addProperty("mibi_deductions", r.i("mibi_deductions", 0));
        ints(g, r, "category_one", "category_two", "mail_package", "shop_classification", "stock_deducting", "usertop");
        if (r.i("shop_classification", -1) > 0 && st.byId("shop_classes", r.i("shop_classification", -1)) == null) throw fail("店铺分类不存在");
        if (adding) {
            if (s(g, "title") == null) throw fail("请填写商品标题");
            if (arr(g, "img_one").size() == 0) throw fail("请上传商品图片");
            if (i(g, "category_one") <= 0) throw fail("请选择商品类目");
            if (arr(g, "commodity_specification").size() == 0) throw fail("请添加商品规格");
        }
    }

    private static void saveKill(Store st, JsonObject k, Req r, boolean adding) {
        text(k, r, "kill_bounds", "kill_start_ti", "kill_end_ti");
        if (r.s("kill_img_one") != null) k.addProperty("kill_img_one", st.key(r.s("kill_img_one")));
        ints(k, r, "kill_category");
        if (r.s("kill_sku") != null) {
            JsonArray sku = new JsonArray();
            for (JsonElement e : json(r, "kill_sku")) {
                JsonObject x = e.getAsJsonObject();
                if (d(x, "kill_price").signum() <= 0 || i(x, "kill_number") <= 0) throw fail("请填写团购价格和数量");
                sku.add(o("id", str(x, "id"), "kill_price", money(d(x, "kill_price")), "kill_number", str(x, "kill_number")));
            }
            k.add("kill_sku", sku);
        }
        if (adding) {
            if (i(k, "kill_category") <= 0) throw fail("请选择团购分类");
            if (s(k, "kill_start_ti") == null || s(k, "kill_end_ti") == null) throw fail("请选择团购时间");
            if (arr(k, "kill_sku").size() == 0) throw fail("请设置团购规格");
        }
    }

    private static void saveCourse(Store st, JsonObject c, Req r, boolean adding) {
        text(c, r, "title", "new_commission", "sort");
        if (r.s("course_price") != null) c.addProperty("course_price", money(r.amount("course_price", "请填写正确的课程价格")));
        if (r.s("img_one") != null) c.add("img_one", keys(st, r.s("img_one")));
        if (r.s("describe") != null) c.add("details", st.keepBlocks(json(r, "describe"), "value"));
        ints(c, r, "category_one", "category_two", "course_type", "is_refunds", "usertop");
        if (adding) {
            if (s(c, "title") == null) throw fail("请填写课程标题");
            if (s(c, "course_price") == null) throw fail("请填写课程价格");
            if (arr(c, "img_one").size() == 0) throw fail("请上传课程图片");
            if (i(c, "category_one") <= 0) throw fail("请选择课程类目");
        }
    }

    private static void saveActivity(Store st, JsonObject a, Req r, boolean adding) {
        text(a, r, "title", "new_commission", "end_time", "start_time", "refunds_ti", "site", "latitude", "longitude", "default_sold");
        if (r.s("img_one") != null) a.addProperty("img_one", st.key(r.s("img_one")));
        if (r.s("coupon") != null) {
            JsonArray coupon = json(r, "coupon");
            for (JsonElement e : coupon)
                if (s(e.getAsJsonObject(), "title") == null) throw fail("请填写门票名称");
            a.add("coupon", coupon);
        }
        if (r.s("describe") != null) a.add("details", st.keepBlocks(json(r, "describe"), "value"));
        ints(a, r, "category_one", "isLong");
        AccountApi.setRegion(st, a, r);
        if (adding) {
            if (s(a, "title") == null) throw fail("请填写活动标题");
            if (s(a, "img_one") == null) throw fail("请上传活动封面");
            if (arr(a, "coupon").size() == 0) throw fail("请添加门票");
            if (s(a, "start_time") == null) throw fail("请选择活动时间");
        }
    }

    private static void saveClass(Store st, JsonObject x, Req r) {
        String title = r.need("title", "请填写分类名称");
        if (Store.find(st.all("shop_classes"), c -> title.equals(s(c, "title")) && c != x) != null) throw fail("分类名称已存在");
        x.addProperty("title", title);
        x.addProperty("status", r.i("status", 0) == 1 ? 1 : 0);
    }

    private static void profile(Store st, JsonObject p, Req r) {
        text(p, r, "nickname", "latitude", "longitude", "site");
        if (r.s("head") != null) p.addProperty("head", st.key(r.s("head")));
        if (r.s("mobile") != null) {
            if (!r.s("mobile").matches("[\\d-]{7,13}")) throw fail("联系电话格式不正确");
            p.addProperty("mobile", r.s("mobile"));
        }
        int status = r.i("status", -1);
        if ((status == 1 || status == 2) && i(p, "status") != 3) p.addProperty("status", status);
        AccountApi.setRegion(st, p, r);
    }

    // ---- lists and operations shared by goods, flash sales, courses and activities ----

    private static boolean ended(JsonObject x) {
        long end = Store.time(s(x, "end_time"));
        return x.has("coupon") && i(x, "isLong") != 1 && end > 0 && end < System.currentTimeMillis();
    }

    /** List tab: 0 on sale / in progress, 1 delisted, 2 ended (activities), audit tab = 2 (3 for activities). */
    private static int tab(String table, JsonObject x) {
        if (table.equals("activities") && ended(x)) return 2;
        return i(x, "status");
    }

    private static List<JsonObject> mine(Store st, String table, Req r) {
        int want = r.i("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : byNewest(st.all(table))) {
            int tab = tab(table, x);
            if (tab != want) continue;
            boolean activity = table.equals("activities");
            List<JsonObject> items = new ArrayList<>();
            if (tab == ON_SALE) items.add(o("id", "1", "title", "下架"));
            if (tab != ON_SALE) items.add(o("id", "0", "title", "删除"));
            if (tab == OFF) items.add(o("id", "3", "title", "上架"));
            if (activity && tab != 3) items.add(o("id", "4", "title", "已报名"));
            if (!(activity && tab == 2)) items.add(o("id", "2", "title", "编辑"));
            JsonObject item = o("cause_status", i(x, "cause_status"), "cn_reason", str(x, "cn_reason"), "cn_str", str(x, "cn_str"), "id", i(x, "id"), "items", items);
            String page = table.equals("goods") || table.equals("seckills") ? "goods" : table.equals("courses") ? "course" : "activity";
            item.addProperty(activity ? "act_url" : "course_url", st.base + "/pages/" + page + "/" + i(x, "id"));
            if (table.equals("seckills")) {
                JsonObject g = st.byId("goods", i(x, "id"));
                item.addProperty("title", str(g, "title"));
                item.addProperty("img_one", st.img(s(x, "kill_img_one") != null ? s(x, "kill_img_one") : first(g, "img_one")));
                item.addProperty("price", minPrice(x, "kill_sku", "kill_price"));
                item.addProperty("sold_num", String.valueOf(sold(st, i(x, "id"), true)));
            } else if (activity) {
                item.addProperty("title", s(x, "title"));
                item.addProperty("img_one", st.img(s(x, "img_one")));
                item.addProperty("price", ticketPrice(x));
                item.addProperty("sold_num", String.valueOf(paidTickets(st, "activity_orders", i(x, "id")) + i(x, "default_sold")));
            } else {
                item.addProperty("title", s(x, "title"));
                item.addProperty("img_one", st.img(first(x, "img_one")));
                item.addProperty("price", table.equals("goods") ? minPrice(x, "commodity_specification", "price") : money(d(x, "course_price")));
                int sold = table.equals("goods") ? sold(st, i(x, "id"), false) : paidTickets(st, "class_orders", i(x, "id"));
                item.addProperty("sold_num", String.valueOf(sold));
            }
            out.add(item);
        }
        return page(out, r.i("p", 1), r.i("rows", 20));
    }

    private static Object deal(Store st, String table, Req r) {
        int type = r.i("type", -1);
        for (String part : r.need("id", "请选择要操作的项目").split(",")) {
            if (part.trim().isEmpty()) continue;
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                throw fail("参数id格式不正确");
            }
            JsonObject x = item(st, table, id);
            if (type == 0) {
                if (tab(table, x) == ON_SALE) throw fail("请先下架再删除");
                if (table.equals("goods") && st.byId("seckills", id) != null) throw fail("该商品正在团购中，请先删除团购");
                Store.remove(st.db, table, x);
                r.msg = "删除成功";
            } else if (type == 1) {
                if (tab(table, x) != OFF) throw fail(ended(x) ? "活动已结束，不能上架" : "只有已下架的项目可以上架");
                x.addProperty("status", ON_SALE);
                r.msg = "上架成功";
            } else if (type == 2) {
                if (tab(table, x) != ON_SALE) throw fail("只有出售中的项目可以下架");
                x.addProperty("status", OFF);
                r.msg = "下架成功";
            } else {
                throw fail("操作类型有误");
            }
        }
        return null;
    }

    private static JsonObject counts(Store st, String table, String prefix) {
        int[] n = new int[4];
        for (JsonObject x : st.all(table)) n[tab(table, x)]++;
        int audit = table.equals("activities") ? 3 : 2;
        return o(prefix + "_upper_shelf", String.valueOf(n[0]), prefix + "_lower_shelf", String.valueOf(n[1]),
                prefix + "_in_audit", String.valueOf(n[audit]));
    }

    // ---- small helpers ----

    private static JsonObject item(Store st, String table, int id) {
        JsonObject x = st.byId(table, id);
        if (x == null) throw fail(table.equals("shop_classes") ? "分类不存在" : "内容不存在或已删除");
        return x;
    }

    private static List<JsonObject> byNewest(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject x) -> -i(x, "usertop")).thenComparing((JsonObject x) -> str(x, "created"), Comparator.reverseOrder()));
        return l;
    }

    private static JsonArray json(Req r, String k) {
        try {
            JsonElement e = new JsonParser().parse(r.s(k));
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        throw fail("参数" + k + "格式不正确");
    }

    private static JsonArray keys(Store st, String joined) {
        JsonArray a = new JsonArray();
        for (String k : joined.split(",")) if (!k.trim().isEmpty()) a.add(st.key(k.trim()));
        return a;
    }

    private static JsonArray ids(String joined) {
        JsonArray a = new JsonArray();
        for (String k : joined.split(",")) if (!k.trim().isEmpty()) a.add(k.trim());
        return a;
    }

    private static void text(JsonObject x, Req r, String... keys) {
        for (String k : keys) if (r.s(k) != null) x.addProperty(k, r.s(k));
    }

    private static void ints(JsonObject x, Req r, String... keys) {
        for (String k : keys) if (r.s(k) != null && r.i(k, -1) != -1) x.addProperty(k, r.i(k, -1));
    }

    private static String first(JsonObject x, String k) {
        if (x == null) return null;
        JsonArray a = arr(x, k);
        return a.size() == 0 ? null : a.get(0).getAsString();
    }

    private static JsonArray imgs(Store st, JsonObject x) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(x, "img_one")) a.add(st.img(e.getAsString()));
        return a;
    }

    private static String minPrice(JsonObject x, String listKey, String priceKey) {
        BigDecimal min = null;
        for (JsonObject s : list(x, listKey)) if (min == null || d(s, priceKey).compareTo(min) < 0) min = d(s, priceKey);
        return min == null ? "0.00" : money(min);
    }

    private static String priceRange(List<JsonObject> l, String priceKey) {
        BigDecimal min = null, max = null;
        for (JsonObject s : l) {
            BigDecimal p = d(s, priceKey);
            if (min == null || p.compareTo(min) < 0) min = p;
            if (max == null || p.compareTo(max) > 0) max = p;
        }
        return min == null ? "" : min.compareTo(max) == 0 ? "￥" + money(min) : "￥" + money(min) + "~" + money(max);
    }

    private static String ticketPrice(JsonObject a) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject c : list(a, "coupon")) if (d(c, "price").signum() > 0) paid.add(c);
        return paid.isEmpty() ? "免费" : priceRange(paid, "price");
    }

    private static int sold(Store st, int goodsId, boolean flashSale) {
        int n = 0;
        for (JsonObject ord : st.all("market_orders")) {
            int status = i(ord, "status");
            if (status < 601 || status > 604) continue;
            for (JsonObject l : list(ord, "lines"))
                if (i(l, "goods_id") == goodsId && (!flashSale || i(l, "flash_sale") == 1)) n += i(l, "number");
        }
        return n;
    }

    /** Tickets or seats of a course or activity that buyers have paid for. */
    private static int paidTickets(Store st, String orders, int itemId) {
        int n = 0;
        for (JsonObject ord : st.all(orders)) if (i(ord, "item_id") == itemId && s(ord, "paid") != null) n += i(ord, "num");
        return n;
    }

    private static String title(Store st, String table, int id) {
        return str(st.byId(table, id), "title");
    }

    private static String title(JsonObject parent, String key, int id) {
        return parent == null ? "" : str(Store.find(list(parent, key), x -> i(x, "id") == id), "title");
    }

    private static List<JsonObject> flat(JsonObject parent, String key, boolean withTwo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list(parent, key)) {
            JsonObject y = o("id", i(x, "id"), "title", s(x, "title"));
            if (withTwo) y.add("two", new JsonArray());
            out.add(y);
        }
        return out;
    }

    private static List<JsonObject> tree(Store st, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.all(table)) out.add(o("id", i(x, "id"), "title", s(x, "title"), "two", flat(x, "two", false)));
        return out;
    }
}
