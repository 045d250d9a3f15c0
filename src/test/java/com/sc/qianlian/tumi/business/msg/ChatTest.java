package com.sc.qianlian.tumi.business.msg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.MapActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.MsgListActivity;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends MsgTestBase {

    private String shopIm() {
        return db().getAsJsonObject("shop").get("im_username").getAsString();
    }

    static List<?> messages(String with) {
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(with);
        return c == null ? new ArrayList<>() : c.getAllMessages();
    }

    static ListView messageList(Activity chat) {
        layout(chat.getWindow().getDecorView());
        return find(chat.getWindow().getDecorView(), ListView.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the message at position in the chat and answers the screen it started. */
    static Intent tapMessage(Activity chat, int position) {
        ListView list = messageList(chat);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(chat).getNextStartedActivity();
    }

    /** A small JPEG as a picked photo. */
    public static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void buyerRowOfATradeOrderStartsTheChatWhichTheTabThenLists() {
        MainActivity main = signIn();
        tap((View) withText(openMsgTab(main).getView(), "交易消息").getParent());
        MsgListActivity list = next(main, MsgListActivity.class);
        JsonObject paid = null;
        for (JsonElement e : db().getAsJsonArray("market_orders"))
            if (e.getAsJsonObject().has("paid")) paid = e.getAsJsonObject();
        JsonObject order = paid;
        String sn = "订单编号：" + order.get("order_sn").getAsString();
        waitUntil("trade rows", () -> text(list).contains(sn));
        tap((View) withText(list, sn).getParent().getParent());
        MarketOrderDetailsActivity details = next(list, MarketOrderDetailsActivity.class);
        assertEquals(order.get("id").getAsInt(), details.getIntent().getIntExtra("order_id", -1));
        waitUntil("details", () -> text(details).contains(order.get("order_sn").getAsString()));

        JsonObject buyer = null;
        for (JsonElement e : db().getAsJsonArray("buyers"))
            if (e.getAsJsonObject().get("id").equals(order.get("buyer"))) buyer = e.getAsJsonObject();
        String im = buyer.get("im").getAsString(), name = buyer.get("nickname").getAsString();
        tap((View) withText(details, "联系买家").getParent());
        NewChatActivity chat = next(details, NewChatActivity.class);
        assertEquals(name, chat.getIntent().getStringExtra("user"));
        assertEquals(im, chat.getIntent().getStringExtra("userId"));
        assertTrue(chat.getIntent().getStringExtra("userhead").endsWith(buyer.get("head").getAsString()));
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好，已发货");
        tap(withText(chat, "发送"));
        assertEquals("你好，已发货", ((EMTextMessageBody) ((com.hyphenate.chat.EMMessage) messages(im).get(0)).getBody()).getMessage());

        View tab = openMsgTab(main).getView();
        waitUntil("conversation named by the server", () -> text(tab).contains(name));
        tap((View) withText(tab, name).getParent().getParent().getParent());
        assertEquals(im, next(main, NewChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void chatSignsInWithTheStoredAccountAtStartAndAfterALaterLogin() {
        signIn();
        assertEquals(shopIm(), EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().logout(true);
        Intent codeLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        LoginActivity again = logIn(Robolectric.buildActivity(LoginActivity.class, codeLogin).setup().get());
        assertEquals(shopIm(), EMClient.getInstance().getCurrentUser());
        next(again, MainActivity.class);
    }

    @Test
    public void customPushRefreshesTheBadgeUntilTheHomeScreenCloses() {
        SplashAndMain s = signInKeepingMain();
        MainActivity main = s.main.get();
        waitUntil("badge", () -> !badge(main).isEmpty());
        int before = Integer.parseInt(badge(main));
        boolean[] done = {false};
        ApiManager.clearMsgRedPoint(-1, 1, new OnRequestSubscribe<BaseBean>() {
            public void onSuccess(BaseBean b) {
            }

            public void onError(Exception e) {
            }

            public void onFinished() {
                done[0] = true;
            }
        });
        waitUntil("read on another device", () -> done[0]);
        assertEquals(String.valueOf(before), badge(main));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息"));
        waitUntil("badge refreshed", () -> !badge(main).isEmpty() && Integer.parseInt(badge(main)) < before);

        s.main.pause().stop().destroy();
        assertFalse(LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
    }

    static class SplashAndMain {
        ActivityController<MainActivity> main;
    }

    private SplashAndMain signInKeepingMain() {
        com.sc.qianlian.tumi.business.activity.SplashActivity splash =
                Robolectric.buildActivity(com.sc.qianlian.tumi.business.activity.SplashActivity.class).setup().get();
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        LoginActivity login = logIn(next(splash, LoginActivity.class));
        SplashAndMain s = new SplashAndMain();
        s.main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return s;
    }

    /** From the Mine tab's contact-service page to a chat with the service; answers the chat. */
    public NewChatActivity serviceChat() {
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
    public static void pick(Activity from, File photo) {
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
    }

    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void contactServiceChatSendsAPhotoAndALocationThatOpensTheMap() throws Exception {
        NewChatActivity chat = serviceChat();
        String service = db().getAsJsonObject("service").get("sell_im").getAsString();
        assertEquals(service, chat.getIntent().getStringExtra("userId"));
        assertEquals(db().getAsJsonObject("service").get("sell_name").getAsString(), chat.getIntent().getStringExtra("user"));

        grantPhotoPermissions();
        tap(withText(chat, "+"));
        tap(withText(chat, "图片"));
        File photo = photo("chat.jpg");
        pick(chat, photo);
        waitUntil("photo sent", () -> messages(service).size() == 1);
        assertEquals(photo.getPath(), ((EMImageMessageBody) ((com.hyphenate.chat.EMMessage) messages(service).get(0)).getBody()).getLocalUrl());

        Fragment chatFragment = chat.getSupportFragmentManager().getFragments().get(0);
        Method send = EaseChatFragment.class.getDeclaredMethod("sendLocationMessage", double.class, double.class, String.class);
        send.setAccessible(true);
        send.invoke(chatFragment, 30.66, 104.06, "天府广场");
        Intent map = tapMessage(chat, 1);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.66", map.getStringExtra("latitude"));
        assertEquals("104.06", map.getStringExtra("longitude"));
        assertEquals("天府广场", map.getStringExtra("name"));
    }
}
