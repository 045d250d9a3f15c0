/*
 * Tests for the tutor profile screen. The tutor helper opens the screen through IntentManager and
 * waits for the seeded name, and the details helper opens the details editor and waits for the
 * seeded biography line. One test edits name, address and details, then reads the profile back
 * from the server with api. The other tests check that an unfinished image block blocks the
 * details save and that a profile which failed to load cannot be saved.
 */
package com.sc.qianlian.tumi.business.course;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddDetailedAddressActivity;
import com.sc.qianlian.tumi.business.activity.AddNameActivity;
import com.sc.qianlian.tumi.business.activity.AddTutorDetailsActivity;
import com.sc.qianlian.tumi.business.activity.TutorInfoActivity;
import com.sc.qianlian.tumi.business.manager.IntentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TutorJobsTest extends ShopJobsBase {

    /** The tutor profile, opened from the app's route once the profile has arrived. */
    private TutorInfoActivity tutor() {
        MainActivity main = signIn();
        IntentManager.startTutorInfoActivity(main);
        TutorInfoActivity tutor = open(main, TutorInfoActivity.class);
        // The seeded name showing is the sign that the profile reply has been applied.
        waitText(tutor, "林老师");
        return tutor;
    }

    private AddTutorDetailsActivity details(TutorInfoActivity tutor) {
        tap(tutor, R.id.rl_details);
        AddTutorDetailsActivity details = open(tutor, AddTutorDetailsActivity.class);
        // The seeded biography line showing means the details editor has loaded the existing
        // blocks.
        waitText(details, "十年陶艺与花艺教学经验。");
        return details;
    }

    @Test
    public void editAndSaveTutorProfile() {
        TutorInfoActivity tutor = tutor();
        tap(tutor, R.id.rl_name);
        AddNameActivity name = open(tutor, AddNameActivity.class);
        type(name, R.id.ed_name, "林小满老师");
        save(name);
        back(tutor, name);
        tap(tutor, R.id.rl_address);
        AddDetailedAddressActivity address = open(tutor, AddDetailedAddressActivity.class);
        type(address, R.id.tv_address, "体育西路8号");
        save(address);
        back(tutor, address);
        AddTutorDetailsActivity details = details(tutor);
        addText(details, "周末开课");
        save(details);
        back(tutor, details);
        save(tutor);
        // The profile screen finishes only after its save succeeds, so the server read below sees
        // the edits.
        waitUntil("saved", tutor::isFinishing);
        JsonObject t = api("/course_mentor/tutor_info.go").getAsJsonObject();
        assertEquals("林小满老师", t.get("nickname").getAsString());
        assertEquals("体育西路8号", t.get("site").getAsString());
        // The new block is appended after the seeded one, not put in its place.
        assertEquals("[\"十年陶艺与花艺教学经验。\",\"周末开课\"]", values(t.getAsJsonArray("autobiography")));
    }

    @Test
    public void tutorDetailsNeedEveryBlockFinished() {
        assertUnfinishedImageStopsSave(details(tutor()));
    }

    @Test
    public void failedLoadLeavesSaveSafe() {
        MainActivity main = signIn();
        // The server is stopped before the screen opens, so its profile request fails.
        server.stop();
        ShadowToast.reset();
        IntentManager.startTutorInfoActivity(main);
        TutorInfoActivity tutor = open(main, TutorInfoActivity.class);
        // Any toast counts here; it shows the load error has been handled before save is tapped.
        waitUntil("load error shown", () -> toast() != null);
        save(tutor);
        // With nothing loaded, the save is refused with the fill-in-your-info toast instead of
        // sending an empty profile.
        assertEquals("请完善信息后再提交保存哦~", toast());
    }
}
