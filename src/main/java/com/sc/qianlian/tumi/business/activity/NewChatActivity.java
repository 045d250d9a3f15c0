/*
 * Hosts a chat screen: it sets a light status bar, binds the header views, then places a
 * TuMiChatFragment in the container and registers itself as that fragment's helper. The partner's
 * id, avatar and title text come from the Intent extras "userId", "userhead" and "user", while the
 * user's own IM id and avatar come from SPUtil. A profile provider registered with EaseUI turns
 * each username into an EaseUser carrying one of those two avatars. Activity results received here
 * are passed on to the fragment.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.fragment.TuMiChatFragment;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.StatusBarUtil;

public class NewChatActivity extends EaseBaseActivity implements EaseChatFragment.EaseChatFragmentHelper{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_in_shop)
    TextView tvInShop;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.fr_container)
    FrameLayout frContainer;

    private TuMiChatFragment chatFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status-bar flag exists from API 23, so the gray bar colors are only applied
        // there and older devices keep the theme's colors.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.gray_f8);
            StatusBarUtil.setNavigationBarColor(this, R.color.gray_f8);
        }
        setContentView(R.layout.activity_new_chat);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, which fills the @Bind fields that initView reads.
        initView();
    }

    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("user"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvInShop.setVisibility(View.GONE);
        // The provider is held by the EaseUI singleton, so it outlives this activity unless
        // another screen replaces it.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
        // After recreation the fragment manager restores the fragment in fr_container; reusing it
        // and only re-attaching this helper avoids stacking a second chat fragment on top.
        chatFragment = (TuMiChatFragment) getSupportFragmentManager().findFragmentById(R.id.fr_container);
        if (chatFragment != null) {
            chatFragment.setChatFragmentHelper(this);
            return;
        }
        // A new fragment receives chatType 1 and the partner id from the "userId" extra as
        // arguments, and is set up before the add transaction commits.
        chatFragment = new TuMiChatFragment();
        //传入参数
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putString("userId", getIntent().getStringExtra("userId"));
        chatFragment.setArguments(args);
        chatFragment.setChatFragmentHelper(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fr_container,chatFragment).show(chatFragment).commit();
    }

    /**
     * 根据环信id获取用户信息：自己的头像取本地保存的，对方的头像取自Intent
     * @param username
     * @return
     */
    private EaseUser getUserInfo(String username) {
        // Example: if username equals the stored "userim" value, the avatar is the stored
        // "userhead"; any other username, not only the partner, gets the Intent's "userhead"
        // extra.
        EaseUser easeUser = new EaseUser(username);
        if (username.equals((String) SPUtil.get("userim", SPUtil.Type.STR))) {
            easeUser.setAvatar((String) SPUtil.get("userhead", SPUtil.Type.STR));
        } else {
            easeUser.setAvatar(getIntent().getStringExtra("userhead"));
        }
        return easeUser;
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Returning false reports that this helper did not handle the bubble click.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息气泡框点击事件
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    /**
     * Returns false for every menu item id, so no item counts as handled here.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Returning null supplies no custom chat row provider.
        return null;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started through the activity itself reach the fragment only through
        // this forwarding call.
        chatFragment.onActivityResult(requestCode,resultCode,data);
    }
}
