/*
 * Covers the security screens under Settings. The pay password and login password rows, and the
 * phone rebinding row, each pass step 1, an SMS code sent to the stored phone, before step 2 in
 * UpBindingPhoneNextActivity. Codes are read from the test server with lastSmsCode after
 * requestCode has seen the sent toast. The tests check MD5 password hashes and the mobile number
 * stored on the server and in SPUtil, and that step 2 opened directly is refused.
 */
package com.sc.qianlian.tumi.business.mine;

import android.content.Intent;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AccountBindingActivity;
import com.sc.qianlian.tumi.business.activity.SecuritySettingsActivity;
import com.sc.qianlian.tumi.business.activity.SettingActivity;
import com.sc.qianlian.tumi.business.activity.UpBindingPhoneActivity;
import com.sc.qianlian.tumi.business.activity.UpBindingPhoneNextActivity;
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SecurityTest extends MineTestBase {

    private SettingActivity openSettings() {
        MainActivity main = signIn();
        tap(openMineTab(main), R.id.rl_setting);
        return next(main, SettingActivity.class);
    }

    /** Step 1: the SMS code sent to the stored phone; answers step 2. */
    private UpBindingPhoneNextActivity verifyStoredPhone(UpBindingPhoneActivity step1) {
        requestCode(step1, R.id.tv_send);
        // The code the test server issued to the stored phone, so step 1 is passed just as a user
        // reading the SMS would pass it.
        type(step1, R.id.ed_phone_yzm, server.lastSmsCode(PHONE));
        tap(step1, R.id.tv_next);
        // Step 1 closes itself once the code is accepted, so finishing is the signal that step 2
        // has been started.
        waitUntil("step 2", step1::isFinishing);
        return next(step1, UpBindingPhoneNextActivity.class);
    }

    private UpBindingPhoneNextActivity securityRow(int row) {
        SettingActivity settings = openSettings();
        tap(settings, R.id.rl_safe_setting);
        SecuritySettingsActivity security = next(settings, SecuritySettingsActivity.class);
        // The row chooses what step 2 sets: rv_2 the pay password and rv_3 the login password, as
        // the tests below use them.
        tap(security, row);
        return verifyStoredPhone(next(security, UpBindingPhoneActivity.class));
    }

    private static void enterPasswords(UpBindingPhoneNextActivity step2, String pwd) {
        type(step2, R.id.ed_pwd, pwd);
        type(step2, R.id.ed_repwd, pwd);
        tap(step2, R.id.tv_next);
        // Step 2 finishing means the save was accepted.
        waitUntil("saved", step2::isFinishing);
    }

    @Test
    public void payPasswordIsSetAfterTheSmsCode() {
        enterPasswords(securityRow(R.id.rv_2), "135790");
        // The server keeps the Md5Util hash of the password, for example the hash of "135790", not
        // the digits.
        assertEquals(Md5Util.stringToMd5("135790"), shop().get("pay_password").getAsString());
        // The app also records locally that a pay password now exists.
        assertEquals(1, SPUtil.get("is_payword", SPUtil.Type.INT));
    }

    /** A mistyped confirmation is refused; the corrected one on the same screen still counts the SMS step. */
    @Test
    public void loginPasswordIsSetAfterTheSmsCode() {
        UpBindingPhoneNextActivity step2 = securityRow(R.id.rv_3);
        type(step2, R.id.ed_pwd, "246800");
        type(step2, R.id.ed_repwd, "246801");
        // The two fields differ in the last digit, so the screen shows its mismatch toast instead
        // of saving.
        tap(step2, R.id.tv_next);
        waitUntil("refused", () -> "两次输入的密码不一致".equals(toast()));
        // Both fields are typed again on the same screen. The save must still succeed without
        // repeating the SMS step.
        enterPasswords(step2, "246800");
        assertEquals(Md5Util.stringToMd5("246800"), shop().get("password").getAsString());
    }

    @Test
    public void phoneIsReboundAndStored() {
        SettingActivity settings = openSettings();
        tap(settings, R.id.rl_bind_account);
        AccountBindingActivity binding = next(settings, AccountBindingActivity.class);
        waitUntil("bound state", () -> "已绑定".equals(text(binding, R.id.tv_phone_sta)));
        tap(binding, R.id.rv1);
        UpBindingPhoneActivity step1 = next(binding, UpBindingPhoneActivity.class);
        // Step 1 shows the stored number masked, keeping its first three and last four digits.
        assertEquals("138****0000", text(step1, R.id.ed_phone));
        UpBindingPhoneNextActivity step2 = verifyStoredPhone(step1);
        // After the stored phone is verified, step 2 takes the new number and its own SMS code.
        type(step2, R.id.ed_phone, "13900000001");
        requestCode(step2, R.id.tv_send);
        type(step2, R.id.ed_phone_yzm, server.lastSmsCode("13900000001"));
        tap(step2, R.id.tv_next);
        waitUntil("bound", () -> "13900000001".equals(SPUtil.get("mobile", SPUtil.Type.STR)));
        assertEquals("13900000001", shop().get("mobile").getAsString());
        // A fresh step-1 screen built with no intent shows the new number masked, so the app's
        // stored number was replaced.
        UpBindingPhoneActivity again = Robolectric.buildActivity(UpBindingPhoneActivity.class).setup().get();
        assertEquals("139****0001", text(again, R.id.ed_phone));
    }

    @Test
    public void bindPhoneStepSubmitsTheCode() {
        signIn();
        // Type 2 opens the phone-binding step 2 directly, without step 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpBindingPhoneNextActivity.class).putExtra("type", 2);
        UpBindingPhoneNextActivity step = Robolectric.buildActivity(UpBindingPhoneNextActivity.class, intent).setup().get();
        type(step, R.id.ed_phone, "13900000002");
        requestCode(step, R.id.tv_send);
        type(step, R.id.ed_phone_yzm, server.lastSmsCode("13900000002"));
        tap(step, R.id.tv_next);
        // With the original phone not verified in this session, the server refuses the bind, and
        // the stored mobile stays PHONE.
        waitUntil("reply", () -> "请先验证原手机号".equals(toast()));
        assertEquals(PHONE, shop().get("mobile").getAsString());
    }
}
