/*
 * Stand-in for the shop's backend server (which can't be had here): sign-in with the SMS code it
 * makes, profile, settings, qualification, wallet, Alipay accounts, addresses, messages, notices,
 * app update and the pages it points to. Payments can't be had: billing answers unpaid.
 */
package com.sc.qianlian.tumi.business.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import static com.sc.qianlian.tumi.business.server.Store.md5;
import static com.sc.qianlian.tumi.business.server.Store.money;
import static com.sc.qianlian.tumi.business.server.Store.now;
import static com.sc.qianlian.tumi.business.server.Store.o;
import static com.sc.qianlian.tumi.business.server.Store.page;
import static com.sc.qianlian.tumi.business.server.Store.s;
import static com.sc.qianlian.tumi.business.server.Store.str;

final class AccountApi {
    /** The app signs getYzm and the upload-token request with this salt (the literal in ApiManager). */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final long SMS_LIFE_MS = 10 * 60 * 1000;

    private AccountApi() {
    }

    static void register(ShopServer sv) {
        Store st = sv.st;
        JsonObject shop = st.shop;

        // ---- sign-in ----
        sv.onOpen("/999463d58a5c8372e6adbdca867428961641cb51.go", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            checkSign(r, mobile);
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
            boolean newPhone = r.i("type_r", -1) == 2;
            if (newPhone && mobile.equals(s(shop, "mobile"))) throw fail("新手机号不能与当前绑定的手机号相同");
            if (!newPhone && !mobile.equals(s(shop, "mobile"))) throw fail("该手机号未注册商家账号");
            String code = String.format("%06d", Store.RND.nextInt(1000000));
            String token = Store.randomHex(16);
            st.sms.put(mobile, o("code", code, "token", token, "until", System.currentTimeMillis() + SMS_LIFE_MS));
            st.lastCode.put(mobile, code);
            System.out.println("[sms] " + mobile + " code " + code);
            r.msg = "验证码已发送";
            return token;
        });
        sv.onOpen("/uapplogins/index.go", r -> {
            String phone = r.need("account_number", "请输入手机号");
            String secret = r.need("account_code", "请输入验证码或密码");
            if (!phone.equals(s(shop, "mobile"))) throw fail("该手机号未注册商家账号");
            if (r.i("type", 1) == 1) {
                useCode(st, phone, secret, r.s("token"));
            } else {
                if (s(shop, "password") == null) throw fail("尚未设置登录密码，请使用验证码登录");
                if (!md5(secret).equals(s(shop, "password"))) throw fail("密码错误");
            }
            if (r.s("registrationid") != null) shop.addProperty("registrationid", r.s("registrationid"));
            String token = Store.randomHex(20);
            st.tokens.put(token, System.currentTimeMillis());
            r.msg = "登录成功";
            return o("token", o("token", token), "userinfo", o("account_number", s(shop, "account_number"),
                    "authentication", verified(shop) ? "1" : "0", "head", st.img(s(shop, "head")),
                    "im_password", s(shop, "im_password"), "im_username", s(shop, "im_username"),
                    "is_payword", s(shop, "pay_password") == null ? "2" : "1", "mobile", s(shop, "mobile"),
                    "nickname", s(shop, "nickname"), "not_platform_auth", i(shop, "platform_auth") == 1 ? "1" : "0",
                    "type", s(shop, "user_type"), "userid", i(shop, "id")));
        });

