/*
 * Robolectric UI tests of the goods publish form opened from the shop tab. They fill the cover,
 * title, two-level category, specification, carriage, stock mode, guarantee and details, publish,
 * and read the goods row the server stored. Most choices are made on a screen opened from a cell
 * of the form (row 1 of its list), saved with the bar's right action and closed with back(); after
 * that, the form holds the choice. Other tests check that the category, specification and details
 * screens refuse incomplete input with a toast and stay open, and that detail blocks keep their
 * order.
 */
package com.sc.qianlian.tumi.business.shop;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddActivityTextActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsSpecificationActivity;
import com.sc.qianlian.tumi.business.activity.ChooseGoodsMainActivity;
import com.sc.qianlian.tumi.business.activity.GoodsCarriageActivity;
import com.sc.qianlian.tumi.business.activity.InventoryDeductionActivity;
import com.sc.qianlian.tumi.business.widget.RoundImageView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsPublishTest extends ShopTestBase {

    /** The shop tab's "add goods" cell: the publish form with its first cover picked. */
    private AddGoodsActivity openForm() {
        // Picks the first cover through row 0's empty cell.
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        pickImage(add, row(list(add), 0).findViewById(R.id.rl_null));
        return add;
    }

    /**
     * Answers the row at the list's child count minus one, which these tests use as the trailing
     * row with the add button.
     */
    private static View last(Activity a) {
        return row(list(a), list(a).getChildCount() - 1);
    }

    private View form(AddGoodsActivity add) {
        return row(list(add), 1);
    }

    /**
     * Picks the first and the second category level and saves; the server later stores 211 as
     * category_two.
     */
    private void chooseCategory(AddGoodsActivity add) {
        tap(form(add).findViewById(R.id.rl_big_type));
        ChooseGoodsMainActivity c = next(add, ChooseGoodsMainActivity.class);
        waitUntil("categories", () -> shows(c, "家居"));
        tapText(c, "家居");
        tapText(c, "餐具");
        tap(bar(c, "tv_right"));
        back(add, c);
    }

    /** One specification with its picture, typed into the specification screen. */
    private void addSpec(AddGoodsActivity add, String name) {
        tap(form(add).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity s = next(add, AddGoodsSpecificationActivity.class);
        // Adds one entry: its three edit texts get the name, price 25.00 and stock 10, and its
        // picture is picked on the first image view.
        tap(last(s).findViewById(R.id.iv_add));
        List<EditText> fields = all(list(s), EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText("25.00");
        fields.get(2).setText("10");
        pickImage(s, all(list(s), RoundImageView.class).get(0));
        tap(bar(s, "tv_right"));
        // A complete entry lets the screen finish at once.
        assertTrue(s.isFinishing());
        back(add, s);
    }

    private JsonObject publish(AddGoodsActivity add) {
        tap(bar(add, "tv_right"));
        waitUntil("published", add::isFinishing);
        assertEquals("发布成功", toast());
        // Answers the goods row the server added last.
        return table("goods").get(table("goods").size() - 1).getAsJsonObject();
    }

    @Test
    public void publishGoodsWithEveryPart() {
        AddGoodsActivity add = openForm();
        ((EditText) form(add).findViewById(R.id.ed_title)).setText("手作陶杯");
        chooseCategory(add);
        addSpec(add, "小号");
        tap(form(add).findViewById(R.id.rl_carriage));
        GoodsCarriageActivity carriage = next(add, GoodsCarriageActivity.class);
        assertEquals("运费设置", ((android.widget.TextView) bar(carriage, "tv_title")).getText().toString());
        waitUntil("carriages", () -> shows(carriage, "包邮"));
        tapText(carriage, "包邮");
        back(add, carriage);
        tap(form(add).findViewById(R.id.rl_specification_num));
        InventoryDeductionActivity stock = next(add, InventoryDeductionActivity.class);
        waitUntil("stock modes", () -> shows(stock, "付款减库存"));
        tapText(stock, "付款减库存");
        back(add, stock);
        tap(form(add).findViewById(R.id.rl_safeguard));
        // Guarantees are chosen in a popup, so the code waits until a latest popup window exists.
        waitUntil("guarantees", () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tapText(popup(), "正品保障");
        tap(popup().findViewById(R.id.tv_finish));
        tap(form(add).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity details = next(add, AddGoodsDetailsActivity.class);
        addText(details, "手工拉坯，釉色温润");
        tap(bar(details, "tv_right"));
        back(add, details);

        // Each choice appears in the stored goods: 包邮 as mail_package 1, 付款减库存 as stock_deducting
        // 2, 正品保障 as guarantee "3", and the spec picture as an uploaded file key.
        JsonObject g = publish(add);
        assertEquals("手作陶杯", g.get("title").getAsString());
        assertEquals(1, g.getAsJsonArray("img_one").size());
        assertEquals(211, g.get("category_two").getAsInt());
        JsonObject spec = g.getAsJsonArray("commodity_specification").get(0).getAsJsonObject();
        assertEquals("小号", spec.get("specifications").getAsString());
        assertTrue(files().containsKey(spec.get("img").getAsString()));
        assertEquals(1, g.get("mail_package").getAsInt());
        assertEquals(2, g.get("stock_deducting").getAsInt());
        assertEquals("[\"3\"]", g.getAsJsonArray("service_guarantee").toString());
        assertEquals("手工拉坯，釉色温润", g.getAsJsonArray("s_describe").get(0).getAsJsonObject().get("value").getAsString());
    }

    /** A cover deleted before publishing is not published. */
    @Test
    public void deletedCoverIsNotPublished() {
        AddGoodsActivity add = openForm();
        // Adds a second cover, then deletes the one in row 0 and confirms, leaving one of the two.
        pickImage(add, row(list(add), 0).findViewById(R.id.tv_add));
        tap(row(list(add), 0).findViewById(R.id.tv_del));
        tap(latestDialog().findViewById(R.id.tv_sure));
        ((EditText) form(add).findViewById(R.id.ed_title)).setText("棉麻桌布");
        chooseCategory(add);
        addSpec(add, "方形");
        JsonObject g = publish(add);
        assertEquals(1, g.getAsJsonArray("img_one").size());
    }

    /** Choosing only the first level can't be saved; an item's saved levels come back preselected. */
    @Test
    public void categoryNeedsBothLevelsAndKeepsTheSavedOnes() {
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        tap(form(add).findViewById(R.id.rl_big_type));
        ChooseGoodsMainActivity c = next(add, ChooseGoodsMainActivity.class);
        waitUntil("categories", () -> shows(c, "服饰"));
        tapText(c, "服饰");
        // Saving with only the first level is refused: the screen stays open and shows a toast.
        tap(bar(c, "tv_right"));
        assertFalse(c.isFinishing());
        assertEquals("请选择完类目再保存哦~", toast());
        tapText(c, "配饰");
        tap(bar(c, "tv_right"));
        back(add, c);
        // The form shows both levels joined with '/'.
        assertEquals("服饰/配饰", ((android.widget.TextView) form(add).findViewById(R.id.tv_big_type)).getText().toString());

        tap(form(add).findViewById(R.id.rl_big_type));
        ChooseGoodsMainActivity again = next(add, ChooseGoodsMainActivity.class);
        waitUntil("categories", () -> shows(again, "服饰"));
        // Saving at once without a tap returns 222, the second level saved for 服饰/配饰, so the
        // earlier choice came back selected.
        tap(bar(again, "tv_right"));
        assertTrue(again.isFinishing());
        assertEquals(222, shadowResult(again).getIntExtra("type_tow_id", -1));
    }

    private static android.content.Intent shadowResult(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).getResultIntent();
    }

    /**
     * Adds one block through the add row's popup. A null text finishes the text screen without
     * saving, which is a cancelled add.
     */
    private void addText(AddGoodsDetailsActivity d, String text) {
        tap(last(d).findViewById(R.id.iv_add));
        tap(popup().findViewById(R.id.ll_add_text));
        AddActivityTextActivity t = next(d, AddActivityTextActivity.class);
        if (text == null) {
            t.finish();
        } else {
            ((EditText) t.findViewById(R.id.ed_up_text)).setText(text);
            tap(bar(t, "tv_right"));
        }
        back(d, t);
    }

    /** Detail blocks keep their order numbers 1..n after a cancelled add and a delete, so the arrows and moves fit. */
    @Test
    public void detailBlocksMoveAfterCancelAndDelete() {
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        tap(form(add).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity d = next(add, AddGoodsDetailsActivity.class);
        // 甲, a cancelled add, 乙 and 丙 give three blocks; the cancel must not take an order number.
        addText(d, "甲");
        addText(d, null);
        addText(d, "乙");
        addText(d, "丙");
        View first = (View) withText(d, "甲").getParent();
        // Image view 0 of 甲's block removes it, so 乙 and 丙 become blocks 1 and 2.
        tap(all(first, ImageView.class).get(0));
        View last = (View) withText(d, "丙").getParent();
        List<ImageView> arrows = all(last, ImageView.class);
        // Image view 1 is hidden on the last block and image view 2 on the first; this only holds
        // when the numbering runs 1..n.
        assertEquals(View.GONE, arrows.get(1).getVisibility());
        assertEquals(View.GONE, all((View) withText(d, "乙").getParent(), ImageView.class).get(2).getVisibility());
        // Image view 2 on 丙 moves it ahead of 乙, and the saved describe_json must show that order.
        tap(arrows.get(2));
        tap(bar(d, "tv_right"));
        String json = org.robolectric.Shadows.shadowOf(d).getResultIntent().getStringExtra("describe_json");
        assertTrue(json, json.indexOf("丙") < json.indexOf("乙"));
    }

    /** A details list can't be saved while an earlier picture block has no uploaded key. */
    @Test
    public void detailsWithAnUnuploadedPictureCantBeSaved() throws Exception {
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        tap(form(add).findViewById(R.id.rl_details));
        AddGoodsDetailsActivity d = next(add, AddGoodsDetailsActivity.class);
        // With the server down, the picked picture's upload fails, leaving that block without a
        // key.
        server.stop();
        tap(last(d).findViewById(R.id.iv_add));
        pickImage(d, popup().findViewById(R.id.ll_add_img), false);
        server.start();
        // The later text block is complete, but the earlier picture still blocks the save.
        addText(d, "说明");
        tap(bar(d, "tv_right"));
        assertFalse(d.isFinishing());
        assertEquals("没有需要保存的详情哦~", toast());
    }

    /** Every specification needs its name, price, stock and picture, not just the last one. */
    @Test
    public void specificationsNeedEveryEntryComplete() {
        AddGoodsActivity add = addForm(2, AddGoodsActivity.class);
        tap(form(add).findViewById(R.id.rl_specification));
        AddGoodsSpecificationActivity s = next(add, AddGoodsSpecificationActivity.class);
        // Two add taps make two entries of three fields each. Indexes 0 and 3 get the names 规格0
        // and 规格3, and the rest get 9.
        tap(last(s).findViewById(R.id.iv_add));
        tap(last(s).findViewById(R.id.iv_add));
        List<EditText> fields = all(list(s), EditText.class);
        for (int i = 0; i < 6; i++) fields.get(i).setText(i % 3 == 0 ? "规格" + i : "9");
        // Only the second entry gets a picture, so the first one stays incomplete.
        pickImage(s, all(list(s), RoundImageView.class).get(1));
        tap(bar(s, "tv_right"));
        assertFalse(s.isFinishing());
        assertEquals("没有需要保存的库存规格哦~", toast());
    }
}
