/*
 * Robolectric UI tests of the course orders reached from row 2 of the Order tab's overview: the
 * list per status tile, an order's details, a price change on an unpaid order, a code's refund
 * steps, a retry after an expired sign-in, and search. They change server data with serverState()
 * between loads, to check which load each screen shows. priceChangeFollowsTheLoadedStatus also
 * opens the details straight from an intent carrying only an order id, without the list in front.
 */
package com.sc.qianlian.tumi.business.ordertab;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.ClassOrderBackDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ClassOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ClassOrderListActivity;
import com.sc.qianlian.tumi.business.activity.ClassOrderSearchResultActivity;
import com.sc.qianlian.tumi.business.activity.UpMarketOrderPriceActivity;
import com.sc.qianlian.tumi.business.fragment.order.ClassOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Course orders: list per status, details, price change, refund progress, search. */
public class CourseOrderTest extends OrderTabTestBase {

    /**
     * The tile picks the status tab the list starts on: ll_1 gives the single unpaid order, ll_4 a
     * refunding one and tv_all_order every order.
     */
    private ClassOrderListActivity list(MainActivity main, int tile) {
        tap(row(overview(main), 2), tile);
        return next(main, ClassOrderListActivity.class);
    }

    private static RecyclerView page(ClassOrderListActivity list) {
        return recycler(shown(list, ClassOrderFragment.class));
    }

    private static void loaded(ClassOrderDetailsActivity d) {
        waitUntil("details", () -> rows(recycler(d)) > 1);
    }

    /**
     * Status 1 is how the server marks a paid order; the list then labels it as to be used, as
     * selectingATabReloadsIt expects.
     */
    private void buyerPays(int order) {
        serverState(() -> byId("class_orders", order).addProperty("status", 1));
    }

    @Test
    public void unpaidOrderGetsNewPriceFromItsDetails() {
        MainActivity main = signIn();
        ClassOrderListActivity list = list(main, R.id.ll_1);
        RecyclerView rv = page(list);
        assertTrue(firstRow(rv).startsWith("零基础油画入门课|待付款|数量：1|总价：￥199.00|修改价格"));
        assertEquals(1, rows(rv));
        tap(row(rv, 0));
        ClassOrderDetailsActivity details = next(list, ClassOrderDetailsActivity.class);
        loaded(details);
        tap(details, R.id.tv_edit_price);
        UpMarketOrderPriceActivity price = next(details, UpMarketOrderPriceActivity.class);
        ((TextView) price.findViewById(R.id.ed_price)).setText("150");
        tap(price, R.id.tv_sumbit);
        waitUntil("price saved", price::isFinishing);
        assertEquals("改价成功", toast());
        // Opens a new list from the main screen, so the total comes from a fresh load and now
        // reads 150.00.
        assertTrue(firstRow(page(list(main, R.id.ll_1))).contains("总价：￥150.00"));
    }

    @Test
    public void priceChangeFollowsTheLoadedStatus() {
        MainActivity main = signIn();
        ClassOrderListActivity list = list(main, R.id.ll_1);
        RecyclerView rv = page(list);
        firstRow(rv);
        buyerPays(201);
        tap(row(rv, 0));
        ClassOrderDetailsActivity paid = next(list, ClassOrderDetailsActivity.class);
        loaded(paid);
        // The list still showed order 201 as unpaid, but the details load their own copy, which is
        // now paid, so the price edit is hidden.
        assertEquals("paid since the list loaded", View.GONE, paid.findViewById(R.id.tv_edit_price).getVisibility());

        // Sets order 201 back to unpaid, status 0, before the details are opened a second time.
        serverState(() -> byId("class_orders", 201).addProperty("status", 0));
        // a trade message opens the details with the order id only (MsgListActivity)
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), ClassOrderDetailsActivity.class).putExtra("order_id", 201);
        // Builds the details screen straight from that intent, with no list behind it. The edit
        // button is visible because the status comes from the details' own load.
        ClassOrderDetailsActivity unpaid = Robolectric.buildActivity(ClassOrderDetailsActivity.class, fromMessage).setup().get();
        loaded(unpaid);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_edit_price).getVisibility());
    }

    @Test
    public void refundProgressOfACode() {
        MainActivity main = signIn();
        ClassOrderListActivity list = list(main, R.id.ll_4);
        RecyclerView rv = page(list);
        assertTrue(firstRow(rv).startsWith("插花进阶课|退款中"));
        tap(row(rv, 0));
        ClassOrderDetailsActivity details = next(list, ClassOrderDetailsActivity.class);
        loaded(details);
        // A refunding order offers no price change.
        assertEquals(View.GONE, details.findViewById(R.id.tv_edit_price).getVisibility());
        // Taps the holder of that code's line to open the refund steps for that one code.
        tap((View) withText(row(recycler(details), 1), "券码1：100000000003").getParent());
        ClassOrderBackDetailsActivity back = next(details, ClassOrderBackDetailsActivity.class);
        waitUntil("refund steps", () -> text(recycler(back)).contains("平台审核中"));
        assertTrue(text(recycler(back)).contains("买家申请退款：时间冲突"));
    }

    @Test
    public void detailsOfferRetryAfterAFailedLoad() {
        MainActivity main = signIn();
        ClassOrderListActivity list = list(main, R.id.ll_2);
        RecyclerView rv = page(list);
        firstRow(rv);
        // From here every server call fails until signedIn runs, so the details open on the retry
        // row alone.
        Runnable signedIn = expireLogin();
        tap(row(rv, 0));
        ClassOrderDetailsActivity details = next(list, ClassOrderDetailsActivity.class);
        waitUntil("retry row", () -> text(recycler(details)).contains(RETRY));
        signedIn.run();
        // Row 0 is the retry row; tapping it reloads now that the sign-in is restored, and the
        // retry text must then be gone.
        tap(row(recycler(details), 0));
        waitUntil("details", () -> text(recycler(details)).contains("陶艺体验课（双人）"));
        assertTrue(!text(recycler(details)).contains(RETRY));
    }

    @Test
    public void searchOffersRetryAndNamesReviewedOrdersDone() {
        ClassOrderListActivity list = list(signIn(), R.id.tv_all_order);
        firstRow(page(list));
        searchRetryFindsReviewedOrder(list, ClassOrderSearchResultActivity.class, "咖啡", "class_orders", 204, "手冲咖啡体验课");
    }

    @Test
    public void selectingATabReloadsIt() {
        ClassOrderListActivity list = list(signIn(), R.id.tv_all_order);
        RecyclerView all = page(list);
        assertTrue(firstRow(all).startsWith("零基础油画入门课|待付款"));
        // The first row was unpaid when it loaded; the tab switch must reload it to show the paid
        // order's new label.
        buyerPays(201);
        selectingTheTabReloads(list, all, "零基础油画入门课|待使用");
    }
}
