/*
 * Runs a seller screen that either creates a goods listing (type 1) or edits an existing one, with
 * all data held in one shared GoodsInfoBean. A RecyclerView shows two delegate rows: an image
 * banner for up to nine main pictures, and a form whose entries open other screens by request code
 * and write the answers into the bean in onActivityResult. Each picture goes through a permission
 * request, a Matisse pick, a crop, Luban compression and a Qiniu upload, and the returned key
 * joins the bean's image list. In edit mode each upload also saves the goods and reloads them. The
 * title-bar button sends the whole bean to addGoods or upGoods, then finishes the screen with a
 * REFRESH event.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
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
import com.sc.qianlian.tumi.business.bean.CommodityInfoBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.GoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.GetGoodsServerCallBack;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideImageLoader;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.NumberUtil;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ViewUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.pop.GoodsServerPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;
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

/**
 * 功能: 添加商品
 */
public class AddGoodsActivity extends BaseActivity {
    /**
     * Anchor view that getSeverData shows the service-guarantee popup against.
     */
    @Bind(R.id.show_view)
    View showView;
    /**
     * Read from the "type" intent extra, default 1. Most checks compare only against 1, so any
     * other value acts as editing for the button, banner and upload. getData and refresh, however,
     * need exactly 2.
     */
    private int type = 1;//1 添加商品 2 编辑页面

    /**
     * Draws the form row. It is built in initAdapter and re-fed the bean after every form change.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel; //商品的列表项
    /**
     * Draws the image banner row. It is re-fed the bean after every picture change.
     */
    private CreateHolderDelegate<GoodsInfoBean> edtImgDel;//设置图片的项

    @Bind(R.id.recycle)
    RecyclerView recycle;

    private BaseAdapter baseAdapter;
    /**
     * Sent to upGoods as the goods to update. While it is -1, initView does no server load and the
     * stock-deduction row keeps its arrow and click handler.
     */
    private int id = -1;//-1 添加商品页面，否则为编辑商品的id

    /**
     * Banner page last reported by onPageScrolled. Delete removes this position, and a replace
     * (img_status 2) overwrites it in img_one_uri and img_one. It must therefore still point at
     * the same picture when the upload returns.
     */
    private int index = 0;//Banner下标
    /**
     * Set by the banner buttons just before getPermission and read only later, in
     * onActivityResult, upHead and dropPendingPreview. The value 2 makes the new picture replace
     * position index; any other value appends it. It must not change between the pick and the end
     * of that upload.
     */
    private int img_status = 0;//0添加图片 1删除图片 2 修改图片

    /**
     * Request codes that onActivityResult uses to route each result. REQUEST_CAMERA also serves
     * the permission request and its settings dialog.
     */
    private int REQUEST_CAMERA = 102;  //操作程序权限 请求code
    private int REQUEST_CODE_CHOOSE = 6666;//图片选择
    private int REQUEST_CHOOSE_TYPE = 8008; //选择分类
    private int REQUEST_CHOOSE_DISCOUNT = 8888;//选择抵扣

    private int REQUEST_CHOOSE_MAIN = 7777;//选择商品大小分类
    private int REQUEST_ADD_DESCRIBE = 5555;//设置详情描述
    private int REQUEST_ADD_SPECIFICATION = 9999;//设置规格价格
    private int REQUEST_SET_INVENTORT_DEDUCTION = 4444;//设置库存抵扣
    private int REQUEST_SET_CARRIAGE = 3333;//设置运费

    /**
     * The one bean that every row binds, every result updates, and addData/upData serialize.
     * getData swaps in a new object, so code must read this field again rather than keep an old
     * reference across a reload.
     */
    private GoodsInfoBean goodsInfoBean;//商品信息

    /**
     * Last JSON returned by the specification screen, passed back to it on the next open. It stays
     * null until that screen first returns, even when editing goods whose specifications came from
     * the server.
     */
    private String specification_json;//规格表
    /**
     * Plays the same role for the details screen, filled from its describe_json extra.
     */
    private String describe_json;//详细说明

    /**
     * Key of the latest uploaded picture. It is cleared when a token arrives and set from the
     * upload response.
     */
    private String img;

