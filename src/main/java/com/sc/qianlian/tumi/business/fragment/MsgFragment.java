package com.sc.qianlian.tumi.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.chat.EMClient;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MsgListActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ChatConversationsBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.MsgRedPointBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.WindowUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * description：消息标签
 */
public class MsgFragment extends LazyLoadFragment {
    @Bind(R.id.ll_bar_fra)
    LinearLayout ll_bar_fra;
    @Bind(R.id.tv_title_fra)
    TextView tv_title_fra;
    @Bind(R.id.bar_line_fra)
    View bar_line_fra;
    @Bind(R.id.fr_container)
    FrameLayout frContainer;
    /**
     * False by default, and also when arguments are missing or lack the key.
     */
    private boolean isShowTopBar;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<Integer> entryDel;//1,通知消息,2,交易消息
    private CreateHolderDelegate<String> chatDel;//会话id
    private Map<String, ChatConversationsBean> chatUsers = new HashMap<>();
    private MsgRedPointBean redPoint;
    public static MsgFragment create(boolean isShowTopBar) {
        MsgFragment testFragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTopBar", isShowTopBar);
        testFragment.setArguments(bundle);
        return testFragment;
    }
    @Override
    protected void loadData() {
        getRedPoint();
        chatDel.cleanAfterAddAllData(new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet()));
        baseAdapter.notifyDataSetChanged();
        for (final String id : chatDel.getDatas()) {
            ApiManager.getChatUserInfo(id, new OnRequestSubscribe<BaseBean<ChatConversationsBean>>() {
                @Override
                public void onSuccess(BaseBean<ChatConversationsBean> bean) {
                    chatUsers.put(id, bean.getData());
                    baseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    NToast.parsingException(e);
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void getRedPoint() {
        ApiManager.getMsgRedPoint(new OnRequestSubscribe<BaseBean<MsgRedPointBean>>() {
            @Override
            public void onSuccess(BaseBean<MsgRedPointBean> bean) {
                redPoint = bean.getData();
                baseAdapter.notifyDataSetChanged();
                EventBusUtil.sendEvent(new Event(EventCode.REFRESHMSGNUM));
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event.getCode() == EventCode.REFRESHPUSHNUM) getRedPoint();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            isShowTopBar = getArguments().getBoolean("isShowTopBar", false);
        }
    }

    @Override
    protected void initView() {
        // The bar, the title and the divider are shown or hidden together by one flag.
        ll_bar_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        tv_title_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        bar_line_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        // The status-bar padding is added to the bar even when the bar is hidden.
        WindowUtil.addStatusBarHeight(getActivity(), ll_bar_fra);
        EventBusUtil.register(this);
        entryDel = new CreateHolderDelegate<Integer>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_msg_entry;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<Integer>(view) {
                    @Override
                    protected void bindView(final Integer type) {
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvNum = itemView.findViewById(R.id.tv_num);
                        int num = redPoint == null ? 0 : type == 1 ? redPoint.getNotice_num() : redPoint.getTrade_num();
                        tvName.setText(type == 1 ? "通知消息" : "交易消息");
                        tvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                        tvNum.setText(num + "");
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                ApiManager.clearMsgRedPoint(-1, type, new OnRequestSubscribe<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        getRedPoint();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        NToast.parsingException(e);
                                    }

                                    @Override
                                    public void onFinished() {
                                    }
                                });
                                startActivity(new Intent(getActivity(), MsgListActivity.class).putExtra("type", type));
                            }
                        });
                    }
                };
            }
        };
        chatDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_item_msg_notice;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(final String id) {
                        final ChatConversationsBean user = chatUsers.get(id);
                        final String name = user == null ? id : user.getNickname();
                        ((TextView) itemView.findViewById(R.id.tv_name)).setText(name);
                        GlideLoad.GlideLoadCircle(user == null ? null : user.getHead(), (ImageView) itemView.findViewById(R.id.iv_img));
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChatActivity(getActivity(), name, 0, user == null ? null : user.getHead(), id);
                            }
                        });
                    }
                };
            }
        };
        entryDel.cleanAfterAddAllData(Arrays.asList(1, 2));
        RecyclerView recycle = new RecyclerView(getActivity());
        frContainer.addView(recycle);
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(entryDel);
        baseAdapter.injectHolderDelegate(chatDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
        // 未打开本页时角标也要显示
        getRedPoint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    public int getRedNum() {
        return redPoint == null ? 0 : redPoint.getNotice_num() + redPoint.getTrade_num();
    }
}
