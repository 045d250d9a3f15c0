package com.sc.qianlian.tumi.business.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.sc.qianlian.tumi.business.AppTestBase;
import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.fragment.MsgFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the message, chat and image tests: the message tab, chats, their messages. */
public abstract class MsgTestBase extends AppTestBase {

    /** Shows the message tab, which loads its counts each time; answers it once they have come. */
    protected static MsgFragment openMsgTab(MainActivity main) {
        MsgFragment msg = fragment(main, MsgFragment.class);
        Object before = field(msg, "redPoint");
        tap(main, R.id.rb_order);
        tap(main, R.id.rl_msg);
        waitUntil("message counts", () -> field(msg, "redPoint") != before);
        return msg;
    }

    /** The tab badge's number, or "" while it is hidden. */
    protected static String badge(MainActivity main) {
        TextView v = main.findViewById(R.id.tv_msg_num);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    protected static List<?> messages(String with) {
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(with);
        return c == null ? new ArrayList<>() : c.getAllMessages();
    }

    protected static ListView messageList(Activity chat) {
        layout(chat.getWindow().getDecorView());
        return find(chat.getWindow().getDecorView(), ListView.class);
    }

    /** Taps the message at position in the chat and answers the screen it started. */
    protected static Intent tapMessage(Activity chat, int position) {
        ListView list = messageList(chat);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(chat).getNextStartedActivity();
    }

    /** From the Mine tab's contact-service page to a chat with the service; answers the chat. */
    protected NewChatActivity serviceChat() {
        MainActivity main = signIn();
        View root = mineTab(main);
        waitUntil("mine rows", () -> root.findViewById(R.id.rl_back) != null);
        tap(root, R.id.rl_back);
        waitUntil("h5", () -> shadowOf(main).peekNextStartedActivity() != null);
        H5Activity h5 = next(main, H5Activity.class);
        tap(h5, R.id.rl_msg);
        return next(h5, NewChatActivity.class);
    }

    /** Sends a picked photo from the chat's "+" menu; answers the photo. */
    protected static File sendPhoto(NewChatActivity chat, String to) {
        grantPhotoPermissions();
        tap(withText(chat, "+"));
        tap(withText(chat, "图片"));
        File photo = photo("chat.jpg");
        pick(chat, photo);
        assertNull("a second picker", shadowOf(chat).getNextStartedActivity());
        waitUntil("photo sent", () -> messages(to).size() == 1);
        return photo;
    }
}
