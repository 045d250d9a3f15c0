/*
 * Robolectric UI tests of the shop's own goods categories. They add, rename and delete a category
 * from the management screen opened by the first shop card, and retry after a load that failed
 * while the server was stopped. They also check that the goods form's chooser hides disabled
 * categories across two pages. seedClass writes categories straight into the server's shop_classes
 * table, so each test can check the screens against known rows.
 */
package com.sc.qianlian.tumi.business.shop;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsTypeActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The shop's own goods categories: managed from the shop tab's header, chosen for a goods item. */
public class GoodsCategoryTest extends ShopTestBase {

    /**
     * Status 1 marks an enabled category and 0 a disabled one, as the chooser test uses them.
     */
    private void seedClass(int id, String title, int status) {
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("title", title);
        x.addProperty("status", status);
        table("shop_classes").add(x);
    }

    /**
     * The title of the first shop card opens category management.
     */
    private ChooseAddTypeActivity manage(MainActivity main) {
        tap(row(shopCards(main), 0).findViewById(R.id.tv_title));
        return next(main, ChooseAddTypeActivity.class);
    }

    private void save(AddGoodsTypeActivity a, String title) {
        ((EditText) a.findViewById(R.id.ed_title)).setText(title);
        tap(bar(a, "tv_right"));
        waitUntil("saved", a::isFinishing);
    }

    @Test
    public void addEditAndDeleteCategories() {
        ChooseAddTypeActivity c = manage(signIn());
        waitUntil("empty list", () -> shows(c, "暂无数据"));
        tap(bar(c, "iv_right"));
        AddGoodsTypeActivity add = next(c, AddGoodsTypeActivity.class);
        // Toggling the status before saving makes the server store status 1.
        tap(add, R.id.iv_status);
        save(add, "杯具");
        waitUntil("added", () -> shows(c, "杯具"));
        assertEquals(1, table("shop_classes").get(0).getAsJsonObject().get("status").getAsInt());

        // Tapping a listed category opens the same form, prefilled. Saving updates that row
        // instead of adding a second one.
        tapText(c, "杯具");
        AddGoodsTypeActivity edit = next(c, AddGoodsTypeActivity.class);
        assertEquals("杯具", ((EditText) edit.findViewById(R.id.ed_title)).getText().toString());
        save(edit, "茶具");
        waitUntil("renamed", () -> shows(c, "茶具"));
        assertEquals(1, table("shop_classes").size());

        tap(row(list(c), 0).findViewById(R.id.tv_del));
        tap(latestDialog().findViewById(R.id.tv_sure));
        waitUntil("deleted", () -> shows(c, "暂无数据"));
        assertEquals(0, table("shop_classes").size());
    }

    @Test
    public void failedFirstLoadOffersRetry() throws Exception {
        MainActivity main = signIn();
        // Loads the shop tab before the server stops, so only the management list's own load
        // fails.
        shopCards(main);
        server.stop();
        ChooseAddTypeActivity c = manage(main);
        waitUntil("retry row", () -> shows(c, "加载失败，点击重试"));
        server.start();
        seedClass(7001, "杯具", 1);
        tapText(c, "加载失败，点击重试");
        waitUntil("loaded", () -> shows(c, "杯具"));
    }

    /** Choosing a category for goods hides disabled ones on every page, not only the first. */
    @Test
    public void chooserHidesDisabledCategoriesOnLaterPages() {
        // Seeds 22 categories with 分类2 and 分类21 disabled. The first page reaches 分类20, and only a
        // load-more brings 分类22, so disabled ones must be hidden on both pages.
        for (int i = 1; i <= 22; i++) seedClass(7000 + i, "分类" + i, i == 2 || i == 21 ? 0 : 1);
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        tap(row(list(add), 1).findViewById(R.id.rl_type));
        ChooseAddTypeActivity c = next(add, ChooseAddTypeActivity.class);
        waitUntil("first page", () -> shows(c, "分类20"));
        pull(c.getWindow().getDecorView(), false);
        waitUntil("second page", () -> shows(c, "分类22"));
        assertFalse(shows(c, "分类2"));
        assertFalse(shows(c, "分类21"));
        tapText(c, "分类22");
        back(add, c);
        assertEquals("分类22", ((android.widget.TextView) row(list(add), 1).findViewById(R.id.tv_type)).getText().toString());
    }
}
