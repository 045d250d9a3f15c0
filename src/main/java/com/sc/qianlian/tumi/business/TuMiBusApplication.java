/*
 * Keeps process-wide references to the application and sets up libraries and the local database.
 * onCreate only stores the static context and instance. init must be called separately to set up
 * SPUtil, push, toasts, xUtils, the image preview loader and the database, and getDaoSession
 * returns null until it has run. getResources keeps the app's font scale at the default regardless
 * of the system setting.
 */
package com.sc.qianlian.tumi.business;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.previewlibrary.ZoomMediaLoader;
import com.sc.qianlian.tumi.business.db.DaoMaster;
import com.sc.qianlian.tumi.business.db.DaoSession;
import com.sc.qianlian.tumi.business.util.MyImageLoader;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.xutils.x;

public class TuMiBusApplication extends Application {

    public static Context applicationContext = null;

    private static TuMiBusApplication mInstance;

    private DaoSession daoSession;


    public static TuMiBusApplication getInstance(){
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        mInstance = this;
    }

    public void init() {
        //SharedPreferences初始化
        SPUtil.init(this, "tumibus.app.data", 0);
        JPushInterface.init(this);
        NToast.init(mInstance);
        x.Ext.init(mInstance);
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
        intDb();
    }

    private void intDb() {
        // DevOpenHelper opens or creates tumi.business.db; getWritableDatabase does that work
        // synchronously on the calling thread.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "tumi.business.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();

    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the reset below as soon as the system scale changes.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    //禁止app字体大小跟随系统字体大小调节
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the scale is not 1, for example 1.3, the whole configuration is replaced by
        // defaults, which sets fontScale back to 1 on the shared Resources.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
