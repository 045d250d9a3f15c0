/*
 * Tests for the order overview list on the main screen. The list holds a greeting card followed by
 * cards for activity, course and market orders. The tests check the market card's per-status
 * counts and tiles, recovery from a failed load, and the identity-verification gate on tiles.
 */
package com.sc.qianlian.tumi.business.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.activity.ShopQualificationActivity;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class OrderOverviewTest extends MarketTestBase {

    /**
     * Lays out first so the holder at pos is bound before its view is read.
     */
    private static View card(RecyclerView rv, int pos) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.tv_order_type)).getText().toString();
    }

    @Test
    public void overviewShowsCountsPerTypeAndTheMarketTileOpensItsTab() {
        MainActivity main = signIn();
        RecyclerView rv = overview(main);
        assertTrue(text(card(rv, 0)).contains("您好，拾光手作"));
        assertEquals("活动订单", title(card(rv, 1)));
        assertEquals("课程订单", title(card(rv, 2)));
        View market = card(rv, 3);
        assertEquals("市集订单", title(market));
        // seed: one order each awaiting payment, shipping and receipt; two refunds open
        assertTrue(text(market), text(market).contains("1|待付款|1|待发货|1|待收货|2|"));
        tap(market, R.id.ll_2);
        MarketOrderListActivity list = next(main, MarketOrderListActivity.class);
        // The second tile opens the list on pager page 2.
        assertEquals(2, ((android.support.v4.view.ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aFailedLoadShowsTheRetryRowAndRetryBringsTheCardsBack() {
        MainActivity main = signIn();
        RecyclerView rv = overview(main);
        String token = SPUtil.getString(Constant.SP.TOKEN);
        // An empty token makes the pulled reload fail; retry restores the token and expects all
        // four cards back.
        SPUtil.put(Constant.SP.TOKEN, "");
        pull(rv, true);
        retry(rv, token, "市集订单", 4);
    }

    @Test
    public void withoutIdentityVerificationATileOffersTheQualificationScreen() {
        MainActivity main = signIn();
        RecyclerView rv = overview(main);
        // With ISVERIFY set to "0", a tile tap starts no activity and shows a dialog instead, and
        // that dialog's confirm button opens the qualification screen.
        SPUtil.put(Constant.SP.ISVERIFY, "0");
        tap(card(rv, 3), R.id.ll_1);
        assertNull(shadowOf(main).getNextStartedActivity());
        View dialog = latestDialog().getWindow().getDecorView();
        assertTrue(text(dialog), text(dialog).contains("你尚未完成身份认证无法使用此功能"));
        tap(dialog, R.id.tv_sure);
        next(main, ShopQualificationActivity.class);
    }
}
