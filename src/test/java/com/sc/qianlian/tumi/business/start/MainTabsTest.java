/*
 * Covers MainActivity's shell: the four pager pages and the bottom-bar buttons that switch them,
 * the back key's press-twice exit, and the region data download. The exit test installs a
 * temporary SecurityManager, so System.exit raises an exception the test can catch instead of
 * ending the JVM, and it restores the previous manager in finally. The region test points the
 * app's HTTP store at a local socket that drops each connection, to provoke one failed fetch. It
 * then restores the live base URL and checks that the next launch fetches and saves the new
 * edition.
 */
package com.sc.qianlian.tumi.business.start;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.fragment.MineFragment;
import com.sc.qianlian.tumi.business.fragment.MsgFragment;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;
import com.sc.qianlian.tumi.business.fragment.ShopFragment;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MainTabsTest extends AppTestBase {

    @Test
    public void theFourTabsSwitchThePager() {
        MainActivity main = signIn();
        MyViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {OrderFragment.class, MsgFragment.class, ShopFragment.class, MineFragment.class};
        // Page order is Order, Msg, Shop, Mine, matching the adapter's getItem index.
        for (int i = 0; i < 4; i++) assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        int[] tabs = {R.id.rb_shop, R.id.rl_msg, R.id.rb_mine, R.id.rb_order};
        // Each button pairs with the pager index it must show; the mixed order makes each tap
        // switch away from a different page.
        int[] expect = {2, 1, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertEquals(expect[i], pager.getCurrentItem());
            // The message entry is tapped through rl_msg, but its checked state lives on rb_msg,
            // which must be checked only while the message page shows.
            assertEquals(tabs[i] == R.id.rl_msg, ((CompoundButton) main.findViewById(R.id.rb_msg)).isChecked());
        }
    }

    @Test
    public void backTwiceWithinTheTimeExits() {
        MainActivity main = signIn();
        // A first back press only shows a toast and keeps the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次就离开小觅了哦", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so installing the manager and every other check pass; only
        // checkExit throws, carrying the exit status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second press soon after the first must call System.exit(0). The exception stops
            // the exit, so reaching `fail` means no exit was tried.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later code runs without the exit trap even if an assertion
            // fails.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void cityDataIsSavedWithItsFileAndAFailedDownloadIsTriedAgain() throws Exception {
        MainActivity main = signIn();
        File file = new File(main.getFilesDir(), "address.json");
        // The server's "regions" object holds the edition and the list. The app must keep the
        // edition under ADDRESSVERSION and write the list to address.json.
        JsonObject regions = db().getAsJsonObject("regions");
        waitUntil("region file", () -> version() == 1);
        assertEquals(regions.get("list"), new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));

        // the platform's next edition; the first try to fetch it meets a host that drops the connection
        serverState(() -> {
            regions.addProperty("edition", 2);
            regions.getAsJsonArray("list").add(new JsonParser().parse("{\"id\":810000,\"name\":\"香港特别行政区\"}"));
        });
        // The private "base" field of store() is the URL prefix the app requests against; swapping
        // it sends the next fetch to the dead socket.
        Object store = store();
        Field base = store.getClass().getDeclaredField("base");
        base.setAccessible(true);
        Object liveBase = base.get(store);
        // Port 0 picks a free loopback port. Each accepted connection is closed after its request
        // line is read, so the download fails.
        try (ServerSocket dead = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            base.set(store, "http://127.0.0.1:" + dead.getLocalPort());
            // A fresh launch starts the region check, which must now find edition 2 newer than the
            // stored 1.
            Robolectric.buildActivity(MainActivity.class).setup();
            // A 20 ms accept timeout lets waitUntil poll: a timeout answers false and is tried
            // again, and any other error fails the test.
            dead.setSoTimeout(20);
            waitUntil("download try", () -> {
                try (Socket s = dead.accept()) {
                    return requestLine(s.getInputStream()).startsWith("GET /region.json");
                } catch (SocketTimeoutException e) {
                    return false;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            base.set(store, liveBase);
        }
        // A second launch against the live server must fetch edition 2 and write the extended list
        // to the file.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("new edition", () -> version() == 2);
        assertEquals(regions.get("list"), new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    private static int version() {
        // SPUtil.get returns Object; the cast expects an Integer for Type.INT.
        return (Integer) SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT);
    }

    private static String requestLine(InputStream in) throws Exception {
        StringBuilder b = new StringBuilder();
        // Reads up to the first newline, a zero byte or the end of the stream. A "GET /region.json
        // HTTP/1.1" line keeps its trailing carriage return, which startsWith ignores; each byte
        // becomes one char, so only ASCII text is exact.
        for (int c; (c = in.read()) > 0 && c != '\n'; ) b.append((char) c);
        return b.toString();
    }
}
