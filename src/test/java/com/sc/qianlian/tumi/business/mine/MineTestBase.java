package com.sc.qianlian.tumi.business.mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.fragment.MineFragment;
import com.sc.qianlian.tumi.business.util.NoFastClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.fail;

/** Helpers for the mine-tab tests: the mine tab, the server's state, toasts. */
public abstract class MineTestBase extends AppTestBase {

    /** AppTestBase.signIn, with the app's 300 ms double-tap guard cleared before each tap, waiting for the code's reply. */
    @Override
    protected MainActivity signIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        // the countdown of an earlier test (static in SMSCodeUtil) may already disable the button
        requestCode(login, R.id.tv_getcode);
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** A tap as a user makes it, not within 300 ms of the last one (NoFastClickUtils drops those). */
    protected static void tap(View root, int id) {
        try {
            Field f = NoFastClickUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RecyclerView rv = root.findViewById(R.id.recycle);
        if (rv != null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        click(root, id);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** Taps a "send code" button and waits for the app to take the server's reply. */
    protected static void requestCode(Activity a, int id) {
        int toasts = ShadowToast.shownToastCount();
        tap(a, id);
        waitUntil("sms code", () -> ShadowToast.shownToastCount() > toasts && "验证码已发送".equals(toast()));
    }

    /** Opens the mine tab and waits for the server's counts in its header. */
    protected MineFragment openMineTab(MainActivity main) {
        tap(main, R.id.rb_mine);
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = (MineFragment) f;
        if (mine == null) fail("mine tab not shown");
        final View root = mine.getView();
        waitUntil("mine header", () -> !"0".equals(text(root, R.id.tv_fans_num)));
        return mine;
    }

    protected static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Picks the entry with this name in a widget.Selector list. */
    protected static void pickItem(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ISelectAble) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** The title bar's right text button (BaseActivity builds it in code, without an id). */
    protected static TextView rightButton(Activity a) {
        try {
            Field f = BaseActivity.class.getDeclaredField("tv_right");
            f.setAccessible(true);
            return (TextView) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server's in-memory state (the shop's record, or the whole db). */
    protected JsonObject shop() {
        return (JsonObject) field(field(server, "st"), "shop");
    }

    protected JsonObject db() {
        return (JsonObject) field(field(server, "st"), "db");
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
