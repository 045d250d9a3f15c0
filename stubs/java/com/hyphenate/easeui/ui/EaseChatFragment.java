// Stand-in for the EaseUI 3.x chat page (com.hyphenate.easeui.ui.EaseChatFragment): a plain message list, input box and "+" menu made in code.
// As in EaseUI, a helper that answers false lets the default handling run too (here: the system picker, camera or viewer).
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        /**
         * This stub never calls this method or the two avatar callbacks; EaseUI calls them from
         * its title bar and from message avatars.
         */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_LOCATION = 3;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected TextView titleBar;
    protected ListView listView;
    private EditText inputText;
    private LinearLayout extendMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(c);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setPadding(0, 24, 0, 24);
        root.addView(titleBar);
        listView = new ListView(c);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout inputBar = new LinearLayout(c);
        Button more = new Button(c);
        more.setText("+");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        inputText = new EditText(c);
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                if (text.length() > 0) {
                    inputText.setText("");
                    sendTextMessage(text);
                }
            }
        });
        inputBar.addView(more);
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, -2, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        extendMenu = new LinearLayout(c);
        extendMenu.setVisibility(View.GONE);
        addMenuItem(c, "拍照", ITEM_TAKE_PICTURE);
        addMenuItem(c, "图片", ITEM_PICTURE);
        addMenuItem(c, "位置", ITEM_LOCATION);
        root.addView(extendMenu);
        return root;
    }

    private void addMenuItem(Context c, String name, final int itemId) {
        Button item = new Button(c);
        item.setText(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(View.GONE);
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, v)) {
                    // This stub does not handle the results of these two requests, so nothing gets
                    // sent; EaseUI's fragment sends the photo or picked image when the result
                    // returns. The location item has no default action here, while EaseUI opens
                    // its map page.
                    if (itemId == ITEM_TAKE_PICTURE) startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                    if (itemId == ITEM_PICTURE) startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3);
                }
            }
        });
        extendMenu.addView(item, new LinearLayout.LayoutParams(0, -2, 1));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
    }

    protected void setUpView() {
        titleBar.setText(toChatUsername);
        if (chatFragmentHelper != null) {
            // The returned provider is discarded and every row is a plain text line; EaseUI draws
            // its chat rows with it.
            chatFragmentHelper.onSetCustomChatRowProvider();
        }
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversation.getAllMessages().size();
            }

            @Override
            public EMMessage getItem(int position) {
                return conversation.getAllMessages().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                tv.setGravity(Gravity.END);
                tv.setPadding(24, 16, 24, 16);
                tv.setText(describe(getItem(position)));
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = conversation.getAllMessages().get(position);
                if (chatFragmentHelper == null || !chatFragmentHelper.onMessageBubbleClick(message)) {
                    if (message.getBody() instanceof EMImageMessageBody)
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((EMImageMessageBody) message.getBody()).getRemoteUrl())));
                    if (message.getBody() instanceof EMLocationMessageBody) {
                        EMLocationMessageBody l = (EMLocationMessageBody) message.getBody();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + l.getLatitude() + "," + l.getLongitude())));
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(conversation.getAllMessages().get(position));
                }
                return true;
            }
        });
    }

    private static String describe(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (message.getBody() instanceof EMImageMessageBody) {
            return "[图片]";
        } else if (message.getBody() instanceof EMLocationMessageBody) {
            return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
        }
        return "";
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
