package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sc.qianlian.tumi.business.TuMiBusApplication;

import java.io.IOException;

/**
 * Toasts on the main thread with the application context.
 */
public class NToast {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * Empty or null text shows nothing.
     */
    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context c = context != null ? context : TuMiBusApplication.getInstance();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void log(String msg) {
        Log.d("NToast", String.valueOf(msg));
    }

    /**
     * A network failure shows a fixed text; anything else shows its message (the server's text
     * for a refused request).
     */
    public static void parsingException(Exception e) {
        if (e == null) {
            return;
        }
        log(String.valueOf(e));
        show(e instanceof IOException ? "网络连接失败，请稍后重试" : e.getMessage());
    }
}
