/*
 * Checks the shop tab's overview cards. It covers the goods card's counts, cells that open the
 * goods or flash-sale lists at a given pager page, and a failed refresh. On that failure the list
 * collapses to one retry row, which reloads all five cards.
 */
package com.sc.qianlian.tumi.business.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MineGoodsActivity;
import com.sc.qianlian.tumi.business.activity.MineSkillGoodsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShopTabTest extends ShopTestBase {

    /**
     * Counts are read as the TextView's text, so they are compared as strings.
     */
    private static String num(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewCountsOpenTheListsAtTheirTab() {
        seedGoods(6001, "青瓷茶杯", 0);
        seedGoods(6002, "棉麻桌布", 1);
        MainActivity main = signIn();
        RecyclerView rv = shopCards(main);
        View goods = row(rv, 2);
        assertEquals("商品管理", num(goods, R.id.tv_order_type));
        // with the seed's two goods on sale, one delisted (rejected)
        assertEquals("3", num(goods, R.id.tv_num1));
        // 6001, seeded on sale, joins the seed's two for 3; 6002, seeded delisted, joins the
        // seed's rejected item for 2.
        assertEquals("2", num(goods, R.id.tv_num2));
        tap(goods.findViewById(R.id.ll_2));
        MineGoodsActivity mine = next(main, MineGoodsActivity.class);
        // ll_2 opens the goods screen on pager page 1, the delisted page.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.pager)).getCurrentItem());
        View sale = row(rv, 3);
        assertEquals("商品团购", num(sale, R.id.tv_order_type));
        tap(sale.findViewById(R.id.ll_1));
        next(main, MineSkillGoodsActivity.class);
    }

    /** A failed reload shows the retry row alone; a tap on it loads the overview again. */
    @Test
    public void failedReloadShowsOnlyTheRetryRow() throws Exception {
        MainActivity main = signIn();
        RecyclerView rv = shopCards(main);
        server.stop();
        // Pulls the list's parent to refresh while the server is down, so the refresh fails.
        pull((View) rv.getParent(), true);
        // The five cards are replaced by a single row.
        waitUntil("retry row", () -> list(rv).getChildCount() == 1);
        TextView retry = (TextView) row(rv, 0);
        assertEquals("加载失败，点击重试", retry.getText().toString());
        server.start();
        tap(retry);
        // Restarting the server before the tap lets the retry succeed; five rows is the full
        // overview that shopCards also waits for.
        waitUntil("overview again", () -> list(rv).getChildCount() == 5);
    }
}
