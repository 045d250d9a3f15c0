package com.sc.qianlian.tumi.business.verify;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screen steps shared by the voucher and wallet tests. */
public abstract class JobTestBase extends AppTestBase {
    private static Field field(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the text is shown on the screen and answers its view. */
    protected static View shown(Activity a, String text) {
        waitUntil("text " + text, () -> withText(a.getWindow().getDecorView(), text) != null);
        return withText(a.getWindow().getDecorView(), text);
    }

    protected static boolean isShown(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row (the nearest clickable parent) holding the view. */
    protected static void tapRow(View cell) {
        View v = cell;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next dialog after the given one that shows a view with this id. */
    protected static Dialog nextDialog(Dialog before, int id) {
        waitUntil("dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** A button of the base activity's title bar, which has no ids. */
    protected static View barButton(Activity a, String name) {
        try {
            return (View) field("com.sc.qianlian.tumi.business.base.BaseActivity", name).get(a);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
