package com.sc.qianlian.tumi.business.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityTextActivity;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.fragment.ShopFragment;
import com.sc.qianlian.tumi.business.server.ShopServer;
import com.sc.qianlian.tumi.business.util.NoFastClickUtils;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shop-tab jobs (courses, tutor, activities): taps, texts, results, server calls. */
public abstract class ShopJobsBase extends AppTestBase {

    /** The popup shown last (bottom sheets, date picker). */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    /** Adds a text block in a details editor: the add button, "text" in the sheet, the text screen. */
    protected <T extends Activity> void addText(T editor, String s) {
        tap(editor, R.id.iv_add);
        tap(popup(), R.id.ll_add_text);
        AddActivityTextActivity t = open(editor, AddActivityTextActivity.class);
        typeIn(t, R.id.ed_up_text, s);
        save(t);
        back(editor, t);
    }

    /**
     * In a details editor: an image block whose upload has not finished, then a text block; saving
     * must be refused while any block is unfinished (the server holds the upload token meanwhile).
     */
    protected void assertUnfinishedImageStopsSave(Activity editor) {
        grantCamera();
        synchronized (field(server, ShopServer.class, "st")) {
            tap(editor, R.id.iv_add);
            tap(popup(), R.id.ll_add_img);
            pick(editor, picture(editor));
            addText(editor, "文字");
            ShadowToast.reset();
            save(editor);
            assertEquals("没有需要保存的详情哦~", toast());
            assertTrue(!editor.isFinishing());
        }
    }

    /** Signs in and opens the shop tab; answers the del_shop_item card titled title. */
    protected View shopCard(MainActivity main, String title) {
        click(main, R.id.rb_shop);
        Fragment shop = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopFragment) shop = f;
        View page = shop.getChildFragmentManager().getFragments().get(0).getView();
        waitUntil("shop overview", () -> {
            layout(page);
            return find(page, title) != null;
        });
        View v = find(page, title);
        while (v.findViewById(R.id.ll_4) == null) v = (View) v.getParent();
        return v;
    }

    /**
     * The screen the given one started, drawn once before the server may answer, as on a device
     * (the server waits while the test holds its state).
     */
    protected <T extends Activity> T open(Activity from, Class<T> expected) {
        synchronized (field(server, ShopServer.class, "st")) {
            T a = next(from, expected);
            layout(a.getWindow().getDecorView());
            return a;
        }
    }

    /** Taps as a user does, well apart from the last tap (OnMyClickListener drops taps within 300 ms). */
    protected static void tap(View v) {
        try {
            Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View root, int id) {
        layout(root);
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** Taps the view showing s, or the nearest parent that takes clicks. */
    protected static void tapText(Activity a, String s) {
        tapText(a.getWindow().getDecorView(), s);
    }

    /** The title bar's right-hand action (save, publish). */
    protected static void save(Activity a) {
        tap(field(a, BaseActivity.class, "tv_right"));
    }

    protected static void typeIn(Activity a, int id, String s) {
        layout(a.getWindow().getDecorView());
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Waits until the screen shows s (replies arrive on other threads). */
    protected static void waitText(Activity a, String s) {
        waitText(a.getWindow().getDecorView(), s);
    }

    protected static void waitText(View root, String s) {
        try {
            waitUntil("text " + s, () -> {
                layout(root);
                return find(root, s) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no text " + s + " in " + text(root));
        }
    }

    /** Taps the view under root showing s, or its nearest parent that takes clicks. */
    protected static void tapText(View root, String s) {
        View v = withText(root, s);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    protected static View withText(View root, String s) {
        layout(root);
        View v = find(root, s);
        assertNotNull("no text " + s + " in " + text(root), v);
        return v;
    }

    static View find(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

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

    /** Lays the screen out tall enough for all list rows to be bound. */
    protected static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown page of a tabbed list screen (its pager's current fragment). */
    protected static View page(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        List<Fragment> l = field(a, a.getClass(), "mFragmentList");
        return l.get(pager.getCurrentItem()).getView();
    }

    /** Selects a tab as the user does. */
    protected static void tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
        layout(a.getWindow().getDecorView());
    }

    /** Hands the finished child's result back to the parent, as Android does. */
    protected static void back(Activity parent, Activity child) {
        assertTrue(child + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture file, as the camera or gallery would give it. */
    protected static Uri picture(Activity a) {
        File f = new File(a.getCacheDir(), "pic-" + System.nanoTime() + ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(f);
    }

    /** Grants camera and storage, as the user does when AndPermission asks. */
    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user's pick in Matisse, handed back for the picker the screen started. */
    protected static void pick(Activity a, Uri uri) {
        ArrayList<Uri> l = new ArrayList<>();
        l.add(uri);
        shadowOf(a).receiveResult(new Intent(a, MatisseActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, l));
    }

    /** Picks a picture and hands back its crop from the uCrop screen the app then started. */
    protected static void pickAndCrop(Activity a) {
        pick(a, picture(a));
        shadowOf(a).receiveResult(new Intent(a, UCropActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picture(a)));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the server as the signed-in app does (form post with the stored token); answers data. */
    protected JsonElement api(String path, String... kv) {
        try {
            StringBuilder b = new StringBuilder("token=" + SPUtil.getString("token"));
            for (int i = 0; i < kv.length; i += 2)
                b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                JsonObject env = new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
                assertEquals(env.toString(), 200, env.get("code").getAsInt());
                return env.get("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The values of detail blocks, as a JSON array text. */
    protected static String values(JsonArray blocks) {
        JsonArray v = new JsonArray();
        for (JsonElement e : blocks) v.add(e.getAsJsonObject().get("value"));
        return v.toString();
    }

    /** Picks entries level by level in the region selector shown last. */
    protected static void region(String... names) {
        ListView lv = latestDialog().findViewById(R.id.lv_selector);
        for (String n : names) {
            int i = 0;
            while (!((ISelectAble) lv.getAdapter().getItem(i)).getName().equals(n)) i++;
            lv.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest row of one of the server's lists (id of the item made last). */
    protected int newest(String listPath, int tab) {
        JsonArray l = api(listPath, "type", "" + tab, "p", "1", "rows", "20").getAsJsonArray();
        return l.get(0).getAsJsonObject().get("id").getAsInt();
    }
}
