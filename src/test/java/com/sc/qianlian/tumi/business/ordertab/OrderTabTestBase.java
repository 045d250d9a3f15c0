package com.sc.qianlian.tumi.business.ordertab;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.SearchOrderActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the jobs opened from the Order tab: list rows, the overview, an expired sign-in. */
public abstract class OrderTabTestBase extends AppTestBase {
    static final String RETRY = "加载失败，点击重试";

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The item view at an adapter position, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    static RecyclerView recycler(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recycle);
    }

    /** Waits for a list to show rows and answers the first one's text. */
    static String firstRow(RecyclerView rv) {
        waitUntil("rows", () -> rows(rv) > 0);
        return text(row(rv, 0));
    }

    /** Selects the list's second tab and the first again; the first then shows the server's new state of its first row. */
    static void selectingTheTabReloads(Activity list, RecyclerView all, String first) {
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        idle(100);
        tabs.getTabAt(0).select();
        waitUntil("reloaded", () -> text(row(all, 0)).startsWith(first));
    }

    /**
     * From a loaded list, a search for keyword while the sign-in has expired offers retry; signed in again,
     * with the order (table, id) reviewed meanwhile, the retry finds it named done.
     */
    <T extends Activity> void searchRetryFindsReviewedOrder(Activity list, Class<T> resultScreen, String keyword, String table, int id, String title) {
        tap(bar(list, "iv_right"));
        SearchOrderActivity search = next(list, SearchOrderActivity.class);
        type(search, R.id.ed_serach, keyword);
        Runnable signedIn = expireLogin();
        tap(search, R.id.m_tv_right);
        RecyclerView result = recycler(next(search, resultScreen));
        waitUntil("retry row", () -> rows(result) > 0);
        assertEquals(RETRY + "|", text(row(result, 0)));
        signedIn.run();
        serverState(() -> byId(table, id).addProperty("status", 3));
        tap(row(result, 0));
        waitUntil("found", () -> text(result).contains(title));
        assertTrue(text(result).startsWith(title + "|交易成功|"));
    }

    /** The server forgets the sign-in (every call then fails) until the returned Runnable runs. */
    Runnable expireLogin() {
        Map<String, Long> tokens = field(store(), "tokens");
        Map<String, Long> kept = new HashMap<>();
        serverState(() -> {
            kept.putAll(tokens);
            tokens.clear();
        });
        return () -> serverState(() -> tokens.putAll(kept));
    }
}
