/*
 * A screen that adds (type 1) or edits (type 2) one skill-goods record, all held in a single
 * shared goodsInfoBean that two list delegates render: an image header and a form row. Picker
 * screens (goods, category, specification, time popup) write their results into that bean through
 * onActivityResult or popup callbacks, and each change is followed by handing the bean to the
 * delegates and refreshing the adapter. The image path runs getPermission, the permission
 * listener, initMatisse, cropping, getQiNiuToken, compress and upHead, which stores the uploaded
 * key. The title-bar button submits through addData in add mode or upData(2) in edit mode; in edit
 * mode getData loads the record by id.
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
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.GoodsListBean;
import com.sc.qianlian.tumi.business.bean.MyDateBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.bean.SkillGoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.SkillGoodsTypeListBean;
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
import com.sc.qianlian.tumi.business.util.ViewUtil;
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

public class AddSkillGoodsActivity extends BaseActivity {
    /**
     * Mode read from the "type" extra, default 1: 1 adds, 2 edits. It picks the title and button
     * text, the submit call, which image field the header shows, and whether pull-to-refresh
     * works.
     */
    private int type = 1;
    /**
     * Receives the "key" field of the upload response; it is reset to "" each time a token arrives
     * and a new upload starts.
     */
    private String img;
    /**
     * Record id from the "id" extra; -1 means nothing to load, so initView only calls getData when
     * id is not -1 and type is 2.
     */
    private int id = -1;
    /**
     * Request codes told apart in onActivityResult and the permission listener; REQUEST_CAMERA
     * also tags the permission request and its settings dialog.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_MAIN = 7777;
    private int REQUEST_ADD_SPECIFICATION = 9999;
    private int REQUEST_CHOOSE_GOODS = 3333;

    /**
     * Anchor view that the time popup is shown against.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private List<SkillGoodsTypeListBean> timeList;

    /**
     * The one bean behind the whole screen: getData replaces it, pickers mutate it in place, and
     * the submit calls read every field from it. Its null flag keeps the form row from filling in
     * text until a picker sets it false.
     */
    private SkillGoodsInfoBean goodsInfoBean;
    /**
     * Last specification JSON, either returned by the specification screen or built by getSkuJson
     * after a goods pick; it is passed back to the specification screen each time that screen
     * opens.
     */
    private String specification_json;

    /**
     * Both delegates bind the same bean: edtImgDel draws the square image header, itemDel the form
     * with pickers and the count field.
     */
    private CreateHolderDelegate<SkillGoodsInfoBean> edtImgDel;
    private CreateHolderDelegate<SkillGoodsInfoBean> itemDel;
    private BaseAdapter baseAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On API 23 and above the system UI visibility flags are reset to 0.
        if (Build.VERSION.SDK_INT >= Build. VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // Progress is shown here and dismissed either directly in initView's add branch or by
        // getData's onFinished.
        showProgress();
        // The bound view fields, including recycle and refreshLayout, stay null until this bind
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Starts from a blank bean flagged null with an empty specification list, so getJson
        // serialises "[]" instead of null if the user submits before choosing specifications.
        goodsInfoBean = new SkillGoodsInfoBean();
        goodsInfoBean.setNull(true);
        goodsInfoBean.setCommodity_specification(new ArrayList<>());
        // Both extras are read before any view setup, since the title, button text and refresh
        // setting all branch on them.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", -1);
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle(type == 1 ? "添加商品" : "编辑商品");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText(type == 1 ? "发布" : "保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The button's action follows the mode: add posts a new record, edit saves with
                // upData(2), which closes the screen on success.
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
        // Pull-to-refresh is switched off in add mode; the listener below also checks for type 2
        // so a refresh never runs getData for a record with no id to load.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (type == 2) {
                    getData();
                    // The spinner is finished at once rather than when getData's response arrives.
                    refreshLayout.finishRefresh();
                }
            }
        });
        initAdapter();
        // With no record to load, the blank bean is shown straight away and progress dismissed;
        // otherwise getData fills the bean and its onFinished ends the progress.
        if (id == -1 || type != 2) {
            // The pattern of passing goodsInfoBean to a delegate and then calling
            // notifyDataSetChanged repeats wherever the bean changes.
            edtImgDel.cleanAfterAddData(goodsInfoBean);
            itemDel.cleanAfterAddData(goodsInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        } else {
            getData();
        }
    }

    /**
     * Creates the two delegates and the adapter; the image header is injected before the form row.
     */
    private void initAdapter() {
        edtImgDel = new CreateHolderDelegate<SkillGoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_activity_edt_img;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<SkillGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(SkillGoodsInfoBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        RelativeLayout rl_null = itemView.findViewById(R.id.rl_null);
                        RelativeLayout rl_banner = itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = itemView.findViewById(R.id.tv_change);
                        // Add mode shows the locally cropped Uri, set as soon as cropping returns.
                        // Edit mode shows the uploaded key, which only reaches the bean after
                        // upload, save and reload.
                        if (type == 1) {
                            // With no image yet the placeholder is shown and tapping it starts the
                            // permission and picker flow; tv_change below starts the same flow to
                            // replace an existing image.
                            if (bean.getKill_img_one_uri() == null) {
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
                                // Image and container are sized to the full screen width and then
                                // made square.
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), iv_img, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(iv_img);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getKill_img_one_uri(), iv_img);
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        getPermission();
                                    }
                                });
                            }
                        } else {
                            if (bean.getKill_img_one() == null) {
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
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), iv_img, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(iv_img);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getKill_img_one(), iv_img);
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
        };
        itemDel = new CreateHolderDelegate<SkillGoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_skill_goods_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<SkillGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(SkillGoodsInfoBean bean) {
                        EditText ed_number = itemView.findViewById(R.id.ed_number);
                        // Rows can be rebound, so the watcher from the previous bind is kept in
                        // the view tag under R.id.ed_number and removed first. Otherwise an old
                        // watcher would keep writing edits into a previously bound bean, and the
                        // setText below would trigger it.
                        Object oldWatcher = ed_number.getTag(R.id.ed_number);
                        if (oldWatcher instanceof TextWatcher) {
                            ed_number.removeTextChangedListener((TextWatcher) oldWatcher);
                        }
                        RelativeLayout rl_goods = itemView.findViewById(R.id.rl_goods);
                        RelativeLayout rl_big_type = itemView.findViewById(R.id.rl_big_type);
                        RelativeLayout rl_specification = itemView.findViewById(R.id.rl_specification);
                        RelativeLayout rl_data = itemView.findViewById(R.id.rl_data);
                        RelativeLayout rl_time = itemView.findViewById(R.id.rl_time);
                        RelativeLayout rl_num = itemView.findViewById(R.id.rl_num);
                        RelativeLayout rl_details = itemView.findViewById(R.id.rl_details);
                        TextView tv_big_type = itemView.findViewById(R.id.tv_big_type);
                        TextView tv_specification = itemView.findViewById(R.id.tv_specification);
                        TextView tv_data = itemView.findViewById(R.id.tv_data);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_details = itemView.findViewById(R.id.tv_details);
                        TextView tv_goods = itemView.findViewById(R.id.tv_goods);
                        // While the bean is flagged null the form keeps the layout's default texts
                        // and only listeners and visibility are set.
                        if (bean.isNull()) {

                        } else {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                tv_goods.setText("" + bean.getTitle());
                            }
                            if (SafeUtil.isStrSafe(bean.getKill_bounds())) {
                                ed_number.setText("" + bean.getKill_bounds());
                            }
                            // Each text is set only when its value passes SafeUtil.isStrSafe;
                            // otherwise the view keeps whatever it showed before.
                            if (SafeUtil.isStrSafe(bean.getKill_category_str()) || SafeUtil.isStrSafe(bean.getKill_category_str())) {
                                tv_big_type.setText("" + bean.getKill_category_str());
                            }
                            if (SafeUtil.isStrSafe(bean.getKill_start_ti())) {
                                tv_data.setText("" + bean.getKill_start_ti());
                            }
                            if (SafeUtil.isStrSafe(bean.getKill_end_ti())) {
                                tv_time.setText("" + bean.getKill_end_ti());
                            }
                            if (SafeUtil.isStrSafe(bean.getMail_package_str())) {
                                tv_details.setText("" + bean.getMail_package_str());
                            }
                            // The specification label shows price_str, which is computed when the
                            // list is sorted in getData or after the specification screen returns.
                            if (bean.getCommodity_specification() != null && bean.getCommodity_specification().size() > 0) {
                                tv_specification.setText(bean.getPrice_str());
                            }
                        }
                        // The goods picker is enabled in add mode, and in edit mode only once the
                        // bean has a non-zero id.
                        if (type == 1 || bean.getId() != 0) {
                            rl_goods.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    IntentManager.startChooseGoodsActivity(AddSkillGoodsActivity.this, REQUEST_CHOOSE_GOODS);
                                }
                            });
                        }
                        // The watcher is attached after the fields are filled, so the programmatic
                        // setText does not feed back. Every user edit copies the whole text into
                        // kill_bounds.
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setKill_bounds(ed_number.getText().toString());
                            }
                        };
                        ed_number.addTextChangedListener(watcher);
                        ed_number.setTag(R.id.ed_number, watcher);
                        rl_big_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Opens the category picker with the current category, the
                                // constant 4 and REQUEST_CHOOSE_MAIN; its result sets the category
                                // id and name in onActivityResult.
                                IntentManager.startChooseAddTypeActivity(AddSkillGoodsActivity.this
                                        , true, bean.getKill_category(), 4, REQUEST_CHOOSE_MAIN);
                            }
                        });
                        rl_data.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Argument 1 makes the popup set the start time, 2 the end time.
                                showTimeDialog(1);
                            }
                        });
                        rl_time.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showTimeDialog(2);
                            }
                        });
                        rl_specification.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Passes the bean id, the mode and the last specification JSON so
                                // the specification screen can prefill; its reply comes back under
                                // REQUEST_ADD_SPECIFICATION.
                                IntentManager.startAddSkillGoodsSpecificationActivity(AddSkillGoodsActivity.this
                                        , bean.getId(), type, specification_json, REQUEST_ADD_SPECIFICATION);
                            }
                        });
                        // Visibility is based on goodsInfoBean's id: while it is 0 these six rows
                        // are hidden, leaving only the image and the goods picker until a goods
                        // item is chosen.
                        rl_big_type.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                        rl_specification.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                        rl_data.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                        rl_time.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                        rl_num.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                        rl_details.setVisibility(goodsInfoBean.getId() == 0 ? View.GONE : View.VISIBLE);
                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * 编辑时获取数据
     */
    public void getData() {
        // Loads the record for id and replaces goodsInfoBean wholesale, so unsaved local edits are
        // dropped. It also runs after an edit-mode image save, to redraw with server data.
        ApiManager.getSkillGoodsInfo(id, new OnRequestSubscribe<BaseBean<SkillGoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<SkillGoodsInfoBean> bean) {
                goodsInfoBean = bean.getData();
                if (goodsInfoBean.getCommodity_specification() != null) {
                    // Specifications are ordered with NumberUtil.A_compare_B on kill_price, and
                    // the first and last entries after sorting become the two ends of the price
                    // label.
                    Collections.sort(goodsInfoBean.getCommodity_specification(), new Comparator<SkillGoodsInfoBean.CommoditySpecificationBean>() {
                        @Override
                        public int compare(SkillGoodsInfoBean.CommoditySpecificationBean t1, SkillGoodsInfoBean.CommoditySpecificationBean t2) {
                            int i = (int) NumberUtil.A_compare_B(t1.getKill_price(), t2.getKill_price());
                            return i;
                        }
                    });
                }
                // The price label is built only for a non-empty list. One spec priced "20" gives
                // "￥20" and a blank price gives "￥0"; several specs whose first and last sorted
                // prices are 10 and 30 give "￥10~30".
                if (goodsInfoBean.getCommodity_specification() != null && goodsInfoBean.getCommodity_specification().size() > 0) {
                    if (goodsInfoBean.getCommodity_specification().size() == 1) {
                        if (SafeUtil.isStrSafe(goodsInfoBean.getCommodity_specification().get(0).getKill_price())) {
                            goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getKill_price());
                        } else {
                            goodsInfoBean.setPrice_str("￥0");
                        }
                    } else {
                        goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getKill_price() + "~" + goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getKill_price());
                    }
                }
                edtImgDel.cleanAfterAddData(goodsInfoBean);
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // This ends the progress started in onActivityCreate, by a refresh, or after
                // upData(1).
                dismissProgress();
            }
        });
    }

    /**
     * 选择时间弹窗
     */
    private void showTimeDialog(int type) {
        // Builds 48 half-hour slots from 00:00 to 23:30. Hours below 10 get a leading zero, e.g.
        // i=9 gives "09:00" and "09:30", and i=13 gives "13:00" and "13:30".
        ArrayList<MyDateBean> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                MyDateBean myDateBean = new MyDateBean();
                myDateBean.setDate("0" + i + ":00");
                MyDateBean myDateBean1 = new MyDateBean();
                myDateBean1.setDate("0" + i + ":30");
                list.add(myDateBean);
                list.add(myDateBean1);
            } else {
                MyDateBean myDateBean = new MyDateBean();
                myDateBean.setDate(i + ":00");
                MyDateBean myDateBean1 = new MyDateBean();
                myDateBean1.setDate(i + ":30");
                list.add(myDateBean);
                list.add(myDateBean1);
            }
        }
        ChooseDatePop chooseDatePop = new ChooseDatePop(this, list, true, 1, 100);
        // The popup is attached to showView.
        chooseDatePop.setShowWithView(showView);
        chooseDatePop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String dateStr, String constellationStr, int front) {
                // This type is the method parameter, which shadows the mode field: 1 writes the
                // start time and any other value writes the end time.
                if (type == 1) {
                    goodsInfoBean.setKill_start_ti(dateStr);
                } else {
                    goodsInfoBean.setKill_end_ti(dateStr);
                }
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 为Matisse申请权限,然后去Matisse页面选择
     */
    private void getPermission() {
        // Any earlier file with this name is removed from the cache directory before a new pick
        // starts.
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Camera and storage are requested together under REQUEST_CAMERA; the outcome reaches
        // permissionlistener.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .callback(permissionlistener)
                .start();
    }

    /**
     * 权限回调
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only a grant for REQUEST_CAMERA opens the picker.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when some permission is permanently denied; an
            // ordinary refusal does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(AddSkillGoodsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddSkillGoodsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * 初始化相册插件，结果在onActivityResult中处理
     */
    private void initMatisse() {
        // Single-image picker with a camera option, using the app's file provider for captures;
        // the chosen Uri comes back under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage()) //只显示图片
                .countable(false)//true:选中后显示数字;false:选中后显示对号
                .capture(true)//选择照片时，是否显示拍照
                .spanCount(4)//每行显示个数
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)//最大选择数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//选择照片时缩略图大小
                .imageEngine(new MyGlideEngine())//图片加载引擎
                .theme(R.style.Matisse_White)//白色主题
                .forResult(REQUEST_CODE_CHOOSE);//请求码
    }

    /**
     * 获取七牛Token
     *
     * @param uri
     */
    private void getQiNiuToken(Uri uri) {
        // Progress stays on across token, compression and upload. Each failure branch dismisses
        // it, and onFinished below is left empty so the chain is not cut short.
        showProgress();
        ApiManager.getQiNiuToken(1,
                new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
                    @Override
                    public void onSuccess(BaseBean<QiNiuToken> bean) {
                        if (bean.getData() != null) {
                            img = "";
                            // The cropped Uri is turned into a file path; a null or empty path
                            // stops the chain silently.
                            String filePath = FileUtils.getFilePath(uri, AddSkillGoodsActivity.this);
                            if (filePath == null || filePath.equals("")) {
                                dismissProgress();
                                return;
                            }
                            // The upload token from the response is passed down to the compression
                            // and upload steps.
                            compress(filePath, bean.getData().getUptoken());
                        } else {
                            NToast.show("和服务器失去联系，请检查网络后再次重试");
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                        dismissProgress();

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    //压缩图片
    private void compress(String path, String token) {
        // Luban leaves files under 100 KB uncompressed and writes output to FileUtils.getPath();
        // both success and failure continue on its listener.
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
                        // 压缩成功后上传压缩后的图片文件
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    //上传图片
    private void upHead(File file, String token) {
        //生成上传的key,及文件名
        String key = QiNiUtils.getKey();
        //创建上传对象
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        // The file is stored under a generated key plus ".jpg", and completion reports whether the
        // upload succeeded.
        uploadManager.put(file.getPath(), key + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the stored key is read from the response. Add mode only records it
                // and ends progress, leaving it to be sent on publish. Edit mode saves at once
                // with upData(1), which then reloads through getData.
                if (info.isOK()) {//返回成功
                    try {
                        img = res.getString("key");
                        if (type == 1) {
                            goodsInfoBean.setKill_img_one(img);
                            dismissProgress();
                        } else {
                            goodsInfoBean.setKill_img_one(img);
                            upData(1);
                        }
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

    /**
     * The parameter type shadows the field. The save button passes 2: toast, REFRESH event and
     * finish. The image upload passes 1: reload with getData. Progress is dismissed on completion
     * either way.
     */
    private void upData(int type) {
        showProgress();
        // Every field comes from goodsInfoBean, with the specification list sent as the JSON from
        // getJson.
        ApiManager.upSkillGoods(
                goodsInfoBean.getId(),
                goodsInfoBean.getKill_bounds(),
                goodsInfoBean.getKill_category(),
                goodsInfoBean.getKill_end_ti(),
                goodsInfoBean.getKill_img_one(),
                getJson(),
                goodsInfoBean.getKill_start_ti(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (type == 2) {
                            NToast.show(bean.getMessage());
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
                        dismissProgress();
                    }
                });
    }

    /**
     * Sends the same fields as upData to the add endpoint. On success it shows the server message,
     * broadcasts REFRESH so other screens can reload, and closes.
     */
    private void addData() {
        showProgress();
        ApiManager.addSkillGoods(
                goodsInfoBean.getId(),
                goodsInfoBean.getKill_bounds(),
                goodsInfoBean.getKill_category(),
                goodsInfoBean.getKill_end_ti(),
                goodsInfoBean.getKill_img_one(),
                getJson(),
                goodsInfoBean.getKill_start_ti(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        NToast.show(bean.getMessage());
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
     * Serialises the current specification list; the empty list set in initView gives "[]".
     */
    private String getJson() {
        return new Gson().toJson(goodsInfoBean.getCommodity_specification());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results and crop errors are handled; cancelled pickers and screens change nothing.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // Only the first selected image is cropped, to 500 by 500; the crop result returns
            // under UCrop.REQUEST_CROP.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> mSelected = Matisse.obtainResult(intent);//获取所有选中的图片Uri
                CropUtils.startCrop(this, mSelected.get(0), 500, 500);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                NToast.log(UCrop.getError(intent).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(intent);
                NToast.log("===" + resultUri);
                // The crop output starts the token, compression and upload chain. In add mode it
                // is also shown in the header at once, without waiting for the upload.
                getQiNiuToken(UCrop.getOutput(intent));
                if (type == 1) {
                    goodsInfoBean.setKill_img_one_uri(UCrop.getOutput(intent));
                    edtImgDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_MAIN) {
                // A category choice clears the null flag so the form shows it; a missing "type_id"
                // extra stores -1.
                goodsInfoBean.setNull(false);
                goodsInfoBean.setKill_category(intent.getIntExtra("type_id", -1));
                goodsInfoBean.setKill_category_str(intent.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_SPECIFICATION) {
                // The returned JSON is kept for the next visit to the specification screen; an
                // empty string leaves the bean untouched.
                specification_json = intent.getStringExtra("specification_json");
                if (SafeUtil.isStrSafe(specification_json)) {
                    List<SkillGoodsInfoBean.CommoditySpecificationBean> list
                            = new Gson().fromJson(specification_json,
                            new TypeToken<List<SkillGoodsInfoBean.CommoditySpecificationBean>>() {
                            }.getType());
                    goodsInfoBean.setCommodity_specification(list);
                    goodsInfoBean.setNull(false);
                    // Sorting and the price label repeat the getData rules, so either path yields
                    // the same label for the same prices.
                    Collections.sort(goodsInfoBean.getCommodity_specification(), new Comparator<SkillGoodsInfoBean.CommoditySpecificationBean>() {
                        @Override
                        public int compare(SkillGoodsInfoBean.CommoditySpecificationBean t1, SkillGoodsInfoBean.CommoditySpecificationBean t2) {
                            int i = (int) NumberUtil.A_compare_B(t1.getKill_price(), t2.getKill_price());
                            return i;
                        }
                    });
                    if (goodsInfoBean.getCommodity_specification().size() == 1) {
                        if (SafeUtil.isStrSafe(goodsInfoBean.getCommodity_specification().get(0).getKill_price())) {
                            goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getKill_price());
                        } else {
                            goodsInfoBean.setPrice_str("￥0");
                        }
                    } else {
                        goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getKill_price() + "~" + goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getKill_price());
                    }
                    itemDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_GOODS) {
                // Choosing goods sets the id, which makes the hidden form rows visible, along with
                // the title and shipping text.
                goodsInfoBean.setNull(false);
                goodsInfoBean.setId(intent.getIntExtra("goods_id", -1));
                goodsInfoBean.setTitle(intent.getStringExtra("goods_name"));
                goodsInfoBean.setMail_package_str(intent.getStringExtra("goods_mail"));
                List<SkillGoodsInfoBean.CommoditySpecificationBean> list = new ArrayList<>();
                List<GoodsListBean.CommoditySpecificationBean> beans = intent.getParcelableArrayListExtra("list");
                // Each goods specification is copied into a skill specification with its number,
                // price, id and text; local_id is the list position, 0 to n-1.
                for (int i = 0; i < beans.size(); i++) {
                    SkillGoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean = new SkillGoodsInfoBean.CommoditySpecificationBean();
                    commoditySpecificationBean.setNumber("" + beans.get(i).getNumber());
                    commoditySpecificationBean.setPrice(beans.get(i).getPrice());
                    commoditySpecificationBean.setId(beans.get(i).getId());
                    commoditySpecificationBean.setLocal_id(i);
                    commoditySpecificationBean.setSpecifications(beans.get(i).getSpecifications());
                    list.add(commoditySpecificationBean);
                }
                goodsInfoBean.setCommodity_specification(list);
                // Prebuilds the JSON that the specification screen will receive.
                specification_json = getSkuJson();
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    // 结果只取决于最后一个规格是否完整
    private String getSkuJson() {
        // Every item overwrites json, so an empty list returns null. For three specs where only
        // the second lacks a price the whole list is serialised; if the third lacks one the result
        // is null.
        String json = null;
        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
            if (SafeUtil.isStrSafe(bean.getNumber()) && SafeUtil.isStrSafe(bean.getPrice())
                    && SafeUtil.isStrSafe(bean.getSpecifications())) {
                json = new Gson().toJson(goodsInfoBean.getCommodity_specification());
            } else {
                json = null;
            }
        }
        return json;
    }
}
