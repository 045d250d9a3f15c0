package com.sc.qianlian.tumi.business.ordertab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;
import com.sc.qianlian.tumi.business.util.NoFastClickUtils;
import com.sc.qianlian.tumi.business.util.SMSCodeUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the jobs opened from the Order tab: list rows, taps past the 300 ms double-tap guard, server state. */
public abstract class OrderTabTestBase extends AppTestBase {
    static final String RETRY = "加载失败，点击重试";

    /** The app's 300 ms double-tap guard is one static timestamp; the tests tap as a user would, never twice at once. */
    @Before
    public void unhurriedTaps() throws Exception {
        tapGuard("lastClickTime").set(null, 0L);
        tapGuard("spaceTime").set(null, -1);
    }

    @After
    public void restoreTapGuard() throws Exception {
        tapGuard("spaceTime").set(null, 300);
    }

    /** Statics that outlive a test: the SMS countdown of the last sign-in. */
    @Before
    public void stopLastCountdown() throws Exception {
        Timer t = (Timer) sms("countdownTimer").get(null);
        if (t != null) t.cancel();
        sms("countdownTimer").set(null, null);
        ((Handler) sms("handler").get(null)).removeCallbacksAndMessages(null);
        sms("tvSendCode").set(null, new TextView(RuntimeEnvironment.getApplication()));
        sms("LOGIN_TIME").set(null, 0L);
    }

    private static Field tapGuard(String name) throws NoSuchFieldException {
        return open(NoFastClickUtils.class, name);
    }

    private static Field sms(String name) throws NoSuchFieldException {
        return open(SMSCodeUtil.class, name);
    }

    private static Field open(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view after 400 ms of app time, so OnMyClickListener does not drop it. */
    static void tap(View v) {
        idle(400);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The item view at an adapter position, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The visible texts under a view, joined with '|'. */
    static String text(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    static View withText(View root, String s) {
        View v = find(root, s);
        assertNotNull("no text " + s, v);
        return v;
    }

    private static View find(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    /** The title bar's right icon, which BaseActivity builds in code. */
    static View barRight(Activity a) {
        try {
            Field f = com.sc.qianlian.tumi.business.base.BaseActivity.class.getDeclaredField("iv_right");
            f.setAccessible(true);
            return (View) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView recycler(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycle);
    }

    static RecyclerView recycler(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recycle);
    }

    /** The fragment of this type the user sees (the pager page with the visible hint). */
    static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return type.cast(f);
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a list to show rows and answers the first one's text. */
    static String firstRow(RecyclerView rv) {
        waitUntil("rows", () -> rows(rv) > 0);
        return text(row(rv, 0));
    }

    /** The Order tab's overview list (0 header, 1 activity, 2 course, 3 market card), once loaded. */
    static RecyclerView overview(MainActivity main) {
        RecyclerView rv = recycler(shown(main, OrderFragment.class));
        waitUntil("order overview", () -> rows(rv) >= 4);
        return rv;
    }

    private Object store() throws ReflectiveOperationException {
        Field st = server.getClass().getDeclaredField("st");
        st.setAccessible(true);
        return st.get(server);
    }

    /** Changes the server's state as another party (a buyer, the platform) would. */
    void serverState(Consumer<JsonObject> change) {
        try {
            Object store = store();
            Field db = store.getClass().getDeclaredField("db");
            db.setAccessible(true);
            synchronized (store) {
                change.accept((JsonObject) db.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server forgets the sign-in (every call then fails) until the returned Runnable runs. */
    @SuppressWarnings("unchecked")
    Runnable expireLogin() {
        try {
            Object store = store();
            Field f = store.getClass().getDeclaredField("tokens");
            f.setAccessible(true);
            Map<String, Long> tokens = (Map<String, Long>) f.get(store);
            Map<String, Long> kept;
            synchronized (store) {
                kept = new HashMap<>(tokens);
                tokens.clear();
            }
            return () -> {
                synchronized (store) {
                    tokens.putAll(kept);
                }
            };
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject byId(JsonObject db, String table, int id) {
        for (JsonElement e : db.getAsJsonArray(table))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new AssertionError(table + " " + id);
    }

    static JsonArray table(JsonObject db, String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }
}