        // ---- profile ----
        sv.on("/myhome/index.go", r -> o("partnership", st.base + "/pages/partner", "userinfo", o(
                "account_number", s(shop, "account_number"), "authentication", verified(shop) ? "1" : "0",
                "deal", String.valueOf(OrderApi.deals(st)), "fans", str(shop, "fans"), "follow", str(shop, "follow"),
                "head", st.img(s(shop, "head")), "mobiles", s(shop, "mobile"), "nickname", s(shop, "nickname"),
                "not_platform_auth", i(shop, "platform_auth") == 1 ? "1" : "0", "userid", str(shop, "id"),
                "visitor", str(shop, "visitor"))));
        sv.on("/setting/personal_data.go", r -> o("info", o("autograph", str(shop, "autograph"),
                "birthday", str(shop, "birthday"), "city", st.region(i(shop, "provinceid"), i(shop, "cityid"), i(shop, "countyid")),
                "head", st.img(s(shop, "head")), "nickname", s(shop, "nickname"), "sex", str(shop, "sex"))));
        sv.on("/setting/edit_personal_data.go", r -> {
            for (String k : new String[]{"autograph", "birthday", "nickname", "sex"})
                if (r.s(k) != null) shop.addProperty(k, r.s(k));
            if (r.s("head") != null) shop.addProperty("head", st.key(r.s("head")));
            // a region id sent as 0 is stored as sent: the region is cleared
            for (String k : new String[]{"provinceid", "cityid", "countyid"}) if (r.i(k, -1) == 0) shop.addProperty(k, 0);
            setRegion(st, shop, r);
            r.msg = "保存成功";
            return null;
        });

        // ---- settings: phone binding, passwords ----
        sv.on("/setting/account_binding.go", r -> o("data", o("ismobile", s(shop, "mobile") == null ? 0 : 1)));
        sv.on("/setting/set_login_password_one.go", r -> verifyStep(st, r, "login_password"));
        sv.on("/setting/set_payment_password_one.go", r -> verifyStep(st, r, "pay_password"));
        sv.on("/setting/replace_phone_number_one.go", r -> verifyStep(st, r, "phone"));
        sv.on("/setting/set_login_password_two.go", r -> {
            String password = passwords(r);
            takeStep(shop, "login_password");
            shop.addProperty("password", password);
            r.msg = "登录密码设置成功";
            return null;
        });
        sv.on("/setting/set_payment_password_two.go", r -> {
            String password = passwords(r);
            takeStep(shop, "pay_password");
            shop.addProperty("pay_password", password);
            r.msg = "支付密码设置成功";
            return null;
        });
        sv.on("/setting/replace_phone_number_two.go", r -> {
            String mobile = r.need("mobile", "请输入新手机号");
            if (!"phone".equals(s(shop, "step")) || System.currentTimeMillis() > Store.d(shop, "step_until").longValue())
                throw fail("请先验证原手机号");
            useCode(st, mobile, r.need("code", "请输入验证码"), r.s("code_token"));
            shop.remove("step");
            shop.addProperty("mobile", mobile);
            r.msg = "手机号已更换";
            return null;
        });

