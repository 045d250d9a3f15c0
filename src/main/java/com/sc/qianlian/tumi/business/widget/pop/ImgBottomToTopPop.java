/*
 * Shows a bottom sheet with a save button that stores the image at the given url in a folder on
 * external storage. Tapping save starts a Glide download and dismisses the sheet at once. When
 * Glide hands back its cached file, saveImageToGallery copies it on a new thread under a
 * millisecond-timestamp name, broadcasts a media scan for the copy and shows a toast with the
 * result. A failed download only shows the failure toast.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImgBottomToTopPop  extends PopupWindow {
    private Context context;
    private String url;
    private View view;
    private TextView tvSave;
    /**
     * context must be an Activity, because initPop casts it to read the display width.
     */
    public ImgBottomToTopPop(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        view = LayoutInflater.from(context).inflate(R.layout.pop_img_bottom_to_top, null);
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        int screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        setWidth(screenW);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();
        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The download continues after dismiss, because its callbacks do not use the
                // popup's views.
                downLoadImage(url);
                dismiss();
            }
        });
    }

    public void setShowWithView(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public void downLoadImage(final String url_) {
        Glide.with(context)
                .load(url_)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        String imagePath = resource.getPath();
                        saveImageToGallery(imagePath);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        NToast.show("保存失败");
                    }
                });
    }

    public void saveImageToGallery(final String picturePath) {
        new Thread(){
            @Override
            public void run() {

                // mkdir creates only this one folder level and its result is not checked. If
                // creation fails, the copy throws and reports false.
                File file = new File(Environment.getExternalStorageDirectory(), "凸觅");
                if (!file.exists()) {
                    file.mkdir();
                }
                // A millisecond timestamp gives each save its own file name, so successive saves
                // do not overwrite each other.
                String fileName = System.currentTimeMillis() + ".jpg";
                File desFile = new File(file, fileName);
                boolean saved = copyFile(picturePath, desFile.getPath());
                // The scan broadcast is sent whether or not the copy succeeded.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + desFile.getAbsolutePath())));
                NToast.show(saved ? "已保存到相册" : "保存失败");

            }
        }.start();

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It returns false if the source is missing
     * or any exception occurs, and true only after both streams have closed. The nested finally
     * blocks close the output before the input, and they still close the input if opening the
     * output throws.
     */
    private static boolean copyFile(String oldPath$Name, String newPath$Name) {
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath$Name);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name);
                try {
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;
                    while ((byteRead = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                fileInputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
