/*
 * Tests the wallet and deposit screens reached from the mine tab: balance and transactions,
 * withdrawing with the pay password, adding, picking and deleting an Alipay account, transferring
 * the deposit out, and topping it up through the H5 cashier. Tests that need a pay password or an
 * account seed them into the server's db before signing in. Alipay answers come from the PayTask
 * stub, 6001 unless setNextResultForTest set one, and WeChat's answer is delivered to
 * WXPayEntryActivity by weChatAnswers. A paid top-up shows as a new WebView on the H5 page, so the
 * tests compare WebView instances.
 */
package com.sc.qianlian.tumi.business.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.AndroidInterfaceWeb;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddAliAccountStepOneActivity;
import com.sc.qianlian.tumi.business.activity.AddAliAccountStepTowActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAliAccountActivity;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.MyWalletActivity;
import com.sc.qianlian.tumi.business.activity.ShopCashDepositActivity;
import com.sc.qianlian.tumi.business.activity.TransactionRecordDetailsActivity;
import com.sc.qianlian.tumi.business.activity.WithdrawalActivity;
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.verify.JobTestBase;
import com.sc.qianlian.tumi.business.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletJobsTest extends JobTestBase {

    /**
     * Writes into the server's db an MD5 pay password for "123456" and one Alipay account with id
     * 9001, so a withdrawal has an account to use and a password to check.
     */
    private void payPasswordAndAccount() throws Exception {
        JsonObject db = db();
        db.getAsJsonObject("shop").addProperty("pay_password", Md5Util.stringToMd5("123456"));
        JsonArray accounts = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("id", 9001);
        a.addProperty("name", "林小满");
        a.addProperty("ali_name", "lin@example.com");
        accounts.add(a);
        db.add("ali_accounts", accounts);
    }

    /**
     * Signs in, opens the mine tab, waits for the entry with this id to exist, taps it and returns
     * the screen it started.
     */
    private Activity mineEntry(int id, Class<? extends Activity> screen) {
        MainActivity main = signIn();
        tap(main, R.id.rb_mine);
        waitUntil("mine tab", () -> main.findViewById(id) != null);
        tap(main, id);
        return next(main, screen);
    }

    /** Types the six digits into the pay-password pop, as the keyboard would. */
    private static void payPassword(String digits) {
        // The pop is the newest dialog holding pswView; its second child is the text field the
        // digits land in, so setting that text stands in for six key presses.
        Dialog pop = nextDialog(null, R.id.pswView);
        ((EditText) ((ViewGroup) pop.findViewById(R.id.pswView)).getChildAt(1)).setText(digits);
    }

    /**
     * showedToast looks through every toast shown so far, so a later toast cannot hide this one.
     */
    private static void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void walletShowsBalanceAndOpensATransaction() {
        MyWalletActivity wallet = (MyWalletActivity) mineEntry(R.id.rl_walte, MyWalletActivity.class);
        // 532.00 is the seeded balance.
        waitText(wallet, "532.00", true);
        tapRow(waitText(wallet, "订单收入：香薰蜡烛", true));
        TransactionRecordDetailsActivity details = next(wallet, TransactionRecordDetailsActivity.class);
        waitUntil("details", () -> "M202605280003".equals(text(details, R.id.tv_order_sn)));
        assertEquals("微信支付", text(details, R.id.tv_way));
    }

    @Test
    public void withdrawWithThePayPasswordThenRetryItsDetails() throws Exception {
        payPasswordAndAccount();
        MyWalletActivity wallet = (MyWalletActivity) mineEntry(R.id.rl_walte, MyWalletActivity.class);
        waitText(wallet, "532.00", true);
        tap(wallet, R.id.tv_sumbit);
        WithdrawalActivity withdrawal = next(wallet, WithdrawalActivity.class);
        waitText(withdrawal, "lin@example.com", true);
        // An amount over the 532.00 balance is cut back as it is typed: "600" ends as "60", while
        // 100 stays within it.
        type(withdrawal, R.id.ed_price, "600");
        assertEquals("60", text(withdrawal, R.id.ed_price));
        type(withdrawal, R.id.ed_price, "100");
        tap(withdrawal, R.id.tv_sumbit);
        // A wrong password shows the server's toast and leaves the screen open for a second try.
        payPassword("111111");
        waitForToast("支付密码错误");
        tap(withdrawal, R.id.tv_sumbit);
        payPassword("123456");
        waitUntil("withdrawn", withdrawal::isFinishing);
        // After withdrawing 100 the wallet shows 532.00 − 100 = 432.00.
        waitText(wallet, "432.00", true);

        // The second tab lists the withdrawal as under review; the server is stopped before
        // opening it so the details load fails first.
        find(wallet.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        View row = waitText(wallet, "审核中", true);
        server.stop();
        tapRow(row);
        TransactionRecordDetailsActivity details = next(wallet, TransactionRecordDetailsActivity.class);
        // The error layout must show on failure and hide again once tv_refresh reloads with the
        // server back.
        waitUntil("load fails", () -> details.findViewById(R.id.ll_erro).isShown());
        server.start();
        tap(details, R.id.tv_refresh);
        waitUntil("retry loads the withdrawal", () -> "lin@example.com".equals(text(details, R.id.tv_bank)));
        assertTrue(!details.findViewById(R.id.ll_erro).isShown());
    }

    @Test
    public void addPickAndDeleteAnAlipayAccount() {
        MyWalletActivity wallet = (MyWalletActivity) mineEntry(R.id.rl_walte, MyWalletActivity.class);
        tap(wallet, R.id.tv_sumbit);
        WithdrawalActivity withdrawal = next(wallet, WithdrawalActivity.class);
        // No account is seeded in this test, so the empty label shows.
        waitUntil("no account", () -> withdrawal.findViewById(R.id.tv_null_bank).isShown());
        tap(withdrawal, R.id.rl_choose);
        // The intent is kept so that receiveResult can later match the chooser's result to this
        // request; Robolectric does not pass results back by itself.
        Intent chooseIntent = shadowOf(withdrawal).peekNextStartedActivityForResult().intent;
        ChooseAliAccountActivity choose = next(withdrawal, ChooseAliAccountActivity.class);
        waitText(choose, "暂无已添加的支付宝账户哦~", true);

        // The second right icon of the title bar adds an account.
        tap(bar(choose, "iv_right_sec"));
        AddAliAccountStepOneActivity one = next(choose, AddAliAccountStepOneActivity.class);
        type(one, R.id.ed_pepole, "林小满");
        type(one, R.id.ed_code, "lin@example.com");
        tap(one, R.id.tv_next);
        AddAliAccountStepTowActivity two = next(one, AddAliAccountStepTowActivity.class);
        // the screen asks for a new code as it opens; the sign-in's code is already used
        waitUntil("sms code", () -> field(two, "code_token") != null);
        // The newest code the server sent, the one requested as this screen opened.
        type(two, R.id.ed_phone_yzm, server.lastSmsCode(PHONE));
        tap(two, R.id.tv_next);
        waitUntil("added", two::isFinishing);

        // Picking the new row finishes the chooser with a result naming the account.
        tapRow(waitText(choose, "lin@example.com", true));
        assertTrue(choose.isFinishing());
        shadowOf(withdrawal).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("lin@example.com", text(withdrawal, R.id.tv_bank));

        // A second chooser deletes the account; the withdrawal screen then falls back to the empty
        // label without being reopened.
        tap(withdrawal, R.id.rl_choose);
        ChooseAliAccountActivity again = next(withdrawal, ChooseAliAccountActivity.class);
        tap(waitText(again, "lin@example.com", true).getRootView(), R.id.tv_del);
        waitText(again, "暂无已添加的支付宝账户哦~", true);
        waitUntil("withdrawal has no account", () -> withdrawal.findViewById(R.id.tv_null_bank).isShown());
    }

    @Test
    public void transferTheDepositOutUpToItsBalance() throws Exception {
        payPasswordAndAccount();
        ShopCashDepositActivity deposit = (ShopCashDepositActivity) mineEntry(R.id.rl_bzj, ShopCashDepositActivity.class);
        // The seeded deposit is 1000.00, and the button offers to pay it.
        waitText(deposit, "￥1000.00", true);
        waitText(deposit, "缴纳保证金", true);
        tap(deposit, R.id.tv_get_money);
        WithdrawalActivity out = next(deposit, WithdrawalActivity.class);
        // 2000 exceeds the 1000.00 deposit, so the last digit is refused with the over-maximum
        // toast and 200 remains; 1000.00 − 200 leaves 800.00 and the button turns to transfer-out.
        type(out, R.id.ed_price, "2000");
        assertEquals("200", text(out, R.id.ed_price));
        assertEquals("超过可提现最大值，请核对...", toast());
        tap(out, R.id.tv_sumbit);
        payPassword("123456");
        waitUntil("transferred", out::isFinishing);
        waitText(deposit, "￥800.00", true);
        waitText(deposit, "转出保证金", true);
    }

    /** The deposit page as the web view gets it; its button hands the order to the app's bridge. */
    private static void pressPayButton(H5Activity page) throws Exception {
        // Reads the page's HTML from the server and takes the argument of invoke_native('doPay',
        // '...') up to the next single quote, undoing &quot; so that, for example,
        // '{&quot;a&quot;:1}' becomes {"a":1}.
        String url = page.getIntent().getStringExtra("url");
        String html;
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            html = s.useDelimiter("\\A").next();
        }
        Matcher m = Pattern.compile("invoke_native\\('doPay', '([^']*)'\\)").matcher(html);
        assertTrue(html, m.find());
        // The bridge registered under "android" on the web view is called directly, as the page's
        // button would call it.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        ((AndroidInterfaceWeb) shadowOf(web).getJavascriptInterface("android")).invoke_native("doPay", m.group(1).replace("&quot;", "\""));
    }

    /** WeChat hands its pay result to the app's entry activity. */
    private static void weChatAnswers(int errCode) {
        // Builds a PayResp with the given code into a bundle and sends it the way WeChat would,
        // addressed to WXPayEntryActivity; the shadow records the started intent, and the entry
        // activity built from it must finish after handling it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void topUpThroughTheCashierPaysOnlyWhenTheBillingSaysSo() throws Exception {
        ShopCashDepositActivity deposit = (ShopCashDepositActivity) mineEntry(R.id.rl_bzj, ShopCashDepositActivity.class);
        waitText(deposit, "￥1000.00", true);
        tap(deposit, R.id.tv_pay_money);
        H5Activity page = next(deposit, H5Activity.class);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);

        // First try: the Alipay stub answers 6001 by default, the code shows in a toast, and the
        // same WebView stays, so an unpaid order does not reload the page.
        pressPayButton(page);
        Dialog cashier = nextDialog(null, R.id.tv_pay_btn);
        assertEquals("确认支付 ￥1000.00", text(cashier.getWindow().getDecorView(), R.id.tv_pay_btn));
        tap(cashier.getWindow().getDecorView(), R.id.tv_pay_btn);
        waitUntil("alipay answers", () -> !cashier.isShowing());
        assertTrue(toast().contains("6001"));
        assertSame("page reloaded though unpaid", web, find(page.getWindow().getDecorView(), WebView.class));

        pressPayButton(page);
        Dialog again = nextDialog(cashier, R.id.tv_pay_btn);
        // Set just before the tap so this one payV2 call returns 9000.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        tap(again.getWindow().getDecorView(), R.id.tv_pay_btn);
        // A paid order reloads the page, which shows as a new WebView.
        waitUntil("paid page reloads", () -> find(page.getWindow().getDecorView(), WebView.class) != web);

        WebView paid = find(page.getWindow().getDecorView(), WebView.class);
        pressPayButton(page);
        Dialog wx = nextDialog(again, R.id.tv_pay_btn);
        // Switches the cashier to WeChat before paying.
        tap(wx.getWindow().getDecorView(), R.id.rv_weixin);
        tap(wx.getWindow().getDecorView(), R.id.tv_pay_btn);
        // The first pay order in the server's db; its channel turns to WeChat Pay once the app has
        // asked for a WeChat prepay.
        JsonObject order = db().getAsJsonArray("pay_orders").get(0).getAsJsonObject();
        waitUntil("wechat prepay", () -> "微信支付".equals(order.get("channel").getAsString()));
        waitIdle();
        // A cancelled WeChat payment leaves the page as it is; only ERR_OK makes it reload.
        weChatAnswers(PayResp.ErrCode.ERR_USER_CANCEL);
        assertSame(paid, find(page.getWindow().getDecorView(), WebView.class));
        weChatAnswers(PayResp.ErrCode.ERR_OK);
        assertNotSame(paid, find(page.getWindow().getDecorView(), WebView.class));
    }
}
