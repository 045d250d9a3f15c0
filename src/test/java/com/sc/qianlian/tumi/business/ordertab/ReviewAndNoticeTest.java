/*
 * Robolectric UI tests of the review management and notice screens, both opened from row 0 of the
 * Order tab's overview. The review tests read a seeded course review, open its image preview and
 * send a reply through a popup with the keyboard. They also refresh and page the list after
 * seeding more reviews with buyersReview(), and reload it after a failed load. The notice test
 * checks the notice list and the web page intent that a notice opens.
 */
package com.sc.qianlian.tumi.business.ordertab;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.previewlibrary.GPreviewActivity;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.CommentManagerActivity;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.NoticeActivity;
import com.sc.qianlian.tumi.business.bean.PhotourlBean;
import com.sc.qianlian.tumi.business.fragment.comment_manager.CommentManagerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buyers' reviews (read, preview images, reply, refresh, page) and the platform's notices. */
public class ReviewAndNoticeTest extends OrderTabTestBase {

    /**
     * Row 0 of the overview holds both the review entry and the notice entry; rl_comment opens
     * review management.
     */
    private CommentManagerActivity reviews(MainActivity main) {
        tap(row(overview(main), 0), R.id.rl_comment);
        return next(main, CommentManagerActivity.class);
    }

    private static CommentManagerFragment courseTab(CommentManagerActivity a) {
        return shown(a, CommentManagerFragment.class);
    }

    /**
     * Seeds reviews numbered from..to, with ids 8000+k and minute 10+k, so a larger k is later:
     * k=24, for example, gets minute 34. All of them are for the same course and have no images.
     */
    private void buyersReview(int from, int to) {
        serverState(() -> {
            for (int k = from; k <= to; k++)
                table("reviews").add(new JsonParser().parse("{id:" + (8000 + k) + ",type:1,buyer:1,goods_name:'手冲咖啡体验课',"
                        + "goods_cover:'seed/coffee.png',goods_num:'1',goods_price:'99.00',content:'评价" + k + "',img:[],score:'5',"
                        + "time:'2024-07-01 10:" + (10 + k) + ":00'}"));
        });
    }

    private static void pull(CommentManagerFragment f, boolean fresh) {
        SmartRefreshLayout layout = (SmartRefreshLayout) f.getView().findViewById(R.id.refresh_layout);
        if (fresh) layout.autoRefresh();
        else layout.autoLoadMore();
        // Runs the main looper for 1.5 s, so the triggered refresh or load-more can fire and its
        // request can finish before the rows are checked.
        idle(1500);
    }

    @Test
    public void replyToACourseReviewAndPreviewItsImage() {
        MainActivity main = signIn();
        CommentManagerActivity a = reviews(main);
        RecyclerView rv = recycler(courseTab(a));
        assertTrue(firstRow(rv).startsWith("老周|"));
        assertTrue(text(row(rv, 0)).contains("老师很耐心，咖啡也很好喝。"));

        // Tapping the first picture in the review's image grid starts the preview screen. Its
        // intent carries the image list under imagePaths.
        tap(((ViewGroup) row(rv, 0).findViewById(R.id.grid_image)).getChildAt(0));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<PhotourlBean> images = preview.getParcelableArrayListExtra("imagePaths");
        assertTrue(images.get(0).getUrl().endsWith("/files/seed/review1.png"));

        // The reply action opens a popup and raises the keyboard; idle gives it time to show
        // before the checks.
        tap(row(rv, 0), R.id.tv_replay);
        idle(400);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ((TextView) pop.getContentView().findViewById(R.id.ed_replay)).setText("感谢支持，欢迎再来");
        tap(pop.getContentView(), R.id.tv_send);
        // After sending, the row shows the shop's reply. The popup and the keyboard are closed,
        // and the reply action is hidden for this review.
        waitUntil("reply shown", () -> text(row(rv, 0)).contains("拾光手作回复：感谢支持，欢迎再来"));
        assertFalse(pop.isShowing());
        assertFalse("keyboard left open", shadowOf(imm).isSoftInputVisible());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_replay).getVisibility());
    }

    @Test
    public void reviewsRefreshAndPage() {
        MainActivity main = signIn();
        CommentManagerFragment tab = courseTab(reviews(main));
        RecyclerView rv = recycler(tab);
        firstRow(rv);
        assertEquals(1, rows(rv));
        buyersReview(1, 1);
        pull(tab, true);
        // After the refresh, the new review sorts first, ahead of the one seeded earlier.
        waitUntil("refreshed", () -> rows(rv) == 2);
        assertTrue(text(row(rv, 0)).contains("评价1"));
        buyersReview(2, 24);
        pull(tab, true);
        // With 25 reviews, a refresh loads only the first 20. Loading more adds the other 5, and
        // the oldest seeded review ends last at position 24.
        waitUntil("page 1", () -> rows(rv) == 20);
        pull(tab, false);
        waitUntil("page 2", () -> rows(rv) == 25);
        assertTrue(text(row(rv, 24)).contains("老师很耐心"));
    }

    @Test
    public void reviewsOfferRetryAfterAFailedLoad() {
        MainActivity main = signIn();
        // Loads the overview while still signed in, so only the review list's own load fails.
        overview(main);
        Runnable signedIn = expireLogin();
        RecyclerView rv = recycler(courseTab(reviews(main)));
        assertEquals(RETRY + "|", firstRow(rv));
        signedIn.run();
        tap(row(rv, 0));
        waitUntil("reviews", () -> text(row(rv, 0)).startsWith("老周|"));
        assertEquals(1, rows(rv));
    }

    @Test
    public void noticesOpenInAWebPage() {
        MainActivity main = signIn();
        tap(row(overview(main), 0), R.id.rl_notice);
        NoticeActivity notices = next(main, NoticeActivity.class);
        RecyclerView rv = recycler(notices);
        assertTrue(firstRow(rv).startsWith("端午节发货安排|端午期间快递时效有所延长"));
        assertEquals(2, rows(rv));
        // Row 1 is the second notice. Its web page address is built from the server base and that
        // notice's id, and the page is titled as a notice detail.
        tap(row(rv, 1));
        H5Activity page = next(notices, H5Activity.class);
        assertEquals(server.getBaseUrl() + "/pages/notice/502", page.getIntent().getStringExtra("url"));
        assertEquals("公告详情", page.getIntent().getStringExtra("title"));
    }
}
