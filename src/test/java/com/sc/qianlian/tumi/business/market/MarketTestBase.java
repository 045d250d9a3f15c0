package com.sc.qianlian.tumi.business.market;

import android.support.v7.widget.RecyclerView;

import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.fragment.order.MarketOrderFragment;
import com.sc.qianlian.tumi.business.util.SPUtil;

import static org.junit.Assert.assertEquals;

/** Helpers for the market-order tests: the order list from the overview's market card. */
public abstract class MarketTestBase extends AppTestBase {

    /** Signs in and opens the market order list from the overview's market card (a tile id or tv_all_order). */
    MarketOrderListActivity openList(int tile) {
        return openList(signIn(), tile);
    }

    MarketOrderListActivity openList(MainActivity main, int tile) {
        RecyclerView rv = overview(main);
        layout(rv);
        tap(rv.findViewHolderForAdapterPosition(3).itemView, tile);
        return next(main, MarketOrderListActivity.class);
    }

    /** The list shows only the retry row; with the sign-in token back, a tap on it loads n rows, showing expect. */
    static void retry(RecyclerView rv, String token, String expect, int n) {
        waitUntil("error row", () -> text(rv).equals("加载失败，点击重试|"));
        SPUtil.put(Constant.SP.TOKEN, token);
        tap(withText(rv, "加载失败，点击重试"));
        waitUntil("loaded again", () -> text(rv).contains(expect));
        assertEquals(n, rows(rv));
    }

    /** The list of the tab shown, once it has n rows. */
    static RecyclerView tab(MarketOrderListActivity list, int n) {
        RecyclerView rv = shown(list, MarketOrderFragment.class).getView().findViewById(R.id.recycle);
        waitUntil(n + " rows", () -> rows(rv) == n);
        return rv;
    }
}
