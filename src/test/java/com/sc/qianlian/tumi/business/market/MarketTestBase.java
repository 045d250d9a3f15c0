package com.sc.qianlian.tumi.business.market;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;
import com.sc.qianlian.tumi.business.fragment.order.MarketOrderFragment;
import com.sc.qianlian.tumi.business.R;

import com.sc.qianlian.tumi.business.util.NoFastClickUtils;
import com.sc.qianlian.tumi.business.util.SMSCodeUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the market-order tests: list rows, texts, taps past the 300 ms guard, server state. */
public abstract class MarketTestBase extends AppTestBase {

    /** Statics that outlive a test: LoadDialog's dialog, the SMS countdown, the tap guard's timestamp. */
    @Before
    public void resetStatics() throws Exception {
        for (String name : new String[]{"dialog", "mContext", "linearLayout"}) set(LoadDialog.class, name, null);
        Timer t = (Timer) get(SMSCodeUtil.class, "countdownTimer");
        if (t != null) t.cancel();
        set(SMSCodeUtil.class, "countdownTimer", null);
        ((Handler) get(SMSCodeUtil.class, "handler")).removeCallbacksAndMessages(null);
        set(SMSCodeUtil.class, "tvSendCode", new TextView(RuntimeEnvironment.getApplication()));
        set(SMSCodeUtil.class, "LOGIN_TIME", 0L);
        // taps in tests come one at a time, as a user's do; the 300 ms guard would drop them in app time
        set(NoFastClickUtils.class, "spaceTime", -1);
    }

    @After
    public void restoreTapGuard() throws Exception {
        set(NoFastClickUtils.class, "spaceTime", 300);
    }

    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void tap(View v) {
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

    /** The first view under root whose text is s (laying out lists first). */
    static View withText(View root, String s) {
        layout(root);
        View v = find(root, s);
        assertNotNull("no text " + s + " in " + text(root), v);
        return v;
    }

    /** The list row (item view) holding the text s. */
    static View rowWith(View root, String s) {
        View v = withText(root, s);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    /** All shown texts under a view, joined with '|' (lists are laid out first). */
    static String text(View v) {
        layout(v);
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Lays the lists under v out tall enough for all their rows to be bound. */
    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** A pull-to-refresh (fresh=true) or a load-more on the refresh layout around v (or under it), as a drag ends in. */
    static void pull(View v, boolean fresh) {
        try {
            View layout = v;
            while (layout != null && !(layout instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout))
                layout = layout.getParent() instanceof View ? (View) layout.getParent() : null;
            if (layout == null) layout = v.findViewById(R.id.refresh_layout);
            Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField(fresh ? "mRefreshListener" : "mLoadMoreListener");
            f.setAccessible(true);
            Object l = f.get(layout);
            if (fresh) ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) l).onRefresh((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
            else ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) l).onLoadMore((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A view of BaseActivity's title bar (iv_right, tv_right, ...), which has no ids. */
    static View bar(Activity a, String name) {
        try {
            Field f = com.sc.qianlian.tumi.business.base.BaseActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (View) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in and opens the market order list from the overview's market card (a tile id or tv_all_order). */
    MarketOrderListActivity openList(int tile) {
        return openList(signIn(), tile);
    }

    MarketOrderListActivity openList(MainActivity main, int tile) {
        RecyclerView rv = shown(main, OrderFragment.class).getView().findViewById(R.id.recycle);
        waitUntil("overview", () -> rows(rv) == 4);
        layout(rv);
        tap(rv.findViewHolderForAdapterPosition(3).itemView, tile);
        return next(main, MarketOrderListActivity.class);
    }

    /** The list of the tab shown, once it has n rows. */
    static RecyclerView tab(MarketOrderListActivity list, int n) {
        RecyclerView rv = shown(list, MarketOrderFragment.class).getView().findViewById(R.id.recycle);
        waitUntil(n + " rows", () -> rows(rv) == n);
        return rv;
    }

    static RecyclerView recycler(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycle);
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The shown fragment of this type (the pager page with the visible hint). */
    static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return type.cast(f);
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server's state (its in-memory db). */
    JsonObject db() {
        try {
            Field st = server.getClass().getDeclaredField("st");
            st.setAccessible(true);
            Object store = st.get(server);
            Field db = store.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return (JsonObject) db.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A row of one of the server's tables by id. */
    JsonObject record(String table, int id) {
        for (JsonElement e : db().getAsJsonArray(table))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }
}
