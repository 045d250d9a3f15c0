/*
 * Lets the user edit an activity's ticket (coupon) list. The list lives in one ActivityInfoBean
 * that every row and listener changes in place. Without an "id" extra the screen works locally:
 * coupons arrive as the "coupon_json" extra, and Save hands the JSON back as the activity result.
 * With an id it loads the tickets from ApiManager, allows pull-to-refresh, and Save uploads them.
 * The adapter has two delegates: one rebuilds a form for every coupon inside a single container,
 * and one holds an add button that appends a new paid coupon. Listeners find their coupon by its
 * local_id key, not by position.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ActivityInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AddTicketActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the coupon list being edited. getData replaces the whole object, so listeners read
     * activityInfoBean.getCoupon() each time they run instead of keeping a reference to an older
     * list.
     */
    private ActivityInfoBean activityInfoBean;

    private BaseAdapter baseAdapter;
    /**
     * Delegate for the add-button row; its String data is not read by bindView and only gives the
     * row something to bind.
     */
    private CreateHolderDelegate<String> addDel;
    /**
     * Delegate whose single data item is the whole bean; its bindView draws the forms for all
     * coupons, and refresh() re-feeds it after each structural change.
     */
    private CreateHolderDelegate<ActivityInfoBean> itemDel;

    /**
     * id is the activity id, or -1 when the extra is absent, which selects the local mode.
     * local_id is the last coupon key handed out; it is pre-incremented for each new coupon, so
     * keys start at 1 after a reset to 0.
     */
    private int id, local_id;//活动id
    private Context context;
    /**
     * JSON coupon list passed in by the caller in local mode; it is only read when id is -1.
     */
    private String coupon_json;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this call clears every system UI flag set earlier on the
        // decor view, including the light-status-bar flag that exists from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置是否是浅色状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setContentView(R.layout.activity_general);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and the required lookups fail if it is missing.
        ButterKnife.bind(this);
        // The progress shown here is dismissed in initView for local mode, or in getData's
        // onFinished when loading from the server.
        showProgress();
    }

    @Override
    protected void initView() {
        context = this;
        // The -1 default marks a missing extra; every later branch between local and server mode
        // tests id against -1.
        id = getIntent().getIntExtra("id", -1);
        coupon_json = getIntent().getStringExtra("coupon_json");//本地创建才有
        // An empty non-null coupon list lets getJson, the add button and the form rows iterate
        // before any data is loaded.
        activityInfoBean = new ActivityInfoBean();
        activityInfoBean.setCoupon(new ArrayList<ActivityInfoBean.CouponBean>());
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("活动票券");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        // getJson returns null when the list is empty or any coupon lacks a required field, and
        // that case shows the toast. Otherwise local mode returns the JSON to the caller, and
        // server mode uploads through upData.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                String couponJson = getJson();
                if (SafeUtil.isStrSafe(couponJson)) {
                    // Local mode has nothing to upload; the caller receives the JSON under the
                    // same "coupon_json" key that initView reads back on the next open.
                    if (id == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("coupon_json", couponJson);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // upData builds the JSON again itself instead of reusing couponJson.
                        upData();
                    }
                } else {
                    NToast.show("没有需要保存的票券哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));//设置透明背景
        // The RecyclerView gives up focus itself; the row containers built in bindView are
        // focusable, so focus can settle on the rows and their EditTexts.
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);//设置固定大小
        // The helper's setup is applied first, then both gestures are switched off; only server
        // mode turns pull-to-refresh back on, because local mode has nothing to reload.
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (id != -1) {//编辑已有活动
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
                    getData();
                    // The refresh indicator is closed right away, before the request returns; the
                    // list is updated later in getData's onSuccess.
                    refreshLayout.finishRefresh();
                }
            });
        }
        // initAdapter must run before getData or the local restore below, because both use itemDel
        // and baseAdapter, which it creates.
        initAdapter();
        if (id != -1) {//编辑已有活动
            getData();
        } else {
            if (SafeUtil.isStrSafe(coupon_json)) {
                Gson gson = new Gson();
                // The caller's JSON is parsed back into CouponBean objects, keeping the local_id
                // keys that were serialized with them.
                List<ActivityInfoBean.CouponBean> coupon = gson.fromJson(coupon_json, new TypeToken<List<ActivityInfoBean.CouponBean>>() {
                }.getType());
                // Each pass reads the last coupon's key, so local_id ends equal to it. For
                // example, keys 1, 2, 3 leave local_id at 3 and the next added coupon gets 4; an
                // empty list skips the body and leaves local_id at 0.
                for (int i = 0; i < coupon.size(); i++) {//取最后一个票券的本地id
                    local_id = coupon.get(coupon.size() - 1).getLocal_id();
                }
                activityInfoBean.setCoupon(coupon);
                // The parsed list becomes the bean's coupon list and is pushed to the delegate,
                // the same steps refresh() performs.
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            // Local mode starts no request, so the progress from onActivityCreate is dismissed
            // here; server mode dismisses it in getData's onFinished.
            dismissProgress();
        }
    }

    private void initAdapter() {
        addDel = new CreateHolderDelegate<String>() {

            @Override
            protected BaseViewHolder onCreateHolder(View holderView) {
                return new BaseViewHolder<String>(holderView) {
                    @Override
                    protected void bindView(String data) {
                        // The button is looked up and given its listener on every bind, because
                        // the holder keeps no reference to it.
                        ImageView iv_add = itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // A new coupon gets the next key, for example 4 after keys 1 to 3,
                                // and starts as paid (type 1). Its other fields are left unset
                                // until the user types into the form.
                                ActivityInfoBean.CouponBean couponBean = new ActivityInfoBean.CouponBean();
                                couponBean.setLocal_id(++local_id);
                                couponBean.setType(1);
                                List<ActivityInfoBean.CouponBean> coupon = activityInfoBean.getCoupon();
                                coupon.add(couponBean);
                                activityInfoBean.setCoupon(coupon);
                                // refresh rebuilds every form from the bean, so the new coupon's
                                // rows appear while typed values already saved by the watchers are
                                // redrawn.
                                refresh();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_add_btn;
            }
        };
        itemDel = new CreateHolderDelegate<ActivityInfoBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View holderView) {
                return new BaseViewHolder<ActivityInfoBean>(holderView) {
                    @Override
                    protected void bindView(final ActivityInfoBean data) {
                        // ll_goods is the container from del_linearlayout that holds every
                        // coupon's rows.
                        LinearLayout ll_goods = itemView.findViewById(R.id.ll_goods);//上级
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // All rows are rebuilt from the bean on every bind; without removeAllViews
                        // the old forms would stay and the rows would multiply on each refresh.
                        ll_goods.removeAllViews();
                        LinearLayout view_line, view_line_price, line_top, line_goods_name, line_buy_price, line_goods_number, line_person_number;
                        TextView tv_goods_name_key, tv_buy_price_key, tv_goods_number_key, tv_person_number_key, tv_goods_type_key,
                                tv_type_1, tv_type_2;
                        LinearLayout del1;
                        // A null or empty coupon list leaves the container empty, so only the add
                        // button shows.
                        if (data.getCoupon() != null && data.getCoupon().size() > 0) {
                            for (int i = 0; i < data.getCoupon().size(); i++) {//遍历
                                final ActivityInfoBean.CouponBean couponBean = data.getCoupon().get(i);
                                // The coupon's key is captured here for the listeners below. They
                                // look up the live coupon in activityInfoBean by this key, because
                                // list positions shift when a coupon is deleted.
                                final int local_id = couponBean.getLocal_id();
                                line_top = new LinearLayout(context);//第一行
                                line_top.setFocusable(true);
                                line_top.setFocusableInTouchMode(true);
                                line_top.setBackgroundColor(getResources().getColor(R.color.white));
                                line_top.setGravity(Gravity.CENTER_VERTICAL);
                                line_top.setOrientation(LinearLayout.HORIZONTAL);
                                // This 50dp full-width layout is reused by all five rows of the
                                // form.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 50));
                                line_top.setLayoutParams(params);
                                tv_goods_type_key = new TextView(context);
                                tv_goods_type_key.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_goods_type_key.setTextColor(getResources().getColor(R.color.black_333));
                                tv_goods_type_key.setTextSize(16);
                                tv_goods_type_key.setText("票券类型");
                                line_top.addView(tv_goods_type_key);
                                tv_type_1 = new TextView(context);
                                // params1 is shared by both type buttons, giving each a 16dp left
                                // margin.
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_type_1.setLayoutParams(params1);
                                tv_type_1.setPadding(ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4));
                                // The paid button is drawn green with a green outline when the
                                // type is 1, and gray otherwise; the free button below uses the
                                // inverse test, so exactly one of the two is highlighted.
                                tv_type_1.setTextColor(couponBean.getType() == 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.gray_text));
                                tv_type_1.setTextSize(16);
                                tv_type_1.setText("收费");
                                tv_type_1.setBackgroundResource(couponBean.getType() == 1 ? R.drawable.bg_stroke_green_radius6 : R.drawable.bg_stroke_gray_radius6);
                                line_top.addView(tv_type_1);
                                tv_type_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Switching to paid clears the free flag and sets the
                                        // type; the coupon's other fields are kept.
                                        if (couponBean.getType() != 1) {//当前为免费时切换为收费
                                            // The loop runs over the whole list and changes every
                                            // coupon carrying this key.
                                            for (int j = 0; j < activityInfoBean.getCoupon().size(); j++) {
                                                if (activityInfoBean.getCoupon().get(j).getLocal_id() == local_id) {
                                                    activityInfoBean.getCoupon().get(j).setFree(false);
                                                    activityInfoBean.getCoupon().get(j).setType(1);
                                                }
                                            }
                                            // refresh redraws the buttons and re-shows the price
                                            // row, whose visibility is set only at the end of each
                                            // form build.
                                            refresh();
                                        }
                                    }
                                });
                                tv_type_2 = new TextView(context);
                                tv_type_2.setLayoutParams(params1);
                                tv_type_2.setPadding(ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 12), ScreenUtil.dp2px(context, 4));
                                tv_type_2.setTextColor(couponBean.getType() != 1 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.gray_text));
                                tv_type_2.setTextSize(16);
                                tv_type_2.setText("免费");
                                tv_type_2.setBackgroundResource(couponBean.getType() != 1 ? R.drawable.bg_stroke_green_radius6 : R.drawable.bg_stroke_gray_radius6);
                                line_top.addView(tv_type_2);
                                tv_type_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Any type other than 1 counts as free, so this button
                                        // acts only on a paid coupon and sets type 0.
                                        if (couponBean.getType() == 1) {//当前为收费时切换为免费
                                            for (int j = 0; j < activityInfoBean.getCoupon().size(); j++) {
                                                if (activityInfoBean.getCoupon().get(j).getLocal_id() == local_id) {
                                                    // Only the flag and type change; a price entered
                                                    // earlier stays in the bean and is still serialized
                                                    // by getJson, although the free check there does not
                                                    // require it.
                                                    activityInfoBean.getCoupon().get(j).setFree(true);
                                                    activityInfoBean.getCoupon().get(j).setType(0);
                                                }
                                            }
                                            refresh();

                                        }
                                    }
                                });
                                del1 = new LinearLayout(context);
                                // With zero width and weight 1, del1 takes the rest of the row
                                // after the two buttons; its right gravity keeps the delete icon
                                // at the far right.
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                del1.setLayoutParams(params2);
                                del1.setPadding(0, 0, ScreenUtil.dp2px(context, 16), 0);
                                del1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                ImageView iv = new ImageView(context);
                                iv.setBackgroundResource(R.mipmap.icon_del_address);
                                del1.addView(iv);
                                line_top.addView(del1);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletion waits for the user to confirm in the dialog;
                                        // only the confirm click below changes the list.
                                        showDialog("请注意", "确定", "是否要删除这个票券？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The coupon is removed by key, and the form is
                                                // rebuilt right after the removal.
                                                for (int j = 0; j < activityInfoBean.getCoupon().size(); j++) {
                                                    if (activityInfoBean.getCoupon().get(j).getLocal_id() == local_id) {
                                                        activityInfoBean.getCoupon().remove(j);
                                                        itemDel.cleanAfterAddData(activityInfoBean);
                                                        baseAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                // The dialog is closed after the loop whether or not
                                                // a coupon with this key was found.
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                                view_line = new LinearLayout(context);
                                view_line.setBackgroundColor(getResources().getColor(R.color.line));
                                // Divider lines are 0.25dp tall and span the full width;
                                // params_line is reused for every divider in the form.
                                LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 0.25f));
                                view_line.setLayoutParams(params_line);
                                ll_goods.addView(line_top);
                                ll_goods.addView(view_line);

                                line_goods_name = new LinearLayout(context);//第二行
                                line_goods_name.setFocusable(true);
                                line_goods_name.setFocusableInTouchMode(true);
                                line_goods_name.setBackgroundColor(getResources().getColor(R.color.white));
                                line_goods_name.setGravity(Gravity.CENTER_VERTICAL);
                                line_goods_name.setOrientation(LinearLayout.HORIZONTAL);
                                line_goods_name.setLayoutParams(params);
                                tv_goods_name_key = new TextView(context);
                                tv_goods_name_key.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_goods_name_key.setTextColor(getResources().getColor(R.color.black_333));
                                tv_goods_name_key.setTextSize(16);
                                tv_goods_name_key.setText("票券名称");
                                line_goods_name.addView(tv_goods_name_key);
                                // Each form field starts from the bean's stored value, so after a
                                // rebuild it shows what was typed before. When the stored value
                                // does not pass SafeUtil.isStrSafe, a "please enter" hint is shown
                                // instead.
                                final EditText edt_goods_name = new EditText(context);//名字
                                edt_goods_name.setBackgroundColor(getResources().getColor(R.color.white));
                                edt_goods_name.setSingleLine(true);
                                edt_goods_name.setMaxLines(1);
                                edt_goods_name.setTextColor(getResources().getColor(R.color.gray_text));
                                edt_goods_name.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getTitle())) {
                                    edt_goods_name.setText("" + couponBean.getTitle());
                                } else {
                                    edt_goods_name.setHint("请输入");
                                }
                                edt_goods_name.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                // params3 lets the EditText fill the rest of its row after the
                                // label.
                                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                edt_goods_name.setLayoutParams(params3);
                                line_goods_name.addView(edt_goods_name);
                                ll_goods.addView(line_goods_name);
                                view_line = new LinearLayout(context);
                                view_line.setBackgroundColor(getResources().getColor(R.color.white));
                                view_line.setLayoutParams(params_line);
                                view_line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(view_line);
                                // After each change the full field text is written into the coupon
                                // with this key. The bean stays in step with the screen, so
                                // rebuilds triggered by the type buttons, delete or add do not
                                // lose typed text.
                                edt_goods_name.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (ActivityInfoBean.CouponBean couponBean1 : activityInfoBean.getCoupon()) {
                                            if (couponBean1.getLocal_id() == local_id) {
                                                couponBean1.setTitle(edt_goods_name.getText().toString());
                                            }
                                        }
                                    }
                                });

                                line_buy_price = new LinearLayout(context);//第三行//收费
                                line_buy_price.setFocusable(true);
                                line_buy_price.setFocusableInTouchMode(true);
                                line_buy_price.setBackgroundColor(getResources().getColor(R.color.white));
                                line_buy_price.setGravity(Gravity.CENTER_VERTICAL);
                                line_buy_price.setOrientation(LinearLayout.HORIZONTAL);
                                line_buy_price.setLayoutParams(params);
                                tv_buy_price_key = new TextView(context);
                                tv_buy_price_key.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_buy_price_key.setTextColor(getResources().getColor(R.color.black_333));
                                tv_buy_price_key.setTextSize(16);
                                tv_buy_price_key.setText("票券价格");
                                line_buy_price.addView(tv_buy_price_key);
                                final EditText edt_buy_price = new EditText(context);//价格
                                // Decimal input is allowed for the price; the value is stored as
                                // typed text and is not parsed here.
                                edt_buy_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                edt_buy_price.setBackgroundColor(getResources().getColor(R.color.white));
                                edt_buy_price.setSingleLine(true);
                                edt_buy_price.setMaxLines(1);
                                edt_buy_price.setTextColor(getResources().getColor(R.color.gray_text));
                                edt_buy_price.setTextSize(16);
                                // The stored price is shown whatever the current type; for free
                                // coupons the whole row is hidden at the end of the build.
                                if (SafeUtil.isStrSafe(couponBean.getPrice())) {
                                    edt_buy_price.setText("" + couponBean.getPrice());
                                } else {
                                    edt_buy_price.setHint("请输入");
                                }
                                edt_buy_price.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                edt_buy_price.setLayoutParams(params3);
                                line_buy_price.addView(edt_buy_price);
                                ll_goods.addView(line_buy_price);
                                view_line_price = new LinearLayout(context);
                                view_line_price.setLayoutParams(params_line);
                                view_line_price.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(view_line_price);
                                edt_buy_price.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // As with the name, the price text is copied into the
                                        // coupon matching the captured key on every edit.
                                        for (ActivityInfoBean.CouponBean couponBean1 : activityInfoBean.getCoupon()) {
                                            if (couponBean1.getLocal_id() == local_id) {
                                                couponBean1.setPrice(edt_buy_price.getText().toString());
                                            }
                                        }
                                    }
                                });

                                line_goods_number = new LinearLayout(context);//第四行
                                line_goods_number.setFocusable(true);
                                line_goods_number.setFocusableInTouchMode(true);
                                line_goods_number.setBackgroundColor(getResources().getColor(R.color.white));
                                line_goods_number.setGravity(Gravity.CENTER_VERTICAL);
                                line_goods_number.setOrientation(LinearLayout.HORIZONTAL);
                                line_goods_number.setLayoutParams(params);
                                tv_goods_number_key = new TextView(context);
                                tv_goods_number_key.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_goods_number_key.setTextColor(getResources().getColor(R.color.black_333));
                                tv_goods_number_key.setTextSize(16);
                                tv_goods_number_key.setText("票券数量");
                                line_goods_number.addView(tv_goods_number_key);
                                final EditText edt_goods_number = new EditText(context);//数量
                                // Quantity and purchase limit accept digits only, with no decimal
                                // point.
                                edt_goods_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                                edt_goods_number.setBackgroundColor(getResources().getColor(R.color.white));
                                edt_goods_number.setSingleLine(true);
                                edt_goods_number.setMaxLines(1);
                                edt_goods_number.setTextColor(getResources().getColor(R.color.gray_text));
                                edt_goods_number.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getNumber())) {
                                    edt_goods_number.setText("" + couponBean.getNumber());
                                } else {
                                    edt_goods_number.setHint("请输入");
                                }
                                edt_goods_number.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                edt_goods_number.setLayoutParams(params3);
                                line_goods_number.addView(edt_goods_number);
                                view_line = new LinearLayout(context);
                                view_line.setLayoutParams(params_line);
                                view_line.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(line_goods_number);
                                ll_goods.addView(view_line);
                                edt_goods_number.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The quantity text is written back the same way, so
                                        // getJson sees the latest value.
                                        for (ActivityInfoBean.CouponBean couponBean1 : activityInfoBean.getCoupon()) {
                                            if (couponBean1.getLocal_id() == local_id) {
                                                couponBean1.setNumber(edt_goods_number.getText().toString());
                                            }
                                        }
                                    }
                                });

                                line_person_number = new LinearLayout(context);//第五行
                                line_person_number.setFocusable(true);
                                line_person_number.setFocusableInTouchMode(true);
                                line_person_number.setBackgroundColor(getResources().getColor(R.color.white));
                                line_person_number.setGravity(Gravity.CENTER_VERTICAL);
                                line_person_number.setOrientation(LinearLayout.HORIZONTAL);
                                line_person_number.setLayoutParams(params);
                                tv_person_number_key = new TextView(context);
                                tv_person_number_key.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                tv_person_number_key.setTextColor(getResources().getColor(R.color.black_333));
                                tv_person_number_key.setTextSize(16);
                                tv_person_number_key.setText("限购/人");
                                line_person_number.addView(tv_person_number_key);
                                final EditText edt_person_number = new EditText(context);//限购
                                edt_person_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                                edt_person_number.setBackgroundColor(getResources().getColor(R.color.white));
                                edt_person_number.setSingleLine(true);
                                edt_person_number.setMaxLines(1);
                                edt_person_number.setTextColor(getResources().getColor(R.color.gray_text));
                                edt_person_number.setTextSize(16);
                                if (SafeUtil.isStrSafe(couponBean.getPurchase_limit())) {
                                    edt_person_number.setText("" + couponBean.getPurchase_limit());
                                } else {
                                    edt_person_number.setHint("请输入");
                                }
                                edt_person_number.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                edt_person_number.setLayoutParams(params3);
                                line_person_number.addView(edt_person_number);
                                ll_goods.addView(line_person_number);
                                edt_person_number.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The limit is written only when SafeUtil.isStrSafe
                                        // accepts the text. Unlike the other three fields, text it
                                        // rejects leaves the previous limit in the bean.
                                        if (SafeUtil.isStrSafe(edt_person_number.getText().toString())) {
                                            for (ActivityInfoBean.CouponBean couponBean1 : activityInfoBean.getCoupon()) {
                                                if (couponBean1.getLocal_id() == local_id) {
                                                    couponBean1.setPurchase_limit(edt_person_number.getText().toString());
                                                }
                                            }
                                        }
                                    }
                                });

                                // An 8dp transparent spacer closes each coupon block and separates
                                // it from the next one.
                                LinearLayout linearLayout = new LinearLayout(context);//一行空出来
                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 8)));
                                linearLayout.setBackgroundColor(getResources().getColor(R.color.trans));
                                ll_goods.addView(linearLayout);
                                // The price row and its divider are hidden for any type other than
                                // 1. They are still built and bound, so switching back to paid
                                // shows the stored price after refresh.
                                line_buy_price.setVisibility(couponBean.getType() != 1 ? View.GONE : View.VISIBLE);
                                view_line_price.setVisibility(couponBean.getType() != 1 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }
        };
        // The item delegate is injected before the add delegate. The add delegate gets one empty
        // string as its data, which its bindView ignores.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        // The adapter sets up the RecyclerView's layout manager before being attached as its
        // adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Keys are renumbered 1..n when a load replaces the list, so keys from before do not carry over.
        ApiManager.getActivityTicket(id,//活动id
                1,
                new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ActivityInfoBean> bean) {
                        if (bean.getData().getCoupon() != null && bean.getData().getCoupon().size() > 0) {
                            activityInfoBean = bean.getData();
                            // Renumbering ends with local_id equal to the coupon count, for
                            // example 3 coupons get keys 1, 2, 3 and local_id 3, so the add button
                            // continues from 4.
                            local_id = 0;
                            for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {
                                couponBean.setLocal_id(++local_id);
                            }
                            // refresh pushes the new bean into the item delegate, which rebuilds
                            // every form.
                            refresh();
                        }
                    }

                    // Failures show a message; progress is still dismissed in onFinished.
                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });
    }

    private void refresh() {
        // The same bean object is passed again and the adapter is told that everything changed.
        // Every coupon form is rebuilt from the bean, with watchers already holding any typed
        // text.
        itemDel.cleanAfterAddData(activityInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the edited coupons for activity id and closes the screen on success; it is only
     * called in server mode.
     */
    private void upData() {//保存
        // The progress is dismissed in onFinished, after success or error alike.
        showProgress();
        // The coupon JSON is built again here; the save click already checked that it is not null.
        // Apart from the coupon JSON and the activity id, the arguments are left as -1 or null.
        ApiManager.upActivity(-1, -1, -1, -1, null, getJson(), null, null, id, null, null, null, null, null, null, null,
                null, -1,
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The message returned by the server is shown as-is.
                        NToast.show(bean.getMessage());
                        // Closes only on success, handing the saved tickets back so the caller's
                        // later save sends them; on error the screen stays open with the edits.
                        setResult(RESULT_OK, new Intent().putExtra("coupon_json", getJson()));
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Serializes the whole coupon list only if every coupon passes the check for its type, and
     * returns null on the first coupon that fails. Paid coupons (type 1) need title, number,
     * purchase limit and price; any other type needs all but price. An empty list never enters the
     * loop and returns null. Example: a complete paid coupon followed by a free one without a
     * title fails on the second coupon, so the result is null.
     */
    private String getJson() {
        String json = null;
        for (ActivityInfoBean.CouponBean couponBean : activityInfoBean.getCoupon()) {//0 等于免费 1 等于收费
            if (couponBean.getType() == 1) {//收费要校验价格
                if (SafeUtil.isStrSafe(couponBean.getTitle())
                        && SafeUtil.isStrSafe(couponBean.getNumber())
                        && SafeUtil.isStrSafe(couponBean.getPurchase_limit())
                        && SafeUtil.isStrSafe(couponBean.getPrice())) {
                    // The full list is serialized again on each passing coupon. Because the list
                    // does not change during the loop, the value returned is the serialization
                    // made on the last pass.
                    json = new Gson().toJson(activityInfoBean.getCoupon());
                } else {
                    return null;
                }
            } else {
                // Free coupons skip the price check, but any price stored on them is still part of
                // the serialized list.
                if (SafeUtil.isStrSafe(couponBean.getTitle())
                        && SafeUtil.isStrSafe(couponBean.getNumber())
                        && SafeUtil.isStrSafe(couponBean.getPurchase_limit())) {
                    json = new Gson().toJson(activityInfoBean.getCoupon());
                } else {
                    return null;
                }
            }
        }
        return json;
    }
}
