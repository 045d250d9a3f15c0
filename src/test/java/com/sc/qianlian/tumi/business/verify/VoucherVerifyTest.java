/*
 * Tests voucher checking from the order tab: codes drawn as QR camera frames and fed to
 * CustomCaptureActivity.decode, codes typed into InputVerifyActivity, the history search, and
 * single records in CodeDetailsActivity. Each verification answers with a result dialog, and
 * nextDialog is handed the previous one so every step waits for a fresh dialog rather than the one
 * just closed. CODE_1 and CODE_2 start unused, so verifying one uses it up for the rest of that
 * test.
 */
package com.sc.qianlian.tumi.business.verify;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.CodeDetailsActivity;
import com.sc.qianlian.tumi.business.activity.CustomCaptureActivity;
import com.sc.qianlian.tumi.business.activity.InputVerifyActivity;
import com.sc.qianlian.tumi.business.activity.SearchCodeResultActivity;
import com.sc.qianlian.tumi.business.activity.VerifyHistoryAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoucherVerifyTest extends JobTestBase {

    /** Seeded unused course vouchers, and one used earlier (record 3004). */
    private static final String CODE_1 = "100000000001", CODE_2 = "100000000002", USED = "100000000004";

    /**
     * Signs in and waits until the scan tile exists, so no tap lands before the order tiles are
     * laid out.
     */
    private MainActivity orderTab() {
        MainActivity main = signIn();
        waitUntil("order tiles", () -> main.findViewById(R.id.rl_scan) != null);
        return main;
    }

    /** A camera frame (luminance plane) showing the code as a QR code, as the preview callback hands it over. */
    private static boolean scan(CustomCaptureActivity capture, String code) throws Exception {
        // Draws the code as a 200 by 200 QR matrix and turns it into one luminance byte per pixel,
        // row by row: a dark module becomes 0 and a light one 255, so the pixel at column 3, row 2
        // sits at index 2 × 200 + 3 = 403. The tests expect decode to return true while the
        // scanner keeps running.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        byte[] y = new byte[200 * 200];
        for (int j = 0; j < 200; j++) for (int i = 0; i < 200; i++) y[j * 200 + i] = (byte) (m.get(i, j) ? 0 : 255);
        return capture.decode(y, 200, 200);
    }

    @Test
    public void scanTileVerifiesCodesOneAfterAnother() throws Exception {
        MainActivity main = orderTab();
        // The camera permission is granted before the tap so the scan tile can open the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main, R.id.rl_scan);
        CustomCaptureActivity capture = next(main, CustomCaptureActivity.class);

        assertTrue(scan(capture, CODE_1));
        Dialog first = nextDialog(null, R.id.tv_sure);
        assertEquals("有效票", text(first.getWindow().getDecorView(), R.id.tv_title));
        tap(first.getWindow().getDecorView(), R.id.tv_sure);
        // Confirming closes the dialog, and the same capture screen goes on scanning.
        assertFalse(first.isShowing());

        assertTrue(scan(capture, CODE_2));
        Dialog second = nextDialog(first, R.id.tv_sure);
        assertEquals("有效票", text(second.getWindow().getDecorView(), R.id.tv_title));
        tap(second.getWindow().getDecorView(), R.id.tv_sure);

        // CODE_1 was verified in the first step, so it now comes back invalid as already used.
        assertTrue(scan(capture, CODE_1));
        Dialog again = nextDialog(second, R.id.tv_sure);
        assertEquals("无效票", text(again.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("该券码已使用", text(again.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void scannerGoesOnAfterAShortCodeAndAFailedRequest() throws Exception {
        signIn();
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity.class).putExtra("isContinuousScan", true)).setup().get();

        // A five-digit code is refused with a toast.
        assertTrue(scan(capture, "12345"));
        assertEquals("请输入正确的券码再尝试提交哦~", toast());

        // With the server down, the toast count is taken first so the wait ends on the failure's
        // toast, whatever its text; the server is restarted before the next scan.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        assertTrue("scanner stopped after a short code", scan(capture, CODE_1));
        waitUntil("request fails", () -> ShadowToast.shownToastCount() > toasts);
        server.start();

        assertTrue("scanner stopped after a failed request", scan(capture, CODE_1));
        // The earlier scan of CODE_1 in this test never reached the server, so the code is still
        // valid here.
        assertEquals("有效票", text(nextDialog(null, R.id.tv_sure).getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void flashButtonSwitchesTheTorch() {
        // Registers one camera so the capture screen has a device to open in the shadow.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();
        Camera camera = capture.getCameraManager().getOpenCamera().getCamera();
        tap(capture, R.id.tv_flash);
        // Each tap flips the open camera's flash mode between torch and off, and the label
        // follows.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals("关闭闪光灯", text(capture, R.id.tv_flash));
        tap(capture, R.id.tv_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void inputTileVerifiesATypedCode() {
        MainActivity main = orderTab();
        tap(main, R.id.rl_input);
        InputVerifyActivity input = next(main, InputVerifyActivity.class);
        // Four digits are too short and are refused with the same toast.
        type(input, R.id.ed_code, "1234");
        tap(input, R.id.tv_submit);
        assertEquals("请输入正确的券码再尝试提交哦~", toast());

        type(input, R.id.ed_code, CODE_2);
        tap(input, R.id.tv_submit);
        Dialog ok = nextDialog(null, R.id.tv_sure);
        assertEquals("有效票", text(ok.getWindow().getDecorView(), R.id.tv_title));
        tap(ok.getWindow().getDecorView(), R.id.tv_sure);
        // Confirming the result clears the field for the next code.
        assertEquals("", text(input, R.id.ed_code));
    }

    @Test
    public void historySearchFindsACodeAndOpensItsRecord() {
        MainActivity main = orderTab();
        tap(main, R.id.rl_history);
        VerifyHistoryAcitivity history = next(main, VerifyHistoryAcitivity.class);
        waitText(history, "手冲咖啡体验课", true);

        // The title bar's right icon opens the search, which reuses the input screen.
        tap(bar(history, "iv_right"));
        InputVerifyActivity search = next(history, InputVerifyActivity.class);
        // A partial code: "0004" is the tail of USED, and the search must list that used record.
        type(search, R.id.ed_code, "0004");
        tap(search, R.id.tv_submit);
        // Submitting a search closes the input screen and opens the result list.
        waitUntil("search answered", search::isFinishing);
        SearchCodeResultActivity result = next(search, SearchCodeResultActivity.class);
        tapRow(waitText(result, "手冲咖啡体验课", true));

        CodeDetailsActivity details = next(result, CodeDetailsActivity.class);
        waitUntil("record", () -> USED.equals(text(details, R.id.tv_code)));
    }

    @Test
    public void recordWithoutIdClosesWithoutAsking() {
        signIn();
        // Without an id extra the record screen closes at once with a toast.
        CodeDetailsActivity missing = Robolectric.buildActivity(CodeDetailsActivity.class).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals("券码信息有误~", toast());

        CodeDetailsActivity details = Robolectric.buildActivity(CodeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeDetailsActivity.class).putExtra("id", 3004)).setup().get();
        waitUntil("record", () -> USED.equals(text(details, R.id.tv_code)));
        // No not-found toast may appear anywhere in this test, including from the id-less screen
        // above.
        assertFalse("asked the server for id -1", ShadowToast.showedToast("验证记录不存在"));
    }
}
