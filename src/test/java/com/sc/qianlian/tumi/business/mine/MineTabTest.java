/*
 * Drives the Mine tab with Robolectric after sign-in. It checks that the header follows the
 * server's shop record and writes it to SPUtil, that each header and row entry starts the expected
 * activity, and that the contact-service row opens H5Activity with its contact bar shown. Every
 * test uses openMineTab from MineTestBase, which waits until the fans count is no longer "0"
 * before any view is read or tapped.
 */
package com.sc.qianlian.tumi.business.mine;

import android.content.Intent;
import android.view.View;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.fragment.MineFragment;
import com.sc.qianlian.tumi.business.activity.PersonalDataActivity;
import com.sc.qianlian.tumi.business.activity.SettingActivity;
import com.sc.qianlian.tumi.business.activity.ShopCashDepositActivity;
import com.sc.qianlian.tumi.business.activity.ShopQualificationActivity;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends MineTestBase {

    @Test
    public void headerShowsServerProfileAndStoresIt() {
        MainActivity main = signIn();
        // The view is taken from the fragment before the tab is shown, so the wait below sees only
        // the load that runs at start.
        View page = fragment(main, MineFragment.class).getView();
        // the tab's load at the start (not shown yet) has answered; each showing of the tab loads again
        waitUntil("first load", () -> {
            layout(page);
            return "128".equals(text(page, R.id.tv_fans_num));
        });
        // The server record changes only after the first load has answered, so the new name can
        // reach the header only through the reload that showing the tab starts.
        serverState(() -> shop().addProperty("nickname", "新店名")); // renamed on another device
        View root = openMineTab(main);
        // openMineTab only waits for a non-zero fans count, which the first load already met, so
        // the name needs its own wait.
        waitUntil("new name", () -> "新店名".equals(text(root, R.id.tv_name)));
        assertEquals("128", text(root, R.id.tv_fans_num));
        assertEquals("账号：TM10001", text(root, R.id.tv_account));
        assertEquals("2046", text(root, R.id.tv_visitor_num));
        // The header load writes the nickname under "username" and the bare account number,
        // without the label prefix shown in tv_account, under "account_number".
        assertEquals("新店名", SPUtil.get("username", SPUtil.Type.STR));
        assertEquals("TM10001", SPUtil.get("account_number", SPUtil.Type.STR));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = signIn();
        View root = openMineTab(main);
        // Pairs of view id and expected activity class. SettingActivity is listed twice because
        // both the gear icon and the settings row open it.
        Object[][] entries = {{R.id.iv_setting, SettingActivity.class}, {R.id.rl_head, PersonalDataActivity.class},
                {R.id.rl_shop, ShopQualificationActivity.class}, {R.id.rl_bzj, ShopCashDepositActivity.class},
                {R.id.rl_together, H5Activity.class}, {R.id.rl_setting, SettingActivity.class}};
        for (Object[] e : entries) {
            tap(root, (Integer) e[0]);
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity started by its own tap. A tap that starts nothing gives null and fails on
            // getComponent.
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void contactServiceOpensH5WithContactBar() {
        MainActivity main = signIn();
        View root = openMineTab(main);
        tap(root, R.id.rl_back);
        // The H5 screen starts later rather than on the tap itself. peekNextStartedActivity leaves
        // the intent queued, so next() below can still consume it.
        waitUntil("h5", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).peekNextStartedActivity();
        assertTrue(i.getBooleanExtra("isContactService", false));
        H5Activity h5 = next(main, H5Activity.class);
        assertEquals(View.VISIBLE, h5.findViewById(R.id.ll_contact).getVisibility());
    }
}
