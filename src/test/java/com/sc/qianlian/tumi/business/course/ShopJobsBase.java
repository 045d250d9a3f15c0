package com.sc.qianlian.tumi.business.course;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityTextActivity;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shop-tab jobs (courses, tutor, activities): editors, tabbed lists, server calls. */
public abstract class ShopJobsBase extends AppTestBase {

    /** Adds a text block in a details editor: the add button, "text" in the sheet, the text screen. */
    protected <T extends Activity> void addText(T editor, String s) {
        tap(editor, R.id.iv_add);
        tap(popup(), R.id.ll_add_text);
        AddActivityTextActivity t = open(editor, AddActivityTextActivity.class);
        type(t, R.id.ed_up_text, s);
        save(t);
        back(editor, t);
    }

    /**
     * In a details editor: an image block whose upload has not finished, then a text block; saving
     * must be refused while any block is unfinished (the server holds the upload token meanwhile).
     */
    protected void assertUnfinishedImageStopsSave(Activity editor) {
        grantPhotoPermissions();
        synchronized (store()) {
            tap(editor, R.id.iv_add);
            tap(popup(), R.id.ll_add_img);
            pick(editor, photo("pic-" + System.nanoTime() + ".jpg"));
            addText(editor, "文字");
            ShadowToast.reset();
            save(editor);
            assertEquals("没有需要保存的详情哦~", toast());
            assertTrue(!editor.isFinishing());
        }
    }

    /** Opens the shop tab; answers the del_shop_item card titled title. */
    protected View shopCard(MainActivity main, String title) {
        View v = waitText(shopTab(main), title);
        while (v.findViewById(R.id.ll_4) == null) v = (View) v.getParent();
        return v;
    }

    /** The list of the shop tab's card (its ll_1 tile), once it shows title. */
    protected <T extends Activity> T myList(MainActivity main, String card, Class<T> screen, String title) {
        tap(shopCard(main, card), R.id.ll_1);
        T list = open(main, screen);
        waitText(page(list), title);
        return list;
    }

    /**
     * On such a list: title delisted from the first tab, then deleted from the second (the server's
     * listPath has none left there); an item that make adds elsewhere, named made, shows back on the first tab.
     */
    protected void delistDeleteAndRefresh(Activity list, String title, String listPath, Runnable make, String made) {
        tapText(page(list), "下架");
        waitUntil("delisted", () -> "下架成功".equals(toast()));
        assertTrue(find(page(list), title) == null);
        tab(list, 1);
        waitText(page(list), title);
        tapText(page(list), "删除");
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        assertFalse(api(listPath, "type", "1").toString().contains(title));
        make.run();
        tab(list, 0);
        waitText(page(list), made);
    }

    /**
     * The screen the given one started, drawn once before the server may answer, as on a device
     * (the server waits while the test holds its state).
     */
    protected <T extends Activity> T open(Activity from, Class<T> expected) {
        synchronized (store()) {
            T a = next(from, expected);
            layout(a.getWindow().getDecorView());
            return a;
        }
    }

    /** The title bar's right-hand action (save, publish). */
    protected static void save(Activity a) {
        tap(bar(a, "tv_right"));
    }

    /** The shown page of a tabbed list screen (its pager's current fragment). */
    protected static View page(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        List<Fragment> l = field(a, "mFragmentList");
        return l.get(pager.getCurrentItem()).getView();
    }

    /** Selects a tab as the user does. */
    protected static void tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
        layout(a.getWindow().getDecorView());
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
