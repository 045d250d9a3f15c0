/*
 * Shows an app-update prompt that can download the new APK, show progress on its button and start
 * installation when done. The constructor inflates the layout, binds views through ViewHolder and
 * makes the dialog non-cancelable. type decides whether a close icon is offered. setURL wires the
 * download button: a tap starts ApkDownLoad, then calls updateViews with the download id read from
 * preferences. updateViews polls DownloadManager on a Timer thread and posts each view change to
 * mActivity's UI thread; dismiss cancels that Timer.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.updata.ApkDownLoad;
import com.sc.qianlian.tumi.business.updata.PreferencesUtils;
import com.sc.qianlian.tumi.business.util.NToast;

import java.util.Timer;
import java.util.TimerTask;

public class UpDateDialog extends Dialog {

    /**
     * Used to inflate the layout, create ApkDownLoad, read preferences and reach DownloadManager.
     * mActivity serves only to post timer results to the UI thread.
     */
    private Context context;
    /**
     * Created by updateViews, so it stays null until the download button is tapped; dismiss
     * cancels it and resets it to null.
     */
    private Timer myTimer;
    private Activity mActivity;
    private int type;//1强制更新 2非强制更新
    private ViewHolder vh;

    /**
     * type 1 hides the close icon; any other value shows it and makes it dismiss. setTitle,
     * setMessage and setURL rely on vh, which initView sets here.
     */
    public UpDateDialog(@NonNull Context context, Activity activity, int type) {
        super(context);
        this.context = context;
        this.type = type;
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        vh = new ViewHolder(view);
        setContentView(view);
        // With the next call, back presses and outside taps do nothing. Closing is left to the
        // close icon when shown, a finished download, or code calling dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        if (type == 1) {
            vh.ivClose.setVisibility(View.GONE);
        } else {
            vh.ivClose.setVisibility(View.VISIBLE);
            vh.ivClose.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    dismiss();
                }
            });
        }

        // Makes the platform title divider transparent when it exists. An exception from a missing
        // divider is caught and printed, so initView still completes.
        try {
            int devidedColorId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View devider = findViewById(devidedColorId);
            devider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Appends a fixed suffix, so "2.1" shows as "2.1更新内容". A null title becomes the text
        // "null" through string concatenation.
        vh.tvVersion.setText(title + "更新内容");
    }

    public void setMessage(String message) {
        vh.tvContent.setText(message);
    }

    /**
     * Until this is called, tapping tv_btn does nothing. Calling it again replaces the listener
     * and its url.
     */
    public void setURL(final String url) {
        vh.tv_btn.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Hidden at once; polling shows it again with progress, or restores it on failure.
                vh.tv_btn.setVisibility(View.GONE);

                ApkDownLoad apkDownLoad = new ApkDownLoad(context, url, "凸觅", "新版本正在飞速向你靠近~");
                NToast.show("新版本正在下载中...");
                apkDownLoad.execute();
                // Polling follows whatever id the key "TuMiShopDownloadId" holds right after
                // execute returns.
                updateViews(PreferencesUtils.getLong(context, "TuMiShopDownloadId"));
            }
        });
    }

    @Override
    public void dismiss() {
        // Stops polling first, so the timer thread no longer posts updates for a closed dialog.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        super.dismiss();
    }

    class ViewHolder {
        @Bind(R.id.iv_img)
        ImageView ivImg;
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.tv_version)
        TextView tvVersion;
        @Bind(R.id.tv_btn)
        TextView tv_btn;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.ll_content)
        LinearLayout llContent;
        @Bind(R.id.btn)
        RelativeLayout btn;
        @Bind(R.id.pop)
        RelativeLayout pop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * btnText keeps the original label so a failed download can put it back. The task runs at once
     * and then every 10 ms.
     */
    private void updateViews(final long downlaodId) {
        //确定是否下载完成
        //时间任务
        final CharSequence btnText = vh.tv_btn.getText();
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //创建下载查询,downloadManager为下载管理器
                DownloadManager.Query query = new DownloadManager.Query();
                //根据ID，查询下载的apk信息
                query.setFilterById(downlaodId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                // A missing row or STATUS_FAILED stops polling. The button gets its label back, is
                // enabled and shown again; its listener is still attached, so a tap starts a new
                // download.
                if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    cursor.close();
                    myTimer.cancel();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vh.tv_btn.setText(btnText);
                            vh.tv_btn.setEnabled(true);
                            vh.tv_btn.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                int soFarBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cursor.close();

                // soFarBytes is widened to long before the multiply, so the product cannot
                // overflow int. For example, 30,000,000 of 60,000,000 bytes gives 50. Integer
                // division truncates, so the value reaches 100 only when every byte has arrived.
                int persent = (int) ((long) soFarBytes * 100 / totalBytes);
                // The timer is cancelled before the UI post. dismiss, which cancels it again
                // harmlessly, runs before ApkDownLoad.install.
                if (persent == 100) {
                    myTimer.cancel();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            ApkDownLoad.install(context);
                        }
                    });
                } else {
                    // While incomplete, the button is visible but disabled and shows "正在下载 N%".
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vh.tv_btn.setVisibility(View.VISIBLE);
                            vh.tv_btn.setEnabled(false);
                            vh.tv_btn.setText("正在下载 " + persent + "%");
                        }
                    });
                }
            }
        }, 0, 10);
    }

    @Override
    public void show() {
        super.show();
    }
}
