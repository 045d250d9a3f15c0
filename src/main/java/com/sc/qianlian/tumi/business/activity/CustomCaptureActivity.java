/*
 * Runs a code-scanning screen with a green title bar, a back button and a flash toggle. When it is
 * started with the isContinuousScan extra set to true, it sends each decoded code to the server
 * for verification. Decoding does not restart by itself, so every verification path ends in
 * restartPreviewAndDecode. That happens for a code shorter than 12 characters, for a failed
 * request, and when the user confirms the result dialog. A new scanResultDialog is built for each
 * verified result.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.bean.VerifyResultBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.dialog.ScanResultDialog;

public class CustomCaptureActivity extends CaptureActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout title_bar;
    private View bar_line;
    private ScanResultDialog scanResultDialog;

    /**
     * Read once from the launching intent and false when absent; it gates postVerify in onResult
     * and is reported to the base class through isContinuousScan().
     */
    private boolean isContinuousScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isContinuousScan = getIntent().getBooleanExtra("isContinuousScan", false);
        getBeepManager().setPlayBeep(true);

        getBeepManager().setVibrate(true);

        // These ids live in custom_capture_activity, which getLayoutId supplies, so the lookups
        // must follow super.onCreate.
        bar_line = findViewById(R.id.bar_line);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        bar_line.setVisibility(View.GONE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("扫码验证");
        iv_back.setImageResource(R.mipmap.icon_white_back);
        title_bar.setBackgroundColor(getResources().getColor(R.color.green));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFlash(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_capture_activity;
    }

    /**
     * 是否使用自动重新预览和解码
     * 返回false的话就是need手动释放继续预览
     */
    @Override
    public boolean isAutoRestartPreviewAndDecode() {
        // With false, decoding stops after each result. The dialog's confirm button, a rejected
        // code and a failed request call restartPreviewAndDecode to scan again.
        return false;
    }

    private void offFlash() {
        // Both flash methods read the current camera parameters, change only the flash mode and
        // write them back, so other camera settings stay as they are.
        Camera camera = getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameter = camera.getParameters();
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameter);
    }

    public void openFlash() {
        Camera camera = getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameter = camera.getParameters();
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameter);
    }


    @Override
    public void onResult(Result rawResult) {
        super.onResult(rawResult);
        // Verification happens only in continuous mode; otherwise nothing beyond the base handling
        // runs.
        if (isContinuousScan) {
            postVerify(rawResult.getText());
        }
    }

    @Override
    public boolean isContinuousScan() {
        return isContinuousScan;
    }

    private void clickFlash(View v) {
        // The button's selected state records whether the torch is on. A click on a selected
        // button turns the torch off and clears the flag, and the reverse turns it on, swapping
        // the label and top icon each time.
        if (v.isSelected()) {
            offFlash();
            v.setSelected(false);
            ((TextView) v).setText("打开闪光灯");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_open_flash);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) v).setCompoundDrawables(null, drawable, null, null);
        } else {
            openFlash();
            v.setSelected(true);
            ((TextView) v).setText("关闭闪光灯");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_close_flash);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) v).setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void showMDialog(BaseBean<VerifyResultBean> bean, String msg, View.OnClickListener onClickListener) {
        // Each result replaces the field with a new dialog, so the confirm listener dismisses the
        // one created last.
        scanResultDialog = null;
        scanResultDialog = new ScanResultDialog(this);
        scanResultDialog.setSubmitListener(bean, msg, onClickListener);
        scanResultDialog.show();

    }

    /**
     * 提交验证
     */
    private void postVerify(String code) {
        // Short codes are rejected without a request, and scanning resumes so the user can try
        // again; for example, a 10-character code only shows a toast.
        if (code.length() < 12) {
            NToast.show("请输入正确的券码再尝试提交哦~");
            restartPreviewAndDecode();
            return;
        }
        // The signature is the MD5 of user id, code and token joined as one string; for example,
        // id 5, code C and token T hash "5CT". It expects userid stored as an int and token as a
        // string.
        final String sn = Md5Util.stringToMd5((int) SPUtil.get("userid", SPUtil.Type.INT) + code.toString() + (String) SPUtil.get("token", SPUtil.Type.STR));
        ApiManager.verifyCode(sn, code.toString(), 1, new OnRequestSubscribe<BaseBean<VerifyResultBean>>() {
            @Override
            public void onSuccess(BaseBean<VerifyResultBean> data) {
                // Scanning stays paused until the user presses confirm, which closes the dialog
                // and resumes decoding.
                showMDialog(data, "确定", new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        scanResultDialog.dismiss();
                        restartPreviewAndDecode();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure the error is shown and scanning resumes at once, with no dialog.
                NToast.parsingException(e);
                restartPreviewAndDecode();
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
