/*
 * Edits the shop profile through PersonalDataActivity. One test renames the shop through the
 * UpPersonalDataActivity editor and checks that the region ids stay unchanged. The other picks
 * province, city and county from the selector dialog. Both tests wait until the region file
 * version is stored and the seed nickname is shown, and both check the server's shop record
 * afterwards.
 */
package com.sc.qianlian.tumi.business.mine;

import android.widget.ListView;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.PersonalDataActivity;
import com.sc.qianlian.tumi.business.activity.UpPersonalDataActivity;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends MineTestBase {

    /** Mine tab → header → personal data, once the region file is on the device and the row is loaded. */
    private PersonalDataActivity openPersonalData() {
        MainActivity main = signIn();
        // The city row needs the region file, so the helper waits until SPUtil holds a positive
        // address_version before opening the screen.
        waitUntil("region file", () -> (Integer) SPUtil.get("address_version", SPUtil.Type.INT) > 0);
        tap(openMineTab(main), R.id.rl_head);
        PersonalDataActivity p = next(main, PersonalDataActivity.class);
        waitUntil("profile", () -> "拾光手作".equals(text(p, R.id.tv_name_sec)));
        return p;
    }

    @Test
    public void nicknameIsSavedAndTheRegionKept() {
        PersonalDataActivity p = openPersonalData();
        tap(p, R.id.rv_name);
        // The row starts its editor for a result. Robolectric only records that intent, so the
        // next line builds the editor from it by hand.
        ShadowActivity.IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
        UpPersonalDataActivity up = Robolectric.buildActivity(UpPersonalDataActivity.class, edit.intent).setup().get();
        assertEquals("拾光手作", text(up, R.id.ed_up_text));
        type(up, R.id.ed_up_text, "拾光陶艺");
        // The save button is the title bar's right-hand view, found by its id name through bar().
        tap(bar(up, "tv_right"));
        // Passes the editor's result code and intent back to the profile screen, as the framework
        // would on return, so the screen can send the new name.
        shadowOf(p).receiveResult(edit.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        waitUntil("saved", () -> "拾光陶艺".equals(text(p, R.id.tv_name_sec)));
        assertEquals("拾光陶艺", shop().get("nickname").getAsString());
        // The seed region stays after a name-only save: county 440106 and province 440000.
        assertEquals(440106, shop().get("countyid").getAsInt());
        assertEquals(440000, shop().get("provinceid").getAsInt());
    }

    @Test
    public void regionIsPickedFromTheRegionFile() {
        PersonalDataActivity p = openPersonalData();
        tap(p, R.id.rv_city);
        ListView list = latestDialog().findViewById(R.id.lv_selector);
        // One ListView is searched for each level in turn, so the dialog must refill it with the
        // children after each pick.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) pickItem(list, name);
        // The three chosen names appear in the row joined by single spaces.
        waitUntil("saved", () -> "广东省 深圳市 南山区".equals(text(p, R.id.tv_city_sec)));
        assertEquals(440300, shop().get("cityid").getAsInt());
        assertEquals(440305, shop().get("countyid").getAsInt());
    }
}
