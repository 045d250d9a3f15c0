/*
 * Checks the app's first screens under Robolectric. The launcher resolves to SplashActivity.
 * Tapping the agreement dialog's confirm view closes the splash, opens LoginActivity and leaves a
 * database session. Tapping its cancel view kills the process without starting anything and asks
 * again on the next launch. The last test signs in through the base class's steps and checks that
 * a later launch shows no new dialog and goes to MainActivity.
 */
package com.sc.qianlian.tumi.business;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.content.pm.ResolveInfo;

import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationStartsAndLauncherIsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TuMiBusApplication);
        // A MAIN/LAUNCHER intent limited to the app's own package resolves to the activity the
        // manifest marks as the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void agreeingInitialisesAndRoutesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);
        assertTrue(TuMiBusApplication.getInstance().getDaoSession() != null);
    }

    @Test
    public void disagreeingExitsAndAsksAgainNextLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = latestDialog();
        tap(agreement.getWindow().getDecorView(), R.id.tv_cancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The consent flag stored in shared preferences stays false after a refusal.
        assertFalse((Boolean) SPUtil.get(splash, "isNeedZC_USER", SPUtil.Type.BOOL));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A second launch must show a different dialog, so the question is asked again rather than
        // the old dialog being reused.
        assertNotSame(agreement, latestDialog());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void launchAfterConsentAndSignInGoesStraightToMain() {
        signIn();
        Dialog last = latestDialog();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the one from sign-in, so a relaunch after consent shows no
        // agreement dialog.
        assertSame(last, latestDialog());
        next(again, MainActivity.class);
    }
}
