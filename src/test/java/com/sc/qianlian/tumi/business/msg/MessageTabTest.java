/*
 * Checks the message tab and MsgListActivity. The tab's per-entry unread counts must add up to the
 * bottom badge, and opening the notices list must clear its count. The list loads 20 rows first
 * and appends the rest when pulled to load more. The counts come from the test server, changed
 * through serverState where a test needs more rows.
 */
package com.sc.qianlian.tumi.business.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MsgListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTabTest extends MsgTestBase {

    private static int count(View tab, String entry) {
        // The count view is tv_num inside the entry's row, found from the entry's label.
        View num = ((View) withText(tab, entry).getParent()).findViewById(R.id.tv_num);
        // A hidden count view stands for zero, so a cleared entry reads 0 without parsing any
        // text.
        return num.isShown() ? Integer.parseInt(((android.widget.TextView) num).getText().toString()) : 0;
    }

    @Test
    public void tabShowsUnreadCountsAndAnEntryOpensItsListAndClearsIt() {
        MainActivity main = signIn();
        waitUntil("badge", () -> !badge(main).isEmpty());
        View tab = openMsgTab(main).getView();
        int notices = count(tab, "通知消息"), trades = count(tab, "交易消息");
        assertTrue(notices > 0 && trades > 0);
        // The badge shows the sum of both entries, for example 3 notices and 2 trades give "5".
        assertEquals(String.valueOf(notices + trades), badge(main));

        tap((View) withText(tab, "通知消息").getParent());
        MsgListActivity list = next(main, MsgListActivity.class);
        // The notices entry opens the list with type 1.
        assertEquals(1, list.getIntent().getIntExtra("type", -1));
        // Opening the notices clears them on the server, and the badge falls to the trades count
        // alone.
        waitUntil("notices read", () -> String.valueOf(trades).equals(badge(main)));
        assertEquals(0, count(tab, "通知消息"));
        String title = db().getAsJsonArray("notices").get(0).getAsJsonObject().get("title").getAsString();
        waitUntil("notice rows", () -> text(list).contains(title));
    }

    @Test
    public void loadMoreAddsTheNextPage() {
        signIn();
        JsonArray notices = db().getAsJsonArray("notices");
        // The seed notices plus the 25 copies added below.
        int total = notices.size() + 25;
        serverState(() -> {
            // Copies of the first notice get new ids from 9000 to 9024 so the list treats them as
            // separate rows.
            for (int i = 0; i < 25; i++) {
                JsonObject n = notices.get(0).getAsJsonObject().deepCopy();
                n.addProperty("id", 9000 + i);
                notices.add(n);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class).putExtra("type", 1);
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle);
        // The first page holds 20 rows, which the total of at least 25 always fills.
        waitUntil("page 1", () -> rows.getAdapter().getItemCount() == 20);
        // Pulling with false asks the refresh layout to load more rather than refresh, so the next
        // page is appended.
        pull(list.findViewById(R.id.refresh_layout), false);
        // Load-more must append the rest of the rows, ending with the full total.
        waitUntil("page 2", () -> rows.getAdapter().getItemCount() == total);
    }

}
