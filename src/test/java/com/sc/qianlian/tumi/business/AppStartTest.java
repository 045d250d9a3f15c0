package com.sc.qianlian.tumi.business;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationStartsAndLauncherIsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TuMiBusApplication);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void agreeingInitialisesAndRoutesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);
        assertTrue(TuMiBusApplication.getInstance().getDaoSession() != null);
    }
}