        // ---- qualification, deposit ----
        sv.on("/myhome/qualifications.go", r -> o("identity_auth", verified(shop) ? 1 : 0,
                "platform_auth", i(shop, "platform_auth"), "platform_auth_url", st.base + "/pages/platform_auth"));
        sv.on("/myhome/real_name_authentication.go", r -> identity(st));
        sv.on("/myhome/submission_of_authentication.go", r -> {
            boolean company = r.i("uclass", 1) == 2;
            JsonObject id = shop.getAsJsonObject("identity");
            if (id == null) shop.add("identity", id = new JsonObject());
            if (r.i("id", 0) > 0 && r.i("id", 0) != i(id, "id")) throw fail("认证信息不存在");
            String name = r.need("identity_name", company ? "请填写法人姓名" : "请填写真实姓名");
            String num = r.need("identity_num", "请填写身份证号");
            if (!num.matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
            String a = r.need("identity_a", "请上传身份证正面照"), b = r.need("identity_b", "请上传身份证反面照");
            String hold = r.need("identity_s", company ? "请上传营业执照" : "请上传手持身份证照");
            if (company) {
                id.addProperty("license_name", r.need("license_name", "请填写企业名称"));
                id.addProperty("license_num", r.need("license_num", "请填写营业执照号"));
            } else {
                id.addProperty("license_name", "");
                id.addProperty("license_num", "");
            }
            if (i(id, "id") == 0) id.addProperty("id", st.id());
            id.addProperty("identity_name", name);
            id.addProperty("identity_num", num);
            id.addProperty("identity_a", st.key(a));
            id.addProperty("identity_b", st.key(b));
            id.addProperty("identity_s", st.key(hold));
            // the stand-in platform reviews at once
            id.addProperty("type", company ? 5 : 1);
            id.addProperty("examine_details", "审核通过");
            r.msg = "认证已通过";
            return identity(st);
        });
        sv.on("/myhome/caution_money.go", r -> {
            List<JsonObject> rows = st.all("deposits");
            rows.sort(Comparator.comparing((JsonObject x) -> str(x, "create_ti")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(rows, r.i("p", 1), r.i("rows", 20)))
                out.add(o("create_ti", s(x, "create_ti"), "price", s(x, "price"), "status", s(x, "status"),
                        "status_n", i(x, "status_n"), "title", s(x, "title")));
            return o("caution_money", money(deposit(st)), "list", out, "url", st.base + "/pages/deposit");
        });
        sv.on("/myhome/out_caution_money.go", r -> {
            checkPayPassword(shop, r.s("pwd"));
            BigDecimal price = r.amount("price", "请输入正确的转出金额");
            if (price.compareTo(deposit(st)) > 0) throw fail("转出金额不能大于保证金余额");
            arr(st.db, "deposits").add(o("id", st.id(), "title", "转出保证金", "price", "-" + money(price),
                    "status", "已转出", "status_n", 1, "create_ti", now()));
            addTransaction(st, "保证金转出到余额", price, "", "保证金");
            r.msg = "转出成功";
            return null;
        });

        // ---- wallet ----
        sv.on("/myhome/get_balance.go", r -> o("money", money(balance(st)), "foraging_money", i(shop, "foraging_money")));
        sv.on("/myhome/wallet.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(newest(st.all("transactions"), "created_at"), r.i("p", 1), r.i("rows", 20)))
                out.add(o("created_at", s(x, "created_at"), "id", str(x, "id"), "img", st.img(s(x, "img")),
                        "money", s(x, "money"), "subject", s(x, "subject")));
            return o("info", out);
        });
        sv.on("/myhome/wallet_mx.go", r -> {
            JsonObject x = st.byId("transactions", r.i("id", 0));
            if (x == null) throw fail("交易记录不存在");
            return o("info", o("created_at", s(x, "created_at"), "img", st.img(s(x, "img")), "money", s(x, "money"),
                    "ordersn", str(x, "ordersn"), "paytype", str(x, "paytype"), "subject", s(x, "subject"), "u_name", str(x, "u_name")));
        });
        sv.on("/myhome/user_ali_list.go", r -> {
            List<JsonObject> accounts = st.all("ali_accounts");
            int chosen = r.i("id", -1) > 0 ? r.i("id", -1) : i(shop, "selected_ali");
            if (Store.find(accounts, x -> i(x, "id") == chosen) == null) {
                shop.addProperty("selected_ali", accounts.isEmpty() ? 0 : i(accounts.get(0), "id"));
            } else {
                shop.addProperty("selected_ali", chosen);
            }
            int sel = i(shop, "selected_ali");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(accounts, r.i("p", -1), r.i("rows", -1)))
                out.add(o("ali_name", s(x, "ali_name"), "id", i(x, "id"), "name", s(x, "name"), "selection", i(x, "id") == sel ? 1 : 0));
            return o("button", "确认提现", "ids", sel, "info", out, "money", money(balance(st)));
        });
        sv.on("/myhome/add_user_ali.go", r -> {
            String name = r.need("name", "请填写真实姓名");
            String account = r.need("ali_name", "请填写支付宝账号");
            useCode(st, s(shop, "mobile"), r.need("d_code", "请输入验证码"), r.s("code_token"));
            if (Store.find(st.all("ali_accounts"), x -> account.equals(s(x, "ali_name"))) != null) throw fail("该支付宝账号已添加");
            int id = st.id();
            arr(st.db, "ali_accounts").add(o("id", id, "name", name, "ali_name", account));
            if (i(shop, "selected_ali") == 0) shop.addProperty("selected_ali", id);
            r.msg = "添加成功";
            return null;
        });
        sv.on("/myhome/del_user_ali.go", r -> {
            JsonObject x = st.byId("ali_accounts", r.i("id", 0));
            if (x == null) throw fail("账户不存在");
            Store.remove(st.db, "ali_accounts", x);
            if (i(shop, "selected_ali") == i(x, "id")) shop.addProperty("selected_ali", 0);
            r.msg = "删除成功";
            return null;
        });
        sv.on("/myhome/apply_put_forward_ali.go", r -> {
            checkPayPassword(shop, r.s("pwd"));
            JsonObject account = st.byId("ali_accounts", r.i("yid", 0));
            if (account == null) throw fail("请选择提现账户");
            BigDecimal amount = r.amount("money", "请输入正确的提现金额");
            if (amount.compareTo(balance(st)) > 0) throw fail("提现金额不能大于可用余额");
            int id = st.id();
            arr(st.db, "withdrawals").add(o("id", id, "price", money(amount), "subject", "提现到支付宝", "create_ti", now(),
                    "status", "审核中", "status_n", 0, "fail_Reason", "", "name", s(account, "name"),
                    "ali_name", s(account, "ali_name"), "code", "TX" + System.currentTimeMillis()));
            addTransaction(st, "提现到支付宝", amount.negate(), "TX" + id, "支付宝");
            shop.addProperty("selected_ali", i(account, "id"));
            r.msg = "提现申请已提交";
            return null;
        });
        sv.on("/myhome/put_forward_ali.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(newest(st.all("withdrawals"), "create_ti"), r.i("p", 1), r.i("rows", 20)))
                out.add(o("create_ti", s(x, "create_ti"), "fail_Reason", str(x, "fail_Reason"), "id", str(x, "id"),
                        "price", s(x, "price"), "status", s(x, "status"), "status_n", i(x, "status_n"), "subject", s(x, "subject")));
            return o("info", out);
        });
        sv.on("/myhome/put_forward_mx_ali.go", r -> {
            JsonObject x = st.byId("withdrawals", r.i("id", 0));
            if (x == null) throw fail("提现记录不存在");
            return o("info", o("ali_name", s(x, "ali_name"), "code", s(x, "code"), "create_ti", s(x, "create_ti"),
                    "name", s(x, "name"), "price", s(x, "price"), "subject", s(x, "subject")));
        });

        // ---- addresses ----
        sv.on("/setting/receiving_address.go", r -> {
            List<JsonObject> l = st.all("addresses");
            l.sort(Comparator.comparing((JsonObject x) -> -i(x, "default")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(l, r.i("p", 1), r.i("rows", 20)))
                out.add(o("address", s(x, "address"), "city", st.region(i(x, "provinceid"), i(x, "cityid"), i(x, "countyid")),
                        "default", i(x, "default"), "id", i(x, "id"), "mobile", s(x, "mobile"), "name", s(x, "name")));
            return o("list", out);
        });
        sv.on("/setting/get_one_address.go", r -> {
            JsonObject x = address(st, r.i("id", 0));
            return o("info", o("address", s(x, "address"), "cityid", i(x, "cityid"), "countyid", i(x, "countyid"),
                    "default", i(x, "default"), "mobiles", s(x, "mobile"), "name", s(x, "name"), "provinceid", i(x, "provinceid"),
                    "region", st.region(i(x, "provinceid"), i(x, "cityid"), i(x, "countyid"))));
        });
        sv.on("/setting/add_address.go", r -> {
            JsonObject x = o("id", st.id());
            saveAddress(st, x, r);
            arr(st.db, "addresses").add(x);
            if (i(x, "default") == 1 || st.all("addresses").size() == 1) makeDefault(st, x);
            r.msg = "添加成功";
            return null;
        });
        sv.on("/setting/edit_address.go", r -> {
            JsonObject x = address(st, r.i("id", 0));
            saveAddress(st, x, r);
            if (i(x, "default") == 1) makeDefault(st, x);
            r.msg = "保存成功";
            return null;
        });
        sv.on("/setting/set_default_address.go", r -> {
            JsonObject x = address(st, r.i("id", 0));
            if (r.i("type", 1) == 1) makeDefault(st, x);
            else x.addProperty("default", 0);
            r.msg = "设置成功";
            return null;
        });
        sv.on("/setting/del_address.go", r -> {
            Store.remove(st.db, "addresses", address(st, r.i("id", 0)));
            r.msg = "删除成功";
            return null;
        });

        // ---- messages and notices ----
        sv.on("/shoppush/notice_list.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(newest(st.all("notices"), "time"), r.i("p", 1), r.i("rows", 20)))
                out.add(o("content_s", s(x, "content"), "create_ti", s(x, "time"), "img", st.img(s(x, "img")), "title", s(x, "title")));
            return out;
        });
        sv.on("/shoppush/transaction_list.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(OrderApi.tradeMessages(st), r.i("p", 1), r.i("rows", 20))) {
                JsonObject m = x.deepCopy();
                m.remove("read_key");
                out.add(m);
            }
            return out;
        });
        sv.on("/shoppush/message_corner.go", r -> {
            int notices = 0, trades = 0;
            JsonArray read = arr(shop, "read");
            for (JsonObject x : st.all("notices")) if (!read.contains(Store.el("n" + i(x, "id")))) notices++;
            for (JsonObject x : OrderApi.tradeMessages(st)) if (!read.contains(x.get("read_key"))) trades++;
            return o("notice_num", notices, "trade_num", trades);
        });
        sv.on("/shoppush/corner_number.go", r -> {
            JsonArray read = arr(shop, "read");
            int id = r.i("id", -1);
            if (r.i("type", 1) == 1) {
                for (JsonObject x : st.all("notices"))
                    if ((id < 0 || i(x, "id") == id) && !read.contains(Store.el("n" + i(x, "id")))) read.add("n" + i(x, "id"));
            } else {
                for (JsonObject x : OrderApi.tradeMessages(st))
                    if ((id < 0 || str(x, "order_id").equals(String.valueOf(id))) && !read.contains(x.get("read_key"))) read.add(x.get("read_key"));
            }
            return null;
        });
        sv.on("/shopother/notice_list.go", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(newest(st.all("announcements"), "time"), r.i("p", 1), r.i("rows", 20)))
                out.add(o("content", s(x, "summary"), "create_ti", s(x, "time"), "title", s(x, "title"),
                        "url", st.base + "/pages/notice/" + i(x, "id")));
            return o("list", out);
        });
        sv.onOpen("/myhome/hx_get_user_info.go", r -> {
            String im = r.need("im_id", "缺少用户");
            JsonObject c = st.db.getAsJsonObject("service");
            if (im.equals(s(c, "sell_im"))) return o("nickname", s(c, "sell_name"), "head", st.img(s(c, "sell_head")));
            JsonObject b = Store.find(st.all("buyers"), x -> im.equals(s(x, "im")));
            if (b == null) throw fail("用户不存在");
            return o("nickname", s(b, "nickname"), "head", st.img(s(b, "head")));
        });

        // ---- platform: service, pages, update, regions, upload token, payments ----
        sv.onOpen("/myhome/feedback.go", r -> {
            JsonObject c = st.db.getAsJsonObject("service").deepCopy();
            c.addProperty("sell_head", st.img(s(c, "sell_head")));
            c.addProperty("url", st.base + "/pages/feedback");
            return o("feedback", c);
        });
        sv.onOpen("/shopsys/policy.go", r -> {
            String page = r.i("type", 1) == 2 ? "policy" : "agreement";
            return o("url", st.base + "/pages/" + page, "url_h5", st.base + "/pages/" + page);
        });
        sv.on("/shopsys/version_update.go", r -> {
            JsonObject app = st.db.getAsJsonObject("app");
            if (r.i("code", 0) >= i(app, "version_code")) {
                r.msg = "已是最新版本";
                return null;
            }
            r.msg = "发现新版本";
            return o("download_url", st.base + "/download/app.apk", "forced_update", i(app, "forced_update"),
                    "update_content", s(app, "update_content"), "version", s(app, "version"));
        });
        sv.onOpen("/shopsys/get_city_json_change.go", r -> o("info", o("edition", i(st.db.getAsJsonObject("regions"), "edition"),
                "urls", st.base + "/region.json")));
        sv.onOpen("/shopsys/qiniutoken.go", r -> {
            checkSign(r, "");
            return o("uptoken", sv.uploadToken());
        });
        sv.on("/shoppay/ali_app_pay.go", r -> payInfo(st, r, false));
        sv.on("/shoppay/wx_app_pay.go", r -> payInfo(st, r, true));
    }

    static final int PAY_DEPOSIT = 2;

    /** The shop's open payment order of this type, made when first asked for; nothing ever pays it here. */
    static JsonObject payOrder(Store st, int type, String price, String title) {
        JsonObject ord = Store.find(st.all("pay_orders"), x -> i(x, "type") == type && i(x, "status") == 0);
        if (ord == null) {
            int id = st.id();
            ord = o("id", id, "order_code", "P" + type + "-" + id, "type", type, "price", price, "title", title, "status", 0, "created", now());
            arr(st.db, "pay_orders").add(ord);
        }
        return ord;
    }

    /** Hands out what the pay SDK needs for an open order; the order stays unpaid (no pay notice ever comes). */
    private static Object payInfo(Store st, Req r, boolean wechat) {
        String code = r.need("order_code", "缺少订单号");
        JsonObject ord = Store.find(st.all("pay_orders"), x -> code.equals(s(x, "order_code")) && i(x, "type") == r.i("type", 0));
        if (ord == null) throw fail("支付服务暂不可用，订单未支付");
        if (i(ord, "status") != 0) throw fail("订单已支付");
        String nonce = Store.randomHex(8);
        ord.addProperty("channel", wechat ? "微信支付" : "支付宝");
        if (!wechat) return o("price", s(ord, "price"), "info", "out_trade_no=" + code + "&total_amount=" + s(ord, "price")
                + "&subject=" + s(ord, "title") + "&nonce=" + nonce);
        return o("price", s(ord, "price"), "info", o("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + nonce,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", md5(code + nonce)));
    }

    // ---- helpers ----

    static boolean verified(JsonObject shop) {
        int t = i(shop.getAsJsonObject("identity"), "type");
        return t == 1 || t == 5;
    }

    private static JsonObject identity(Store st) {
        JsonObject id = st.shop.getAsJsonObject("identity");
        int type = i(id, "type");
        JsonObject info = id == null ? o("id", 0) : id.deepCopy();
        info.remove("type");
        info.remove("uclass");
        info.addProperty("userid", i(st.shop, "id"));
        for (String k : new String[]{"identity_a", "identity_b", "identity_s"}) info.addProperty(k, st.img(s(info, k)));
        String title = type == 0 ? "未认证" : type == 1 ? "个人认证已通过" : type == 5 ? "企业认证已通过"
                : type == 2 || type == 6 ? "认证未通过" : "认证审核中";
        return o("info", info, "type", type, "title", title);
    }

    private static void checkSign(Req r, String mobile) {
        String ts = r.need("timestamp", "缺少时间戳");
        long t;
        try {
            t = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            throw fail("时间戳格式不正确");
        }
        if (!md5(ts + mobile + md5((t - 1000) + SIGN_SALT)).equals(r.s("sign"))) throw fail("签名校验失败");
    }

    /** Checks and uses up an SMS code sent to this phone. */
    static void useCode(Store st, String mobile, String code, String token) {
        JsonObject sent = st.sms.get(mobile);
        if (sent == null || token == null || !token.equals(s(sent, "token"))) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > d(sent, "until").longValue()) throw fail("验证码已过期，请重新获取");
        if (!s(sent, "code").equals(code)) throw fail("验证码错误");
        st.sms.remove(mobile);
    }

    private static Object verifyStep(Store st, Req r, String step) {
        useCode(st, s(st.shop, "mobile"), r.need("code", "请输入验证码"), r.s("code_token"));
        st.shop.addProperty("step", step);
        st.shop.addProperty("step_until", System.currentTimeMillis() + SMS_LIFE_MS);
        r.msg = "验证成功";
        return null;
    }

    private static void takeStep(JsonObject shop, String step) {
        if (!step.equals(s(shop, "step")) || System.currentTimeMillis() > d(shop, "step_until").longValue())
            throw fail("请先完成手机验证");
        shop.remove("step");
    }

    private static String passwords(Req r) {
        String p = r.need("password", "请输入密码");
        if (!p.equals(r.s("repassword"))) throw fail("两次输入的密码不一致");
        return p;
    }

    private static void checkPayPassword(JsonObject shop, String pwd) {
        if (s(shop, "pay_password") == null) throw fail("请先设置支付密码");
        if (!s(shop, "pay_password").equals(pwd)) throw fail("支付密码错误");
    }

    static BigDecimal balance(Store st) {
        BigDecimal b = BigDecimal.ZERO;
        for (JsonObject x : st.all("transactions")) b = b.add(d(x, "money"));
        return b;
    }

    static BigDecimal deposit(Store st) {
        BigDecimal b = BigDecimal.ZERO;
        for (JsonObject x : st.all("deposits")) b = b.add(d(x, "price"));
        return b;
    }

    private static void addTransaction(Store st, String subject, BigDecimal amount, String sn, String paytype) {
        arr(st.db, "transactions").add(o("id", st.id(), "subject", subject, "money", (amount.signum() > 0 ? "+" : "") + money(amount),
                "created_at", now(), "img", st.shop.get("head"), "ordersn", sn, "paytype", paytype, "u_name", s(st.shop, "nickname")));
    }

    static List<JsonObject> newest(List<JsonObject> l, String timeField) {
        l.sort(Comparator.comparing((JsonObject x) -> str(x, timeField)).reversed());
        return l;
    }

    private static JsonObject address(Store st, int id) {
        JsonObject x = st.byId("addresses", id);
        if (x == null) throw fail("地址不存在");
        return x;
    }

    private static void saveAddress(Store st, JsonObject x, Req r) {
        x.addProperty("name", r.need("name", "请填写收货人"));
        String mobile = r.need("mobile", "请填写手机号");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        x.addProperty("mobile", mobile);
        x.addProperty("address", r.need("address", "请填写详细地址"));
        for (String k : new String[]{"provinceid", "cityid", "countyid"}) {
            int id = r.i(k, 0);
            if (st.regionName(id).isEmpty()) throw fail("请选择所在地区");
            x.addProperty(k, id);
        }
        x.addProperty("default", r.i("default", 0) == 1 ? 1 : 0);
    }

    private static void makeDefault(Store st, JsonObject x) {
        for (JsonObject a : st.all("addresses")) a.addProperty("default", a == x ? 1 : 0);
    }

    static void setRegion(Store st, JsonObject target, Req r) {
        for (String k : new String[]{"provinceid", "cityid", "countyid"}) {
            int id = r.i(k, -1);
            if (id > 0) {
                if (st.regionName(id).isEmpty()) throw fail("地区不存在");
                target.addProperty(k, id);
            }
        }
    }
}
