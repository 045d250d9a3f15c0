/*
 * Screen for publishing a new activity (type 1) or editing an existing one (type 2 with an id). It
 * is a RecyclerView with a cover-image row and a form row, both bound to one shared
 * ActivityInfoBean. Form rows open picker screens or date pops, and their results come back
 * through onActivityResult or pop callbacks, which write into that bean and rebind the rows. A
 * cover image goes through a permission request, a Matisse pick, a UCrop crop, Luban compression
 * and a Qiniu upload, and the returned key is kept in img. The title-bar button sends the bean,
 * img and the coupon and detail lists as JSON: addData does this for a new activity and upData for
 * an edit. In edit mode getData loads the bean from the server and reloads it after saves.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ActivityInfoBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.MyDateBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.NumberUtil;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.pop.ChooseDatePop;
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

public class AddActivityActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Half-hour time slots from getTimeList, built once in initView and handed to the start and
     * end time pops.
     */
    ArrayList<MyDateBean> when_list; //报名固定时间点
    /**
     * type:
     * 类型 1新增发布 2编辑，
     * 默认为新增  id:
     * 类型 活动id type和id联合使用
     */
    private int type = 1, id = -1;
    /**
     * img holds the storage key of the last successful cover upload and is set to "" while an
     * upload is under way. coupon_json and describe_json keep the raw JSON last returned by the
     * ticket and details screens, so it can be passed back when those screens reopen.
     */
    private String img, coupon_json, describe_json;
    private BaseAdapter baseAdapter;
    /**
     * The single bean every row binds to and every request reads. It starts blank with isNull true
     * and is replaced wholesale by getData.
     */
    private ActivityInfoBean activityInfoBean;
    /**
     * Request codes that route results in onActivityResult. REQUEST_CAMERA is also the permission
     * request code and the code given to the settings dialog.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_TYPE = 8888; //选择分类
    private int REQUEST_ADD_ADDRESS = 9999; //添加地址
    private int REQUEST_ADD_TICKET = 7777; //门票
    private int REQUEST_ADD_DESCRIBE = 5555; //花絮
    /**
     * edtImgDel renders the cover row and itemDel the form row. Both are handed the same bean
     * through cleanAfterAddData before each notifyDataSetChanged.
     */
    private CreateHolderDelegate<ActivityInfoBean> edtImgDel, itemDel;
    /**
     * Receives the outcome of the request made in getPermission.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Only the camera and storage request opens the image picker; other request codes are
            // ignored.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // A plain denial does nothing. Only permissions denied permanently lead to the dialog
            // that sends the user to the system settings page.
            if (AndPermission.hasAlwaysDeniedPermission(AddActivityActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddActivityActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On Android M and later, this clears all system UI visibility flags on the decor view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // This progress is closed either at the end of initView for an empty form or by getData's
        // onFinished.
        showProgress();
        // Fills recycle, showView and refreshLayout through the generated ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // when_list is built before any time pop can open, because showTimeDialog(int) passes it
        // straight in.
        when_list = getTimeList();
        activityInfoBean = new ActivityInfoBean();
        // isNull true makes the form row leave its fields blank. Each picker callback sets it
        // false once it has written a value.
        activityInfoBean.setNull(true);
        // Empty lists make getJson yield "[]" for coupons and details if the form is submitted
        // before the ticket or details screens return anything.
        activityInfoBean.setDetails(new ArrayList<>());
        activityInfoBean.setCoupon(new ArrayList<>());
        // Missing extras fall back to add mode (1) and id -1.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", -1);
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle(type == 1 ? "发布活动" : "编辑活动");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText(type == 1 ? "发布" : "保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Add mode posts a new activity. Any other type saves the edits through upData(2),
                // which closes the screen on success.
                if (type == 1) {
                    addData();
                } else {
                    upData(2);
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Pull-to-refresh stays enabled only in edit mode, where it reloads the activity from the
        // server. Load-more is always off.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (type == 2) {
                    getData();
                    // finishRefresh runs straight away, so the spinner closes before the response
                    // arrives. The rows update later in getData's onSuccess.
                    refreshlayout.finishRefresh();
                }
            }
        });
        // edtImgDel and itemDel are created in initAdapter, so it must run before either branch
        // below uses them.
        initAdapter();
        // Loading needs both edit mode and a real id. An edit with id -1 falls through and shows
        // the empty form, as add mode does.
        if (id != -1 && type == 2) {
            getData();
        } else {
            // Both rows are given the blank bean, and then the progress opened in onActivityCreate
            // is closed.
            edtImgDel.cleanAfterAddData(activityInfoBean);
            itemDel.cleanAfterAddData(activityInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    /**
     * Builds the two row delegates and attaches them to one BaseAdapter on recycle, cover row
     * first and form row second.
     */
    private void initAdapter() {
        edtImgDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityInfoBean>(view) {
                    @Override
                    protected void bindView(ActivityInfoBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        RelativeLayout rl_null = itemView.findViewById(R.id.rl_null);
                        RelativeLayout rl_banner = itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = itemView.findViewById(R.id.tv_change);
                        // Add mode previews the local cropped Uri stored in img_one_uri. Edit mode
                        // shows img_one from the loaded bean, which changes only after an upload
                        // has triggered upData(1) and getData has reloaded.
                        if (type == 1) {
                            // Without a cover, the placeholder shows and tapping it starts the
                            // pick flow. With a cover, the banner shows and tv_change restarts the
                            // same flow.
                            if (bean.getImg_one_uri() == null) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams;
                                // The banner is the full screen width, with a height of 0.624 of
                                // that width, the same ratio as the 375 x 234 crop. For example, a
                                // 1080 px wide screen gives 673.92, which the int cast cuts to
                                // 673.
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = ScreenUtil.getScreenWidth(AddActivityActivity.this);
                                layoutParams.height = (int) ((float) ScreenUtil.getScreenWidth(AddActivityActivity.this) * 0.624f);
                                iv_img.setLayoutParams(layoutParams);
                                rl_banner.setLayoutParams(layoutParams);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getImg_one_uri(), iv_img);
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        getPermission();
                                    }
                                });
                            }
                        } else {
                            // Same layout and click handling as the add-mode branch, but driven by
                            // the server image value.
                            if (bean.getImg_one() == null) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams;
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = ScreenUtil.getScreenWidth(AddActivityActivity.this);
                                layoutParams.height = (int) ((float) ScreenUtil.getScreenWidth(AddActivityActivity.this) * 0.624f);
                                iv_img.setLayoutParams(layoutParams);
                                rl_banner.setLayoutParams(layoutParams);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getImg_one(), iv_img);
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        getPermission();
                                    }
                                });
                            }
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_activity_edt_img;
            }
        };
        itemDel = new CreateHolderDelegate<ActivityInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityInfoBean>(view) {
                    @Override
                    protected void bindView(ActivityInfoBean bean) {
                        EditText ed_title = itemView.findViewById(R.id.ed_title); //活动标题
                        EditText ed_commission = itemView.findViewById(R.id.tv_commission); //佣金
                        RelativeLayout rl_type = itemView.findViewById(R.id.rl_type); //选择分类
                        RelativeLayout rl_start_time = itemView.findViewById(R.id.rl_start_time); //开始时间
                        RelativeLayout rl_end_time = itemView.findViewById(R.id.rl_end_time); //结束时间
                        RelativeLayout rl_address = itemView.findViewById(R.id.rl_address); //详细地址
                        RelativeLayout rl_price = itemView.findViewById(R.id.rl_price); //价格
                        RelativeLayout rl_refund = itemView.findViewById(R.id.rl_refund);//退款说明
                        RelativeLayout rl_details = itemView.findViewById(R.id.rl_details); //活动详情
                        TextView tv_refund = itemView.findViewById(R.id.tv_refund); //退款说明
                        TextView tv_price = itemView.findViewById(R.id.tv_price); //价格
                        TextView tv_address = itemView.findViewById(R.id.tv_address); //详细地址
                        TextView tv_end_time = itemView.findViewById(R.id.tv_end_time); //结束时间
                        TextView tv_start_time = itemView.findViewById(R.id.tv_start_time); //开始时间
                        TextView tv_details = itemView.findViewById(R.id.tv_details); //活动详情
                        TextView tv_type = itemView.findViewById(R.id.tv_type); //分类
                        TextView tv_tuijian_status = itemView.findViewById(R.id.tv_tuijian_status);
                        ImageView iv_tuijian_status = itemView.findViewById(R.id.iv_tuijian_status);
                        EditText tv_num = itemView.findViewById(R.id.tv_num);
                        // Field texts are written only once the bean is marked non-null, so an
                        // untouched new form keeps its hints.
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                ed_title.setText(bean.getTitle() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getNew_commission())) {
                                ed_commission.setText(bean.getNew_commission() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getCategory_one_str())) {
                                tv_type.setText(bean.getCategory_one_str() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getStart_time_str())) {
                                tv_start_time.setText(bean.getStart_time_str() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getEnd_time_str())) {
                                tv_end_time.setText(bean.getEnd_time_str() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getSite())) {
                                tv_address.setText(bean.getSite() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getRefunds_ti_str())) {
                                tv_refund.setText(bean.getRefunds_ti_str() + "");
                            }
                            // A default sold count of "0" is left blank, the same as a missing
                            // one.
                            if (bean.getDefault_sold() != null && !bean.getDefault_sold().equals("0")) {
                                tv_num.setText(bean.getDefault_sold() + "");
                            }
                            // The price text appears only once at least one ticket exists.
                            // price_str itself is built in onActivityResult for
                            // REQUEST_ADD_TICKET.
                            if (bean.getCoupon() != null && bean.getCoupon().size() > 0) {
                                tv_price.setText(bean.getPrice_str() + "");
                            }
                            // The details field shows only whether details exist, not their
                            // content.
                            if (bean.getDetails() != null && bean.getDetails().size() > 0) {
                                tv_details.setText("已填写");
                            }
                        }
                        // isLong 1 shows yes. Any other value shows no, and the toggle below flips
                        // the bean between 1 and 2 while updating the label and icon in place.
                        if (bean.getIsLong() == 1) {
                            tv_tuijian_status.setText("（是）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else {
                            tv_tuijian_status.setText("（否）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                        }
                        iv_tuijian_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bean.getIsLong() == 1) {
                                    bean.setIsLong(2);
                                    tv_tuijian_status.setText("（否）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else {
                                    bean.setIsLong(1);
                                    tv_tuijian_status.setText("（是）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        // Opens the category chooser with the current category. The choice returns
                        // under REQUEST_CHOOSE_TYPE as type_id and type_name.
                        rl_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChooseAddTypeActivity(AddActivityActivity.this, true, bean.getCategory_one(), 1, REQUEST_CHOOSE_TYPE);
                            }
                        });
                        rl_start_time.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showTimeDialog(1);
                            }
                        });
                        rl_end_time.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showTimeDialog(2);
                            }
                        });
                        rl_address.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                String address = null;
                                // The joined region string is built only when province, city and
                                // county are all non-empty. For example, names A, B and C give
                                // "A-B-C"; otherwise null is passed.
                                if (SafeUtil.isStrSafe(bean.getProvince()) && SafeUtil.isStrSafe(bean.getCity()) && SafeUtil.isStrSafe(bean.getCounty())) {
                                    address = bean.getProvince() + "-" + bean.getCity() + "-" + bean.getCounty();
                                }
                                // Missing strings are passed as "" and unset region ids (0) as -1.
                                // The picked address comes back under REQUEST_ADD_ADDRESS.
                                IntentManager.startAddDetailedAddressActivity(AddActivityActivity.this,
                                        !SafeUtil.isStrSafe(bean.getLatitude()) ? "" : bean.getLatitude(),
                                        !SafeUtil.isStrSafe(bean.getLongitude()) ? "" : bean.getLongitude(),
                                        address,
                                        !SafeUtil.isStrSafe(bean.getSite()) ? "" : bean.getSite(),
                                        bean.getProvinceid() == 0 ? -1 : bean.getProvinceid(),
                                        bean.getCityid() == 0 ? -1 : bean.getCityid(),
                                        bean.getCountyid() == 0 ? -1 : bean.getCountyid(),
                                        !SafeUtil.isStrSafe(bean.getProvince()) ? "" : bean.getProvince(),
                                        !SafeUtil.isStrSafe(bean.getCity()) ? "" : bean.getCity(),
                                        !SafeUtil.isStrSafe(bean.getCounty()) ? "" : bean.getCounty(),
                                        REQUEST_ADD_ADDRESS);
                            }
                        });
                        rl_price.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // In add mode there is no activity id yet, so -1 is sent.
                                // coupon_json is the last JSON the ticket screen returned, and it
                                // stays null until the first return.
                                IntentManager.startAddTicketActivity(AddActivityActivity.this,
                                        type == 1 ? -1 : bean.getId(),
                                        coupon_json,
                                        REQUEST_ADD_TICKET);
                            }
                        });
                        rl_refund.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The no-argument overload opens the refund-explanation pop, not a
                                // start or end time.
                                showTimeDialog();
                            }
                        });
                        rl_details.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Same id rule as the ticket screen. describe_json carries back
                                // the last details JSON, and the result arrives under
                                // REQUEST_ADD_DESCRIBE.
                                IntentManager.startAddActivityDetailsActivity(AddActivityActivity.this,
                                        type == 1 ? -1 : bean.getId(),
                                        describe_json, REQUEST_ADD_DESCRIBE);
                            }
                        });
                        // These watchers copy each edit straight into the bound bean, so addData
                        // and upData read the current text without querying the views.
                        ed_title.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setTitle(ed_title.getText().toString());
                            }
                        });
                        ed_commission.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setNew_commission(ed_commission.getText().toString());
                            }
                        });
                        tv_num.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setDefault_sold(tv_num.getText().toString());
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_activity_edt_item;
            }
        };
        // The delegates are injected cover first, then form, and the layout manager is set on
        // recycle before the adapter is attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Fetches the activity by id and replaces activityInfoBean with the server copy, which drops
     * any unsaved local edits. Both rows are then rebound.
     */
    public void getData() {
        ApiManager.getActivityInfo(id, new OnRequestSubscribe<BaseBean<ActivityInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityInfoBean> data) {
                activityInfoBean = data.getData();
                edtImgDel.cleanAfterAddData(activityInfoBean);
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                // Closes the progress whether or not the request succeeded.
                dismissProgress();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 获取文件访问权限
     */
    private void getPermission() {
        // Removes any earlier file at this cache path before a new pick starts.
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Camera and both storage permissions are requested together. The outcome goes to
        // permissionlistener, which opens Matisse on success.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener).start();
    }

    /**
     * 初始化 Matisse
     */
    private void initMatisse() {
        // One image at a time, with camera capture saved through the "<package>.fileprovider"
        // authority. The selection returns under REQUEST_CODE_CHOOSE, where it is sent to
        // cropping.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The progress shown here stays up through compression and upload. It is dismissed by the
     * upload result, a compression error or a step that uploads nothing, not by onFinished.
     */
    private void getQiNiuToken(Uri uri) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // img is cleared before the upload begins, so a failed upload leaves it empty
                    // rather than holding an earlier key.
                    img = "";
                    String path = FileUtils.getFilePath(uri, AddActivityActivity.this);
                    // If the Uri cannot be resolved to a file path, the flow ends here with only
                    // the progress closed.
                    if (path != null && !path.equals("")) {
                        compress(path, data.getData().getUptoken()); //压缩图片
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

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                dismissProgress();
            }
        });
    }

    /**
     * 压缩图片
     */
    private void compress(String path, String token) {
        // Luban writes the compressed copy into FileUtils.getPath() and leaves files of 100 KB or
        // less uncompressed. The resulting file and the Qiniu token are handed to upHead.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    /**
     * Uploads the compressed file to Qiniu under a fresh name built from QiNiUtils.getKey() plus
     * ".jpg", using the token fetched in getQiNiuToken.
     */
    private void upHead(File file, String token) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                // The key in the server response is what gets stored and later
                                // sent as the cover.
                                img = res.getString("key");
                                // Edit mode saves the new cover at once through upData(1), which
                                // then reloads the activity. Add mode only keeps the key until
                                // addData sends it.
                                if (type != 1) {
                                    upData(1);
                                } else {
                                    dismissProgress();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {

                            }
                        }, null));
    }

    /**
     * 时间选择器 发布时间，结束时间
     */
    private void showTimeDialog(final int type) {
        // The type parameter shadows the field, so here 1 means start time and any other value
        // means end time, not add or edit. The pop is given the half-hour list.
        ChooseDatePop pop = new ChooseDatePop(this, when_list, true, 1, 20);
        pop.setShowWithView(showView);
        pop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String time, String time_str, int date) {
                // Marks the bean non-null so itemDel writes the new value into its field. The raw
                // time is stored, not time_str.
                activityInfoBean.setNull(false);
                if (type == 1) {
                    activityInfoBean.setStart_time_str(time);
                } else {
                    activityInfoBean.setEnd_time_str(time);
                }
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 退款说明
     */
    private void showTimeDialog() {
        // The refund pop gets no time list. The chosen text is trimmed before it is stored.
        ChooseDatePop pop = new ChooseDatePop(this, null, true, 1, 20);
        pop.setShowWithView(showView);
        pop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String time, String time_str, int date) {
                activityInfoBean.setNull(false);
                activityInfoBean.setRefunds_ti_str(time.trim());
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 取0时0分0秒到24时0分0秒 中间每隔半小时的一个值
     */
    private ArrayList<MyDateBean> getTimeList() {
        // Builds 48 entries with ids 0 to 47. i starts at -1800 and gains 1800 seconds per pass,
        // so j=0 gives 0 and "00:00", j=3 gives 5400 and "01:30", and j=47 gives 84600 and
        // "23:30".
        ArrayList<MyDateBean> mylist = new ArrayList<>();

        int i = -1800;
        String time = "00:00";
        for (int j = 0; j < 48; j++) {
            i = i + 1800;
            if (i == 0)
                time = "00:00";
            else {
                // Seconds are split into whole hours and leftover minutes, and a single digit in
                // either is padded with a leading zero, so 5400 gives h=1 and m=30, which become
                // "01" and "30".
                int h = Integer.valueOf(i) / 3600;
                int m = Integer.valueOf(i) % 3600 / 60;
                String h_str = h + "";
                String m_str = m + "";
                if (h_str.length() == 1) {
                    h_str = "0" + h_str;
                }
                if (h_str.equals("24")) {
                    h_str = "00";
                }
                if (m_str.length() == 1) {
                    m_str = "0" + m_str;
                }
                time = h_str + ":" + m_str;
            }
            MyDateBean bean = new MyDateBean();
            bean.setId(j);
            bean.setDate(time);
            mylist.add(bean);
        }
        return mylist;
    }

    /**
     * 保存活动
     *
     * @param datetype 1上传封面后刷新 2保存后关闭页面
     */
    private void upData(int datetype) {
        // This progress is closed in onFinished after the save, whichever way it ends.
        showProgress();
        // Sends the same fields as addData plus the activity id. Coupons and details go as JSON
        // from getJson, and a null default_sold is sent as "".
        ApiManager.upActivity(
                activityInfoBean.getCategory_one() //分类
                , activityInfoBean.getProvinceid()
                , activityInfoBean.getCityid()
                , activityInfoBean.getCountyid()
                , activityInfoBean.getNew_commission()
                , getJson(1), getJson(2),
                activityInfoBean.getEnd_time_str() //活动报名结束时间
                , id  //活动id
                , img  //封面
                , activityInfoBean.getLatitude() //纬度
                , activityInfoBean.getLongitude() //经度
                , activityInfoBean.getRefunds_ti_str() //退款说明
                , activityInfoBean.getSite() //地址
                , activityInfoBean.getStart_time_str() //活动开始时间
                , activityInfoBean.getTitle() //活动标题
                , activityInfoBean.getDefault_sold() == null ? "" : activityInfoBean.getDefault_sold()
                , activityInfoBean.getIsLong(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // datetype 2 comes from the title-bar save: it shows the server message,
                        // posts a REFRESH event so listeners can reload, and closes the screen.
                        // Any other value comes from a cover upload and reloads through getData to
                        // show the new cover.
                        if (datetype == 2) {
                            NToast.show(data.getMessage());
                            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                            finish();
                        } else {
                            getData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onFinished() {
                        // On failure the error is shown and the screen stays open with the current
                        // edits still in the bean.
                        dismissProgress();
                    }
                });
    }

    /**
     * 添加活动
     */
    private void addData() {
        showProgress();
        // Posts the whole bean as a new activity without an id, including the uploaded cover key
        // in img, or "" if no upload has completed.
        ApiManager.addActivity(activityInfoBean.getCategory_one() //分类
                , activityInfoBean.getProvinceid()
                , activityInfoBean.getCityid()
                , activityInfoBean.getCountyid()
                , activityInfoBean.getNew_commission()
                , getJson(1), getJson(2),
                activityInfoBean.getEnd_time_str() //活动报名结束时间
                , img  //封面
                , activityInfoBean.getLatitude() //纬度
                , activityInfoBean.getLongitude() //经度
                , activityInfoBean.getRefunds_ti_str() //退款说明
                , activityInfoBean.getSite() //地址
                , activityInfoBean.getStart_time_str() //活动开始时间
                , activityInfoBean.getTitle() //活动标题
                , activityInfoBean.getDefault_sold() == null ? "" : activityInfoBean.getDefault_sold()
                , activityInfoBean.getIsLong()
                , new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // On success, shows the server message, posts REFRESH and closes the
                        // screen. On error, only the parsed exception is shown.
                        NToast.show(data.getMessage());
                        EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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
     * 转json
     *
     * @param type 1门票  2描述
     */
    private String getJson(int type) {
        // The type parameter shadows the field: 1 serializes the coupon list, and any other value
        // the details list. An empty list gives "[]".
        String json = "";
        if (type == 1) {
            json = new Gson().toJson(activityInfoBean.getCoupon());
        } else {
            json = new Gson().toJson(activityInfoBean.getDetails());
        }
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is ignored unless it is RESULT_OK or a crop error.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // Only the first selected Uri is cropped, and initMatisse allows just one. The 375 x
            // 234 size gives the 0.624 ratio that the cover row uses for its banner height.
            if (requestCode == REQUEST_CODE_CHOOSE) { //选择图片回调
                List<Uri> mSelected = Matisse.obtainResult(data);
                CropUtils.startCrop(this, mSelected.get(0), 375, 234);
            } else if (resultCode == UCrop.RESULT_ERROR) { //裁切出错
                final Throwable cropError = UCrop.getError(data);
                NToast.log(cropError.getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) { //裁切完成
                NToast.log("===" + UCrop.getOutput(data));
                // The upload starts at once. In add mode the local crop output is also set as the
                // preview, so the banner appears before the upload finishes.
                getQiNiuToken(UCrop.getOutput(data));
                if (type == 1) {
                    activityInfoBean.setImg_one_uri(UCrop.getOutput(data));
                    edtImgDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_TYPE) { //分类选择回调
                activityInfoBean.setNull(false);
                // A missing type_id becomes -1.
                activityInfoBean.setCategory_one(data.getIntExtra("type_id", -1));
                activityInfoBean.setCategory_one_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_ADDRESS) { //详细地址回调
                activityInfoBean.setNull(false);
                // All address parts are replaced together from the returned extras, and missing
                // region ids become -1.
                activityInfoBean.setSite(data.getStringExtra("site_str"));
                activityInfoBean.setProvinceid(data.getIntExtra("provinceid", -1));
                activityInfoBean.setProvince(data.getStringExtra("provincestr"));
                activityInfoBean.setCityid(data.getIntExtra("cityid", -1));
                activityInfoBean.setCity(data.getStringExtra("citystr"));
                activityInfoBean.setCountyid(data.getIntExtra("countyid", -1));
                activityInfoBean.setCounty(data.getStringExtra("countystr"));
                activityInfoBean.setLatitude(data.getStringExtra("latitude"));
                activityInfoBean.setLongitude(data.getStringExtra("longitude"));
                itemDel.cleanAfterAddData(activityInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_TICKET) { //添加票种回调
                // The raw JSON is kept even when empty, so the ticket screen next opens with
                // whatever it last returned.
                coupon_json = data.getStringExtra("coupon_json"); //门票json数据
                if (SafeUtil.isStrSafe(coupon_json)) {
                    List<ActivityInfoBean.CouponBean> lists = new Gson().fromJson(coupon_json, new TypeToken<List<ActivityInfoBean.CouponBean>>() {
                    }.getType());
                    activityInfoBean.setCoupon(lists);
                    activityInfoBean.setNull(false);
                    // Tickets are reordered using NumberUtil.A_compare_B on their price strings,
                    // with the result cast to int. The price text below reads only the first and
                    // last entries after this sort.
                    Collections.sort(activityInfoBean.getCoupon(), new Comparator<ActivityInfoBean.CouponBean>() {
                        @Override
                        public int compare(ActivityInfoBean.CouponBean couponBean, ActivityInfoBean.CouponBean t1) {
                            return (int) NumberUtil.A_compare_B(couponBean.getPrice(), t1.getPrice());
                        }
                    });
                    //0是不限定 1是限定  type=0  price_str=0    type=1  price_str=100/100~1000
                    if (activityInfoBean.getCoupon().size() == 1) {
                        if (SafeUtil.isStrSafe(activityInfoBean.getCoupon().get(0).getPrice())) {
                            if (activityInfoBean.getCoupon().get(0).getType() == 1) {
                                activityInfoBean.setPrice_str("￥" + activityInfoBean.getCoupon().get(0).getPrice());
                            } else {
                                activityInfoBean.setPrice_str("￥0");
                            }
                        } else {
                            activityInfoBean.setPrice_str("￥0");
                        }
                    } else {
                        if (activityInfoBean.getCoupon().get(0).getType() == 0) {
                            activityInfoBean.setPrice_str("￥0~" + activityInfoBean.getCoupon().get(activityInfoBean.getCoupon().size() - 1).getPrice());
                        } else {
                            activityInfoBean.setPrice_str("￥" + activityInfoBean.getCoupon().get(0).getPrice() + "~" + activityInfoBean.getCoupon().get(activityInfoBean.getCoupon().size() - 1).getPrice());
                        }
                    }
                    itemDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_ADD_DESCRIBE) { //活动花絮回调
                // Kept raw for reopening the details screen. The parsed DetailsBean list replaces
                // the bean's details, and getJson(2) serializes it again on submit.
                describe_json = data.getStringExtra("describe_json"); //活动花絮json数据
                if (SafeUtil.isStrSafe(describe_json)) {
                    List<ActivityInfoBean.DetailsBean> Lists = new Gson().fromJson(describe_json, new TypeToken<List<ActivityInfoBean.DetailsBean>>() {
                    }.getType());
                    activityInfoBean.setDetails(Lists);
                    activityInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(activityInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
