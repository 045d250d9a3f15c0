package com.sc.qianlian.tumi.business.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.fragment.ShopFragment;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shop-tab tests: taps, lists, results handed back, picked images, the server's state. */
public abstract class ShopTestBase extends AppTestBase {

    /** AppTestBase.signIn with the tap guard cleared before each tap (an earlier test's taps and SMS countdown are static). */
    @Override
    protected MainActivity signIn() {
        com.sc.qianlian.tumi.business.activity.SplashActivity splash =
                org.robolectric.Robolectric.buildActivity(com.sc.qianlian.tumi.business.activity.SplashActivity.class).setup().get();
        tap(latestDialog().findViewById(R.id.tv_sure));
        com.sc.qianlian.tumi.business.activity.LoginActivity login = next(splash, com.sc.qianlian.tumi.business.activity.LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_getcode);
        waitUntil("sms code", () -> server.lastSmsCode(PHONE) != null && "验证码已发送".equals(toast()));
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** A tap as a user makes it: NoFastClickUtils drops taps within 300 ms of the last one. */
    protected static void tap(View v) {
        statics("util.NoFastClickUtils", "lastClickTime", 0L);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    /** The title bar's right text (BaseActivity builds it without an id): publish / save. */
    protected static TextView right(Activity a) {
        return (TextView) get(a, BaseActivity.class, "tv_right");
    }

    protected static String title(Activity a) {
        return ((TextView) get(a, BaseActivity.class, "tv_title")).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of a screen or fragment, laid out tall enough to hold all its rows. */
    protected static RecyclerView list(View root) {
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : (RecyclerView) root.findViewById(R.id.recycle);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    protected static RecyclerView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    protected static View row(RecyclerView rv, int i) {
        return list(rv).getChildAt(i);
    }

    /** The first TextView below root showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static TextView find(Activity a, String text) {
        layoutLists(a.getWindow().getDecorView());
        TextView t = find(a.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, t);
        return t;
    }

    protected static boolean shows(Activity a, String text) {
        layoutLists(a.getWindow().getDecorView());
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static void layoutLists(View v) {
        if (v instanceof RecyclerView) list(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layoutLists(((ViewGroup) v).getChildAt(i));
    }

    /** Taps the row or button that shows this text (the nearest view with a click listener). */
    protected static void tapText(View root, String text) {
        layoutLists(root);
        View v = find(root, text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    protected static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** The content of the popup shown last (pickers and sheets). */
    protected static View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The views of this type below root, in layout order. */
    protected static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    protected static void waitIdle() {
        waitUntil("progress dialog gone", () -> {
            android.app.Dialog d = (android.app.Dialog) statics("widget.dialog.LoadDialog", "dialog", null);
            return d == null || !d.isShowing();
        });
    }

    /** The user's pull on a list: down to refresh, up to load more (the refresh layout's own listener). */
    protected static void pull(View root, boolean refresh) {
        Object layout = root.findViewById(R.id.refresh_layout);
        Object l = get(layout, com.scwang.smart.refresh.layout.SmartRefreshLayout.class, refresh ? "mRefreshListener" : "mLoadMoreListener");
        if (refresh) ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) l).onRefresh((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
        else ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) l).onLoadMore((com.scwang.smart.refresh.layout.api.RefreshLayout) layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished screen's result back to the one that started it, as Android does. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the shop tab and answers its list once the overview has arrived. */
    protected static RecyclerView shopTab(MainActivity main) {
        tap(main, R.id.rb_shop);
        ShopFragment shop = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopFragment) shop = (ShopFragment) f;
        View root = shop.getChildFragmentManager().getFragments().get(0).getView();
        waitUntil("shop overview", () -> list(root).getChildCount() == 5);
        return list(root);
    }

    /** Taps trigger, picks a small picture in the picker and crops it, as the user does; waits for the upload. */
    protected void pickImage(Activity a, View trigger) {
        pickImage(a, trigger, true);
    }

    protected void pickImage(Activity a, View trigger, boolean uploads) {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = files().size();
        tap(trigger);
        Intent pick = shadowOf(a).getNextStartedActivity();
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(f));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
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

    // ---- the server's in-memory state ----

    protected JsonObject db() {
        return (JsonObject) get(get(server, server.getClass(), "st"), null, "db");
    }

    protected Map<?, ?> files() {
        return (Map<?, ?>) get(get(server, server.getClass(), "st"), null, "files");
    }

    protected JsonArray table(String name) {
        if (!db().has(name)) db().add(name, new JsonArray());
        return db().getAsJsonArray(name);
    }

    protected JsonObject byId(String name, int id) {
        for (JsonElement e : table(name)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** A goods item on sale (status 0) or delisted (1) with two specifications. */
    protected JsonObject seedGoods(int id, String title, int status) {
        JsonObject g = new JsonParser().parse("{'id':" + id + ",'status':" + status + ",'created':'2024-01-0" + (id % 9 + 1)
                + " 10:00:00','title':'" + title + "','img_one':['seed/g.png'],'category_one':21,'category_two':211,'mail_package':1,"
                + "'commodity_specification':[{'id':'" + id + "1','specifications':'小号','price':'20.00','number':'5','img':'seed/s.png'},"
                + "{'id':'" + id + "2','specifications':'大号','price':'30.00','number':'8','img':'seed/s.png'}]}").getAsJsonObject();
        table("goods").add(g);
        return g;
    }

    /** Reads an app class's static field, or sets it when value is not null. */
    protected static Object statics(String cls, String name, Object value) {
        try {
            Field f = Class.forName("com.sc.qianlian.tumi.business." + cls).getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) f.set(null, value);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Object get(Object o, Class<?> c, String name) {
        try {
            Field f = (c == null ? o.getClass() : c).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
