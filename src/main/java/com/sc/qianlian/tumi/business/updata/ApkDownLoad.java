package com.sc.qianlian.tumi.business.updata;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sc.qianlian.tumi.business.util.SPUtil;

import java.io.File;

/**
 * Downloads the new apk with the system DownloadManager. The enqueue id is stored under
 * "TuMiShopDownloadId" before execute returns, so UpDateDialog can poll the progress with it and
 * hand the finished file to install().
 */
public class ApkDownLoad {

    private static final String KEY_ID = "TuMiShopDownloadId";
    private static final String FILE_NAME = "tumi_shop.apk";

    private final Context context;
    private final String url;
    private final String title;
    private final String description;

    public ApkDownLoad(Context context, String url, String title, String description) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public void execute() {
        // DownloadManager would rename the file if an older one is still there.
        File old = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        SPUtil.put(KEY_ID, manager.enqueue(request));
    }

    /** Opens the installer on the downloaded apk. */
    public static void install(Context context) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
