package com.sc.qianlian.tumi.business.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.ISelectAble;

import org.robolectric.shadows.ShadowToast;

/** Helpers for the mine-tab tests: the mine tab, SMS codes, selector lists. */
public abstract class MineTestBase extends AppTestBase {

    /** Taps a "send code" button and waits for the app to take the server's reply. */
    protected static void requestCode(Activity a, int id) {
        int toasts = ShadowToast.shownToastCount();
        tap(a, id);
        waitUntil("sms code", () -> ShadowToast.shownToastCount() > toasts && "验证码已发送".equals(toast()));
    }

    /** Opens the mine tab and waits for the server's counts in its header; answers its page. */
    protected static View openMineTab(MainActivity main) {
        View root = mineTab(main);
        waitUntil("mine header", () -> !"0".equals(text(root, R.id.tv_fans_num)));
        return root;
    }

    /** Picks the entry with this name in a widget.Selector list. */
    protected static void pickItem(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ISelectAble) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }
}
