package com.sc.qianlian.tumi.business.updata;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.sc.qianlian.tumi.business.util.SPUtil;

import java.io.File;

/**
 * Downloads the new apk with the system DownloadManager and opens the installer when it is done.
 * The enqueue id is stored under "TuMiShopDownloadId" before execute returns, so UpDateDialog can
 * poll the progress with it.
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
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(request);
        SPUtil.put(KEY_ID, id);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                context.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
