/*
 * Tests for the activity jobs of the shop tab, run through the same ShopJobsBase helpers as the
 * course tests. The activity helper seeds an activity on the server with one ticket and one text
 * block, and takes its id from list tab 0 of index.go; info reads an activity back. The tests
 * publish a new activity through every editor: cover, type, times, region and address, tickets and
 * details. They also edit a seeded activity's tickets, details and title, follow the participants
 * link, delist and delete, and check that an unfinished image block stops the details save. Each
 * result is checked against the record the server stores.
 */
package com.sc.qianlian.tumi.business.events;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityActivity;
import com.sc.qianlian.tumi.business.activity.AddActivityDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddDetailedAddressActivity;
import com.sc.qianlian.tumi.business.activity.AddTicketActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;
import com.sc.qianlian.tumi.business.activity.MineActivityActivity;
import com.sc.qianlian.tumi.business.activity.PartyListActivity;
import com.sc.qianlian.tumi.business.course.ShopJobsBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityJobsTest extends ShopJobsBase {

    /** An activity on sale with one ticket and one details block, made through the server; answers its id. */
    int activity(String title) {
        // Sends a single ticket in coupon and a single type 1 text block A in describe, both as
        // JSON text.
        api("/activity_management/add_act.go", "title", title, "img_one", "seed/a.png", "category_one", "4",
                "start_time", "2099-05-01  10:00", "end_time", "2099-05-02  10:00",
                "coupon", "[{\"title\":\"成人票\",\"type\":1,\"price\":\"50\",\"number\":\"20\",\"purchase_limit\":\"2\"}]",
                "describe", "[{\"type\":\"1\",\"value\":\"A\"}]");
        // The seed is expected as the first row of list tab 0.
        return newest("/activity_management/index.go", 0);
    }

    JsonObject info(int id) {
        return api("/activity_management/see_act.go", "id", "" + id).getAsJsonObject();
    }

    /** The shown text fields of a screen. */
    static List<EditText> fields(Activity a) {
        List<EditText> out = new ArrayList<>();
        // Keeps only the EditTexts that are shown, in the order all returns them, so hidden fields
        // are not counted and indexes match what the user sees.
        for (EditText e : all(a.getWindow().getDecorView(), EditText.class)) if (e.isShown()) out.add(e);
        return out;
    }

    @Test
    public void publishActivityFromShopTab() {
        MainActivity main = signIn();
        tap(shopCard(main, "活动管理"), R.id.ll_4);
        AddActivityActivity add = open(main, AddActivityActivity.class);
        pickImage(add, add.findViewById(R.id.rl_null));
        // The cover counts as uploaded when the editor's img field, read by reflection, ends in
        // .jpg; String.valueOf turns a null field into "null", so the wait simply keeps polling.
        waitUntil("cover uploaded", () -> String.valueOf((Object) field(add, AddActivityActivity.class, "img")).endsWith(".jpg"));
        type(add, R.id.ed_title, "亲子陶艺日");
        tap(add, R.id.rl_type);
        ChooseAddTypeActivity type = open(add, ChooseAddTypeActivity.class);
        waitText(type, "手作体验");
        tapText(type, "手作体验");
        back(add, type);
        tap(add, R.id.rl_start_time);
        // Submits the time picker as soon as it opens, taking its preset time; the end time below
        // is set the same way.
        tap(popup(), R.id.tv_submit);
        tap(add, R.id.rl_end_time);
        tap(popup(), R.id.tv_submit);
        tap(add, R.id.rl_address);
        AddDetailedAddressActivity address = open(add, AddDetailedAddressActivity.class);
        tap(address, R.id.rl_choose_site);
        // Picks three levels one after another in the region dialog; the countyid checked below
        // comes from this choice.
        region("广东省", "广州市", "天河区");
        type(address, R.id.tv_address, "天河路100号");
        save(address);
        back(add, address);
        tap(add, R.id.rl_price);
        AddTicketActivity tickets = open(add, AddTicketActivity.class);
        tap(tickets, R.id.iv_add);
        // Lays the screen out again so the row just added is shown and its fields are counted.
        layout(tickets.getWindow().getDecorView());
        // The four shown fields of the new ticket are filled in screen order; only the title is
        // checked against the server.
        List<EditText> f = fields(tickets);
        f.get(0).setText("亲子票");
        f.get(1).setText("88");
        f.get(2).setText("30");
        f.get(3).setText("1");
        save(tickets);
        back(add, tickets);
        tap(add, R.id.rl_details);
        AddActivityDetailsActivity details = open(add, AddActivityDetailsActivity.class);
        addText(details, "带孩子一起捏陶");
        save(details);
        back(add, details);
        save(add);
        waitUntil("published", add::isFinishing);
        // The published activity is looked up on list tab 2, not on tab 0 as for seeds.
        JsonObject a = info(newest("/activity_management/index.go", 2));
        assertEquals("亲子陶艺日", a.get("title").getAsString());
        assertEquals(4, a.get("category_one").getAsInt());
        // The district chosen in the region dialog is stored as countyid 440106.
        assertEquals(440106, a.get("countyid").getAsInt());
        assertEquals("天河路100号", a.get("site").getAsString());
        // Only checks that the start time string is longer than 10 characters, without fixing the
        // preset time.
        assertTrue(a.get("start_time_str").getAsString().length() > 10);
        assertEquals("亲子票", a.getAsJsonArray("coupon").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("[\"带孩子一起捏陶\"]", values(a.getAsJsonArray("details")));
        assertTrue(a.get("img_one").getAsString().endsWith(".jpg"));
    }

    @Test
    public void editTicketsAndDetailsThenSave() {
        MainActivity main = signIn();
        int id = activity("周末市集");
        MineActivityActivity list = myList(main, "活动管理", MineActivityActivity.class, "周末市集");
        tapText(page(list), "编辑");
        AddActivityActivity edit = open(list, AddActivityActivity.class);
        waitText(edit, "周末市集");
        tap(edit, R.id.rl_price);
        AddTicketActivity tickets = open(edit, AddTicketActivity.class);
        waitText(tickets, "成人票");
        // The first shown field holds the seeded ticket's title, 成人票, which is renamed here.
        fields(tickets).get(0).setText("早鸟票");
        save(tickets);
        // The ticket screen closes only after its save is accepted, so the ticket edit is done
        // before the editor is saved.
        waitUntil("tickets saved", tickets::isFinishing);
        back(edit, tickets);
        tap(edit, R.id.rl_details);
        AddActivityDetailsActivity details = open(edit, AddActivityDetailsActivity.class);
        waitText(details, "A");
        addText(details, "B");
        save(details);
        // Waits for the details editor to close itself after its save.
        waitUntil("details saved", details::isFinishing);
        back(edit, details);
        // The title is changed last, after both sub-editors have returned.
        type(edit, R.id.ed_title, "周末手作市集");
        save(edit);
        waitUntil("saved", edit::isFinishing);
        JsonObject a = info(id);
        assertEquals("周末手作市集", a.get("title").getAsString());
        assertEquals("早鸟票", a.getAsJsonArray("coupon").get(0).getAsJsonObject().get("title").getAsString());
        // The seeded block A is kept, and the new block B follows it.
        assertEquals("[\"A\",\"B\"]", values(a.getAsJsonArray("details")));
    }

    @Test
    public void participantsDelistDeleteAndRefreshMyActivities() {
        MainActivity main = signIn();
        int id = activity("周末市集");
        MineActivityActivity list = myList(main, "活动管理", MineActivityActivity.class, "周末市集");
        tapText(page(list), "已报名");
        // Tapping 已报名 only starts the participants screen; its intent is inspected here rather
        // than opened.
        Intent party = shadowOf(list).getNextStartedActivity();
        assertEquals(PartyListActivity.class.getName(), party.getComponent().getClassName());
        // -1 is the fallback, so this fails if the id extra is missing or differs from the seeded
        // id.
        assertEquals(id, party.getIntExtra("id", -1));
        // Same delist, delete and refresh steps as for courses, with 秋日音乐会 as the activity seeded
        // while tab 1 is shown.
        delistDeleteAndRefresh(list, "周末市集", "/activity_management/index.go", () -> activity("秋日音乐会"), "秋日音乐会");
    }

    @Test
    public void activityDetailsNeedEveryBlockFinished() {
        MainActivity main = signIn();
        tap(shopCard(main, "活动管理"), R.id.ll_4);
        AddActivityActivity add = open(main, AddActivityActivity.class);
        tap(add, R.id.rl_details);
        // The same unfinished-image check as for courses and tutors, here on the activity details
        // editor.
        assertUnfinishedImageStopsSave(open(add, AddActivityDetailsActivity.class));
    }
}
