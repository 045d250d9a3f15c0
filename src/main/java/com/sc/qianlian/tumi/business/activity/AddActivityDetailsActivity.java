/*
 * Edits an activity's description as an ordered list of text and image blocks kept in
 * activityInfoBean, shown as one RecyclerView row of block cards above an add-button row. With an
 * "id" extra, the blocks load from the server and are saved back through ApiManager.upActivity.
 * Without one (id -1), they start from the "describe_json" extra and go back to the caller as
 * JSON. Text blocks come from AddActivityTextActivity, and image blocks come from the chain of
 * permission request, Matisse picker, Luban compression and Qiniu upload. The field local_id is a
 * shared counter, and editing, deleting and moving all find a block by its local_id.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ActivityInfoBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.ChooseItemCallBack;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.pop.AddActivityDetailsTypePop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddActivityDetailsActivity extends BaseActivity {
    /**
     * Anchor view that the add-type popup is shown against.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private Context context;
    private BaseAdapter baseAdapter;
    /**
     * itemDel draws the whole activityInfoBean as a single row of cards; addDel draws the
     * add-button row from a placeholder empty string.
     */
    private CreateHolderDelegate<ActivityInfoBean> itemDel;
    private CreateHolderDelegate<String> addDel;
    /**
     * The block list being edited. refresh() hands this object to itemDel, so changes must be made
     * to it, or it must be reassigned, before calling refresh().
     */
    private ActivityInfoBean activityInfoBean;
    /**
     * Block-numbering counter. The add popup increments it before a text or image block is
     * created, and the new block takes its current value. A server load resets it to the block
     * count.
     */
    private int local_id;
    /**
     * Becomes true after the first successful server load, so a later failed refresh no longer
     * hides the save button.
     */
    private boolean detailsLoaded;
    private String describe_json;
    /**
     * Qiniu key from the latest upload; cleared when a token arrives and set when an upload
     * succeeds.
     */
    private String img;

    /**
     * REQUEST_CAMERA serves both the permission request and the settings dialog.
     * REQUEST_CODE_CHOOSE belongs to the Matisse picker. REQUEST_ADD_TEXT belongs to the text
     * editor for both new and edited blocks.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_ADD_TEXT = 3333;
    /**
     * Activity id from the intent. A value of -1 makes save return JSON to the caller instead of
     * uploading it, and leaves pull-to-refresh off.
     */
    private int id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On API 23 and up, resets the decor view's system UI visibility flags to 0.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // This progress is closed at the end of initView for a caller-supplied list, or in
        // getData's onFinished once the server replies.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = AddActivityDetailsActivity.this;
        id = getIntent().getIntExtra("id", -1);
        describe_json = getIntent().getStringExtra("describe_json");
        // Starts with an empty list so that the add, draw and save paths have a list before any
        // data arrives.
        activityInfoBean = new ActivityInfoBean();
        activityInfoBean.setDetails(new ArrayList<>());
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("活动详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        //保存
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // getJson gives null while any block lacks a value or type, so an image still
                // uploading stops the save and shows a toast. With no id, the JSON is returned to
                // the caller as "describe_json"; otherwise upData sends it to the server.
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    if (id == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("describe_json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        upData();
                    }
                } else {
                    NToast.show("没有需要保存的详情哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Refresh and load-more start disabled. Refresh is turned back on only when a server id
        // exists, since only then is there anything to reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (id != -1) {
            refreshLayout.setEnableRefresh(true);
            //刷新数据
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData();
                    // finishRefresh runs right after the request starts, so the header closes
                    // before the reply arrives; getData handles the reply itself.
                    refreshLayout.finishRefresh();
                }
            });
        }
        initAdapter();
        // With an id, the blocks come from the server and the progress closes in getData's
        // onFinished. Otherwise the caller's JSON, if any, is shown and the progress closes
        // straight away.
        if (id != -1) {
            getData();
        } else {
            if (SafeUtil.isStrSafe(describe_json)) {
                //活动详情
                List<ActivityInfoBean.DetailsBean> list = new Gson().fromJson(describe_json, new TypeToken<List<ActivityInfoBean.DetailsBean>>() {
                }.getType());
                // Each pass assigns the last block's local_id, so the counter ends at that id and
                // new blocks number after it. For example, ids 1,2,3 leave 3, and the next add
                // uses 4. An empty list leaves the counter at 0.
                for (int i = 0; i < list.size(); i++) {
                    local_id = list.get(list.size() - 1).getLocal_id();
                }
                activityInfoBean.setDetails(list);
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    private void initAdapter() {
        // Add-button row. Popup choice 1 opens the text editor, and any other choice starts the
        // image path through getPermission.
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String item) {
                        itemView.findViewById(R.id.iv_add).setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                new AddActivityDetailsTypePop(AddActivityDetailsActivity.this, new ChooseItemCallBack() {
                                    @Override
                                    public void onItemClick(int item) {
                                        // Incremented before either path, so the block created
                                        // later in onActivityResult gets a fresh id. Backing out
                                        // of the editor or picker leaves that number unused.
                                        local_id++;
                                        if (item == 1) {
                                            Intent intent = new Intent(AddActivityDetailsActivity.this, AddActivityTextActivity.class);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);
                                        } else {
                                            getPermission();
                                        }
                                    }

                                }).setShowWithView(showView);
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
        // Block row: a single row for the whole ActivityInfoBean, which rebuilds one card per
        // block on every bind.
        itemDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityInfoBean>(view) {
                    @Override
                    protected void bindView(ActivityInfoBean item) {
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // Clears the previous bind's cards so that refresh() does not stack
                        // duplicates.
                        ll_goods.removeAllViews();
                        if (item.getDetails() != null && item.getDetails().size() > 0) {
                            for (int i = 0; i < item.getDetails().size(); i++) {
                                ActivityInfoBean.DetailsBean details = item.getDetails().get(i);
                                // Shadows the counter field, so the listeners below capture this
                                // block's own id rather than the counter.
                                int local_id = details.getLocal_id();
                                RelativeLayout relativeLayout = new RelativeLayout(context);
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each card gets 16dp
                                // side margins, a 10dp top margin and at least 150dp of height.
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -2);
                                linearParams.setMargins(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 0));
                                relativeLayout.setLayoutParams(linearParams);
                                relativeLayout.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                relativeLayout.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                // Type "1" is a text card; tapping it reopens the editor with its
                                // text and local_id, so the result updates this block. Type "2" is
                                // an image card.
                                if (details.getType().equals("1")) {
                                    TextView textView = new TextView(context);
                                    textView.setGravity(Gravity.LEFT | Gravity.TOP);
                                    textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                    textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                    textView.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                                    textView.setText(details.getValue() + "");
                                    textView.setTextSize(15f);
                                    textView.setTextColor(getResources().getColor(R.color.black_333));
                                    relativeLayout.addView(textView);
                                    textView.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            Intent intent = new Intent(AddActivityDetailsActivity.this, AddActivityTextActivity.class);
                                            intent.putExtra("text", details.getValue());
                                            intent.putExtra("local_id", local_id);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);
                                        }
                                    });
                                } else if (details.getType().equals("2")) {
                                    ImageView imageView = new ImageView(context);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                                    // When editing a server activity, the uploaded value is shown
                                    // if present, otherwise the local path in uri. A new activity
                                    // always shows uri, the path stored when the image was picked.
                                    if (id != -1) {
                                        if (SafeUtil.isStrSafe(details.getValue())) {
                                            GlideLoad.GlideLoadImg(details.getValue(), imageView);
                                        } else {
                                            GlideLoad.GlideLoadImg(details.getUri(), imageView);
                                        }
                                    } else {
                                        GlideLoad.GlideLoadImg(details.getUri(), imageView);
                                    }
                                    relativeLayout.addView(imageView);
                                }
                                // Every card gets delete at bottom-left, move-down at bottom-right
                                // and move-up at top-right.
                                ImageView del = new ImageView(context);
                                del.setImageResource(R.mipmap.icon_del_dea);
                                del.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(-2, -2);
                                delParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                delParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                del.setLayoutParams(delParams);
                                relativeLayout.addView(del);
                                ImageView move_down = new ImageView(context);
                                move_down.setImageResource(R.mipmap.icon_down_move);
                                move_down.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams moveDownParams = new RelativeLayout.LayoutParams(-2, -2);
                                moveDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                moveDownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                move_down.setLayoutParams(moveDownParams);
                                relativeLayout.addView(move_down);
                                ImageView move_up = new ImageView(context);
                                move_up.setImageResource(R.mipmap.icon_up_move);
                                move_up.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams moveUpParams = new RelativeLayout.LayoutParams(-2, -2);
                                moveUpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                moveUpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                move_up.setLayoutParams(moveUpParams);
                                relativeLayout.addView(move_up);
                                // 按位置判断首尾，local_id 在删除或取消添加后可能不连续
                                move_up.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                                move_down.setVisibility(i == activityInfoBean.getDetails().size() - 1 ? View.GONE : View.VISIBLE);
                                del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Removes the block whose local_id matches this card's,
                                        // then redraws from activityInfoBean.
                                        for (int i1 = 0; i1 < activityInfoBean.getDetails().size(); i1++) {
                                            if (activityInfoBean.getDetails().get(i1).getLocal_id() == local_id) {
                                                activityInfoBean.getDetails().remove(i1);
                                            }
                                        }
                                        refresh();
                                    }
                                });
                                move_up.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Trades ids with the block above, then sorts by id. For
                                        // example, with ids [1,2,3], move-up on 3 makes it 2 and
                                        // sets the block at index 1 to 3, so sorting puts the
                                        // moved block second. Gaps work too: in [1,4], 4 becomes 3
                                        // and 1 becomes 4. The button is hidden on the first card,
                                        // so select - 1 stays in range.
                                        int select = -1;
                                        for (int i1 = 0; i1 < activityInfoBean.getDetails().size(); i1++) {
                                            if (activityInfoBean.getDetails().get(i1).getLocal_id() == local_id) {
                                                activityInfoBean.getDetails().get(i1).setLocal_id(local_id - 1);
                                                select = i1;
                                            }
                                        }
                                        if (select != -1) {
                                            activityInfoBean.getDetails().get(select - 1).setLocal_id(local_id);
                                        }
                                        Collections.sort(activityInfoBean.getDetails(), new Comparator<ActivityInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ActivityInfoBean.DetailsBean p1, ActivityInfoBean.DetailsBean p2) {
                                                //按照local_id从小到大排序
                                                int i1 = p1.getLocal_id() - p2.getLocal_id();
                                                if (i1 > 0) {
                                                    return 1;
                                                } else if (i1 < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                move_down.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Mirror of move-up. With ids [1,2,3], move-down on 1
                                        // makes it 2 and sets the block at index 1 to 1, so after
                                        // sorting they have traded places. The button is hidden on
                                        // the last card, so select + 1 stays in range.
                                        int select = -1;
                                        for (int i1 = 0; i1 < activityInfoBean.getDetails().size(); i1++) {
                                            if (activityInfoBean.getDetails().get(i1).getLocal_id() == local_id) {
                                                activityInfoBean.getDetails().get(i1).setLocal_id(local_id + 1);
                                                select = i1;
                                            }
                                        }
                                        if (select != -1) {
                                            activityInfoBean.getDetails().get(select + 1).setLocal_id(local_id);
                                        }
                                        Collections.sort(activityInfoBean.getDetails(), new Comparator<ActivityInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ActivityInfoBean.DetailsBean p1, ActivityInfoBean.DetailsBean p2) {
                                                //按照local_id从小到大排序
                                                int i1 = p1.getLocal_id() - p2.getLocal_id();
                                                if (i1 > 0) {
                                                    return 1;
                                                } else if (i1 < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                ll_goods.addView(relativeLayout);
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
        // The block row is injected before the add-button row, and addDel gets one empty-string
        // item so that its button row has something to bind.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        baseAdapter.setHasStableIds(true);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        ApiManager.getActivityTicket(id, 2, new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Hides save only while nothing has loaded yet; after a success, a failed refresh
                // leaves it visible.
                if (!detailsLoaded) {
                    tv_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseBean<ActivityInfoBean> baseBean) {
                detailsLoaded = true;
                tv_right.setVisibility(View.VISIBLE);
                // A missing or empty server list leaves the current blocks as they are.
                if (baseBean.getData().getDetails() != null && baseBean.getData().getDetails().size() > 0) {
                    activityInfoBean = baseBean.getData();
                    // Renumbers the server's blocks 1..n in list order, leaving the counter at n.
                    // For example, three blocks get 1, 2, 3, and the next add uses 4.
                    local_id = 0;
                    for (ActivityInfoBean.DetailsBean d : activityInfoBean.getDetails()) {
                        local_id++;
                        d.setLocal_id(local_id);
                    }
                    refresh();
                }
            }

            @Override
            public void onFinished() {
                // Closes the progress whether the load succeeded or failed.
                dismissProgress();
            }
        });
    }

    private void refresh() {
        // Every load, edit, add, delete and move outside initView reaches the screen through this
        // call.
        itemDel.cleanAfterAddData(activityInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    private void upData() {
        NToast.log("上传的详情json:" + getJson());
        showProgress();
        // Only the detail JSON and the activity id carry values; every other argument is -1 or
        // null. The save click has already checked that getJson is not null.
        ApiManager.upActivity(-1, -1, -1, -1, null, null, getJson(), null, id, null, null, null, null, null,
                null, null, null, -1, new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        NToast.show(baseBean.getMessage());
                        // The saved blocks go back too, so the caller's later save sends them.
                        setResult(RESULT_OK, new Intent().putExtra("describe_json", getJson()));
                        finish();
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });
    }

    /**
     * The whole list is serialised when every block has both a value and a type; otherwise the
     * result is null. An empty list also yields null. For example, [image still uploading, text
     * "a"] gives null.
     */
    private String getJson() {
        String json = null;
        for (ActivityInfoBean.DetailsBean d : activityInfoBean.getDetails()) {
            if (!SafeUtil.isStrSafe(d.getValue()) || !SafeUtil.isStrSafe(d.getType())) return null;
            // The full list is serialised on each pass, so the value returned after the last pass
            // covers all blocks.
            json = new Gson().toJson(activityInfoBean.getDetails());
        }
        return json;
    }

    //权限回调
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The picker opens only after the camera and storage request reports success.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(AddActivityDetailsActivity.this, deniedPermissions)) {
                // The settings dialog reuses REQUEST_CAMERA as its request code. Other denials
                // show nothing.
                AndPermission.defaultSettingDialog(AddActivityDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void getPermission() {
        // Deletes any cached crop output left from earlier, then asks for camera and storage
        // permissions.
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * 打开图片选择
     */
    private void initMatisse() {
        //相册适配
        Matisse.from(this)
                .choose(MimeType.ofImage())//只显示图片
                .countable(false)
                .capture(true)
                .spanCount(4)//每行显示个数
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)//最大选择数量为1
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new MyGlideEngine())//图片加载引擎
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * First step of the chain getQiNiuToken, compress, upHead. The progress shown here stays up
     * through all three steps and is closed by the later steps rather than in onFinished, which is
     * why onFinished is empty.
     */
    private void getQiNiuToken(Uri uri, ActivityInfoBean.DetailsBean d) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                dismissProgress();

            }

            @Override
            public void onSuccess(BaseBean<QiNiuToken> baseBean) {
                if (baseBean.getData() != null) {
                    //上传图片
                    img = "";
                    String realPath = FileUtils.getFilePath(uri, AddActivityDetailsActivity.this);
                    // If the Uri cannot be turned into a path, there is nothing to compress; the
                    // chain stops and the block keeps no value.
                    if (realPath != null && !realPath.equals("")) {
                        compress(realPath, baseBean.getData().getUptoken(), d);
                    } else {
                        dismissProgress();
                    }
                } else {
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void compress(String realPath, String token, ActivityInfoBean.DetailsBean d) {
        // Luban treats ignoreBy(100) as a size in KB below which files are not compressed, and
        // writes output to FileUtils.getPath(). The resulting file is what gets uploaded.
        Luban.with(this)
                .load(realPath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file, token, d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    private void upHead(File file, String uptoken, ActivityInfoBean.DetailsBean d) {
        String path = file.getPath();
        String replace = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        // Uploads under a new name, QiNiUtils.getKey() plus ".jpg", using the token from the
        // server.
        uploadManager.put(path, replace + ".jpg", uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // The returned key is written into d, the same block object already in the
                        // list, so getJson now accepts that block.
                        img = response.getString("key");
                        d.setValue(img);
                        dismissProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    NToast.show("抱歉，图片上传失败");
                    dismissProgress();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. The popup has already incremented local_id, so that
        // number stays unused.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // With maxSelectable(1), only the first Uri is used.
                List<Uri> mSelected = Matisse.obtainResult(data);
                String realPath = FileUtils.getFilePath(mSelected.get(0), this);
                List<ActivityInfoBean.DetailsBean> list;
                // The image block is added and drawn at once from its local path and takes the
                // counter's current value. It has no value until upHead fills it in, so save is
                // refused until then.
                ActivityInfoBean.DetailsBean detailsBean = new ActivityInfoBean.DetailsBean();
                list = activityInfoBean.getDetails();
                detailsBean.setLocal_id(local_id);
                detailsBean.setType("2");
                detailsBean.setUri(realPath);
                list.add(detailsBean);
                activityInfoBean.setDetails(list);
                refresh();
                getQiNiuToken(mSelected.get(0), detailsBean);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                NToast.show(cropError.getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                List<ActivityInfoBean.DetailsBean> list;
                ActivityInfoBean.DetailsBean detailsBean = new ActivityInfoBean.DetailsBean();
                list = activityInfoBean.getDetails();
                // A local_id extra other than -1 marks an edit to the text block with that id.
                // Otherwise a new type "1" block is appended with the counter's current value.
                if (data.getIntExtra("local_id", -1) != -1) {
                    for (ActivityInfoBean.DetailsBean d : list) {
                        if (d.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            d.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    detailsBean.setLocal_id(local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    list.add(detailsBean);
                }
                activityInfoBean.setDetails(list);
                refresh();
            }
        }
    }
}
