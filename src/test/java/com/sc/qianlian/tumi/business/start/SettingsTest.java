/*
 * Exercises the settings and about screens. Settings rows start their screens, and logout ends the
 * login, opens the login screen and finishes both activities. The about page shows the version and
 * pages the server hosts. The update dialog drives a download through a shadowed DownloadManager
 * to an install intent, and a page's JavaScript bridge call opens the cashier. `open` taps a view
 * and waits until a start is queued before taking the new screen with `next`. DownloadService
 * adjusts Robolectric's download shadow, and the test then feeds it bytes and status by hand.
 */
package com.sc.qianlian.tumi.business.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.AndroidInterfaceWeb;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.AboutUsActivity;
import com.sc.qianlian.tumi.business.activity.AccountBindingActivity;
import com.sc.qianlian.tumi.business.activity.AddressActivity;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.PersonalDataActivity;
import com.sc.qianlian.tumi.business.activity.SecuritySettingsActivity;
import com.sc.qianlian.tumi.business.activity.SettingActivity;
import com.sc.qianlian.tumi.business.util.LoginUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.dialog.UpDateDialog;
import com.sc.qianlian.tumi.business.widget.pop.CashierPop;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private SettingActivity openSettings(MainActivity main) {
        // The iv_setting icon on the Mine tab opens settings.
        tap(mineTab(main), R.id.iv_setting);
        return next(main, SettingActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from, id);
        // peekNextStartedActivity leaves the intent queued, so `next` can still take it.
        waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    @Test
    public void settingEntriesOpenTheirScreensAndLogoutReturnsToLogin() {
        MainActivity main = signIn();
        SettingActivity setting = openSettings(main);
        int[] rows = {R.id.rl_address, R.id.rl_persnol_data, R.id.rl_bind_account, R.id.rl_safe_setting, R.id.rl_about};
        Class<?>[] screens = {AddressActivity.class, PersonalDataActivity.class, AccountBindingActivity.class, SecuritySettingsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(setting, rows[i]);
            // getNextStartedActivity removes each intent it reads, so every row is checked only
            // against its own start.
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        tap(setting, R.id.rl_loginout);
        assertFalse(LoginUtil.isLogin());
        LoginActivity login = next(setting, LoginActivity.class);
        // A logout opens the login screen with type 1.
        assertEquals(1, login.getIntent().getIntExtra("type", -1));
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheServersPages() throws Exception {
        AboutUsActivity about = open(openSettings(signIn()), R.id.rl_about, AboutUsActivity.class);
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        String[][] pages = {{"agreement", "商家协议"}, {"policy", "隐私政策"}};
        int[] rows = {R.id.rv_1, R.id.rv_2};
        for (int i = 0; i < 2; i++) {
            H5Activity h5 = open(about, rows[i], H5Activity.class);
            // The H5 screen must load the server's /pages/<name> URL, and the served HTML's title
            // must equal the screen title.
            String url = server.getBaseUrl() + "/pages/" + pages[i][0];
            assertEquals(pages[i][1], h5.getTitle());
            assertEquals(url, shadowOf(find(h5.findViewById(R.id.parent), WebView.class)).getLastLoadedUrl());
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(readAll(in), "UTF-8").contains("<title>" + pages[i][1] + "</title>"));
            }
        }
        // With the server stopped, opening the first page must end in the network error toast.
        server.stop();
        tap(about, R.id.rv_1);
        waitUntil("error", () -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Android's download service reports the size as -1 until it is known, and its cursor's getInt reads every column. */
    @Implements(DownloadManager.class)
    public static class DownloadService extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            // Marks the just-queued request's size as -1, so the app's first progress read sees an
            // unknown size until the test sets real sizes.
            shadowOf(request).setTotalSize(-1);
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // getInt goes through getLong and a cast, so int reads of any column return
                    // the stored value truncated to int.
                    return (int) getLong(column);
                }
            };
        }
    }

    @Test
    @Config(shadows = DownloadService.class)
    public void updateDownloadsTheApkShowsProgressAndHandsItToInstall() throws Exception {
        AboutUsActivity about = open(openSettings(signIn()), R.id.rl_about, AboutUsActivity.class);
        tap(about, R.id.rv_3);
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpDateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.tv_btn);
        assertEquals("1.0.1更新内容", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        tap(dialog.getWindow().getDecorView(), R.id.tv_btn);

        // the system's download service, as Android would run it
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The app keeps the queued download id in preferences under this key, and the test finds
        // the shadow request by it.
        long id = (Long) SPUtil.get("TuMiShopDownloadId", SPUtil.Type.LONG);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(server.getBaseUrl() + "/download/app.apk", request.getUri().toString());
        byte[] apk;
        // Fetches the APK from the server directly to get the bytes the download would produce.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk = readAll(in);
        }
        // While the size is still -1 and no bytes have come, the button must read 0%.
        waitUntil("waiting", () -> button.getText().toString().equals("正在下载 0%"));
        request.setBytesSoFar(apk.length / 2);
        request.setTotalSize(apk.length);
        // Integer arithmetic: a 1001-byte file gives 1001 / 2 = 500, then 500 * 100 / 1001 = 49,
        // so "49%".
        waitUntil("progress", () -> button.getText().toString().equals("正在下载 " + apk.length / 2 * 100 / apk.length + "%"));
        // The file is written before the status turns successful, so the install step finds the
        // full APK at the destination.
        Files.write(new File(request.getDestination().getPath()).toPath(), apk);
        request.setBytesSoFar(apk.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Success must close the dialog and start the install intent.
        waitUntil("install", () -> !dialog.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File downloaded = new File(request.getDestination().getPath());
        // The install URI must come from the app's FileProvider authority for the downloaded file.
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.sc.qianlian.tumi.business.fileprovider", downloaded), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void thePagesDoPayOpensTheCashier() throws Exception {
        AboutUsActivity about = open(openSettings(signIn()), R.id.rl_about, AboutUsActivity.class);
        H5Activity h5 = open(about, R.id.rv_1, H5Activity.class);
        WebView web = find(h5.findViewById(R.id.parent), WebView.class);
        // The bridge is the object the WebView exposes to scripts under the name "android".
        AndroidInterfaceWeb bridge = (AndroidInterfaceWeb) shadowOf(web).getJavascriptInterface("android");
        // a page's script runs the bridge on the WebView's own thread
        Thread page = new Thread(() -> bridge.invoke_native("doPay", "{\"order_code\":\"P1001\",\"price\":\"50.00\",\"type\":1}"));
        // join makes the bridge call finish before the wait begins; the cashier then appears as
        // the main looper runs.
        page.start();
        page.join();
        waitUntil("cashier", () -> ShadowDialog.getLatestDialog() instanceof CashierPop);
        // The price from the JSON call appears on the pay button.
        assertEquals("确认支付 ￥50.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_btn)).getText().toString());
    }

    static byte[] readAll(InputStream in) throws Exception {
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Copies in 8 KB chunks until read returns 0 or less; it serves both the APK bytes and the
        // page HTML.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
