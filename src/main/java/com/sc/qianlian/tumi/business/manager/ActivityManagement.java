package com.sc.qianlian.tumi.business.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open BaseActivity screens, added in onCreate and removed in onDestroy.
 */
public class ActivityManagement {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen except keep.
     */
    public static void finishExceptMyActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
