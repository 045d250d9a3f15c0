/*
 * Launcher for the README's start command (stands in for the device that hosts the app): starts the
 * server replacement on 127.0.0.1 (port from -Dtumi.server.port, else a free one), points the app
 * at it (tumi.host), then lets Robolectric start the app as Android does (the Application, then the
 * manifest's launcher activity) and prints what is on screen. Not a test: its name keeps the normal
 * test run from picking it up.
 */
package com.sc.qianlian.tumi.business.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer();
        server.start();
        System.setProperty("tumi.host", server.getBaseUrl());
        System.out.println("[start] server " + server.getBaseUrl() + " (it prints each SMS code it sends as [sms] <phone> code <code>)");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        System.out.println("[start] " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ", " + launcher.getSimpleName() + " on screen:");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && v instanceof EditText) text = "[" + ((EditText) v).getHint() + "]";
            if (text.length() > 0) System.out.println("    " + text.toString().trim().replace("\n", "\n    "));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
