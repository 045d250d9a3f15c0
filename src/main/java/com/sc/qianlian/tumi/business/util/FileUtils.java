/*
 * File helpers: turning a picked Uri into a readable local path, naming a cache folder for
 * compressed images, and reading and writing UTF-8 text in the app's private files area.
 * getFilePath tries three ways in turn: the path of a file uri, the DATA column from the content
 * resolver, and a byte copy into the cache folder. It returns null only when the uri is null or
 * the copy step fails.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sc.qianlian.tumi.business.TuMiBusApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Local path of a file: or content: uri. A content uri without a readable path is copied into
     * the cache first. Returns null when nothing can be read.
     */
    public static String getFilePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the first column of the first row is read, and a failing query is swallowed so that
        // the copy below still runs.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path that is recorded but can't be read is not returned; the stream copy is
                // tried instead.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The file name carries the current time in milliseconds to keep picks apart, so each
        // fallback adds a new file to the cache.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null, and in that case the caller gets no path.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // The copy goes in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Folder for compressed images (created if missing).
     */
    public static String getPath() {
        File dir = new File(TuMiBusApplication.getInstance().getCacheDir(), "luban");
        // The result of mkdirs is ignored, so a folder that already exists is returned as it is.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String readFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8, the same charset writeFile uses, so text round-trips
            // unchanged.
            return out.toString("UTF-8");
        }
    }

    public static void writeFile(Context context, String fileName, String content) throws IOException {
        // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
