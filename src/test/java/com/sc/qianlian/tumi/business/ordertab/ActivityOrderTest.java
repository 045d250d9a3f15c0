/*
 * Robolectric UI tests that sign in and walk from the Order tab's overview to the activity order
 * list, its details and a ticket's refund steps, the order search, and the shop's running
 * activities with their participant lists. Each test checks the screens against the test server's
 * seeded data. serverState() changes that data between a first load and a reload, so an assertion
 * can tell which load a screen is showing. The participant tests seed their activities with
 * activities() before they sign in.
 */
package com.sc.qianlian.tumi.business.ordertab;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.ActivityOrderBackDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ActivityOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ActivityOrderListActivity;
import com.sc.qianlian.tumi.business.activity.ActivityOrderSearchResultActivity;
import com.sc.qianlian.tumi.business.activity.MineActivityActivity;
import com.sc.qianlian.tumi.business.activity.PartyListActivity;
import com.sc.qianlian.tumi.business.fragment.MineActivityFragment;
import com.sc.qianlian.tumi.business.fragment.order.ActivityOrderFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Activity orders: list per status, details, refund progress of a ticket, search; participants of an activity. */
public class ActivityOrderTest extends OrderTabTestBase {

    /**
     * Row 1 of the Order tab's overview holds the activity tiles; its all-orders tile opens the
     * list. Courses use row 2 in CourseOrderTest.
     */
    private ActivityOrderListActivity list(MainActivity main) {
        tap(row(overview(main), 1), R.id.tv_all_order);
        return next(main, ActivityOrderListActivity.class);
    }

    private static RecyclerView page(ActivityOrderListActivity list) {
        return recycler(shown(list, ActivityOrderFragment.class));
    }

    @Test
    public void refundProgressOfATicket() {
        MainActivity main = signIn();
        ActivityOrderListActivity list = list(main);
        RecyclerView rv = page(list);
        // firstRow waits for the load. Row texts are joined with '|', so the prefix checks name,
        // status, count and total in that order.
        assertTrue(firstRow(rv).startsWith("城市夜跑挑战赛|待付款|数量：1|总价：￥80.00"));
        assertTrue(text(row(rv, 2)).startsWith("草地音乐会|已退款"));
        tap(row(rv, 2));
        ActivityOrderDetailsActivity details = next(list, ActivityOrderDetailsActivity.class);
        waitUntil("details", () -> rows(recycler(details)) > 1);
        // The tap goes to the view holding that ticket code's line, which opens the refund steps
        // for that code alone.
        tap((View) withText(row(recycler(details), 1), "券码1：200000000003").getParent());
        ActivityOrderBackDetailsActivity back = next(details, ActivityOrderBackDetailsActivity.class);
        // Waits until the refund-arrived step shows, then checks that the refunded amount is among
        // the steps.
        waitUntil("refund steps", () -> text(recycler(back)).contains("退款已到账"));
        assertTrue(text(recycler(back)).contains("￥120.00"));
    }

    @Test
    public void selectingATabReloadsIt() {
        ActivityOrderListActivity list = list(signIn());
        RecyclerView all = page(list);
        assertTrue(firstRow(all).startsWith("城市夜跑挑战赛|待付款"));
        // Marks order 302 as status 1 on the server after the list has loaded, so only a reload
        // can show its new to-use label.
        serverState(() -> byId("activity_orders", 302).addProperty("status", 1));
        selectingTheTabReloads(list, all, "城市夜跑挑战赛|待使用");
    }

    @Test
    public void searchOffersRetryAndNamesReviewedOrdersDone() {
        ActivityOrderListActivity list = list(signIn());
        firstRow(page(list));
        searchRetryFindsReviewedOrder(list, ActivityOrderSearchResultActivity.class, "烘焙", "activity_orders", 301, "周末亲子烘焙市集");
    }

    /** The shop's activities in progress (Shop tab, activity card), answered once shown. */
    private RecyclerView myActivities(MainActivity main) {
        RecyclerView cards = shopTab(main).findViewById(R.id.recycle);
        waitUntil("shop overview", () -> rows(cards) >= 5);
        // Row 4 of the shop overview is the activity card, which is why the code first waits for
        // at least five rows; its ll_1 opens the activities in progress.
        tap(row(cards, 4), R.id.ll_1);
        MineActivityActivity mine = next(main, MineActivityActivity.class);
        RecyclerView rv = recycler(shown(mine, MineActivityFragment.class));
        // Blocks until the activity list has rows, so callers can read them right away.
        firstRow(rv);
        return rv;
    }

    private void activities(int withParticipants) {
        serverState(() -> {
            // Seeds activities 7001 and 7002, whose created day is the id minus 7000; the tests
            // then find 7002 at row 0 and 7001 at row 1.
            for (int id : new int[]{7001, 7002})
                table("activities").add(new JsonParser().parse("{id:" + id + ",title:'活动" + id + "',img_one:'seed/bake.png',status:0,"
                        + "created:'2024-05-0" + (id - 7000) + " 10:00:00',isLong:1,coupon:[{title:'成人票',price:'50.00'}]}"));
            // Points order 301 at the given activity, which gives that activity its one
            // participant and leaves the other with none.
            byId("activity_orders", 301).addProperty("item_id", withParticipants);
        });
    }

    @Test
    public void participantsOfAnActivity() {
        activities(7001);
        MainActivity main = signIn();
        RecyclerView mine = myActivities(main);
        assertTrue(text(row(mine, 1)).startsWith("活动7001"));
        tap(withText(row(mine, 1), "已报名"));
        // The list's context is the activity screen the tap started from, so it is cast to serve
        // as next's origin.
        PartyListActivity party = next((android.app.Activity) mine.getContext(), PartyListActivity.class);
        String first = firstRow(recycler(party));
        assertEquals("老周|13900000004|成人票|2024-05-29 19:01:00|", first);
        assertEquals(1, rows(recycler(party)));
    }

    @Test
    public void activityWithoutParticipantsShowsNoData() {
        activities(7001);
        MainActivity main = signIn();
        RecyclerView mine = myActivities(main);
        // activities(7001) gave 7002 no order, so its participant screen shows only the no-data
        // row.
        assertTrue(text(row(mine, 0)).startsWith("活动7002"));
        tap(withText(row(mine, 0), "已报名"));
        PartyListActivity party = next((android.app.Activity) mine.getContext(), PartyListActivity.class);
        assertEquals("暂无数据|", firstRow(recycler(party)));
    }
}
