package com.sc.qianlian.tumi.business;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.fragment.MineFragment;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;
import com.sc.qianlian.tumi.business.fragment.ShopFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.server.ShopServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh server replacement for each test on one port, which Constans.HOST points at; shared screen steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000000";
    private static final String TAP_GUARD = "com.sc.qianlian.tumi.business.util.NoFastClickUtils";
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
        setStatic(sms, "tvSendCode", new TextView(RuntimeEnvironment.getApplication()));
        for (String t : new String[]{"LOGIN_TIME", "PAYPWD_TIME", "BINDPHONE_ONE_TIME", "BINDPHONE_TOW_TIME"}) setStatic(sms, t, 0L);
        setStatic("com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager", "mInstance", null);
        setStatic("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
        for (String d : new String[]{"dialog", "mContext", "linearLayout"}) setStatic("com.sc.qianlian.tumi.business.widget.dialog.LoadDialog", d, null);
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        // taps in a test come faster than a user's; the app's 300 ms double-tap guard would drop them.
        // The clock starts again in each test, so an earlier test's last tap lies in this one's future.
        setStatic(TAP_GUARD, "spaceTime", -1);
        // the map SDK would fetch tiles and its key check from outside hosts
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        setStatic(TAP_GUARD, "lastClickTime", 0L);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        setStatic(TAP_GUARD, "spaceTime", 300);
    }

    // ---- reflection ----

    private static Object getStatic(String cls, String name) {
        try {
            return field(null, Class.forName(cls), name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String cls, String name, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T> T field(Object o, String name) {
        return field(o, null, name);
    }

    /** A field of o declared by owner (null: o's own class); o is null for a static field. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, Class<?> owner, String name) {
        try {
            Field f = (owner == null ? o.getClass() : owner).getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the server replacement's in-memory state (its Store) ----

    protected Object store() {
        return field(server, ShopServer.class, "st");
    }

    protected JsonObject db() {
        return field(store(), "db");
    }

    protected JsonObject shop() {
        return field(store(), "shop");
    }

    protected Map<?, ?> files() {
        return field(store(), "files");
    }

    /** One of the server's tables, made empty when the seed has none. */
    protected JsonArray table(String name) {
        if (!db().has(name)) db().add(name, new JsonArray());
        return db().getAsJsonArray(name);
    }

    /** A row of one of the server's tables by id, or null. */
    protected JsonObject byId(String table, int id) {
        for (JsonElement e : table(table)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** Changes the server's state as another party (a buyer, the platform) would, while no call is served. */
    protected void serverState(Runnable change) {
        synchronized (store()) {
            change.run();
        }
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

    /** Hands a finished screen's result back to the one that started it, as Android does. */
    protected static void back(Activity parent, Activity child) {
        assertTrue(child + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the app's start ----

    /** The start up to the sign-in screen: the splash, consent. */
    protected static LoginActivity agree() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        return next(splash, LoginActivity.class);
    }

    /** The SMS sign-in on a login screen; answers it once it has finished. */
    protected LoginActivity logIn(LoginActivity login) {
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_getcode);
        waitUntil("sms code", () -> server.lastSmsCode(PHONE) != null && !((TextView) login.findViewById(R.id.tv_getcode)).isEnabled());
        waitUntil("code token", () -> field(login, LoginActivity.class, "token") != null);
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return login;
    }

    /** The app's start for a returning user: agree on the splash, sign in with an SMS code; answers MainActivity. */
    protected MainActivity signIn() {
        return next(logIn(agree()), MainActivity.class);
    }

    /** The Mine tab's page. */
    protected static View mineTab(MainActivity main) {
        tap(main, R.id.rb_mine);
        return fragment(main, MineFragment.class).getView();
    }

    /** The Shop tab's first page (the overview cards). */
    protected static View shopTab(MainActivity main) {
        tap(main, R.id.rb_shop);
        return fragment(main, ShopFragment.class).getChildFragmentManager().getFragments().get(0).getView();
    }

    /** The Order tab's overview list (0 header, 1 activity, 2 course, 3 market card), once loaded. */
    protected static RecyclerView overview(MainActivity main) {
        RecyclerView rv = shown(main, OrderFragment.class).getView().findViewById(R.id.recycle);
        waitUntil("order overview", () -> rows(rv) == 4);
        return rv;
    }

    // ---- taps and typing ----

    /** A user's tap: well apart from the last one (the app's guard drops taps within 300 ms of it). */
    protected static void tap(View v) {
        setStatic(TAP_GUARD, "lastClickTime", 0L);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id under root, laying the lists out first. */
    protected static void tap(View root, int id) {
        layout(root);
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** Taps v or its nearest parent that takes clicks (the row or button around a text). */
    protected static void tapRow(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the row or button that shows this text. */
    protected static void tapText(View root, String s) {
        tapRow(withText(root, s));
    }

    protected static void tapText(Activity a, String s) {
        tapText(a.getWindow().getDecorView(), s);
    }

    protected static void type(Activity a, int id, String text) {
        layout(a.getWindow().getDecorView());
        ((TextView) a.findViewById(id)).setText(text);
    }

    // ---- what the screen shows ----

    /** Lays the window of v out tall enough for all list rows to be bound. */
    protected static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    protected static TextView find(View v, String s) {
        return find(v, s, false);
    }

    /** The first shown TextView under v whose text is s (part: whose text contains s), or null. */
    protected static TextView find(View v, String s, boolean part) {
        if (v instanceof TextView && v.isShown()) {
            String t = ((TextView) v).getText().toString();
            if (part ? t.contains(s) : t.equals(s)) return (TextView) v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), s, part);
                if (f != null) return f;
            }
        return null;
    }

    /** The first shown view under root whose text is s (laying lists out first). */
    protected static TextView withText(View root, String s) {
        layout(root);
        TextView v = find(root, s);
        assertNotNull("no text " + s + " in " + text(root), v);
        return v;
    }

    protected static TextView withText(Activity a, String s) {
        return withText(a.getWindow().getDecorView(), s);
    }

    /** The list row (item view) holding the text s. */
    protected static View rowWith(View root, String s) {
        View v = withText(root, s);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static boolean shows(View root, String s) {
        layout(root);
        return find(root, s) != null;
    }

    protected static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    /** Waits until root shows s (part: a text containing s); answers its view. */
    protected static TextView waitText(View root, String s, boolean part) {
        try {
            waitUntil("text " + s, () -> {
                layout(root);
                return find(root, s, part) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no text " + s + " in " + text(root));
        }
        return find(root, s, part);
    }

    protected static TextView waitText(View root, String s) {
        return waitText(root, s, false);
    }

    protected static TextView waitText(Activity a, String s) {
        return waitText(a, s, false);
    }

    protected static TextView waitText(Activity a, String s, boolean part) {
        return waitText(a.getWindow().getDecorView(), s, part);
    }

    /** All shown texts under a view, joined with '|' (lists are laid out first). */
    protected static String text(View v) {
        layout(v);
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    protected static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** The text of the TextView with this id, or null when there is none. */
    protected static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The views of this type under root, in layout order. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        List<T> l = all(root, type);
        return l.isEmpty() ? null : l.get(0);
    }

    protected static RecyclerView recycler(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycle);
    }

    protected static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The fragment of this type that has a view. */
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        return fragment(a, type, false);
    }

    /** The fragment of this type the user sees (the pager page with the visible hint). */
    protected static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        return fragment(a, type, true);
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type, boolean visible) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null && (!visible || f.getUserVisibleHint())) return type.cast(f);
        throw new AssertionError("no " + (visible ? "visible " : "") + type.getSimpleName());
    }

    /** A view of BaseActivity's title bar (tv_title, iv_right, tv_right, ...), which has no ids. */
    protected static <T extends View> T bar(Activity a, String name) {
        return field(a, BaseActivity.class, name);
    }

    protected static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** The content of the popup shown last (pickers, sheets). */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A pull-to-refresh (fresh=true) or a load-more on the refresh layout around v (or under it), as a drag ends in. */
    protected static void pull(View v, boolean fresh) {
        View layout = v;
        while (layout != null && !(layout instanceof SmartRefreshLayout))
            layout = layout.getParent() instanceof View ? (View) layout.getParent() : null;
        if (layout == null) layout = v.findViewById(R.id.refresh_layout);
        Object l = field(layout, SmartRefreshLayout.class, fresh ? "mRefreshListener" : "mLoadMoreListener");
        if (fresh) ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) l).onRefresh((SmartRefreshLayout) layout);
        else ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) l).onLoadMore((SmartRefreshLayout) layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's progress dialog is gone. */
    protected static void waitIdle() {
        waitUntil("progress dialog gone", () -> {
            Dialog d = (Dialog) getStatic("com.sc.qianlian.tumi.business.widget.dialog.LoadDialog", "dialog");
            return d == null || !d.isShowing();
        });
    }

    // ---- pictures ----

    /** Grants camera and storage, as the user does when the app asks. */
    protected static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small JPEG, as the camera or gallery would give it. */
    protected static File photo(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        try {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The user's pick in the picker (Matisse) the screen started, handed back to it. */
    protected static void pick(Activity from, File photo) {
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
    }

    /** Taps trigger, picks a picture and crops it as the user does; with uploads, waits for the upload. */
    protected void pickImage(Activity a, View trigger, boolean uploads) {
        grantPhotoPermissions();
        int before = files().size();
        tap(trigger);
        File f = photo("pick" + System.nanoTime() + ".jpg");
        pick(a, f);
        Intent crop = shadowOf(a).getNextStartedActivity();
        if (crop != null && crop.hasExtra(UCrop.EXTRA_OUTPUT_URI)) {
            Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            try {
                Files.copy(f.toPath(), new File(out.getPath()).toPath());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        }
        if (uploads) waitUntil("upload", () -> files().size() > before);
        waitIdle();
    }

    protected void pickImage(Activity a, View trigger) {
        pickImage(a, trigger, true);
    }
}
