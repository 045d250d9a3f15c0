/*
 * Tests for address management under settings. They cover adding an address with a region chosen
 * in a three-level picker, editing without losing the stored city and county, making another
 * address the default and deleting one, toggling the default mark after the list reorders, and the
 * guard when the region file is missing. Addresses are seeded into and read back from the
 * addresses table behind the test server, and list rows are found by the name prefix they display.
 */
package com.sc.qianlian.tumi.business.mine;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddAddressActivity;
import com.sc.qianlian.tumi.business.activity.AddressActivity;
import com.sc.qianlian.tumi.business.activity.SettingActivity;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AddressTest extends MineTestBase {

    /**
     * Adds an address straight to the server table, before any screen loads it, with fixed phone,
     * street and region ids; the caller chooses the id, name and default flag.
     */
    private JsonObject storedAddress(int id, String name, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("mobile", "13700000000");
        a.addProperty("address", "天河路1号");
        a.addProperty("provinceid", 440000);
        a.addProperty("cityid", 440100);
        a.addProperty("countyid", 440106);
        a.addProperty("default", isDefault);
        table("addresses").add(a);
        return a;
    }

    /**
     * Finds a row by exact name with a linear scan; a null result is what the delete test waits
     * for.
     */
    private JsonObject serverAddress(String name) {
        for (JsonElement e : table("addresses"))
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** Mine tab → settings → addresses, with the region file on the device and the list loaded. */
    private AddressActivity openAddresses(String firstName) {
        MainActivity main = signIn();
        // The region picker needs the region file on the device; an address_version above 0 marks
        // it present.
        waitUntil("region file", () -> (Integer) SPUtil.get("address_version", SPUtil.Type.INT) > 0);
        tap(openMineTab(main), R.id.rl_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        tap(settings, R.id.rl_address);
        AddressActivity list = next(settings, AddressActivity.class);
        // A null firstName skips this wait, for callers that start from an empty list.
        if (firstName != null) waitUntil("list", () -> row(list, firstName) != null);
        return list;
    }

    /** The list row whose name starts with this text (rows are laid out first). */
    private static View row(AddressActivity list, String name) {
        RecyclerView rv = recycler(list);
        layout(rv);
        // Only attached children are scanned, so a row scrolled out of view is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            String t = text(rv.getChildAt(i), R.id.tv_name);
            // Names are shown followed by "(", so matching name + "(" keeps 王五 from matching the
            // row 王五六.
            if (t != null && t.startsWith(name + "(")) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void addressIsAddedWithThePickedRegion() {
        AddressActivity list = openAddresses(null);
        tap(list, R.id.ll_new);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        type(add, R.id.ed_shouhuoren, "李四");
        type(add, R.id.ed_phone, "13700000001");
        type(add, R.id.ed_address, "科技园2号");
        tap(add, R.id.rl_address);
        // The region dialog reuses one ListView for every level, so the picks must go province,
        // city, county in that order.
        ListView picker = latestDialog().findViewById(R.id.lv_selector);
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) pickItem(picker, name);
        // The form joins the levels with '-', while the list row shows them separated by spaces.
        assertEquals("广东省-深圳市-南山区", text(add, R.id.tv_address));
        tap(bar(add, "tv_right"));
        waitUntil("saved", add::isFinishing);
        JsonObject a = serverAddress("李四");
        // The picked city and county are sent as ids.
        assertEquals(440300, a.get("cityid").getAsInt());
        assertEquals(440305, a.get("countyid").getAsInt());
        waitUntil("row", () -> row(list, "李四") != null);
        assertEquals("广东省 深圳市 南山区", text(row(list, "李四"), R.id.tv_qu));
    }

    @Test
    public void editingKeepsCityAndCounty() {
        storedAddress(901, "王五", 1);
        AddressActivity list = openAddresses("王五");
        tap(row(list, "王五"), R.id.tv_up);
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        waitUntil("loaded", () -> "王五".equals(text(edit, R.id.ed_shouhuoren)));
        // Only the name is changed; the region picker is never reopened.
        type(edit, R.id.ed_shouhuoren, "王五六");
        tap(bar(edit, "tv_right"));
        waitUntil("saved", edit::isFinishing);
        JsonObject a = serverAddress("王五六");
        // The city and county ids seeded on the row must come back unchanged after the save.
        assertEquals(440100, a.get("cityid").getAsInt());
        assertEquals(440106, a.get("countyid").getAsInt());
    }

    @Test
    public void anotherAddressIsMadeDefaultThenDeleted() {
        storedAddress(901, "王五", 1);
        JsonObject other = storedAddress(902, "赵六", 0);
        AddressActivity list = openAddresses("赵六");
        tap(row(list, "赵六"), R.id.tv_set_moren);
        // The server moves the default: the tapped row gets 1, and the old default must drop to 0.
        waitUntil("default", () -> other.get("default").getAsInt() == 1);
        assertEquals(0, serverAddress("王五").get("default").getAsInt());
        // The default label appears only after the list has reloaded.
        waitUntil("list reloaded", () -> row(list, "赵六").findViewById(R.id.tv_address_type).getVisibility() == View.VISIBLE);
        tap(row(list, "王五"), R.id.tv_del);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete; the row must leave the table first and then the
        // list.
        waitUntil("deleted", () -> serverAddress("王五") == null);
        waitUntil("row gone", () -> row(list, "王五") == null);
    }

    @Test
    public void theDefaultMarkActsOnItsOwnRowAfterTheListReorders() {
        storedAddress(901, "王五", 0);
        JsonObject other = storedAddress(902, "赵六", 0);
        AddressActivity list = openAddresses("赵六");
        tap(row(list, "赵六"), R.id.tv_set_moren);
        // The new default moves to the top. The second tap must act on the row now shown first,
        // not on the item that used to sit at that position.
        waitUntil("default first", () -> row(list, "赵六") == recycler(list).getChildAt(0)
                && row(list, "赵六").findViewById(R.id.tv_address_type).getVisibility() == View.VISIBLE);
        tap(row(list, "赵六"), R.id.tv_set_moren);
        // A tap on the current default's mark turns it off, and no other row becomes default.
        waitUntil("default turned off", () -> other.get("default").getAsInt() == 0);
        assertEquals(0, serverAddress("王五").get("default").getAsInt());
    }

    @Test
    public void regionRowWithoutRegionFileAsksToRestart() {
        AddressActivity list = openAddresses(null);
        // Setting the version to 0 after the list opens makes the region file count as absent.
        SPUtil.put("address_version", 0);
        tap(list, R.id.ll_new);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        tap(add, R.id.rl_address);
        assertEquals("地区配置已更新，请重启APP再修改哦~", toast());
        // The add screen stays open after the toast.
        assertFalse(add.isFinishing());
    }
}