    /**
     * Options from the last service-guarantee request; the bean keeps only the chosen strings, in
     * service_guarantee.
     */
    private List<CommodityInfoBean> severList;//服务保障列表
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Sets the layout and binds the views. The progress shown here is closed later: by initView
     * directly for a new listing, or by getData's onFinished when loading goods.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so on API 23 and above this clears every system UI flag
        // on the decor view.
        if (Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setContentView(R.layout.activity_general);
        showProgress();
        // Must come after setContentView, because binding looks up the ids in the layout just set;
        // initView then uses recycle and refreshLayout.
        ButterKnife.bind(this);
    }

    /**
     * Builds an empty bean with empty lists so the rows can call size() without null checks, and
     * marks it isNull so the form shows no values yet. It then reads the mode from the intent,
     * styles the inherited title-bar views and decides whether to load from the server.
     */
    @Override
    protected void initView() {
        severList=new ArrayList<>();
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setNull(true);
        goodsInfoBean.setImg_one(new ArrayList<String>());
        goodsInfoBean.setImg_one_uri(new ArrayList<Uri>());
        goodsInfoBean.setService_guarantee(new ArrayList<String>());
        goodsInfoBean.setS_describe(new ArrayList<GoodsInfoBean.SDescribeBean>());
        goodsInfoBean.setCommodity_specification(new ArrayList<GoodsInfoBean.CommoditySpecificationBean>());

        // With no extras the defaults make the screen a new listing.
        type = this.getIntent().getIntExtra("type", 1);
        id = this.getIntent().getIntExtra("id", -1);
        ll_bar.setVisibility(View.GONE);
        setBack();

        setTitle(type == 1 ? "添加商品" : "编辑商品");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText(type == 1 ? "发布" : "保存");
        // A new listing is posted with addData. Anything else is saved with upData(2), which
        // finishes the screen on success.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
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
        // Pull-to-refresh is off for a new listing because there is nothing on the server to
        // reload; load-more is off in every mode.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after getData starts its request, so the indicator
                // closes before the reload answers.
                if (type == 2) {
                    getData();
                    refreshLayout.finishRefresh();
                }
            }
        });
        initAdapter();
        // Editing needs both a real id and type 2. Otherwise, including type 2 with id -1, the
        // empty bean is bound and the progress is closed here, since no request will close it.
        if (id != -1 && type == 2) {
            getData();
        } else {
            edtImgDel.cleanAfterAddData(goodsInfoBean);
            itemDel.cleanAfterAddData(goodsInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }

    }

    /**
     * Creates both row delegates and injects them into one BaseAdapter, image delegate first. The
     * delegates read activity fields such as type, id, index, img_status and goodsInfoBean when
     * they bind or when a click fires, not copies taken earlier.
     */
    private void initAdapter() {
        edtImgDel = new CreateHolderDelegate<GoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_img;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<GoodsInfoBean>(v) {
                    @Override
                    protected void bindView(final GoodsInfoBean bean) {
                        // Views are looked up on every bind, and the click listeners set below
                        // replace the ones from the previous bind.
                        final Banner banner = itemView.findViewById(R.id.banner);
                        final RelativeLayout rl_null = itemView.findViewById(R.id.rl_null);
                        final RelativeLayout rl_banner = itemView.findViewById(R.id.rl_banner);
                        TextView tv_change = itemView.findViewById(R.id.tv_change);
                        TextView tv_del = itemView.findViewById(R.id.tv_del);
                        TextView tv_add = itemView.findViewById(R.id.tv_add);
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        final TextView tv_index = itemView.findViewById(R.id.tv_index);
                        // With autoplay off, pages change only by swiping, which keeps index
                        // matched to the picture the user is looking at.
                        banner.isAutoPlay(false);
                        banner.setBannerStyle(0);
                        // index is tracked in onPageScrolled, which fires during swipes, and the
                        // counter is refreshed there too. With three pictures and the second on
                        // screen, the counter reads 2/3.
                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                index = position;
                                // A new listing counts local preview URIs and an edit counts
                                // stored image strings, matching the list that each branch below
                                // puts in the banner.
                                if (type == 1) {
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());
                                } else {
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one().size());
                                }

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        tv_title.setText("添加主图（最多9张）");

                        // A new listing shows the cropped local files from img_one_uri, because
                        // their uploads may still be running. An edit shows img_one, the strings
                        // stored with the goods.
                        if (type == 1) {
                            // With no pictures, only the placeholder is visible, and tapping it
                            // starts an append.
                            if (bean.getImg_one_uri() == null || bean.getImg_one_uri().size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                // The banner and its frame are set to full screen width and then
                                // made square.
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                // The URIs are copied into a new list before reaching the banner,
                                // so later edits of img_one_uri do not change that list until the
                                // next bind.
                                List<Uri> list = new ArrayList<>();
                                banner.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bean.getImg_one_uri().size(); i++) {
                                    list.add(bean.getImg_one_uri().get(i));
                                }
                                banner.setImages(list).setImageLoader(new GlideImageLoader()).setIndicatorGravity(6).setDelayTime(5000).start();
                                tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                tv_add.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // In this branch the limit of nine is counted on the
                                        // preview list, so pictures still uploading already count
                                        // toward it.
                                        if (bean.getImg_one_uri().size() < 9) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
                                            NToast.show("最多添加9张封面哦~");
                                        }
                                    }
                                });
                                tv_del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Deletion needs no upload: it happens in the dialog's
                                        // confirm handler below, and img_status 1 only keeps
                                        // dropPendingPreview from treating the next failure as a
                                        // replace.
                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                // The key list can be shorter than the preview list
                                                // while an upload is pending or after it failed, so
                                                // img_one is trimmed only when index is in range.
                                                // With 3 previews, 2 keys and index 2, only the
                                                // preview is removed.
                                                bean.getImg_one_uri().remove(index);
                                                if (index < bean.getImg_one().size()) {
                                                    bean.getImg_one().remove(index);
                                                }
                                                edtImgDel.cleanAfterAddData(goodsInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();

                                            }
                                        });
                                    }
                                });
                            }

                        } else {
                            // Edit mode works on img_one alone; img_one_uri is not read here,
                            // because getData replaces the bean with the server's.
                            if (bean.getImg_one() == null || bean.getImg_one().size() == 0) {
                                rl_null.setVisibility(View.VISIBLE);
                                rl_banner.setVisibility(View.GONE);
                                rl_null.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            } else {
                                rl_null.setVisibility(View.GONE);
                                rl_banner.setVisibility(View.VISIBLE);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rl_banner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rl_banner);
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < bean.getImg_one().size(); i++) {
                                    list.add(bean.getImg_one().get(i));
                                }
                                banner.setVisibility(View.VISIBLE);
                                banner.setImages(list).setImageLoader(new GlideImageLoader()).setIndicatorGravity(6).setDelayTime(5000).start();
                                tv_index.setText((index + 1) + "/" + bean.getImg_one().size());
                                tv_change.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                final int finalImg_status = img_status;
                                tv_add.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if (bean.getImg_one().size() < 9) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
                                            NToast.show("最多添加9张封面哦~");
                                        }
                                    }
                                });
                                tv_del.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View v) {
                                                // Removes the image string only locally. The server
                                                // sees the shorter list at the next upData, either
                                                // on save or after another upload.
                                                bean.getImg_one().remove(index);
                                                edtImgDel.cleanAfterAddData(goodsInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        }

                    }
                };
            }
        };
        // Draws the form row. Bean values are copied into the views only once some result has set
        // isNull to false. The recommend toggle, click targets and text watchers are set on every
        // bind.
        itemDel = new CreateHolderDelegate<GoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_goods_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<GoodsInfoBean>(v) {
                    @Override
                    protected void bindView(final GoodsInfoBean bean) {
                        final EditText ed_title = itemView.findViewById(R.id.ed_title);
                        final EditText ed_sort = itemView.findViewById(R.id.ed_sort);
                        final EditText ed_commission = itemView.findViewById(R.id.ed_commission);

                        final RelativeLayout rl_big_type = itemView.findViewById(R.id.rl_big_type);
                        final RelativeLayout rl_type = itemView.findViewById(R.id.rl_type);
                        final RelativeLayout rl_discount = itemView.findViewById(R.id.rl_discount);
                        final RelativeLayout rl_details = itemView.findViewById(R.id.rl_details);
                        final RelativeLayout rl_specification = itemView.findViewById(R.id.rl_specification);
                        final RelativeLayout rl_specification_num = itemView.findViewById(R.id.rl_specification_num);
                        final RelativeLayout rl_carriage = itemView.findViewById(R.id.rl_carriage);
                        final RelativeLayout rl_safeguard = itemView.findViewById(R.id.rl_safeguard);

                        TextView tv_big_type = itemView.findViewById(R.id.tv_big_type);
                        TextView tv_specification = itemView.findViewById(R.id.tv_specification);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_discount = itemView.findViewById(R.id.tv_discount);
                        TextView tv_details = itemView.findViewById(R.id.tv_details);
                        TextView tv_specification_num = itemView.findViewById(R.id.tv_specification_num);
                        TextView tv_carriage = itemView.findViewById(R.id.tv_carriage);
                        TextView tv_safeguard = itemView.findViewById(R.id.tv_safeguard);
                        final TextView tv_tuijian_status = itemView.findViewById(R.id.tv_tuijian_status);
                        final ImageView iv_tuijian_status = itemView.findViewById(R.id.iv_tuijian_status);

                        // isNull stays true on a new listing's fresh bean until a chooser result
                        // or the service popup clears it. The text watchers below never clear it.
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                ed_title.setText(bean.getTitle() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getShop_classification_str())) {
                                tv_type.setText(bean.getShop_classification_str() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getMibi_deductions_str())) {
                                tv_discount.setText(bean.getMibi_deductions_str() + "");
                            }

                            // Shown when either category name is usable, joined as first/second.
                            if (SafeUtil.isStrSafe(bean.getCategory_one_str()) || SafeUtil.isStrSafe(bean.getCategory_two_str())) {
                                tv_big_type.setText(bean.getCategory_one_str() + "/" + bean.getCategory_two_str());
                            }
                            if (SafeUtil.isStrSafe(bean.getSort())) {
                                ed_sort.setText(bean.getSort() + "");
                            }

                            if (SafeUtil.isStrSafe(bean.getNew_commission())) {
                                ed_commission.setText(bean.getNew_commission() + "");
                            }

                            if (SafeUtil.isStrSafe(bean.getStock_deducting())) {
                                tv_specification_num.setText(bean.getStock_deducting() + "");
                            }

                            if (SafeUtil.isStrSafe(bean.getMail_package_str())) {
                                tv_carriage.setText(bean.getMail_package_str() + "");
                            }
                            // For a new listing the stock-deduction row gets an arrow and, further
                            // down, a click handler. For an existing id the row is display only.
                            if (id == -1) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                /// 这一步必须要做,否则不会显示。
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_specification_num.setCompoundDrawables(null, null, drawable, null);

                            } else {
                                tv_specification_num.setCompoundDrawables(null, null, null, null);

                            }

                            if (bean.getS_describe() != null && bean.getS_describe().size() > 0) {
                                tv_details.setText("已填写");
                            }
                            // price_str is built where specifications arrive, in getData and in
                            // the specification result, not here.
                            if (bean.getCommodity_specification() != null && bean.getCommodity_specification().size() > 0) {
                                tv_specification.setText(bean.getPrice_str());
                            }
                            if (bean.getService_guarantee() != null && bean.getService_guarantee().size() > 0) {
                                tv_safeguard.setText("已选择");
                            }

                        }

                        // usertop 1 means recommended and any other value shows as not
                        // recommended. Tapping flips the bean between 1 and 2 and updates the
                        // views at once, without a rebind.
                        if (bean.getUsertop() == 1) {
                            tv_tuijian_status.setText("（是）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else {
                            tv_tuijian_status.setText("（否）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                        }
                        iv_tuijian_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getUsertop() == 1) {
                                    bean.setUsertop(2);
                                    tv_tuijian_status.setText("（否）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else {
                                    bean.setUsertop(1);
                                    tv_tuijian_status.setText("（是）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });

                        // Each row opens another screen for a result. The answer returns to
                        // onActivityResult under the same request code and is written into the
                        // bean there.
                        rl_carriage.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startGoodsCarriageActivity(AddGoodsActivity.this, REQUEST_SET_CARRIAGE);
                            }
                        });
                        rl_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChooseAddTypeActivity(AddGoodsActivity.this, true, bean.getShop_classification(), 3, REQUEST_CHOOSE_TYPE);
                            }
                        });
                        rl_discount.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChooseAddTypeActivity(AddGoodsActivity.this, true, bean.getMibi_deductions(), 5, REQUEST_CHOOSE_DISCOUNT);
                            }
                        });
                        rl_big_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChooseGoodsMainActivity(AddGoodsActivity.this, bean.getCategory_one(), bean.getCategory_two(), REQUEST_CHOOSE_MAIN);
                            }
                        });
                        rl_specification.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // A new listing passes -1 as the goods id and an edit passes the
                                // bean's id, along with the last JSON that screen returned.
                                IntentManager.startAddGoodsSpecificationActivity(AddGoodsActivity.this, type == 1 ? -1 : bean.getId(), specification_json, REQUEST_ADD_SPECIFICATION);
                            }
                        });
                        rl_safeguard.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                               // Service options are fetched fresh on every tap. The popup opens
                               // only when the request returns a non-empty list.
                               getSeverData();
                            }
                        });
                        rl_details.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startAddGoodsDetailsActivity(AddGoodsActivity.this, type == 1 ? -1 : bean.getId(), describe_json, REQUEST_ADD_DESCRIBE);
                            }
                        });
                        if (id == -1) {
                            rl_specification_num.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    IntentManager.startInventoryDeductionActivity(AddGoodsActivity.this, REQUEST_SET_INVENTORT_DEDUCTION);
                                }
                            });
                        }


                        // Typed text is written straight back into the bean, which is what addData
                        // and upData send. setText during bind also fires these watchers, writing
                        // the same value back.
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

                        ed_sort.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setSort(ed_sort.getText().toString());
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

                    }
                };
            }
        };
        // Both delegates share this adapter and the same bean. Every change calls
        // cleanAfterAddData on the affected delegate and then notifyDataSetChanged to redraw.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    /**
     * Loads the goods for id, replaces goodsInfoBean with the server's object and rebuilds both
     * rows. Besides initView, it is called by pull-to-refresh and, in edit mode, by upData(1)
     * after each upload. Progress is closed in onFinished whether the call succeeds or fails.
     */
    public void getData() {
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> bean) {
                goodsInfoBean = bean.getData();
                edtImgDel.cleanAfterAddData(goodsInfoBean);
                // Builds the price text from the first and last specification in the server's
                // order. One entry gives ￥ plus its price, or ￥0 when that price is not a usable
                // string. Prices 10, 25, 40 give ￥10~40.
                if (goodsInfoBean.getCommodity_specification() != null && goodsInfoBean.getCommodity_specification().size() > 0) {
                    if (goodsInfoBean.getCommodity_specification().size() == 1) {
                        if (SafeUtil.isStrSafe(goodsInfoBean.getCommodity_specification().get(0).getPrice())) {
                            goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice());
                        } else {
                            goodsInfoBean.setPrice_str("￥" + "0");
                        }
                    } else {
                        goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice() + "~" + goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getPrice());
                    }
                }
                // itemDel is fed after price_str is set, so the form shows the new price on this
                // bind.
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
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
     * 获取服务保障
     */
    private void getSeverData(){
        // On success with a non-empty list, opens GoodsServerPop seeded with the bean's current
        // choices. Its callback replaces service_guarantee with the returned strings, which
        // getServiceId later joins for the request.
        ApiManager.getGoodsServerInfo(new OnRequestSubscribe<BaseBean<List<CommodityInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<CommodityInfoBean>> bean) {
                severList=bean.getData();
                if(severList!=null && severList.size()>0){
                    GoodsServerPop goodsServerPop=new GoodsServerPop(AddGoodsActivity.this,goodsInfoBean.getService_guarantee(),severList);
                    goodsServerPop.setCallBack(new GetGoodsServerCallBack() {
                        @Override
                        public void onFinish(List<String> stringList) {
                            goodsInfoBean.setNull(false);
                            goodsInfoBean.setService_guarantee(stringList);
                            itemDel.cleanAfterAddData(goodsInfoBean);
                            baseAdapter.notifyDataSetChanged();
                        }
                    });
                    goodsServerPop.setShowWithView(showView);
                }else{
                    NToast.show("获取服务保障信息有误");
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
     * Only REQUEST_CAMERA results open the picker. On denial, a settings dialog appears only when
     * AndPermission reports a permission as always denied; otherwise nothing happens and the user
     * can tap again.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(AddGoodsActivity.this, deniedPermissions)) {
                // The dialog reuses REQUEST_CAMERA. No branch of onActivityResult matches that
                // code, so after granting in settings the user must tap again to pick.
                AndPermission.defaultSettingDialog(AddGoodsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Entry point for add, replace and placeholder taps; the caller sets img_status first. It
     * deletes TuMiCroppedImage.jpg from the cache directory if present, then asks for camera and
     * storage access, which on grant leads to initMatisse.
     */
    private void getPermission() {

        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) file.delete();
        AndPermission.with(this).requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * Opens an image-only picker that allows one item, plus a camera option that saves through the
     * FileProvider authority packageName + ".fileprovider". That authority has to match a declared
     * provider for capture to work. The pick returns under REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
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
     * Asks the server for an upload token (argument 1), resolves the cropped URI to a file path
     * and passes both to compress. Every failure on the way also undoes the pending preview.
     */
    private void getQiNiuToken(final Uri uri) {
        // The progress shown here is closed by a failure before the upload, by a compress failure
        // or by the upload callback, not by this request's onFinished. If the file path is null or
        // empty, nothing is uploaded.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                // A response without data is treated as a lost connection: the user is told, the
                // progress is closed and the pending preview is dropped.
                if (bean.getData() != null) {
                    // img is cleared before each upload so it holds only the latest key.
                    img = "";
                    String path = FileUtils.getFilePath(uri, AddGoodsActivity.this);
                    // A URI that FileUtils cannot resolve to a path ends the attempt without a
                    // message.
                    if (path != null && !path.equals("")) {
                        compress(path, bean.getData().getUptoken());
                    } else {
                        dismissProgress();
                        dropPendingPreview();
                    }
                } else {
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                    dropPendingPreview();
                }
            }

            @Override
            public void onError(Exception e) {
                // On a failed token request the error is shown and the preview dropped; onFinished
                // below does nothing, so the progress has to be closed here.
                NToast.parsingException(e);
                dismissProgress();
                dropPendingPreview();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Compresses the image with Luban into FileUtils.getPath(), leaving files under 100 KB as they
     * are, then hands the result and the token to upHead. A compression error shows its message
     * and undoes the pending preview.
     */
    private void compress(final String path, final String token) {
        Luban.with(AddGoodsActivity.this)
                .load(path)                     //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        NToast.show(e.getMessage());
                        dismissProgress();
                        dropPendingPreview();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Uploads the file to Qiniu under a new key from QiNiUtils.getKey() plus .jpg. On success the
     * response's key goes into img_one, at index when img_status is 2 and appended otherwise. Edit
     * mode then saves at once with upData(1), which reloads the goods. A new listing only closes
     * the progress and keeps the keys until addData.
     */
    private void upHead(final File file, final String token) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        if (info.isOK()) {
                            try {
                                img = res.getString("key");
                                if (type != 1) {
                                    if (img_status == 2) {
                                        goodsInfoBean.getImg_one().set(index, img);
                                    } else {
                                        goodsInfoBean.getImg_one().add(img);
                                    }
                                    upData(1);
                                }else{
                                    if (img_status == 2) {
                                        goodsInfoBean.getImg_one().set(index, img);
                                    } else {
                                        goodsInfoBean.getImg_one().add(img);
                                    }
                                    dismissProgress();
                                }

                            } catch (JSONException e) {
                                // A response without a key string ends up here: the preview is
                                // dropped and the key lists stay as they were.
                                e.printStackTrace();
                                dropPendingPreview();
                            }
                        } else {
                            // A failed upload leaves img_one untouched, so dropPendingPreview can
                            // spot the preview that has no key.
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                            dropPendingPreview();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // The progress callback is left empty, so no percentage is shown
                            // during the upload.
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }



    /**
     * Undoes the preview a failed upload left in a new listing. A preview without a key means the
     * last appended upload failed, so when img_one_uri is longer than img_one the last URI is
     * removed; with 4 previews and 3 keys the fourth goes. Replacements and edit mode append no
     * preview, so they are left alone.
     */
    private void dropPendingPreview() {
        if (type == 1 && img_status != 2 && goodsInfoBean.getImg_one_uri().size() > goodsInfoBean.getImg_one().size()) {
            goodsInfoBean.getImg_one_uri().remove(goodsInfoBean.getImg_one_uri().size() - 1);
            edtImgDel.cleanAfterAddData(goodsInfoBean);
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the whole bean to upGoods for the goods id. status 2 is the user's save: it posts a
     * REFRESH event and closes the screen. status 1 follows an image upload and reloads through
     * getData so the rows show the server's state.
     */
    private void upData(final int status) {
        showProgress();
        // getJson(2) is the specification JSON and getJson(1) the details JSON. Images and
        // services go as comma-joined strings, and the deduction id as text.
        ApiManager.upGoods(goodsInfoBean.getCategory_one(), goodsInfoBean.getCategory_two(), getJson(2), goodsInfoBean.getMail_package(), getJson(1),
                id,
                getImgUrl(), getServiceId(), goodsInfoBean.getShop_classification(), goodsInfoBean.getNew_commission(), goodsInfoBean.getSort(),
                goodsInfoBean.getTitle(), goodsInfoBean.getUsertop(), goodsInfoBean.getMibi_deductions() + "",
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (status == 2) {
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
     * Posts a new listing with the same fields as upData, plus the chosen stock deduction id and
     * without a goods id. On success it shows the server message, posts REFRESH and finishes; on
     * failure the screen stays with its data.
     */
    private void addData() {
        showProgress();
        ApiManager.addGoods(goodsInfoBean.getStock_deducting_id(), goodsInfoBean.getCategory_one(), goodsInfoBean.getCategory_two(), getJson(2), goodsInfoBean.getMail_package(),
                getJson(1),
                getImgUrl(), getServiceId(), goodsInfoBean.getShop_classification(), goodsInfoBean.getNew_commission(), goodsInfoBean.getSort(), goodsInfoBean.getTitle(), goodsInfoBean.getUsertop(), goodsInfoBean.getMibi_deductions() + "",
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
     * Serializes with Gson: 1 gives the details list and any other value the specification list. A
     * null list becomes the text null.
     */
    private String getJson(int status) {
        return status == 1 ? new Gson().toJson(goodsInfoBean.getS_describe()) : new Gson().toJson(goodsInfoBean.getCommodity_specification());
    }

    /**
     * Joins the image strings with a comma after each one, trailing comma included: a and b give
     * "a,b,". A null or empty list gives an empty string.
     */
    private String getImgUrl() {
        StringBuilder str = new StringBuilder();

        if (goodsInfoBean.getImg_one() != null && goodsInfoBean.getImg_one().size() > 0) {
            for (int i = 0; i < goodsInfoBean.getImg_one().size(); i++) {
                str.append(goodsInfoBean.getImg_one().get(i) + ",");
            }
        }

        return str.toString();
    }

    /**
     * Joins the selected service strings the same way, trailing comma included.
     */
    private String getServiceId() {
        StringBuilder str = new StringBuilder();
        if (goodsInfoBean.getService_guarantee() != null && goodsInfoBean.getService_guarantee().size() > 0) {
            for (int i = 0; i < goodsInfoBean.getService_guarantee().size(); i++) {
                str.append(goodsInfoBean.getService_guarantee().get(i) + ",");
            }
        }
        return str.toString();
    }

    /**
     * Drives the picture chain and stores every chooser's answer. A pick goes to cropping and a
     * finished crop starts the upload. Each form result sets its fields on the bean, clears isNull
     * and redraws the form row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results and crop errors are handled, so a cancelled screen leaves the bean as it was.
        // Every code is matched in one chain, so each must stay distinct, including from
        // UCrop.REQUEST_CROP.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // The picker allows one item, so index 0 is the pick. It is cropped to 500 by 500, and
            // the crop returns as UCrop.REQUEST_CROP.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                //设置图片裁剪的大小
                CropUtils.startCrop(this, Matisse.obtainResult(data).get(0), 500, 500);
            }else if(resultCode == UCrop.RESULT_ERROR){
                NToast.log(UCrop.getError(data).getMessage());
            }else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("==="+UCrop.getOutput(data));
                // The upload starts before the preview is added. In a new listing the cropped URI
                // then replaces position index (img_status 2) or is appended, and it shows in the
                // banner before its key exists.
                getQiNiuToken(UCrop.getOutput(data));
                if (type == 1) {
                    if (img_status == 2) {
                        goodsInfoBean.getImg_one_uri().set(index, UCrop.getOutput(data));
                    } else {
                        goodsInfoBean.getImg_one_uri().add(UCrop.getOutput(data));
                    }
                    edtImgDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }

            } else if (requestCode == REQUEST_CHOOSE_TYPE) {
                // Each chooser branch copies an id and a display name from the result extras. A
                // missing id falls back to -1, except for the deduction, which falls back to 0.
                goodsInfoBean.setNull(false);
                goodsInfoBean.setShop_classification(data.getIntExtra("type_id", -1));
                goodsInfoBean.setShop_classification_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CHOOSE_DISCOUNT) {
                goodsInfoBean.setNull(false);
                // This id is later sent as text by appending an empty string.
                goodsInfoBean.setMibi_deductions(data.getIntExtra("type_id", 0));
                goodsInfoBean.setMibi_deductions_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                // The raw JSON is kept for the next open of the details screen even when it is not
                // usable; the bean's list is replaced only for a usable string.
                describe_json = data.getStringExtra("describe_json");
                if (SafeUtil.isStrSafe(describe_json)) {
                    List<GoodsInfoBean.SDescribeBean> s_describeBeanList = new Gson().fromJson(describe_json, new TypeToken<List<GoodsInfoBean.SDescribeBean>>() {
                    }.getType());
                    goodsInfoBean.setS_describe(s_describeBeanList);
                    goodsInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_MAIN) {
                goodsInfoBean.setNull(false);
                // Both category levels are replaced together, and the form shows them as one text.
                goodsInfoBean.setCategory_one(data.getIntExtra("type_one_id", -1));
                goodsInfoBean.setCategory_one_str(data.getStringExtra("type_one_str"));
                goodsInfoBean.setCategory_two(data.getIntExtra("type_tow_id", -1));
                goodsInfoBean.setCategory_two_str(data.getStringExtra("type_tow_str"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_SPECIFICATION) {
                // Follows the same keep-then-parse rule as the details branch.
                specification_json = data.getStringExtra("specification_json");
                if (SafeUtil.isStrSafe(specification_json)) {
                    List<GoodsInfoBean.CommoditySpecificationBean> s_describeBeanList = new Gson().fromJson(specification_json, new TypeToken<List<GoodsInfoBean.CommoditySpecificationBean>>() {
                    }.getType());
                    goodsInfoBean.setCommodity_specification(s_describeBeanList);
                    goodsInfoBean.setNull(false);
                    // Specifications are ordered by NumberUtil.A_compare_B on their prices so that
                    // the first and last entries give the range below. If sorting leaves 10, 20,
                    // 30, the text is ￥10~30.
                    Collections.sort(goodsInfoBean.getCommodity_specification(), new Comparator<GoodsInfoBean.CommoditySpecificationBean>() {
                        @Override
                        public int compare(GoodsInfoBean.CommoditySpecificationBean o1, GoodsInfoBean.CommoditySpecificationBean o2) {
                            return (int) NumberUtil.A_compare_B(o1.getPrice(), o2.getPrice());
                        }
                    });
                    if (goodsInfoBean.getCommodity_specification().size() == 1) {
                        if (SafeUtil.isStrSafe(goodsInfoBean.getCommodity_specification().get(0).getPrice())) {
                            goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice());
                        } else {
                            goodsInfoBean.setPrice_str("￥" + "0");
                        }
                    } else {
                        goodsInfoBean.setPrice_str("￥" + goodsInfoBean.getCommodity_specification().get(0).getPrice() + "~" + goodsInfoBean.getCommodity_specification().get(goodsInfoBean.getCommodity_specification().size() - 1).getPrice());
                    }

                    itemDel.cleanAfterAddData(goodsInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_SET_INVENTORT_DEDUCTION) {
                goodsInfoBean.setNull(false);
                // The id is what addData sends; the name is only shown in the form.
                goodsInfoBean.setStock_deducting_id(data.getIntExtra("type_id", -1));
                goodsInfoBean.setStock_deducting(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_SET_CARRIAGE) {
                goodsInfoBean.setNull(false);
                // mail_package is sent by both addGoods and upGoods; the name fills the carriage
                // row.
                goodsInfoBean.setMail_package(data.getIntExtra("type_id", -1));
                goodsInfoBean.setMail_package_str(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
