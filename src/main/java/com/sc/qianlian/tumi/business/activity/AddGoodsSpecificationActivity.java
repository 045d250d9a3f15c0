/*
 * Lets the user build or edit the stock specifications of one goods item, each with a name, price,
 * quantity and cover image. The result is either returned to the calling screen as JSON or
 * uploaded for an existing goods id. When the "id" extra is -1, the list starts from the
 * "specification_json" extra and is neither fetched nor sent from this screen. Otherwise the list
 * is loaded by getData and saved by upData. All entries are drawn inside one RecyclerView item
 * built in code from goodsInfoBean, and edits flow back into the beans by matching local_id. A
 * cover tap runs permissions, the picker, onActivityResult, crop, token fetch, compression and
 * upload, and the uploaded key is written into the bean held in commoditySpecificationBean.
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
import com.sc.qianlian.tumi.business.bean.GoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.RoundImageView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：编辑/添加 商品库存规格
 */
public class AddGoodsSpecificationActivity extends BaseActivity {
    /**
     * These views are null until ButterKnife.bind runs in onActivityCreate.
     */
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.show_view)
    View showView;

    private Context context;
    /**
     * Goods id from the "id" extra. A value of -1 means local mode: the list is returned to the
     * caller instead of uploaded, refresh stays off, and rows pick their image source differently.
     */
    private int id;
    /**
     * Request code passed to AndPermission; the listener opens the picker only when this code
     * comes back.
     */
    private int REQUEST_CAMERA = 102;
    /**
     * Request code for the image picker; onActivityResult starts the crop when it sees this code.
     */
    private int REQUEST_CODE_CHOOSE = 6666;

    /**
     * Delegate for the single add-button item; its data is only a placeholder string.
     */
    private CreateHolderDelegate<String> addDel;
    private BaseAdapter baseAdapter;
    /**
     * Delegate that draws every specification in goodsInfoBean inside one list item.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel;
    /**
     * Working specification list shared by the rows, the text watchers, getJson, upData and the
     * image upload.
     */
    private GoodsInfoBean goodsInfoBean;
    /**
     * The entry whose cover was tapped last. The crop uri and the uploaded image key are written
     * to it, so it must be set before the picker opens.
     */
    private GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean;

    /**
     * Last local id handed out. The add button increments it before use, so a new entry gets an id
     * one above the current value.
     */
    private int local_id;

    /**
     * The progress shown here is closed by getData's onFinished in edit mode, or at the end of
     * initView in local mode.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears all system UI visibility flags on Android M and later.
            AddGoodsSpecificationActivity.this.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        context = this;
        id = getIntent().getIntExtra("id", -1);

        specification_json = getIntent().getStringExtra("specification_json");

        // Starts from an empty list so the add button and getJson have a list to work on even when
        // nothing is loaded.
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setCommodity_specification(new ArrayList<>());

        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("库存规格");

        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");

        // A null result from getJson blocks saving and shows the toast. Otherwise, local mode
        // hands the JSON back through setResult, and edit mode uploads it with upData.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    if (id == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("specification_json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        upData();
                    }
                } else {
                    NToast.show("没有需要保存的库存规格哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));


        // 不出现在最顶部
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        // Refresh and load-more start disabled; pull-to-refresh is enabled only when there is a
        // goods id to reload from the server.
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (id != -1) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // finishRefresh runs at once, so the spinner closes before the response
                    // arrives. A non-empty server list then replaces goodsInfoBean and drops
                    // unsaved edits.
                    getData();
                    refreshLayout.finishRefresh();
                }
            });
        }
        // initAdapter must run before the branches below, because they use itemDel and
        // baseAdapter.
        initAdapter();
        if (id != -1) {
            getData();
        } else {
            // Local mode: parse the JSON passed in by the caller and show it; with no JSON, the
            // empty list from above stays.
            if (SafeUtil.isStrSafe(specification_json)) {
                Gson gson = new Gson();
                List<GoodsInfoBean.CommoditySpecificationBean> commoditySpecificationBeans = gson.fromJson(specification_json,
                        new TypeToken<List<GoodsInfoBean.CommoditySpecificationBean>>() {
                        }.getType());
                // Only the last element sets local_id, so the counter continues from there. For
                // entries with ids 1, 2, 5, local_id becomes 5 and the next added entry gets 6.
                for (int i = 0; i < commoditySpecificationBeans.size(); i++) {
                    if (i == commoditySpecificationBeans.size() - 1) {
                        local_id = commoditySpecificationBeans.get(i).getLocal_id();
                    }
                }
                goodsInfoBean.setCommodity_specification(commoditySpecificationBeans);
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            // Local mode makes no request, so the progress opened in onActivityCreate is closed
            // here.
            dismissProgress();
        }
    }

    /**
     * Builds the two delegates and the adapter. itemDel rebuilds every row in code on each bind,
     * and each row's listeners capture that row's local_id rather than its position.
     */
    private void initAdapter() {
        addDel = new CreateHolderDelegate<String>() {

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {

                return new BaseViewHolder<String>(itemView) {

                    @Override
                    protected void bindView(String o) {
                        ImageView iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // A new, empty entry is appended to goodsInfoBean's list and the
                                // list is redrawn through refresh.
                                GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean = new GoodsInfoBean.CommoditySpecificationBean();
                                // Pre-increment keeps new ids distinct: with local_id at 3, the
                                // new entry gets 4 and the counter stays at 4.
                                local_id++;
                                commoditySpecificationBean.setLocal_id(local_id);
                                commoditySpecificationBean.setType(1);
                                List<GoodsInfoBean.CommoditySpecificationBean> commoditySpecificationBeans = goodsInfoBean.getCommodity_specification();

                                commoditySpecificationBeans.add(commoditySpecificationBean);
                                goodsInfoBean.setCommodity_specification(commoditySpecificationBeans);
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
        itemDel = new CreateHolderDelegate<GoodsInfoBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {

                return new BaseViewHolder<GoodsInfoBean>(itemView) {

                    @Override
                    protected void bindView(GoodsInfoBean bean) {
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // Each bind removes and recreates all rows, so every EditText is refilled
                        // from the bean values on every refresh.
                        ll_goods.removeAllViews();
                        if (bean.getCommodity_specification() != null && bean.getCommodity_specification().size() > 0) {
                            for (int i = 0; i < bean.getCommodity_specification().size(); i++) {
                                GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean = bean.getCommodity_specification().get(i);
                                // This local shadows the field. The listeners below capture it to
                                // find their bean again by id, which stays valid after deletions
                                // shift positions.
                                int local_id = commoditySpecificationBean.getLocal_id();

                                LinearLayout ll1 = new LinearLayout(context);
                                ll1.setFocusable(true);
                                ll1.setFocusableInTouchMode(true);
                                ll1.setBackgroundColor(getResources().getColor(R.color.white));
                                ll1.setGravity(Gravity.CENTER_VERTICAL);
                                ll1.setOrientation(LinearLayout.HORIZONTAL);
                                // -1 is MATCH_PARENT and each row is 50dp high. This params object
                                // is reused for the name, price and quantity rows.
                                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1,
                                        ScreenUtil.dp2px(context, 50));
                                ll1.setLayoutParams(llParams);

                                TextView textView = new TextView(context);
                                textView.setPadding(ScreenUtil.dp2px(context, 16),
                                        0, 0, 0);
                                textView.setTextColor(getResources().getColor(R.color.black_333));
                                textView.setTextSize(16);
                                textView.getPaint().setFakeBoldText(true);
                                // The title is numbered by position, so after a delete the later
                                // titles renumber on the next bind.
                                textView.setText("规格" + (i + 1));
                                ll1.addView(textView);

                                LinearLayout ll2 = new LinearLayout(context);
                                // Width 0 with weight 1 lets this container take the leftover
                                // width, pushing the delete icon to the right edge.
                                LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(0, -1, 1);
                                ll2.setLayoutParams(llParams2);
                                ll2.setPadding(0, 0, ScreenUtil.dp2px(context, 16), 0);
                                ll2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                ImageView imageView = new ImageView(context);
                                imageView.setBackgroundResource(R.mipmap.icon_del_address);
                                ll2.addView(imageView);

                                ll1.addView(ll2);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The entry is removed only from the confirm button's
                                        // listener. askDialog is closed after the loop, whether or
                                        // not a match was found.
                                        showDialog("请注意",
                                                "确定",
                                                "是否要删除这个库存规格？",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Removes each entry whose local_id matches and
                                                        // redraws after every removal.
                                                        for (int j = 0; j < goodsInfoBean.getCommodity_specification().size(); j++) {
                                                            if (goodsInfoBean.getCommodity_specification().get(j).getLocal_id() == local_id) {
                                                                goodsInfoBean.getCommodity_specification().remove(j);
                                                                itemDel.cleanAfterAddData(goodsInfoBean);
                                                                baseAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                        askDialog.dismiss();
                                                    }
                                                });
                                    }
                                });

                                LinearLayout ll_line = new LinearLayout(context);
                                ll_line.setBackgroundColor(getResources().getColor(R.color.line));
                                // A 0.25dp divider line; the params object is reused for the
                                // dividers that follow.
                                LinearLayout.LayoutParams llParams_line = new LinearLayout.LayoutParams(-1,
                                        ScreenUtil.dp2px(context, 0.25f));
                                ll_line.setLayoutParams(llParams_line);

                                ll_goods.addView(ll1);
                                ll_goods.addView(ll_line);

                                LinearLayout ll1_1 = new LinearLayout(context);
                                ll1_1.setFocusable(true);
                                ll1_1.setFocusableInTouchMode(true);
                                ll1_1.setBackgroundColor(getResources().getColor(R.color.white));
                                ll1_1.setGravity(Gravity.CENTER_VERTICAL);
                                ll1_1.setOrientation(LinearLayout.HORIZONTAL);
                                ll1_1.setLayoutParams(llParams);

                                TextView textView1_1 = new TextView(context);
                                textView1_1.setPadding(ScreenUtil.dp2px(context, 16),
                                        0, 0, 0);
                                textView1_1.setTextColor(getResources().getColor(R.color.black_333));
                                textView1_1.setTextSize(16);
                                textView1_1.setText("规格");
                                ll1_1.addView(textView1_1);

                                EditText name_edt = new EditText(context);
                                name_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt.setSingleLine(true);
                                name_edt.setMaxLines(1);
                                name_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt.setTextSize(16);
                                // A stored value is shown as text; an empty one shows the hint
                                // instead.
                                if (SafeUtil.isStrSafe(commoditySpecificationBean.getSpecifications())) {
                                    name_edt.setText("" + commoditySpecificationBean.getSpecifications());
                                } else {
                                    name_edt.setHint("请输入");
                                }
                                name_edt.setPadding(ScreenUtil.dp2px(context, 16), 0,
                                        ScreenUtil.dp2px(context, 16), 0);
                                LinearLayout.LayoutParams beadParams = new LinearLayout.LayoutParams(-1, -1);
                                name_edt.setLayoutParams(beadParams);

                                ll1_1.addView(name_edt);
                                ll_goods.addView(ll1_1);

                                LinearLayout ll_line1_2 = new LinearLayout(context);
                                ll_line1_2.setBackgroundColor(getResources().getColor(R.color.white));
                                ll_line1_2.setLayoutParams(llParams_line);
                                ll_line1_2.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(ll_line1_2);

                                // The name, price and quantity fields each get a watcher with the
                                // same pattern.
                                name_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Each change is written back to the bean with this row's
                                        // local_id, looked up in the current goodsInfoBean list.
                                        // This way edits still land after the list object is
                                        // replaced.
                                        for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean:goodsInfoBean.getCommodity_specification()){
                                            if (commoditySpecificationBean.getLocal_id() == local_id){
                                                commoditySpecificationBean.setSpecifications(name_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                LinearLayout ll1_2 = new LinearLayout(context);
                                ll1_2.setFocusable(true);
                                ll1_2.setFocusableInTouchMode(true);
                                ll1_2.setBackgroundColor(getResources().getColor(R.color.white));
                                ll1_2.setGravity(Gravity.CENTER_VERTICAL);
                                ll1_2.setOrientation(LinearLayout.HORIZONTAL);
                                ll1_2.setLayoutParams(llParams);

                                TextView textView1_2 = new TextView(context);
                                textView1_2.setPadding(ScreenUtil.dp2px(context, 16),
                                        0, 0, 0);
                                textView1_2.setTextColor(getResources().getColor(R.color.black_333));
                                textView1_2.setTextSize(16);
                                textView1_2.setText("价格");
                                ll1_2.addView(textView1_2);

                                EditText price_edt = new EditText(context);
                                // Allows digits with an optional decimal point; the value is still
                                // stored as a string.
                                price_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                price_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                price_edt.setSingleLine(true);
                                price_edt.setMaxLines(1);
                                price_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                price_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(commoditySpecificationBean.getPrice())) {
                                    price_edt.setText("" + commoditySpecificationBean.getPrice());
                                } else {
                                    price_edt.setHint("请输入");
                                }
                                price_edt.setPadding(ScreenUtil.dp2px(context, 16), 0,
                                        ScreenUtil.dp2px(context, 16), 0);
                                price_edt.setLayoutParams(beadParams);

                                ll1_2.addView(price_edt);
                                ll_goods.addView(ll1_2);

                                LinearLayout ll_line1_3 = new LinearLayout(context);
                                ll_line1_3.setLayoutParams(llParams_line);
                                ll_line1_3.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(ll_line1_3);

                                price_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Same write-back as the name field, storing the price
                                        // text.
                                        for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean:goodsInfoBean.getCommodity_specification()){
                                            if (commoditySpecificationBean.getLocal_id() == local_id){
                                                commoditySpecificationBean.setPrice(price_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                LinearLayout ll1_3 = new LinearLayout(context);
                                ll1_3.setFocusable(true);
                                ll1_3.setFocusableInTouchMode(true);
                                ll1_3.setBackgroundColor(getResources().getColor(R.color.white));
                                ll1_3.setGravity(Gravity.CENTER_VERTICAL);
                                ll1_3.setOrientation(LinearLayout.HORIZONTAL);
                                ll1_3.setLayoutParams(llParams);

                                TextView textView1_3 = new TextView(context);
                                textView1_3.setPadding(ScreenUtil.dp2px(context, 16),
                                        0, 0, 0);
                                textView1_3.setTextColor(getResources().getColor(R.color.black_333));
                                textView1_3.setTextSize(16);
                                textView1_3.setText("数量");
                                ll1_3.addView(textView1_3);

                                EditText number_edt = new EditText(context);
                                // Allows whole numbers only.
                                number_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                number_edt.setBackgroundColor(getResources().getColor(R.color.white));
                                number_edt.setSingleLine(true);
                                number_edt.setMaxLines(1);
                                number_edt.setTextColor(getResources().getColor(R.color.gray_text));
                                number_edt.setTextSize(16);
                                if (SafeUtil.isStrSafe(commoditySpecificationBean.getNumber())) {
                                    number_edt.setText("" + commoditySpecificationBean.getNumber());
                                } else {
                                    number_edt.setHint("请输入");
                                }
                                number_edt.setPadding(ScreenUtil.dp2px(context, 16), 0,
                                        ScreenUtil.dp2px(context, 16), 0);
                                number_edt.setLayoutParams(beadParams);

                                ll1_3.addView(number_edt);
                                ll_goods.addView(ll1_3);

                                LinearLayout ll_line1_4 = new LinearLayout(context);
                                ll_line1_4.setLayoutParams(llParams_line);
                                ll_line1_4.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(ll_line1_4);

                                number_edt.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Same write-back as the name field, storing the quantity
                                        // text.
                                        for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean:goodsInfoBean.getCommodity_specification()){
                                            if (commoditySpecificationBean.getLocal_id() == local_id){
                                                commoditySpecificationBean.setNumber(number_edt.getText().toString());
                                            }
                                        }
                                    }
                                });

                                LinearLayout ll1_4 = new LinearLayout(context);
                                // The cover row is 110dp high with 10dp vertical padding, leaving
                                // room for the 90dp image.
                                ll1_4.setLayoutParams(new LinearLayout.LayoutParams(-1,
                                        ScreenUtil.dp2px(context, 110)));
                                ll1_4.setFocusable(true);
                                ll1_4.setPadding(0, ScreenUtil.dp2px(context, 10),
                                        0, ScreenUtil.dp2px(context, 10));
                                ll1_4.setFocusableInTouchMode(true);
                                ll1_4.setBackgroundColor(getResources().getColor(R.color.white));
                                ll1_4.setGravity(Gravity.CENTER_VERTICAL);
                                ll1_4.setOrientation(LinearLayout.HORIZONTAL);
                                TextView textView1_4 = new TextView(context);
                                textView1_4.setPadding(ScreenUtil.dp2px(context, 16),
                                        0, ScreenUtil.dp2px(context, 16), 0);
                                textView1_4.setTextColor(getResources().getColor(R.color.black_333));
                                textView1_4.setTextSize(16);
                                textView1_4.setText("封面");
                                ll1_4.addView(textView1_4);

                                RoundImageView iv_img = new RoundImageView(context);
                                // With a goods id, the stored img is loaded directly. In local
                                // mode, the picked uri is shown only once both img and uri are
                                // set, so a freshly cropped image shows the placeholder until its
                                // upload stores img and refresh runs again.
                                if (id != -1) {
                                    GlideLoad.GlideLoadImgCenterCrop(commoditySpecificationBean.getImg(), iv_img);
                                } else {
                                    if (SafeUtil.isStrSafe(commoditySpecificationBean.getImg()) && commoditySpecificationBean.getUri() != null) {
                                        GlideLoad.GlideLoadImgCenterCrop(commoditySpecificationBean.getUri(), iv_img);
                                    } else {
                                        iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_add_gray_bg));
                                    }

                                }
                                iv_img.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 90),
                                        ScreenUtil.dp2px(context, 90)));

                                iv_img.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Stores the tapped entry in the activity field before
                                        // asking for permissions; the later result chain writes
                                        // into that field.
                                        for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean : goodsInfoBean.getCommodity_specification()) {
                                            if (commoditySpecificationBean.getLocal_id() == local_id) {
                                                AddGoodsSpecificationActivity.this.commoditySpecificationBean = commoditySpecificationBean;
                                            }
                                        }

                                        getPermission();
                                    }
                                });
                                ll1_4.addView(iv_img);

                                ll_goods.addView(ll1_4);

                                // An 8dp transparent gap separates one specification from the
                                // next.
                                LinearLayout ll_line2 = new LinearLayout(context);
                                ll_line2.setLayoutParams(new LinearLayout.LayoutParams(-1,
                                        ScreenUtil.dp2px(context, 8)));
                                ll_line2.setBackgroundColor(getResources().getColor(R.color.trans));
                                ll_goods.addView(ll_line2);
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
        // itemDel is injected first and the add-button delegate second, with an empty string as
        // the add button's data.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Loads the goods and renumbers its specifications from 1, so three entries get local ids 1, 2
     * and 3, and the next add gives 4. If the server list is null or empty, goodsInfoBean and
     * local_id stay unchanged.
     */
    private void getData() {
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> bean) {
                if (bean.getData().getCommodity_specification() != null && bean.getData().getCommodity_specification().size() > 0) {
                    goodsInfoBean = bean.getData();
                    local_id = 0;
                    for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean : goodsInfoBean.getCommodity_specification()) {
                        local_id++;
                        commoditySpecificationBean.setLocal_id(local_id);
                    }
                    refresh();
                }

            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Closes the progress from onActivityCreate or a pull-to-refresh, on success and
                // on error alike.
                dismissProgress();
            }
        });
    }

    /**
     * Hands the current goodsInfoBean to itemDel and redraws. This is needed after the list is
     * replaced or changed by anything other than the row watchers.
     */
    private void refresh() {
        itemDel.cleanAfterAddData(goodsInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Apart from the JSON from getJson and the goods id, every argument passed to upGoods is -1 or
     * null.
     */
    private void upData() {
        showProgress();
        ApiManager.upGoods(-1, -1,
                getJson(), -1,
                null, id,
                null, null,
                -1, null,
                null, null,
                -1, null,
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        NToast.show(bean.getMessage());
                        Intent intent = new Intent();
                        // Serializes again so the caller also receives the saved list.
                        intent.putExtra("specification_json", getJson());
                        setResult(RESULT_OK, intent);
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
     * Holds the incoming "specification_json" extra read in initView; it is used only in local
     * mode.
     */
    private String specification_json;

    /**
     * Serializes the whole specification list for saving or returning. Returns null for an empty
     * list, or when any entry lacks number, price, specification name or img.
     */
    private String getJson() {
        String json = null;

        // An empty list never enters the loop, so json keeps its null start value.
        for (GoodsInfoBean.CommoditySpecificationBean commoditySpecificationBean : goodsInfoBean.getCommodity_specification()) {
            if (SafeUtil.isStrSafe(commoditySpecificationBean.getNumber())
                    && SafeUtil.isStrSafe(commoditySpecificationBean.getPrice())
                    && SafeUtil.isStrSafe(commoditySpecificationBean.getSpecifications())
                    && SafeUtil.isStrSafe(commoditySpecificationBean.getImg())) {
                Gson gson = new Gson();
                // The whole list is serialized each time an entry passes. The value from the last
                // entry is returned, and only if no entry failed.
                json = gson.toJson(goodsInfoBean.getCommodity_specification());
            } else {
                return null;
            }
        }

        return json;
    }

    /**
     * Deletes any leftover TuMiCroppedImage.jpg in the cache directory, then requests camera and
     * storage permissions. The outcome goes to permissionlistener under REQUEST_CAMERA.
     */
    private void getPermission() {
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .callback(permissionlistener)
                .start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Results for other request codes are ignored.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only permanently denied permissions lead to the settings dialog. An ordinary denial
            // does nothing, and the user can tap the cover again.
            if (AndPermission.hasAlwaysDeniedPermission(AddGoodsSpecificationActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddGoodsSpecificationActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Opens the picker for a single image with camera capture. Captured photos go through the
     * FileProvider authority packageName + ".fileprovider", which must match the one declared for
     * the app. The result returns to onActivityResult with REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        Matisse.from(AddGoodsSpecificationActivity.this)
                .choose(MimeType.ofImage())
                .countable(false)// true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)//可选的最大数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)// 缩略图比例
                .imageEngine(new MyGlideEngine())// 图片加载引擎
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);// 跳转传入的参数
    }

    /**
     * Fetches an upload token, then compresses and uploads the image at uri. The progress shown
     * here is closed here when nothing is uploaded, or by the compress error or upload callbacks.
     */
    private void getQiNiuToken(Uri uri) {
        // This progress stays open across the token fetch, compression and upload; each failure
        // path closes it.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {

            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                if (bean.getData() != null) {
                    // Resolves the cropped uri to a file path. A null or empty path closes the
                    // progress without a message.
                    String filePath = FileUtils.getFilePath(uri, AddGoodsSpecificationActivity.this);
                    if (filePath != null && !filePath.equals("")) {
                        compress(filePath, bean.getData().getUptoken());
                    } else {
                        dismissProgress();
                    }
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

            // Left empty because the success path hands the open progress to compression and
            // upload, which close it.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Compresses the file with Luban into FileUtils.getPath(), then passes the result to upHead
     * with the same token. Files under the 100 KB ignore size are not compressed.
     */
    private void compress(String filePath, String token) {
        Luban.with(this)
                .load(filePath)                                  // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())             // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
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
                    }
                }).launch();    //启动压缩
    }

    /**
     * Uploads the file under a key from QiNiUtils.getKey() plus ".jpg". On success, the response's
     * "key" field becomes the img that getJson checks and saves.
     */
    private void upHead(File file, String token) {
        String generateFileName = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());

        uploadManager.put(file.getPath(), generateFileName + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                if (info.isOK()) {
                    try {
                        String url = res.getString("key");
                        // Writes to the entry held in commoditySpecificationBean when the upload
                        // completes, not when the cover was tapped.
                        commoditySpecificationBean.setImg(url);
                        refresh();
                        dismissProgress();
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
     * The chain runs picker result, then crop, then token fetch and upload. Only RESULT_OK results
     * and crop errors are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // UCrop.RESULT_ERROR is let through together with RESULT_OK so the error branch can log
        // it. Cancelled picks and crops are not handled.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // A picked image is cropped to 500 by 500 through CropUtils. The crop's result is
            // handled by the last branch below when it arrives with UCrop.REQUEST_CROP. The error
            // check comes before that branch, so a failed crop is only logged and never uploaded.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                CropUtils.startCrop(AddGoodsSpecificationActivity.this,
                        Matisse.obtainResult(intent).get(0),
                        500, 500
                );
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // 处理UCrop出错时候的信息
                NToast.log(UCrop.getError(intent).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪完成后保存结果并上传
                NToast.log("===" + UCrop.getOutput(intent));
                // The uri is stored first so the local-mode preview can use it once the upload
                // sets img. The refresh below redraws before the upload has finished.
                commoditySpecificationBean.setUri(UCrop.getOutput(intent));
                getQiNiuToken(UCrop.getOutput(intent));
                refresh();
            }
        }
    }
}
