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
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.fragment.MineFragment;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.fail;

/** Helpers for the mine-tab tests: the mine tab, the server's state, toasts. */
public abstract class MineTestBase extends AppTestBase {

    /** A click, with the screen's RecyclerView rows laid out first. */
    protected static void tap(View root, int id) {
        layoutRows(root);
        click(root, id);
    }

    protected static RecyclerView layoutRows(View root) {
        RecyclerView rv = root.findViewById(R.id.recycle);
        if (rv != null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        return rv;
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
