/*
 * Edits the market shop's profile through its sub-screens and checks what the server stored after
 * saving. It also covers two edge cases: saving a profile that never loaded, and reopening an
 * address that has no map coordinates. Each edit follows the same pattern: tap a row in the
 * profile list's first item, work in the child screen, confirm with its title-bar action, then
 * return with back. The server is checked only after the profile's own title-bar save, once all
 * the edits are made.
 */
package com.sc.qianlian.tumi.business.shop;

import android.widget.EditText;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AddDetailedAddressActivity;
import com.sc.qianlian.tumi.business.activity.AddNameActivity;
import com.sc.qianlian.tumi.business.activity.AttendanceViewMapActivity;
import com.sc.qianlian.tumi.business.activity.ShopInfoActivity;
import com.sc.qianlian.tumi.business.manager.IntentManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The market shop's profile, opened through IntentManager.startShopInfoActivity (its caller, shop/GoodsFragment, has no route). */
public class ShopInfoTest extends ShopTestBase {

    /**
     * The name row and the phone row both open AddNameActivity. After its confirm, `back` returns
     * to the profile screen so the next row can be tapped.
     */
    private void rename(ShopInfoActivity s, int rowId, String value) {
        tap(row(list(s), 0).findViewById(rowId));
        AddNameActivity n = next(s, AddNameActivity.class);
        ((EditText) n.findViewById(R.id.ed_name)).setText(value);
        tap(bar(n, "tv_right"));
        back(s, n);
    }

    /** Name, a phone longer than the editor's 11 characters, a map point (the earlier pick's marker goes), offline; saved. */
    @Test
    public void editAndSaveShopInfo() {
        MainActivity main = signIn();
        IntentManager.startShopInfoActivity(main);
        ShopInfoActivity s = next(main, ShopInfoActivity.class);
        waitUntil("loaded", () -> shows(s, "拾光手作小店"));
        rename(s, R.id.rl_name, "拾光小店");
        rename(s, R.id.rl_phone, "02088881111");

        // The address screen takes a typed street and, through rl_choose_address, a point picked
        // on a map.
        tap(row(list(s), 0).findViewById(R.id.rl_address));
        AddDetailedAddressActivity a = next(s, AddDetailedAddressActivity.class);
        ((EditText) a.findViewById(R.id.tv_address)).setText("体育西路1号");
        tap(a, R.id.rl_choose_address);
        AttendanceViewMapActivity m = next(a, AttendanceViewMapActivity.class);
        // Calls the map activity's click callback directly with a point. The wait then relies on
        // the search field showing text that starts with the latitude, which shows the pick was
        // handled.
        m.onMapClick(new LatLng(23.14, 113.33));
        waitUntil("place name", () -> ((EditText) m.findViewById(R.id.ed_serach)).getText().toString().startsWith("23.14"));
        // Reads the private mAMap field so the markers on screen can be checked; none may still
        // carry the street typed earlier.
        for (Marker k : ((AMap) field(m, "mAMap")).getMapScreenMarkers()) assertNotEquals("体育西路1号", k.getTitle());
        tap(m, R.id.m_tv_right);
        back(a, m);
        tap(bar(a, "tv_right"));
        back(s, a);

        // A single tap on iv_status must make the server hold status 2 after saving.
        tap(row(list(s), 0).findViewById(R.id.iv_status));
        tap(bar(s, "tv_right"));
        waitUntil("saved", s::isFinishing);
        // shop() gives the server's shop record, whose profile fields sit in its "market" object;
        // the latitude is compared as the exact text "23.14".
        JsonObject market = ((JsonObject) shop()).getAsJsonObject("market");
        assertEquals("拾光小店", market.get("nickname").getAsString());
        assertEquals("02088881111", market.get("mobile").getAsString());
        assertEquals("23.14", market.get("latitude").getAsString());
        assertEquals(2, market.get("status").getAsInt());
    }

    /** When the profile can't be loaded, saving asks for the missing details instead of failing. */
    @Test
    public void unloadedProfileIsNotSaved() throws Exception {
        MainActivity main = signIn();
        // The server stops before the screen opens, so the profile request fails and no fields get
        // filled.
        server.stop();
        IntentManager.startShopInfoActivity(main);
        ShopInfoActivity s = next(main, ShopInfoActivity.class);
        // Lets the failed request finish before the save tap, so the check sees the unloaded
        // state.
        waitIdle();
        tap(bar(s, "tv_right"));
        assertEquals("请完善信息后再提交保存哦~", toast());
        // A rejected save leaves the screen open.
        assertFalse(s.isFinishing());
    }

    /** A street typed without a map point comes back with empty coordinates; the address screen opens with it. */
    @Test
    public void addressWithoutMapPointReopens() {
        MainActivity main = signIn();
        // The two empty strings are the coordinates. The three codes and three names are the
        // province, city and district, which also appear joined with hyphens.
        IntentManager.startAddDetailedAddressActivity(main, "", "", "广东省-广州市-天河区", "体育西路1号",
                440000, 440100, 440106, "广东省", "广州市", "天河区", 1);
        AddDetailedAddressActivity a = next(main, AddDetailedAddressActivity.class);
        assertEquals("体育西路1号", ((EditText) a.findViewById(R.id.tv_address)).getText().toString());
    }
}
