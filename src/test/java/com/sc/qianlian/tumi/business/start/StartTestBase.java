package com.sc.qianlian.tumi.business.start;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.util.NoFastClickUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Helpers for the start, sign-in, tabs and settings tests. */
public abstract class StartTestBase extends AppTestBase {

    /** A user's tap, not within the app's 300 ms double-tap guard of the last one; lists are laid out first. */
    protected static void tap(View root, int id) {
        try {
            setStatic(NoFastClickUtils.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        RecyclerView rv = root.findViewById(R.id.recycle);
        if (rv != null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        click(root, id);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The start up to the sign-in screen: the splash, consent. */
    protected static LoginActivity agree() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        return next(splash, LoginActivity.class);
    }

    /** AppTestBase.signIn with user taps (AppTestBase.click can fall within the app's double-tap guard). */
    @Override
    protected MainActivity signIn() {
        LoginActivity login = agree();
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_getcode);
        waitUntil("sms code", () -> server.lastSmsCode(PHONE) != null && !((TextView) login.findViewById(R.id.tv_getcode)).isEnabled());
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Runs one of the app's ApiManager calls; answers the data, or the Exception it failed with. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static Object call(Consumer<OnRequestSubscribe> api) {
        Object[] out = new Object[1];
        int[] finished = {0};
        api.accept(new OnRequestSubscribe() {
            public void onSuccess(Object t) {
                out[0] = t;
            }

            public void onError(Exception e) {
                out[0] = e;
            }

            public void onFinished() {
                finished[0]++;
            }
        });
        waitUntil("reply", () -> finished[0] > 0);
        return out[0];
    }

    /** A field of the server's in-memory state (Store). */
    protected Object state(String name) {
        return field(field(server, "st"), name);
    }

    protected JsonObject db() {
        return (JsonObject) state("db");
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
