/*
 * Tests for the market order list screen: per-status tabs with paging, reloading a tab on demand,
 * the retry row after a failed first load, and keyword search with its own failure row. Orders are
 * seeded and read through the JSON tables behind the test server, and a token of "x" is used to
 * make requests fail.
 */
package com.sc.qianlian.tumi.business.market;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderSearchResultActivity;
import com.sc.qianlian.tumi.business.activity.SearchOrderActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.fragment.order.MarketOrderFragment;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MarketOrderListTest extends MarketTestBase {

    @Test
    public void tabsListOrdersByStatusAndLoadMorePages() {
        JsonArray orders = db().getAsJsonArray("market_orders");
        // Twenty copies of order 105, with ids 9100 to 9119, are added. The all-orders tab then
        // shows 20 rows on its first page, and the other 5 only arrive with page 2.
        for (int k = 0; k < 20; k++) {
            JsonObject closed = byId("market_orders", 105).deepCopy();
            closed.addProperty("id", 9100 + k);
            orders.add(closed);
        }
        MarketOrderListActivity list = openList(R.id.tv_all_order);
        RecyclerView all = tab(list, 20);
        // the list asks for page 1 more than once as it opens; let those replies land first
        waitUntil("first page loads answered", () -> server.quietFor(300));
        // This pull asks for page 2; 20 plus 5 gives the 25 rows waited for.
        pull(all, false);
        waitUntil("page 2", () -> rows(all) == 25);
        // The first card must show the unpaid order in full, and the next card must begin with the
        // following buyer and status.
        assertTrue(text(all), text(all).startsWith("小雨|待付款|手工陶瓷杯|米白 350ml|￥68.00|×2|共2件商品|合计：|￥146.00|（含运费10.00）|修改价格|阿哲|待发货|"));
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(3);
        // Pager page 3 holds the single order awaiting receipt.
        RecyclerView receiving = tab(list, 1);
        assertTrue(text(receiving), text(receiving).contains("暖暖|待收货|香薰蜡烛|"));
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(5);
        // Page 5 holds two refund cards, and the first starts with its pending state and the
        // handle button.
        RecyclerView refunds = tab(list, 2);
        assertTrue(text(refunds), text(refunds).startsWith("阿哲|买家申请退款，等待商家处理|木质砧板|数量：1|总价：￥89.00|处理|老周|"));
    }

    @Test
    public void theHostsReloadOfATabShowsTheServersNewState() {
        MarketOrderListActivity list = openList(R.id.ll_1);
        RecyclerView unpaid = tab(list, 1);
        assertTrue(text(unpaid), text(unpaid).contains("|￥146.00|"));
        // The price is changed through the API, not the UI, so only a reload can show it; a
        // BaseBean reply marks the call as answered.
        assertTrue(call(cb -> ApiManager.upMarketOrderPrice(101, "99.5", cb)) instanceof BaseBean); // changed elsewhere
        // refresh() on the shown fragment is the host's reload; the wait proves it fetches again
        // and does not keep the old rows.
        shown(list, MarketOrderFragment.class).refresh();
        waitUntil("reloaded", () -> text(unpaid).contains("|￥99.50|"));
    }

    @Test
    public void aFailedFirstLoadShowsTheRetryRow() {
        MainActivity main = signIn();
        // The good token is saved so retry can put it back before tapping the retry row.
        String token = SPUtil.getString(Constant.SP.TOKEN);
        SPUtil.put(Constant.SP.TOKEN, "x");
        MarketOrderListActivity list = openList(main, R.id.ll_3);
        RecyclerView receiving = shown(list, MarketOrderFragment.class).getView().findViewById(R.id.recycle);
        // After the token is restored, a single tap must bring back the one order awaiting
        // receipt.
        retry(receiving, token, "暖暖|待收货|", 1);
    }

    @Test
    public void searchFindsOrdersByKeywordAndAFailedSearchShowsTheRetryRow() {
        MarketOrderListActivity list = openList(R.id.tv_all_order);
        // Waits for the all-orders tab to show its five seed orders before searching.
        tab(list, 5);
        tap(bar(list, "iv_right"));
        SearchOrderActivity search = next(list, SearchOrderActivity.class);
        type(search, R.id.ed_serach, "围巾");
        tap(search, R.id.m_tv_right);
        MarketOrderSearchResultActivity result = next(search, MarketOrderSearchResultActivity.class);
        RecyclerView found = recycler(result);
        // Exactly one seed order matches the keyword.
        waitUntil("found", () -> rows(found) == 1);
        assertTrue(text(found), text(found).startsWith("老周|交易成功|羊毛围巾|燕麦色|退货中|"));

        // A broken token before the second search makes it fail, so the new result screen shows
        // only the retry row.
        SPUtil.put(Constant.SP.TOKEN, "x");
        tap(result, R.id.tv_serach);
        search = next(result, SearchOrderActivity.class);
        type(search, R.id.ed_serach, "杯");
        tap(search, R.id.m_tv_right);
        RecyclerView failed = recycler(next(search, MarketOrderSearchResultActivity.class));
        waitUntil("error row", () -> text(failed).equals("加载失败，点击重试|"));
    }
}
