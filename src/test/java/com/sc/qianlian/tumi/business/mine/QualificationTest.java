/*
 * Covers identity verification, reached from the Mine tab through ShopQualificationActivity. Each
 * test first sets the "identity" object in the shop record, which decides whether the identity row
 * opens ChooseIdVerifyActivity or VerifyInfoActivity. It then fills or resubmits
 * InputVerifyInfoActivity and checks what the server stored. Photo slots need permissions granted
 * before they open the picker, so tests that pick photos call grantPhotoPermissions first.
 */
package com.sc.qianlian.tumi.business.mine;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.ChooseIdVerifyActivity;
import com.sc.qianlian.tumi.business.activity.InputVerifyInfoActivity;
import com.sc.qianlian.tumi.business.activity.ShopQualificationActivity;
import com.sc.qianlian.tumi.business.activity.VerifyInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QualificationTest extends MineTestBase {

    private JsonObject identity() {
        // The same object the tests edit before opening the screens and read back after
        // submitting.
        return shop().getAsJsonObject("identity");
    }

    /** Mine tab → shop qualification → identity row; answers the activity the row opened. */
    private <T extends Activity> T openIdentity(Class<T> expected) {
        MainActivity main = signIn();
        tap(openMineTab(main), R.id.rl_shop);
        ShopQualificationActivity q = next(main, ShopQualificationActivity.class);
        // The identity row is tapped only once the qualification status has loaded.
        waitUntil("status", () -> "已认证".equals(text(q, R.id.tv_ptrz)));
        tap(q, R.id.rl_sfrz);
        // The row opens its screen only after a reply arrives, so the helper waits for a queued
        // intent, and next() then checks its class against expected.
        waitUntil("identity info", () -> shadowOf(q).peekNextStartedActivity() != null);
        return next(q, expected);
    }

    /** Taps a photo slot and answers the picker with a new picture file. */
    private static void pickPhoto(Activity a, int slot, String name) {
        tap(a, slot);
        // The picker is answered with a new file named after the slot's label, such as "a.jpg".
        pick(a, photo(name + ".jpg"));
    }

    private static void submitAndWait(InputVerifyInfoActivity input) {
        tap(input, R.id.tv_submit);
        // Submitting is asynchronous, and a started activity, the result screen, is the sign that
        // the server has answered.
        waitUntil("result screen", () -> shadowOf(input).peekNextStartedActivity() != null);
    }

    @Test
    public void firstPersonalVerificationUploadsPhotos() {
        // Type 0 makes the identity row open the choice screen, as this test expects.
        identity().addProperty("type", 0);
        ChooseIdVerifyActivity choose = openIdentity(ChooseIdVerifyActivity.class);
        tap(choose, R.id.rl_persnoal);
        tap(choose, R.id.tv_next);
        InputVerifyInfoActivity input = next(choose, InputVerifyInfoActivity.class);
        // Granted before any slot is tapped, otherwise the tap starts the permission screen
        // instead of the picker, as the next test shows.
        grantPhotoPermissions();
        type(input, R.id.ed_name, "王小二");
        type(input, R.id.ed_num, "110105199001011234");
        pickPhoto(input, R.id.rl_zheng, "a");
        pickPhoto(input, R.id.rl_fan, "b");
        pickPhoto(input, R.id.rl_shouchi, "c");
        submitAndWait(input);
        VerifyInfoActivity result = next(input, VerifyInfoActivity.class);
        assertEquals("恭喜您！认证成功", text(result, R.id.tv_status));
        assertEquals("王小二", identity().get("identity_name").getAsString());
        // After the personal submission the server records type 1 and a path to the uploaded
        // hand-held photo ending in ".jpg".
        assertEquals(1, identity().get("type").getAsInt());
        assertTrue(identity().get("identity_s").getAsString().endsWith(".jpg"));
    }

    @Test
    public void photoSlotAsksForPermissionsBeforeThePicker() {
        VerifyInfoActivity verify = openIdentity(VerifyInfoActivity.class);
        tap(verify, R.id.tv_up);
        InputVerifyInfoActivity input = next(verify, InputVerifyInfoActivity.class);
        // With no permissions granted, the slot tap starts the permission library's activity
        // rather than the picker.
        tap(input, R.id.rl_zheng);
        assertEquals("com.yanzhenjie.permission.PermissionActivity",
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resubmissionUploadsOnlyTheNewlyPickedPhoto() {
        VerifyInfoActivity verify = openIdentity(VerifyInfoActivity.class);
        tap(verify, R.id.tv_up);
        InputVerifyInfoActivity input = next(verify, InputVerifyInfoActivity.class);
        grantPhotoPermissions();
        pickPhoto(input, R.id.rl_zheng, "new-front");
        submitAndWait(input);
        // Only the front slot was picked again, so identity_a leaves its seed path while
        // identity_b keeps it.
        assertNotEquals("seed/id-a.png", identity().get("identity_a").getAsString());
        assertEquals("seed/id-b.png", identity().get("identity_b").getAsString());
    }

    @Test
    public void companyResubmissionKeepsTheLicenceNumber() {
        // Type 5 with a licence name and number makes the input screen show the licence-code row,
        // filled with the stored number.
        identity().addProperty("type", 5);
        identity().addProperty("license_name", "拾光手作工作室");
        identity().addProperty("license_num", "91440106MA5ABCDE1X");
        VerifyInfoActivity verify = openIdentity(VerifyInfoActivity.class);
        tap(verify, R.id.tv_up);
        InputVerifyInfoActivity input = next(verify, InputVerifyInfoActivity.class);
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_code).getVisibility());
        assertEquals("91440106MA5ABCDE1X", text(input, R.id.ed_code));
        submitAndWait(input);
        assertEquals("91440106MA5ABCDE1X", identity().get("license_num").getAsString());
        // Submitting without picking photos keeps both the licence number and the seed front
        // photo.
        assertEquals("seed/id-a.png", identity().get("identity_a").getAsString());
    }
}
