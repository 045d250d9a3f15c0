package com.sc.qianlian.tumi.business.verify;

import android.app.Dialog;

import com.sc.qianlian.tumi.business.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

/** Screen steps shared by the voucher and wallet tests. */
public abstract class JobTestBase extends AppTestBase {

    /** The next dialog after the given one that shows a view with this id. */
    protected static Dialog nextDialog(Dialog before, int id) {
        waitUntil("dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
