package com.sc.qianlian.tumi.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh server replacement for each test on one port, which Constans.HOST points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000000";
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        if (System.getProperty("tumi.server.port") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("tumi.server.port", String.valueOf(s.getLocalPort()));
            }
            System.setProperty("tumi.host", "http://127.0.0.1:" + System.getProperty("tumi.server.port"));
        }
        server = new ShopServer();
        server.start();
        // statics that outlive Robolectric's per-test application
        setStatic("com.sc.qianlian.tumi.business.util.SPUtil", "sp", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        ((List<?>) getStatic("com.sc.qianlian.tumi.business.manager.ActivityManagement", "activities")).clear();
        String sms = "com.sc.qianlian.tumi.business.util.SMSCodeUtil";
        java.util.Timer timer = (java.util.Timer) getStatic(sms, "countdownTimer");
        if (timer != null) timer.cancel();
        setStatic(sms, "countdownTimer", null);
        ((android.os.Handler) getStatic(sms, "handler")).removeCallbacksAndMessages(null);
        setStatic(sms, "tvSendCode", new TextView(org.robolectric.RuntimeEnvironment.getApplication()));
        for (String t : new String[]{"LOGIN_TIME", "PAYPWD_TIME", "BINDPHONE_ONE_TIME", "BINDPHONE_TOW_TIME"}) setStatic(sms, t, 0L);
        setStatic("com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager", "mInstance", null);
        setStatic("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
        setStatic("com.sc.qianlian.tumi.business.widget.dialog.LoadDialog", "dialog", null);
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        // taps in a test come faster than a user's; the app's 300 ms double-tap guard would drop them
        setStatic(TAP_GUARD, "spaceTime", -1);
    }

    private static final String TAP_GUARD = "com.sc.qianlian.tumi.business.util.NoFastClickUtils";

    @After
    public void stopServer() throws Exception {
        server.stop();
        setStatic(TAP_GUARD, "spaceTime", 300);
    }

    static Object getStatic(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The app's start for a returning user: agree on the splash, sign in with an SMS code; answers MainActivity. */
    protected MainActivity signIn() {
        com.sc.qianlian.tumi.business.activity.SplashActivity splash =
                Robolectric.buildActivity(com.sc.qianlian.tumi.business.activity.SplashActivity.class).setup().get();
        click(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        com.sc.qianlian.tumi.business.activity.LoginActivity login = next(splash, com.sc.qianlian.tumi.business.activity.LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_getcode);
        waitUntil("sms code", () -> server.lastSmsCode(PHONE) != null && !((TextView) login.findViewById(R.id.tv_getcode)).isEnabled());
        waitUntil("code token", () -> {
            try {
                Field f = login.getClass().getDeclaredField("token");
                f.setAccessible(true);
                return f.get(login) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        click(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
