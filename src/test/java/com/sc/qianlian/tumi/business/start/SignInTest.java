/*
 * Drives SMS sign-in against the test server held in server: the screen flow from asking for a
 * code to MainActivity, the server's checks on codes and tokens through ApiManager, and the
 * agreement dialog shown when no consent is stored. Sent codes are read back with
 * server.lastSmsCode, so each code is requested before it is typed.
 */
package com.sc.qianlian.tumi.business.start;

import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.TuMiBusApplication;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.bean.MineDataBean;
import com.sc.qianlian.tumi.business.bean.UserBean;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void smsSignInStoresTheLoginAndOpensMain() {
        LoginActivity login = agree();
        TextView getCode = login.findViewById(R.id.tv_getcode);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_getcode);
        // The code button disabling marks the request as accepted; its text then counts down, such
        // as "59s", which the digits-then-s pattern accepts.
        waitUntil("sms code", () -> !getCode.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        String code = server.lastSmsCode(PHONE);
        // A code sure to be wrong: 111111 if the server sent 000000, otherwise 000000.
        type(login, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.bt_login);
        // A rejected code only shows the server's message; the login screen must stay open.
        waitUntil("server's message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_yzm, code);
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        String token = (String) SPUtil.get("token", SPUtil.Type.STR);
        // The saved token must be a key of the server store's tokens map, read by reflection, so
        // the app kept the token the server issued.
        assertTrue(((Map<?, ?>) field(store(), "tokens")).containsKey(token));
        assertEquals("shop_10001", SPUtil.get("userim", SPUtil.Type.STR));
        assertEquals("im-10001", SPUtil.get("userimpwd", SPUtil.Type.STR));
        assertEquals(PHONE, SPUtil.get("mobile", SPUtil.Type.STR));
        assertFalse(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverChecksTheSmsCodeAndTheToken() {
        agree();
        // No token is stored yet, so the protected call fails with the expired-session message.
        assertEquals("登录已失效，请重新登录", error(call(cb -> ApiManager.getMineData(cb))));
        assertEquals("该手机号未注册商家账号", error(call(cb -> ApiManager.getYzm("13900000000", -1, 1, cb))));
        // The code request's data is an SMS token that login must send back with the code.
        String smsToken = (String) ((BaseBean<?>) call(cb -> ApiManager.getYzm(PHONE, -1, 1, cb))).getData();
        String code = server.lastSmsCode(PHONE);
        // Any other SMS token is answered as if no code had been asked for.
        assertEquals("请先获取验证码", error(call(cb -> ApiManager.login(code, PHONE, null, "other", 1, cb))));
        Object ok = call(cb -> ApiManager.login(code, PHONE, null, smsToken, 1, cb));
        String token = ((BaseBean<UserBean>) ok).getData().getToken().getToken();
        // Reusing the same token fails the same way, so a code and its token work only once.
        assertEquals("请先获取验证码", error(call(cb -> ApiManager.login(code, PHONE, null, smsToken, 1, cb))));
        SPUtil.put("token", token);
        BaseBean<MineDataBean> mine = (BaseBean<MineDataBean>) call(cb -> ApiManager.getMineData(cb));
        assertEquals("拾光手作", mine.getData().getUserinfo().getNickname());
    }

    @Test
    public void loginAgreementDialogOpensServerPagesAndDisagreeExits() throws Exception {
        // Re-running init with no consent stored makes the login screen open the agreement dialog.
        TuMiBusApplication.getInstance().init(); // started with no consent stored
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog agreement = latestDialog();
        // The first clickable span in characters 26 to 34 of the dialog text opens the agreement
        // page.
        TextView content = agreement.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(26, 34, ClickableSpan.class)[0].onClick(content);
        waitUntil("agreement", () -> shadowOf(login).peekNextStartedActivity() != null);
        H5Activity h5 = next(login, H5Activity.class);
        String url = server.getBaseUrl() + "/pages/agreement";
        assertEquals(url, h5.getIntent().getStringExtra("url"));
        assertEquals("商家协议", h5.getTitle());
        WebView web = find(h5.findViewById(R.id.parent), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetching the URL checks that the server itself serves the agreement HTML with that
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>商家协议</title>"));
        }
        // Cancelling must kill the process and leave consent false; checking the process is alive
        // first gives the later assertion meaning.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        tap(agreement.getWindow().getDecorView(), R.id.tv_cancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse((Boolean) SPUtil.get("isNeedZC_USER", SPUtil.Type.BOOL));
    }

    /**
     * Gives the failure's message, or "no error: " plus the reply, so an unexpected success fails
     * the string comparison showing the reply instead of a cast error.
     */
    static String error(Object reply) {
        return reply instanceof Exception ? ((Exception) reply).getMessage() : "no error: " + reply;
    }
}
