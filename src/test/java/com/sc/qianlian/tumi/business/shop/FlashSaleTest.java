/*
 * Robolectric UI tests of the group-buy form opened from the shop tab. A helper seeds goods 6001
 * and chooses it; a test then picks a cover, a sale category, date and time, a number and per-SKU
 * flash values, and publishes. The stored flash-sale row on the server is then checked. A second
 * test leaves one SKU empty and expects the SKU screen to refuse the save.
 */
package com.sc.qianlian.tumi.business.shop;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddSkillGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddSkillGoodsSpecificationActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;
import com.sc.qianlian.tumi.business.activity.ChooseGoodsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A flash sale (group buy) of an approved goods item, created from the shop tab. */
public class FlashSaleTest extends ShopTestBase {

    /**
     * The form sits in row 1 of the screen's list; row 0 holds the cover images.
     */
    private View form(AddSkillGoodsActivity add) {
        return row(list(add), 1);
    }

    /** The shop tab's "add group buy" cell, with a goods item chosen. */
    private AddSkillGoodsActivity openWithGoods() {
        // Seeds goods 6001 so the chooser has exactly this item to pick.
        seedGoods(6001, "青瓷茶杯", 0);
        AddSkillGoodsActivity add = addForm(3, AddSkillGoodsActivity.class);
        tap(form(add).findViewById(R.id.rl_goods));
        ChooseGoodsActivity g = next(add, ChooseGoodsActivity.class);
        waitUntil("goods", () -> shows(g, "青瓷茶杯"));
        tapText(g, "青瓷茶杯");
        back(add, g);
        return add;
    }

    /** The editable fields of the per-SKU screen: flash number and flash price of each SKU. */
    private static List<EditText> flashFields(AddSkillGoodsSpecificationActivity s) {
        List<EditText> out = new ArrayList<>();
        // Disabled edit texts are skipped, so only the flash number and flash price of each SKU
        // remain, in list order.
        for (EditText e : all(list(s), EditText.class)) if (e.isEnabled()) out.add(e);
        return out;
    }

    @Test
    public void createFlashSale() {
        AddSkillGoodsActivity add = openWithGoods();
        pickImage(add, row(list(add), 0).findViewById(R.id.rl_null));
        tap(form(add).findViewById(R.id.rl_big_type));
        ChooseAddTypeActivity t = next(add, ChooseAddTypeActivity.class);
        waitUntil("sale categories", () -> shows(t, "新品团购"));
        tapText(t, "新品团购");
        back(add, t);
        tap(form(add).findViewById(R.id.rl_data));
        // Accepts the date picker's preselected value; the time picker below is accepted the same
        // way.
        tap(popup().findViewById(R.id.tv_submit));
        tap(form(add).findViewById(R.id.rl_time));
        tap(popup().findViewById(R.id.tv_submit));
        ((EditText) form(add).findViewById(R.id.ed_number)).setText("2");
        tap(form(add).findViewById(R.id.rl_specification));
        AddSkillGoodsSpecificationActivity s = next(add, AddSkillGoodsSpecificationActivity.class);
        List<EditText> fields = flashFields(s);
        // Four fields means two SKUs. Even indexes are numbers, set to 3, and odd ones are prices,
        // set to 15.5.
        assertEquals(4, fields.size());
        for (int i = 0; i < 4; i++) fields.get(i).setText(i % 2 == 0 ? "3" : "15.5");
        tap(bar(s, "tv_right"));
        back(add, s);
        tap(bar(add, "tv_right"));
        waitUntil("published", add::isFinishing);
        assertEquals("发布成功", toast());
        // Reads the newest flash-sale row the server stored, which must carry the goods id 6001.
        JsonObject k = table("seckills").get(table("seckills").size() - 1).getAsJsonObject();
        assertEquals(6001, k.get("id").getAsInt());
        assertEquals(2, k.get("kill_category").getAsInt());
        assertEquals("2", k.get("kill_bounds").getAsString());
        assertTrue(files().containsKey(k.get("kill_img_one").getAsString()));
        // The second SKU's price, typed as 15.5, is stored as 15.50.
        assertEquals("15.50", k.getAsJsonArray("kill_sku").get(1).getAsJsonObject().get("kill_price").getAsString());
    }

    /** Every SKU needs its flash number and flash price before the SKUs can be saved. */
    @Test
    public void flashSkusNeedTheirNumberAndPrice() {
        AddSkillGoodsActivity add = openWithGoods();
        tap(form(add).findViewById(R.id.rl_specification));
        AddSkillGoodsSpecificationActivity s = next(add, AddSkillGoodsSpecificationActivity.class);
        List<EditText> fields = flashFields(s);
        // Only the first SKU is filled, with number 3 and price 15. The second stays empty, so
        // saving is refused and the screen stays open.
        fields.get(0).setText("3");
        fields.get(1).setText("15");
        tap(bar(s, "tv_right"));
        assertFalse(s.isFinishing());
        assertEquals("没有需要保存的库存规格哦~", toast());
    }
}
