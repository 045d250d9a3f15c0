/*
 * Hosts four tabs (orders, messages, shop, me) in a pager and coordinates background work through
 * one main-thread Handler. initView starts the address download, sets up the pager, registers a
 * local push receiver and logs into the Hyphenate chat client. Background threads and EventBus
 * events all funnel into that handler: what 9989 refreshes the unread badge, a "loginim" value
 * re-runs the chat login, and any other non-empty value is saved as address.json with its edition.
 * onDestroy unregisters everything and drops the handler so late messages are discarded.
 */
package com.sc.qianlian.tumi.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sc.qianlian.tumi.business.adapter.PagerAdapter;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.CheckCityData;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.fragment.MineFragment;
import com.sc.qianlian.tumi.business.fragment.MsgFragment;
import com.sc.qianlian.tumi.business.fragment.OrderFragment;
import com.sc.qianlian.tumi.business.fragment.ShopFragment;
import com.sc.qianlian.tumi.business.jpush.JPushUtil;
import com.sc.qianlian.tumi.business.jpush.LocalBroadcastManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.CusRadioButton;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Flipped in onResume and onPause so other code can tell whether this screen is currently
     * visible.
     */
    public static boolean isForeground = false;

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Broadcast action MessageReceiver listens for; KEY_MESSAGE and KEY_EXTRAS name the extras it
     * reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.sc.qianlian.tumi.MESSAGE_RECEIVED_ACTION";

    @Bind(R.id.pager)
    MyViewPager pager;
    @Bind(R.id.rb_order)
    CusRadioButton rbOrder;
    @Bind(R.id.rb_msg)
    CusRadioButton rbMsg;
    @Bind(R.id.tv_msg_num)
    TextView tvMsgNum;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rb_shop)
    CusRadioButton rbShop;
    @Bind(R.id.rb_mine)
    CusRadioButton rbMine;
    private List<Fragment> mFragmentList;
    private MessageReceiver mMessageReceiver;

    /**
     * Time of the last back press in milliseconds; 0 means none yet, so the first press only shows
     * the hint.
     */
    private long exitTime = 0;
    /**
     * Server address edition remembered when a download starts; the handler writes it to
     * SharedPreferences once address.json is saved.
     */
    private int cityEdition;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Fills the @Bind fields through MainActivity$$ViewBinder; initView relies on pager and
        // the tab buttons being bound already.
        ButterKnife.bind(this);
        //注册EventBusUtil
        EventBusUtil.register(this);

    }

    @Override
    protected void initView() {
        getCityData();//获取省市区地址
        SPUtil.put(Constant.SP.ISAGREE, true);
        title_bar.setVisibility(View.GONE);
        pager.setScanScroll(false);
        // With four pages and a limit of three on each side, all fragments stay alive once
        // created.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setCurrentItem(0, false);
        registerMessageReceiver();
        // Chat login runs on every initView; failures are only logged, and a LOGINIMSUCCESS event
        // can trigger it again later.
        loginIm();
    }


    /**
     * Rebuilds the tab list in place. The order fixes the pager indexes used by onViewClicked, and
     * setMsgNum casts index 1 to MsgFragment, so that slot must stay the message fragment.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(new OrderFragment());
        mFragmentList.add(MsgFragment.create(true));
        mFragmentList.add(new ShopFragment());
        mFragmentList.add(new MineFragment());
        return mFragmentList;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass is skipped for back, so the default back behaviour never closes the
        // screen; exit decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 10000 ms quit. A press at t=20000 after one at t=15000 gives 5000,
        // which is not above 10000, so the activity finishes and the process ends with
        // System.exit(0).
        if ((System.currentTimeMillis() - exitTime) > 10000) {
            toast("再按一次就离开小觅了哦");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @OnClick({R.id.rb_order, R.id.rl_msg, R.id.rb_shop, R.id.rb_mine})
    public void onViewClicked(View view) {
        // Tab ids map to pager pages 0 to 3. rbMsg's checked state is kept by hand: every other
        // tab clears it, and the message tab clears the other three and checks it.
        switch (view.getId()) {
            case R.id.rb_order://订单

                pager.setCurrentItem(0, false);
                rbMsg.setChecked(false);
                break;
            case R.id.rl_msg://消息
                pager.setCurrentItem(1, false);
                rbOrder.setChecked(false);
                rbShop.setChecked(false);
                rbMine.setChecked(false);
                rbMsg.setChecked(true);
                break;
            case R.id.rb_shop://店铺
                pager.setCurrentItem(2, false);
                rbMsg.setChecked(false);
                break;
            case R.id.rb_mine://我
                pager.setCurrentItem(3, false);
                rbMsg.setChecked(false);
                break;
        }
    }

    /**
     * Downloads the address JSON when the stored version is 0 or lower than the server edition.
     * The new edition is stored only when the file is written.
     */
    private void getCityData() {
        ApiManager.isNewCityData(new OnRequestSubscribe<BaseBean<CheckCityData>>() {
            @Override
            public void onSuccess(final BaseBean<CheckCityData> data) {
                if ((Integer) SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT) == 0) {
                    // The download runs on a new thread because loadJson blocks on the network.
                    // The result travels back to the main thread through handler as a message with
                    // what 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String addressJson = loadJson(data.getData().getInfo().getUrls());//从网络获取地址json数据
                            Message msg = new Message();
                            // This Bundle shadows the callback's data parameter from here on, so
                            // any further use of the server response must come before this line.
                            Bundle data = new Bundle();
                            data.putString("value", addressJson);
                            msg.setData(data);
                            // handler is set to null in onDestroy; copying it first means a
                            // download finishing after the screen is gone just drops its result.
                            Handler currentHandler = handler;
                            if (currentHandler != null) {
                                currentHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                    cityEdition = data.getData().getInfo().getEdition();
                } else if ((Integer) SPUtil.get(Constant.SP.ADDRESSVERSION, SPUtil.Type.INT) < data.getData().getInfo().getEdition()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String addressJson = loadJson(data.getData().getInfo().getUrls());//从网络获取地址json数据
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("value", addressJson);
                            msg.setData(data);
                            Handler currentHandler = handler;
                            if (currentHandler != null) {
                                currentHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                    cityEdition = data.getData().getInfo().getEdition();
                }

            }

            // Failures are ignored, so the stored edition is unchanged and the check repeats the
            // next time initView runs.
            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 9989 is the badge refresh posted by receiveEvent; every other message sent in this
            // class carries a "value" string in its Bundle.
            if (msg.what == 9989) {
                setMsgNum();
            } else {
                Bundle bundle = msg.getData();
                String oData = bundle.getString("value");
                // The chat-login request and the address payload share what 0, so they are told
                // apart by content: only the exact text "loginim" triggers the login.
                if (oData.equals("loginim")) {
                    loginIm();
                } else if (!oData.isEmpty()) {
                    try {
                        // loadJson returns an empty string on failure; then nothing is saved.
                        FileUtils.writeFile(MainActivity.this, "address.json", oData);//保存数据到本地
                        SPUtil.put(Constant.SP.ADDRESSVERSION, cityEdition);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    };

    /**
     * Reads the whole response line by line. Exceptions are swallowed, so the result is empty on
     * error. Android refuses network calls on the main thread.
     */
    public static String loadJson(String url) {
        StringBuilder json = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            URL urlObject = new URL(url);
            URLConnection uc = urlObject.openConnection();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(uc.getInputStream()));
            String inputLine = null;
            // readLine strips line terminators, so a body of three lines {, "a":1 and } comes back
            // as {"a":1}.
            while ((inputLine = bufferedReader.readLine()) != null) {
                json.append(inputLine);
            }
            bufferedReader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error discards whatever was already appended, so callers get either the full
            // body or an empty string.
            json.setLength(0);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }


    private Timer timer = new Timer();

    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册EventBusUtil
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
        // Queued badge, login and address messages are dropped, and nulling the field makes
        // download threads skip sending. EventBus is unregistered first, so receiveEvent never
        // sees the null handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        timer = null;
        task = null;
        // mMessageReceiver is created by registerMessageReceiver from initView and is removed from
        // the same LocalBroadcastManager it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        // Registers with the app's own LocalBroadcastManager from the jpush package, so only
        // broadcasts sent through that manager with MESSAGE_RECEIVED_ACTION reach MessageReceiver.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The effect of a matching broadcast is the REFRESHPUSHNUM event; exceptions from
                // reading the intent are swallowed.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!JPushUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    EventBusUtil.sendEvent(new Event(EventCode.REFRESHPUSHNUM));
                }
            } catch (Exception e) {
            }
        }
    }

    private void setMsgNum() {
        // Takes the unread count from the message fragment: 3 shows the badge with "3", while 0 or
        // less hides it, though the text is still set.
        int number = ((MsgFragment) mFragmentList.get(1)).getRedNum();
        tvMsgNum.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvMsgNum.setText(number + "");
    }


    //接受eventbus通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // Runs on the main thread because of ThreadMode.MAIN. Both handled codes are forwarded as
        // handler messages so the work happens in handleMessage, and other codes are ignored.
        if (event == null) return;
        try {
            switch (event.getCode()) {
                case EventCode.REFRESHMSGNUM://刷新消息数字

                    handler.sendEmptyMessage(9989);
                    break;
                case EventCode.LOGINIMSUCCESS://重新登录后登入聊天
                    Message msg = new Message();
                    msg.getData().putString("value", "loginim");
                    handler.sendMessage(msg);
                    break;

            }
        } catch (Exception e) {
        }
    }
    private void loginIm() {
        // Credentials are read with literal keys equal to Constant.SP.USERIM and USERIMPWD;
        // success needs no action here, and errors are only logged with their code.
        EMClient.getInstance().login((String) SPUtil.get("userim", SPUtil.Type.STR), (String) SPUtil.get("userimpwd", SPUtil.Type.STR), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                NToast.log("loginIm " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


}
