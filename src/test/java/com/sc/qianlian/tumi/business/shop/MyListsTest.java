/*
 * Drives the goods and flash-sale management screens against the seeded test server. `manage`
 * opens a list screen from a shop-tab card and checks that selecting a page again fetches it
 * afresh. It then delists, relists, deletes and opens the edit form, and after each step it checks
 * both the screen and the server record. The `page`, `lists`, `rowOf` and `act` helpers find a
 * tab's fragment by its "type" argument, search that fragment's list for a title and tap a button
 * inside the matching row. The first two tests share `manage` and `edit` and differ only in card
 * index, screen classes, table name and seeding; the third needs no seeding.
 */
package com.sc.qianlian.tumi.business.shop;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddSkillGoodsActivity;
import com.sc.qianlian.tumi.business.activity.MineGoodsActivity;
import com.sc.qianlian.tumi.business.activity.MineSkillGoodsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My goods and my flash sales: list by status, delist, list again, delete, edit; a page reloads when selected. */
public class MyListsTest extends ShopTestBase {

    /**
     * Picks the fragment whose "type" argument equals the tab index and that already has a view.
     * It returns null while the page is not yet created, so callers poll it through waitUntil
     * instead of reading it once.
     */
    private static View page(FragmentActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == tab && f.getView() != null) return f.getView();
        return null;
    }

    /**
     * A missing page counts as not listed rather than throwing, so a negative wait such as
     * `!lists(m, 0, ...)` can succeed once a row has moved to another tab.
     */
    private static boolean lists(FragmentActivity a, int tab, String title) {
        View p = page(a, tab);
        return p != null && find(list(p), title) != null;
    }

    /** The row that shows this title. */
    private static View rowOf(FragmentActivity a, int tab, String title) {
        // Unlike `lists`, this throws when the page or title is absent, so call it only after a
        // wait has shown the row. It climbs from the matched view to the RecyclerView's direct
        // child, which is the whole row, so buttons elsewhere in that row can be reached.
        View v = find(list(page(a, tab)), title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps a button of the row that shows this title. */
    private static void act(FragmentActivity a, int tab, String title, String button) {
        tapText(rowOf(a, tab, title), button);
    }

    /**
     * Waits only until the fragment for that index has a view; its rows may still be loading, so
     * callers wait for specific titles afterwards.
     */
    private static void select(FragmentActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(tab).select();
        waitUntil("tab", () -> page(a, tab) != null);
    }

    /**
     * The two SKU ids are the goods id followed by 1 and 2, so 6001 gives "60011" and "60012". The
     * creation day digit is goodsId % 9 + 1: 6001 % 9 = 7, giving 8, and 6002 gives 9, so the two
     * records differ. The goods record itself must be seeded separately with seedGoods.
     */
    private JsonObject seedSale(int goodsId) {
        JsonObject k = new JsonParser().parse("{'id':" + goodsId + ",'status':0,'created':'2024-02-0" + (goodsId % 9 + 1)
                + " 10:00:00','kill_bounds':'5','kill_category':1,'kill_start_ti':'2030-01-01  10:00','kill_end_ti':'2030-01-02  10:00',"
                + "'kill_sku':[{'id':'" + goodsId + "1','kill_price':'15.00','kill_number':'3'},{'id':'" + goodsId + "2','kill_price':'25.00','kill_number':'2'}]}").getAsJsonObject();
        table("seckills").add(k);
        return k;
    }

    /** Opens the list from the shop tab's first cell, brings in a second item by selecting the page again, then delists, lists, deletes. */
    private FragmentActivity manage(int card, Class<? extends FragmentActivity> screen, String table, Runnable addSecond) {
        MainActivity main = signIn();
        // Card 2 is goods and card 3 is flash sales, as in addForm. The next wait expects cell
        // ll_1 to open the screen showing tab 0's items.
        tap(row(shopCards(main), card).findViewById(R.id.ll_1));
        FragmentActivity m = next(main, screen);
        waitUntil("on sale", () -> lists(m, 0, "青瓷茶杯"));
        // The second item is added only after tab 0 has loaded, so it can appear only if the page
        // fetches again. Leaving tab 0 and returning to it is what must cause that.
        serverState(addSecond);
        select(m, 1);
        select(m, 0);
        waitUntil("reloaded on select", () -> lists(m, 0, "棉麻桌布"));

        // Row buttons move an item between tab 0 (status 0) and tab 1 (status 1). Each wait checks
        // the screen, and the assertion that follows checks the server record with id 6001.
        act(m, 0, "青瓷茶杯", "下架");
        waitUntil("delisted", () -> lists(m, 1, "青瓷茶杯") && !lists(m, 0, "青瓷茶杯"));
        assertEquals(1, byId(table, 6001).get("status").getAsInt());
        act(m, 1, "青瓷茶杯", "上架");
        waitUntil("listed", () -> lists(m, 0, "青瓷茶杯"));
        assertEquals(0, byId(table, 6001).get("status").getAsInt());
        act(m, 0, "棉麻桌布", "下架");
        waitUntil("delisted", () -> lists(m, 1, "棉麻桌布"));
        // Deleting needs confirmation through the dialog's tv_sure. Afterwards the record is gone
        // from the table, so byId answers null.
        act(m, 1, "棉麻桌布", "删除");
        tap(latestDialog().findViewById(R.id.tv_sure));
        waitUntil("deleted", () -> !lists(m, 1, "棉麻桌布"));
        assertNull(byId(table, 6002));
        // Leaves the screen after tapping edit on the relisted first item; callers take the
        // started form with next.
        act(m, 0, "青瓷茶杯", "编辑");
        return m;
    }

    /** In the edit form: the field once loaded with was, changed to now, saved. */
    private static void edit(Activity edit, int field, String was, String now) {
        // The form must hold exactly two rows, and the field being edited is in the second one, at
        // index 1.
        waitUntil("form", () -> list(edit).getChildCount() == 2);
        EditText f = row(list(edit), 1).findViewById(field);
        // Waits for the stored value to appear before typing, so a load that arrives later cannot
        // replace the new text.
        waitUntil("loaded", () -> was.equals(f.getText().toString()));
        f.setText(now);
        // The save counts as done once the form finishes itself.
        tap(bar(edit, "tv_right"));
        waitUntil("saved", edit::isFinishing);
    }

    @Test
    public void myGoods() {
        seedGoods(6001, "青瓷茶杯", 0);
        FragmentActivity m = manage(2, MineGoodsActivity.class, "goods", () -> seedGoods(6002, "棉麻桌布", 0));
        AddGoodsActivity edit = next(m, AddGoodsActivity.class);
        edit(edit, R.id.ed_title, "青瓷茶杯", "青瓷茶杯（新）");
        assertEquals("青瓷茶杯（新）", byId("goods", 6001).get("title").getAsString());
        // The list screen must show the new title after the form closes, without selecting the tab
        // again.
        waitUntil("list shows the change", () -> lists(m, 0, "青瓷茶杯（新）"));
    }

    @Test
    public void myFlashSales() {
        // Sales refer to goods ids, so both goods are seeded before the first sale; the second
        // sale is added inside `manage`.
        seedGoods(6001, "青瓷茶杯", 0);
        seedGoods(6002, "棉麻桌布", 0);
        seedSale(6001);
        FragmentActivity m = manage(3, MineSkillGoodsActivity.class, "seckills", () -> seedSale(6002));
        AddSkillGoodsActivity edit = next(m, AddSkillGoodsActivity.class);
        // On the sale form, ed_number holds kill_bounds, which seedSale sets to "5".
        edit(edit, R.id.ed_number, "5", "2");
        assertEquals("2", byId("seckills", 6001).get("kill_bounds").getAsString());
    }

    /** The platform's review results: a rejected item shows its reason on its row, an item under review sits in the last tab. */
    @Test
    public void rejectedGoodsShowTheirReason() {
        MainActivity main = signIn();
        // Nothing is seeded here, so the rejected item and the item under review come from the
        // server's own data.
        tap(row(shopCards(main), 2).findViewById(R.id.ll_1));
        FragmentActivity m = next(main, MineGoodsActivity.class);
        select(m, 1);
        waitUntil("delisted", () -> lists(m, 1, "复古铜制书签"));
        // On a rejected row, tv_type is visible and holds the review status; tapping it opens a
        // dialog with the rejection reason.
        TextView reason = rowOf(m, 1, "复古铜制书签").findViewById(R.id.tv_type);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("审核未通过", reason.getText().toString());
        tap(reason);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "商品图片与标题不符，请更换图片后重新提交"));
        select(m, 2);
        waitUntil("under review", () -> lists(m, 2, "手工竹编收纳篮"));
    }
}
