/*
 * Tests chat and push handling. Buyer chats are opened from trade-order and refund details, and a
 * sent text is checked in the EMClient conversation. The tab then lists that conversation under
 * the buyer's name. Other tests check that EMClient signs in with the shop's im_username at start
 * and after a code login, and that a JPush custom message refreshes the home badge until
 * MainActivity is destroyed. The last test sends a photo and a location to the contact-service
 * chat and opens the map from the location. Expected values come from the test server's data read
 * through db().
 */
package com.sc.qianlian.tumi.business.msg;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.MapActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.MarketRefundDetailsActivity;
import com.sc.qianlian.tumi.business.activity.MsgListActivity;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends MsgTestBase {

    private String shopIm() {
        return db().getAsJsonObject("shop").get("im_username").getAsString();
    }

    @Test
    public void buyerRowOfATradeOrderStartsTheChatWhichTheTabThenLists() {
        MainActivity main = signIn();
        // The label is a child of the clickable entry row, so its parent is tapped.
        tap((View) withText(openMsgTab(main).getView(), "交易消息").getParent());
        MsgListActivity list = next(main, MsgListActivity.class);
        JsonObject paid = null;
        // Keeps the last order that has a "paid" field. If no order has one, paid stays null and
        // the lines below throw.
        for (JsonElement e : db().getAsJsonArray("market_orders"))
            if (e.getAsJsonObject().has("paid")) paid = e.getAsJsonObject();
        // A final copy so the wait lambdas below can use the order.
        JsonObject order = paid;
        String sn = "订单编号：" + order.get("order_sn").getAsString();
        waitUntil("trade rows", () -> text(list).contains(sn));
        // The order-number text sits two levels below the row that opens the details.
        tap((View) withText(list, sn).getParent().getParent());
        MarketOrderDetailsActivity details = next(list, MarketOrderDetailsActivity.class);
        assertEquals(order.get("id").getAsInt(), details.getIntent().getIntExtra("order_id", -1));
        waitUntil("details", () -> text(details).contains(order.get("order_sn").getAsString()));

        JsonObject buyer = buyer(order);
        String im = buyer.get("im").getAsString(), name = buyer.get("nickname").getAsString();
        tap((View) withText(details, "联系买家").getParent());
        NewChatActivity chat = next(details, NewChatActivity.class);
        assertEquals(name, chat.getIntent().getStringExtra("user"));
        assertEquals(im, chat.getIntent().getStringExtra("userId"));
        // The extra only has to end with the buyer's head path, because the app may put a prefix
        // before it.
        assertTrue(chat.getIntent().getStringExtra("userhead").endsWith(buyer.get("head").getAsString()));
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好，已发货");
        tap(withText(chat, "发送"));
        // The sent text is the first message in the conversation keyed by the buyer's IM name.
        assertEquals("你好，已发货", ((EMTextMessageBody) ((com.hyphenate.chat.EMMessage) messages(im).get(0)).getBody()).getMessage());

        View tab = openMsgTab(main).getView();
        // The tab shows the buyer's nickname for the conversation, not the IM name.
        waitUntil("conversation named by the server", () -> text(tab).contains(name));
        // The nickname text sits three levels below the conversation row's clickable view.
        tap((View) withText(tab, name).getParent().getParent().getParent());
        assertEquals(im, next(main, NewChatActivity.class).getIntent().getStringExtra("userId"));
    }

    private JsonObject buyer(JsonObject order) {
        for (JsonElement e : db().getAsJsonArray("buyers"))
            if (e.getAsJsonObject().get("id").equals(order.get("buyer"))) return e.getAsJsonObject();
        throw new AssertionError("no buyer");
    }

    @Test
    public void buyerRowOfARefundStartsTheChat() {
        signIn();
        JsonObject order = null;
        int cid = 0;
        // Keeps the last refunded line of any order, with its cid and its order. If none exists,
        // cid stays 0 and order stays null.
        for (JsonElement o : db().getAsJsonArray("market_orders"))
            for (JsonElement l : o.getAsJsonObject().getAsJsonArray("lines"))
                if (l.getAsJsonObject().has("refund")) {
                    order = o.getAsJsonObject();
                    cid = l.getAsJsonObject().get("cid").getAsInt();
                }
        // The refund screen is opened directly with the line's cid instead of through a list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarketRefundDetailsActivity.class).putExtra("cid", cid);
        MarketRefundDetailsActivity refund = Robolectric.buildActivity(MarketRefundDetailsActivity.class, open).setup().get();
        waitUntil("refund", () -> text(refund).contains("联系买家"));
        tap((View) withText(refund, "联系买家").getParent());
        NewChatActivity chat = next(refund, NewChatActivity.class);
        assertEquals(buyer(order).get("im").getAsString(), chat.getIntent().getStringExtra("userId"));
        assertEquals(buyer(order).get("nickname").getAsString(), chat.getIntent().getStringExtra("user"));
    }

    @Test
    public void chatSignsInWithTheStoredAccountAtStartAndAfterALaterLogin() {
        signIn();
        // Signing in to the app also signs in to chat with the shop's im_username from the server
        // data.
        assertEquals(shopIm(), EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().logout(true);
        // Type 1 opens the login screen in its code-login form, and logIn must sign in to chat
        // again after the logout above.
        Intent codeLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        LoginActivity again = logIn(Robolectric.buildActivity(LoginActivity.class, codeLogin).setup().get());
        assertEquals(shopIm(), EMClient.getInstance().getCurrentUser());
        // The login ends by starting MainActivity, which next() checks.
        next(again, MainActivity.class);
    }

    @Test
    public void customPushRefreshesTheBadgeUntilTheHomeScreenCloses() {
        ActivityController<MainActivity> home = signInKeepingMain();
        MainActivity main = home.get();
        waitUntil("badge", () -> !badge(main).isEmpty());
        int before = Integer.parseInt(badge(main));
        // Clears the red point straight through the API, standing for a read on another device, so
        // the badge has no reason yet to change.
        call(cb -> ApiManager.clearMsgRedPoint(-1, 1, cb)); // read on another device
        assertEquals(String.valueOf(before), badge(main));
        // A custom JPush message for this package should make the home screen reload the counts,
        // so the badge drops below its earlier number.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息"));
        waitUntil("badge refreshed", () -> !badge(main).isEmpty() && Integer.parseInt(badge(main)) < before);

        home.pause().stop().destroy();
        // After the home screen is destroyed, sending MESSAGE_RECEIVED_ACTION through the app's
        // LocalBroadcastManager must report false.
        assertFalse(LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
    }

    /**
     * Keeps the ActivityController instead of the activity, so the test can pause, stop and
     * destroy MainActivity itself.
     */
    private ActivityController<MainActivity> signInKeepingMain() {
        LoginActivity login = logIn(agree());
        // Builds MainActivity from the intent the login screen started, as the app would.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    @Test
    public void contactServiceChatSendsAPhotoAndALocationThatOpensTheMap() throws Exception {
        NewChatActivity chat = serviceChat();
        String service = db().getAsJsonObject("service").get("sell_im").getAsString();
        assertEquals(service, chat.getIntent().getStringExtra("userId"));
        assertEquals(db().getAsJsonObject("service").get("sell_name").getAsString(), chat.getIntent().getStringExtra("user"));

        File photo = sendPhoto(chat, service);
        assertEquals(photo.getPath(), ((EMImageMessageBody) ((com.hyphenate.chat.EMMessage) messages(service).get(0)).getBody()).getLocalUrl());

        // Reflection with setAccessible calls the chat fragment's sendLocationMessage directly,
        // skipping the map picker, with a fixed point and name.
        Fragment chatFragment = chat.getSupportFragmentManager().getFragments().get(0);
        Method send = EaseChatFragment.class.getDeclaredMethod("sendLocationMessage", double.class, double.class, String.class);
        send.setAccessible(true);
        send.invoke(chatFragment, 30.66, 104.06, "天府广场");
        // Position 1 is the location message, because the photo sent above is at 0.
        Intent map = tapMessage(chat, 1);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the coordinates as strings, so the test compares against "30.66" and
        // "104.06".
        assertEquals("30.66", map.getStringExtra("latitude"));
        assertEquals("104.06", map.getStringExtra("longitude"));
        assertEquals("天府广场", map.getStringExtra("name"));
        // One tap must start exactly one map screen.
        assertNull("a second map", shadowOf(chat).getNextStartedActivity());
    }
}
