package com.sc.qianlian.tumi.business.msg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.activity.SplashActivity;
import com.sc.qianlian.tumi.business.fragment.MsgFragment;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the message, chat and image tests: taps past the 300 ms guard, texts in lists, server state. */
public abstract class MsgTestBase extends AppTestBase {

    @Before
    public void resetSingletons() {
        EMClient.getInstance().logout(true);
        set(null, com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager.class, "mInstance", null);
        set(null, android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        set(null, com.sc.qianlian.tumi.business.widget.dialog.LoadDialog.class, "dialog", null);
    }

    @Override
    protected MainActivity signIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        return next(logIn(next(splash, LoginActivity.class)), MainActivity.class);
    }

    /** The SMS sign-in on a login screen; answers it once it has finished. */
    protected LoginActivity logIn(LoginActivity login) {
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_getcode);
        waitUntil("sms code", () -> server.lastSmsCode(PHONE) != null && !((TextView) login.findViewById(R.id.tv_getcode)).isEnabled());
        waitUntil("code token", () -> get(login, LoginActivity.class, "token") != null);
        type(login, R.id.et_yzm, server.lastSmsCode(PHONE));
        tap(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);
        return login;
    }

    protected static MsgFragment openMsgTab(MainActivity main) {
        tap(main, R.id.rb_order);
        tap(main, R.id.rl_msg);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MsgFragment) return (MsgFragment) f;
        throw new AssertionError("no message tab");
    }

    /** The tab badge's number, or "" while it is hidden. */
    protected static String badge(MainActivity main) {
        TextView v = main.findViewById(R.id.tv_msg_num);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** A tap as a user makes it (NoFastClickUtils drops taps within 300 ms of the last one). */
    protected static void tap(View v) {
        set(null, com.sc.qianlian.tumi.business.util.NoFastClickUtils.class, "lastClickTime", 0L);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The first shown view under root whose text is s (laying lists out first). */
    protected static TextView withText(View root, String s) {
        layout(root);
        TextView v = find(root, s);
        assertNotNull("no text " + s + " in " + text(root), v);
        return v;
    }

    protected static TextView withText(Activity a, String s) {
        return withText(a.getWindow().getDecorView(), s);
    }

    private static TextView find(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    /** All shown texts under a view, joined with '|' (lists are laid out first). */
    protected static String text(View v) {
        layout(v);
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    protected static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Lays the window out tall enough for every list row to be bound. */
    protected static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    protected static List<?> messages(String with) {
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(with);
        return c == null ? new ArrayList<>() : c.getAllMessages();
    }

    protected static ListView messageList(Activity chat) {
        layout(chat.getWindow().getDecorView());
        return find(chat.getWindow().getDecorView(), ListView.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the message at position in the chat and answers the screen it started. */
    protected static Intent tapMessage(Activity chat, int position) {
        ListView list = messageList(chat);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(chat).getNextStartedActivity();
    }

    /** A small JPEG as a picked photo. */
    protected static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** From the Mine tab's contact-service page to a chat with the service; answers the chat. */
    protected NewChatActivity serviceChat() {
        MainActivity main = signIn();
        tap(main, R.id.rb_mine);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.sc.qianlian.tumi.business.fragment.MineFragment) mine = f.getView();
        View root = mine;
        waitUntil("mine rows", () -> root.findViewById(R.id.rl_back) != null);
        tap(root, R.id.rl_back);
        waitUntil("h5", () -> shadowOf(main).peekNextStartedActivity() != null);
        H5Activity h5 = next(main, H5Activity.class);
        tap(h5, R.id.rl_msg);
        return next(h5, NewChatActivity.class);
    }

    /** The picker's answer as Android hands it back to the screen that asked. */
    protected static void pick(Activity from, File photo) {
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
    }

    protected static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sends a picked photo from the chat's "+" menu; answers the photo. */
    protected static File sendPhoto(NewChatActivity chat, String to) throws Exception {
        grantPhotoPermissions();
        tap(withText(chat, "+"));
        tap(withText(chat, "图片"));
        File photo = photo("chat.jpg");
        pick(chat, photo);
        assertNull("a second picker", shadowOf(chat).getNextStartedActivity());
        waitUntil("photo sent", () -> messages(to).size() == 1);
        return photo;
    }

    /** The server's in-memory data. */
    protected JsonObject db() {
        return (JsonObject) get(get(server, server.getClass(), "st"), null, "db");
    }

    protected static Object get(Object o, Class<?> c, String name) {
        try {
            Field f = (c != null ? c : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object o, Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
