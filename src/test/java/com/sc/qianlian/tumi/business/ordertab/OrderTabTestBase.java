package com.sc.qianlian.tumi.business.ordertab;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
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

    /** The Order tab's overview list (0 header, 1 activity, 2 course, 3 market card), once loaded. */
    static RecyclerView overview(MainActivity main) {
        RecyclerView rv = recycler(shown(main, OrderFragment.class));
        waitUntil("order overview", () -> rows(rv) >= 4);
        return rv;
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
