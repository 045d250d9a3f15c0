package com.sc.qianlian.tumi.business.course;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityTextActivity;
import com.sc.qianlian.tumi.business.activity.AddClassActivity;
import com.sc.qianlian.tumi.business.activity.AddClassDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;
import com.sc.qianlian.tumi.business.activity.ChooseMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseJobsTest extends ShopJobsBase {

    @Test
    public void publishCourseFromShopTab() {
        MainActivity main = signIn();
        tap(shopCard(main, "课程管理"), R.id.ll_4);
        AddClassActivity add = open(main, AddClassActivity.class);
        grantCamera();
        tap(add, R.id.rl_null);
        pickAndCrop(add);
        waitUntil("cover uploaded", () -> !((java.util.List<?>) field(field(add, AddClassActivity.class, "classInfoBean"), com.sc.qianlian.tumi.business.bean.ClassInfoBean.class, "img_one")).isEmpty());
        typeIn(add, R.id.ed_title, "手捏陶艺入门");
        typeIn(add, R.id.ed_price, "99");
        tap(add, R.id.rl_big_type);
        ChooseMainActivity cat = open(add, ChooseMainActivity.class);
        waitText(cat, "艺术");
        tapText(cat, "艺术");
        tapText(cat, "陶艺");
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
        assertTrue(text(add).contains("已填写"));
        save(add);
        waitUntil("published", add::isFinishing);
        JsonObject c = api("/course_mentor/see_curriculum.go", "id", "" + newest("/course_mentor/curriculum_list.go", 0)).getAsJsonObject();
        assertEquals("手捏陶艺入门", c.get("title").getAsString());
        assertEquals("99.00", c.get("course_price").getAsString());
        assertEquals(112, c.get("category_two").getAsInt());
        assertEquals(1, c.get("course_type").getAsInt());
        assertEquals(1, c.getAsJsonArray("img_one").size());
        assertEquals("第一课：揉泥", c.getAsJsonArray("details").get(0).getAsJsonObject().get("value").getAsString());
    }
}
