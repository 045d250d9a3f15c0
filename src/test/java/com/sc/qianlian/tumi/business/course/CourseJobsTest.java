/*
 * End-to-end Robolectric tests for the course jobs reached from the shop tab. Each test signs in
 * and drives the real screens through the helpers of ShopJobsBase, such as open, tap, type, save,
 * back and waitUntil. It then reads the stored course back from the test server with api to check
 * what the app sent. Seed courses are made straight through the server with course, and their ids
 * come from newest, which takes the first row of the course list. Blocks that synchronize on
 * store() follow open's documented contract, under which the server waits, so a screen can be
 * tested before its data arrives.
 */
package com.sc.qianlian.tumi.business.course;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityTextActivity;
import com.sc.qianlian.tumi.business.activity.AddClassActivity;
import com.sc.qianlian.tumi.business.activity.AddClassDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;
import com.sc.qianlian.tumi.business.activity.ChooseMainActivity;
import com.sc.qianlian.tumi.business.activity.MineClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseJobsTest extends ShopJobsBase {

    @Test
    public void publishCourseFromShopTab() {
        MainActivity main = signIn();
        tap(shopCard(main, "课程管理"), R.id.ll_4);
        AddClassActivity add = open(main, AddClassActivity.class);
        pickImage(add, add.findViewById(R.id.rl_null));
        // Polls by reflection until the editor's classInfoBean holds a non-empty img_one list,
        // meaning the picked cover has come back from the upload; the final check expects exactly
        // one image there.
        waitUntil("cover uploaded", () -> !((java.util.List<?>) field(field(add, AddClassActivity.class, "classInfoBean"), com.sc.qianlian.tumi.business.bean.ClassInfoBean.class, "img_one")).isEmpty());
        type(add, R.id.ed_title, "手捏陶艺入门");
        type(add, R.id.ed_price, "99");
        tap(add, R.id.rl_big_type);
        ChooseMainActivity cat = open(add, ChooseMainActivity.class);
        waitText(cat, "艺术");
        tapText(cat, "艺术");
        tapText(cat, "陶艺");
        // Both levels are chosen now, so the picker accepts the save; with only the first level it
        // refuses, as categoryNeedsBothLevelsAndDetailsEveryBlock checks.
        save(cat);
        back(add, cat);
        tap(add, R.id.rl_type);
        ChooseAddTypeActivity type = open(add, ChooseAddTypeActivity.class);
        waitText(type, "线下课");
        tapText(type, "线下课");
        back(add, type);
        tap(add, R.id.rl_details);
        AddClassDetailsActivity details = open(add, AddClassDetailsActivity.class);
        addText(details, "第一课：揉泥");
        save(details);
        back(add, details);
        // The details row of the editor shows 已填写 once the details screen has returned its blocks.
        assertTrue(text(add).contains("已填写"));
        save(add);
        // The editor finishes itself only after the publish call succeeds, so this wait is what
        // lets the server reads below see the new course.
        waitUntil("published", add::isFinishing);
        // newest asks for list tab 0, page 1, 20 rows and takes the first row's id; that id then
        // fetches the full record.
        JsonObject c = api("/course_mentor/see_curriculum.go", "id", "" + newest("/course_mentor/curriculum_list.go", 0)).getAsJsonObject();
        assertEquals("手捏陶艺入门", c.get("title").getAsString());
        // The price typed as 99 comes back from the server as 99.00.
        assertEquals("99.00", c.get("course_price").getAsString());
        assertEquals(112, c.get("category_two").getAsInt());
        assertEquals(1, c.get("course_type").getAsInt());
        assertEquals(1, c.getAsJsonArray("img_one").size());
        // The one text block added in the details editor is the first entry of details.
        assertEquals("第一课：揉泥", c.getAsJsonArray("details").get(0).getAsJsonObject().get("value").getAsString());
    }

    /** A course on sale, made through the server as the app makes it; answers its id. */
    int course(String title, String... blocks) {
        // Builds the describe array from text blocks of type 1, joined by commas: blocks A and B
        // give [{"type":"1","value":"A"},{"type":"1","value":"B"}], and no blocks give [].
        StringBuilder d = new StringBuilder();
        for (String b : blocks) d.append(d.length() == 0 ? "" : ",").append("{\"type\":\"1\",\"value\":\"").append(b).append("\"}");
        api("/course_mentor/add_curriculum.go", "title", title, "course_price", "120", "img_one", "seed/c.png",
                "category_one", "11", "category_two", "112", "course_type", "1", "describe", "[" + d + "]");
        // The new course is taken to be the first row of list tab 0, so each seed is read back
        // right after it is made.
        return newest("/course_mentor/curriculum_list.go", 0);
    }

    /**
     * Reads the stored record of one course, including its details array, from the server.
     */
    JsonObject courseInfo(int id) {
        return api("/course_mentor/see_curriculum.go", "id", "" + id).getAsJsonObject();
    }

    @Test
    public void editCourseFromMyCourses() {
        MainActivity main = signIn();
        int id = course("陶艺周末班", "A", "B");
        MineClassActivity list = myList(main, "课程管理", MineClassActivity.class, "陶艺周末班");
        // Tapping 编辑 on the only row opens the editor for the seeded course.
        tapText(page(list), "编辑");
        AddClassActivity edit = open(list, AddClassActivity.class);
        // Waiting for the seeded title proves the editor has loaded the course before anything is
        // changed.
        waitText(edit, "陶艺周末班");
        type(edit, R.id.ed_title, "陶艺周末进阶班");
        // the saved category is marked on both levels, so saving at once keeps it
        tap(edit, R.id.rl_big_type);
        ChooseMainActivity cat = open(edit, ChooseMainActivity.class);
        waitText(cat, "陶艺");
        save(cat);
        back(edit, cat);
        // details: loaded once, returned, reopened from the returned blocks; a new block gets its own id
        tap(edit, R.id.rl_details);
        AddClassDetailsActivity details = open(edit, AddClassDetailsActivity.class);
        // B is the last seeded block, so its text showing means every block has loaded.
        waitText(details, "B");
        save(details);
        back(edit, details);
        tap(edit, R.id.rl_details);
        details = open(edit, AddClassDetailsActivity.class);
        addText(details, "C");
        tapText(details, "C");
        // Tapping the new block C opens its text screen, where it is rewritten to D.
        AddActivityTextActivity t = open(details, AddActivityTextActivity.class);
        type(t, R.id.ed_up_text, "D");
        save(t);
        back(details, t);
        save(details);
        back(edit, details);
        save(edit);
        waitUntil("saved", edit::isFinishing);
        JsonObject c = courseInfo(id);
        assertEquals("陶艺周末进阶班", c.get("title").getAsString());
        assertEquals(112, c.get("category_two").getAsInt());
        // C was replaced by D, and A and B are kept in order, so the saved details are exactly A,
        // B, D.
        assertEquals("[\"A\",\"B\",\"D\"]", values(c.getAsJsonArray("details")));
    }

    @Test
    public void delistDeleteAndRefreshMyCourses() {
        MainActivity main = signIn();
        // Seeded with no details blocks; only its title is needed for the list steps.
        course("陶艺周末班");
        MineClassActivity list = myList(main, "课程管理", MineClassActivity.class, "陶艺周末班");
        // a course made elsewhere shows when the user comes back to the first tab
        delistDeleteAndRefresh(list, "陶艺周末班", "/course_mentor/curriculum_list.go", () -> course("花艺小课"), "花艺小课");
    }

    @Test
    public void categoryNeedsBothLevelsAndDetailsEveryBlock() {
        MainActivity main = signIn();
        tap(shopCard(main, "课程管理"), R.id.ll_4);
        AddClassActivity add = open(main, AddClassActivity.class);
        tap(add, R.id.rl_big_type);
        ChooseMainActivity cat;
        synchronized (store()) {
            cat = open(add, ChooseMainActivity.class);
            save(cat); // before the categories have arrived
            // The first save meets an empty picker and is refused with the choose-category toast.
            assertEquals("请选择完类目再保存哦~", toast());
        }
        waitText(cat, "艺术");
        tapText(cat, "艺术");
        // Clears the earlier toast so the next assertion can only match a toast from the second
        // save.
        ShadowToast.reset();
        // Only the first level is chosen, so the save is refused again and the picker stays open.
        save(cat);
        assertEquals("请选择完类目再保存哦~", toast());
        assertTrue(!cat.isFinishing());
        // Closed by hand because the picker does not finish itself after a refused save.
        cat.finish();
        tap(add, R.id.rl_details);
        // The details editor must refuse to save while an image block is still uploading.
        assertUnfinishedImageStopsSave(open(add, AddClassDetailsActivity.class));
    }

    /** The categories show when their reply comes before the picker's pages are made. */
    @Test
    public void categoriesThatComeBeforeThePagesShow() {
        MainActivity main = signIn();
        tap(shopCard(main, "课程管理"), R.id.ll_4);
        AddClassActivity add = open(main, AddClassActivity.class);
        tap(add, R.id.rl_big_type);
        // Builds the picker from the intent the editor started but runs only create, leaving
        // start, resume and visible for after the reply.
        ActivityController<ChooseMainActivity> c = Robolectric.buildActivity(ChooseMainActivity.class, shadowOf(add).getNextStartedActivity()).create();
        // Waits, by reflection, until the picker's classTypeListBeanList has been filled by the
        // reply.
        waitUntil("reply", () -> !((List<?>) field(c.get(), ChooseMainActivity.class, "classTypeListBeanList")).isEmpty());
        // The rest of the lifecycle runs only now, so the pages are made when the data is already
        // there.
        ChooseMainActivity cat = c.start().postCreate(null).resume().visible().get();
        waitText(cat, "艺术");
        tapText(cat, "艺术");
        tapText(cat, "陶艺");
        save(cat);
        // A picker that accepts the save finishes itself.
        assertTrue(cat.isFinishing());
    }
}
