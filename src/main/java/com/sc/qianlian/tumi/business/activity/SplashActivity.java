/*
 * Decides at launch whether the user must first accept the user agreement and privacy policy. When
 * the stored acceptance flag is missing or false, a dialog shows the terms with four tappable
 * links. Accepting initializes the application, stores the flag and continues, while declining
 * kills the process. With the flag already set, initialization and navigation run at once, and
 * startMain then sends the user to login or to the main screen and finishes this activity.
 */
package com.sc.qianlian.tumi.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.TuMiBusApplication;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.util.LoginUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.sc.qianlian.tumi.business.widget.dialog.AskDialog;
import com.sc.qianlian.tumi.business.widget.dialog.XyDialog;

import java.util.List;

public class SplashActivity extends Activity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private List<View> mViewList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setWindow(this, R.color.white, R.color.white);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        Object isSoft = SPUtil.get(this, "isNeedZC_USER", SPUtil.Type.BOOL);
        Log.e("TAG", "======================"+isSoft);
        // A null result means the flag was never stored, as on first launch. Both null and false
        // lead to the dialog, and only a stored true skips it.
        if (isSoft == null || (isSoft instanceof Boolean && !(boolean) isSoft)) {
            SpannableString spannableString = new SpannableString("感谢您信任并使用凸觅，在您使用凸觅服务前，请认真阅读《凸觅用户协议》和《隐私政策》的全部内容，" +
                    "以了解用户权利义务和个人信息处理规则。\n\n我们将严格按照《凸觅用户协议》和《隐私政策》为您提供服务，并在使用过程中用领先的安全技术保护您的个人信息。" +
                    "\n\n如您同意，请点击“同意”使用我们的服务\n");

            // Span offsets are character indices into the text above, with an exclusive end. 26 to
            // 34 covers the first bracketed agreement title (《 at 26, 》 at 33), and 35 to 41
            // covers the privacy title, so any edit to the text before them shifts every range.
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                public void onClick(View v) {
                    intentH5(1);
                }
            }), 26, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                public void onClick(View v) {
                    intentH5(2);
                }
            }), 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second mentions of the two titles sit at 75 to 83 and 84 to 90, again opening
            // the agreement page (1) and the privacy page (2).
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                public void onClick(View v) {
                    intentH5(1);
                }
            }), 75, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                public void onClick(View v) {
                    intentH5(2);
                }
            }), 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            XyDialog xyDialog = new XyDialog(this);
            xyDialog.setSubmitListener("不同意并退出", "同意并使用", new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    // Application init waits for agreement, and the flag is written before
                    // navigating so that the next launch skips the dialog.
                    TuMiBusApplication.getInstance().init();
                    SPUtil.put("isNeedZC_USER", true);
                    xyDialog.dismiss();
                    startMain();
                }
            },new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    xyDialog.dismiss();
                    // Declining ends the whole process rather than just finishing this activity.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            xyDialog.setMessage("用户协议与隐私保护");
            xyDialog.setContent(spannableString);
            xyDialog.show();
        } else {
            TuMiBusApplication.getInstance().init();
            startMain();
        }

    }



    public void showDialog(String message, String submitText, SpannableString spannableString, View.OnClickListener clickListener) {
        AskDialog dialog = new AskDialog(this);
        dialog.setSubmitListener(submitText, spannableString, clickListener);
        dialog.setMessage(message);
        dialog.setContent(spannableString);
        dialog.show();
    }

    class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * The base class styling is not applied, so links get no underline or default link colour,
         * and only this colour changes.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// 链接文字显示为绿色
            ds.setColor(getResources().getColor(R.color.green));
        }
    }

    private void startMain() {

        // Both branches finish the splash screen after starting the next one, so back navigation
        // does not return here. The login screen is started with 1.
        if (!LoginUtil.isLogin()) {
            IntentManager.startLoginActivity(SplashActivity.this, 1);
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            SplashActivity.this.finish();
        } else {
            IntentManager.startMainActivity(SplashActivity.this);
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            SplashActivity.this.finish();
        }

    }


    private void intentH5(int mold){
        Uri uri = null;
        // mold 1 opens the agreement page, and every other value, including 2, falls through to
        // the privacy page.
        switch (mold){
            case 1:
            uri = Uri.parse("https://m.portal.example/protocol/merchant_agreement.html");
                break;
            default:
                uri = Uri.parse("https://m.portal.example/protocol/privacy.html");
                break;
        }
        Intent intent = new Intent();
        // The VIEW action lets the system pick an app, such as a browser, to display the page.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }
}
