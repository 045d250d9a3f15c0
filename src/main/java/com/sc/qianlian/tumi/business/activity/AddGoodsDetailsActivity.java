/*
 * Edits a goods item's description as an ordered list of blocks, type "1" for text and type "2"
 * for an uploaded image, each ranked by a 1-based local_id. Blocks come from the describe_json
 * extra or, when an id extra is given, from the server in getData. Every list change goes through
 * refresh, which hands the whole bean to one adapter row that rebuilds all block views. Text
 * returns from AddActivityTextActivity, and images from the Matisse picker run getQiNiuToken,
 * compress and upHead in turn to store the upload key. Saving either returns the JSON to the
 * caller or posts it with upGoods.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sc.qianlian.tumi.business.bean.GoodsInfoBean;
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

/**
 * Keeps the block list in goodsInfoBean.s_describe; the up, down and delete handlers rely on list
 * index i holding the block whose local_id is i + 1.
 */
public class AddGoodsDetailsActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;//弹出菜单锚点View
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Renders the single add-button row; its String data is an empty string, used only so the row
     * has an item to bind.
     */
    private CreateHolderDelegate<String> addDel;//添加类型
    /**
     * Renders one row for the whole GoodsInfoBean and draws every description block inside that
     * single row.
     */
    private CreateHolderDelegate<GoodsInfoBean> itemDel;
    private BaseAdapter baseAdapter;

    /**
     * Highest local_id handed out so far. It is raised when a new block is added, and the new
     * block takes that value.
     */
    private int local_id;//本地id
    /**
     * Replaced by the server bean in getData; until then it holds the empty list set in initView.
     */
    private GoodsInfoBean goodsInfoBean;//商品详情实体
    private Context context;
    /**
     * -1 means the goods are not saved yet: saving then hands the JSON back to the caller instead
     * of calling upGoods, and image blocks load only from their local uri.
     */
    private int id;//商品id
    /**
     * JSON array of SDescribeBean from the caller; read only when id is -1.
     */
    private String describe_json;

    /**
     * Request codes that let onActivityResult tell the picker result from the text editor result.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_ADD_TEXT = 3333;
    /**
     * Last upload key; reset to an empty string before each upload and copied into the image
     * block's value on success.
     */
    private String img;// 图片上传的是七牛返回的key值

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setContentView(R.layout.activity_general);
        // The progress stays up until the first data is ready: it is dismissed at the end of
        // initView for new goods, or in getData's onFinished.
        showProgress();//全屏进度条
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = this;
        id = getIntent().getIntExtra("id", -1);//修改商品信息的时候存储
        describe_json = getIntent().getStringExtra("describe_json");// describe_json是已编辑的商品图文介绍数据

        // With an empty list, getJson returns null and new blocks can be appended even when
        // nothing was loaded.
        goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setS_describe(new ArrayList<>());

        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("商品详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // getJson returns null unless every block has both a value and a type. An image
                // still uploading therefore shows the toast instead of saving.
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    // Unsaved goods send the JSON back to the caller; saved goods post it to the
                    // server first.
                    if (id == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("describe_json", json);
                        // -1 is the value of RESULT_OK, so the caller sees a successful result
                        // carrying describe_json.
                        setResult(-1, intent);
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

        recycle.setFocusable(false);//设置此属性可关闭焦点
        recycle.setFocusableInTouchMode(false);//禁止在touch时获取焦点
        recycle.setHasFixedSize(true);//避免多次重复计算View大小
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);//关闭change动画，防止刷新时闪烁
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableRefresh(false);//是否开启下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否开启加载功能

        initAdapter();//初始化adapter

        if (id != -1) {
            getData();
        } else {
            if (SafeUtil.isStrSafe(describe_json)) {
                // The parsed list becomes the block list as it is and keeps whatever local_id
                // values it carries.
                List<GoodsInfoBean.SDescribeBean> list = new Gson().fromJson(describe_json, new TypeToken<List<GoodsInfoBean.SDescribeBean>>() {
                }.getType());
                // Each pass assigns the last block's local_id, so the next added block gets the
                // number after it; an empty list leaves local_id at 0.
                for (int i = 0; i < list.size(); i++) {
                    local_id = list.get(list.size() - 1).getLocal_id();
                }

                goodsInfoBean.setS_describe(list);
                // Same steps as refresh: hand the bean to the item row and redraw.
                itemDel.cleanAfterAddData(goodsInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    private void initAdapter() {
        //添加type
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String bean) {
                        itemView.findViewById(R.id.iv_add).setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Popup item 1 opens the text editor with no local_id, which
                                // onActivityResult treats as a new text block; any other item
                                // starts the image path through the permission request.
                                new AddActivityDetailsTypePop(AddGoodsDetailsActivity.this, new ChooseItemCallBack() {
                                    @Override
                                    public void onItemClick(int position) {
                                        if (position == 1) {
                                            Intent intent = new Intent(AddGoodsDetailsActivity.this, AddActivityTextActivity.class);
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

        itemDel = new CreateHolderDelegate<GoodsInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsInfoBean>(view) {
                    @Override
                    protected void bindView(GoodsInfoBean bean) {
                        // Each bind clears and rebuilds all block views from the bean, so each
                        // refresh recreates every block.
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        ll_goods.removeAllViews();
                        if (bean.getS_describe() != null && bean.getS_describe().size() > 0) {
                            for (int i = 0; i < bean.getS_describe().size(); i++) {
                                GoodsInfoBean.SDescribeBean detailsBean = bean.getS_describe().get(i);
                                // position is the block's 1-based rank, not its list index; the
                                // click handlers below capture it and search the list for it when
                                // tapped.
                                int position = detailsBean.getLocal_id();

                                // Each block is a bordered RelativeLayout, at least 150 dp tall,
                                // that holds the content plus the delete, up and down icons.
                                RelativeLayout rl = new RelativeLayout(context);
                                LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                relativeLayoutParams.setMargins(ScreenUtil.dp2px(context, 16),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 16),
                                        ScreenUtil.dp2px(context, 0));
                                rl.setLayoutParams(relativeLayoutParams);
                                rl.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                rl.setMinimumHeight(ScreenUtil.dp2px(context, 150));

                                //根据类型添加控件
                                if (detailsBean.getType().equals("1")) {
                                    // Type "1" shows its value as text at the top left of the
                                    // block.
                                    TextView textView = new TextView(context);
                                    textView.setGravity(Gravity.TOP | Gravity.LEFT);
                                    textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                    textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                    textView.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    textView.setLayoutParams(tvParams);
                                    textView.setText("" + detailsBean.getValue());
                                    textView.setTextSize(15);
                                    textView.setTextColor(getResources().getColor(R.color.black_333));
                                    rl.addView(textView);

                                    // Tapping the text reopens the editor with the current text
                                    // and this block's local_id, so the result edits the block in
                                    // place.
                                    textView.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            Intent intent = new Intent(AddGoodsDetailsActivity.this, AddActivityTextActivity.class);
                                            intent.putExtra("text", detailsBean.getValue());
                                            intent.putExtra("local_id", position);
                                            startActivityForResult(intent, REQUEST_ADD_TEXT);
                                        }
                                    });

                                } else if (detailsBean.getType().equals("2")) {
                                    // Type "2" is an image block; any other type gets only the
                                    // control icons.
                                    ImageView imageView = new ImageView(context);
                                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(tvParams);
                                    // When editing saved goods, the uploaded key in value is tried
                                    // first and the local uri is the fallback; for new goods only
                                    // the uri is loaded, even after the upload sets value.
                                    if (id != -1) {
                                        if (SafeUtil.isStrSafe(detailsBean.getValue()))
                                            GlideLoad.GlideLoadImg(detailsBean.getValue(), imageView);
                                        else
                                            GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);
                                    } else {
                                        GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);
                                    }

                                    rl.addView(imageView);
                                }

                                // Delete sits at the bottom left of each block, down at the bottom
                                // right and up at the top right.
                                ImageView ivDel = new ImageView(context);
                                ivDel.setImageResource(R.mipmap.icon_del_dea);
                                ivDel.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams ivDelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                ivDelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                ivDelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ivDel.setLayoutParams(ivDelParams);
                                rl.addView(ivDel);

                                ImageView ivDown = new ImageView(context);
                                ivDown.setImageResource(R.mipmap.icon_down_move);
                                ivDown.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                downParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ivDown.setLayoutParams(downParams);
                                rl.addView(ivDown);

                                ImageView ivUp = new ImageView(context);
                                ivUp.setImageResource(R.mipmap.icon_up_move);
                                ivUp.setPadding(ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                upParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                upParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                ivUp.setLayoutParams(upParams);
                                rl.addView(ivUp);

                                // The first block has no up arrow and the last, whose local_id
                                // equals the list size, has no down arrow; with three blocks,
                                // block 1 hides up and block 3 hides down.
                                if (position == 1) {
                                    ivUp.setVisibility(View.GONE);
                                } else {
                                    ivUp.setVisibility(View.VISIBLE);
                                }

                                if (position == goodsInfoBean.getS_describe().size()) {
                                    ivDown.setVisibility(View.GONE);
                                } else {
                                    ivDown.setVisibility(View.VISIBLE);
                                }

                                ivDel.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Removes the block with this local_id, then renumbers
                                        // the rest 1..n.
                                        for (int i = 0; i < goodsInfoBean.getS_describe().size(); i++) {
                                            if (goodsInfoBean.getS_describe().get(i).getLocal_id() == position) {
                                                goodsInfoBean.getS_describe().remove(i);

                                            }
                                        }
                                        // Renumbering puts local_id i + 1 back at index i, which
                                        // the move handlers need.
                                        for (int i = 0; i < goodsInfoBean.getS_describe().size(); i++) {
                                            goodsInfoBean.getS_describe().get(i).setLocal_id(i + 1);
                                        }
                                        // With ranks 1..n, setting local_id to n makes the next
                                        // added block n + 1.
                                        local_id = goodsInfoBean.getS_describe().size();
                                        refresh();
                                    }
                                });
                                ivUp.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // jiao is the list index of the tapped block. Example with
                                        // ranks 1,2,3 and block 2 tapped: index 1 becomes rank 1,
                                        // index 0 becomes rank 2, and the sort swaps them.
                                        int jiao = -1;
                                        for (int i = 0; i < goodsInfoBean.getS_describe().size(); i++) {
                                            if (goodsInfoBean.getS_describe().get(i).getLocal_id() == position) {
                                                jiao = i;
                                                goodsInfoBean.getS_describe().get(i).setLocal_id(position - 1);
                                            }
                                        }

                                        if (jiao != -1) {
                                            // The block just before it takes the old rank; this
                                            // relies on index jiao - 1 holding rank position - 1,
                                            // and rank 1 has no up arrow, so jiao is above 0.
                                            goodsInfoBean.getS_describe().get(jiao - 1).setLocal_id(position);
                                        }
                                        //重新对信息流进行排序
                                        Collections.sort(goodsInfoBean.getS_describe(), new Comparator<GoodsInfoBean.SDescribeBean>() {
                                            @Override
                                            public int compare(GoodsInfoBean.SDescribeBean b1, GoodsInfoBean.SDescribeBean b2) {
                                                // Orders by ascending local_id and returns only -1,
                                                // 0 or 1.
                                                int value = b1.getLocal_id() - b2.getLocal_id();
                                                if (value > 0) {
                                                    return 1;
                                                } else if (value < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        // The sort has already reordered the list, so refresh
                                        // draws it in the new order.
                                        refresh();
                                    }
                                });

                                ivDown.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // Mirror of the up handler: with ranks 1,2,3 and block 2
                                        // tapped, index 1 becomes rank 3, index 2 becomes rank 2,
                                        // and the sort puts the tapped block last.
                                        int jiao = -1;
                                        for (int i = 0; i < goodsInfoBean.getS_describe().size(); i++) {
                                            if (goodsInfoBean.getS_describe().get(i).getLocal_id() == position) {
                                                jiao = i;
                                                goodsInfoBean.getS_describe().get(i).setLocal_id(position + 1);
                                            }
                                        }
                                        if (jiao != -1) {
                                            // The following block takes the old rank; the last
                                            // rank has no down arrow, so jiao + 1 stays in range
                                            // while ranks match indices.
                                            goodsInfoBean.getS_describe().get(jiao + 1).setLocal_id(position);
                                        }
                                        //重新对信息流进行排序
                                        Collections.sort(goodsInfoBean.getS_describe(), new Comparator<GoodsInfoBean.SDescribeBean>() {
                                            @Override
                                            public int compare(GoodsInfoBean.SDescribeBean b1, GoodsInfoBean.SDescribeBean b2) {
                                                int value = b1.getLocal_id() - b2.getLocal_id();
                                                if (value > 0) {
                                                    return 1;
                                                } else if (value < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                ll_goods.addView(rl);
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

        // The item row delegate is injected with no data; it gets the bean later through refresh
        // or the describe_json path.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        // The add row is injected already holding its empty-string item.
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        //避免刷新改变item顺序，使得焦点出现问题
        baseAdapter.setHasStableIds(true);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Ranks are rebuilt from 0, so the server order becomes local_id 1..n and local_id ends at
        // n.
        local_id = 0;
        ApiManager.getGoodsInfo(id, new OnRequestSubscribe<BaseBean<GoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<GoodsInfoBean> baseBean) {
                // If the server returns no blocks, the empty bean from initView stays and nothing
                // is redrawn.
                if (baseBean.getData().getS_describe() != null && baseBean.getData().getS_describe().size() > 0) {
                    goodsInfoBean = baseBean.getData();
                    //初始化每个类型的position
                    for (GoodsInfoBean.SDescribeBean detailsBean : goodsInfoBean.getS_describe()) {
                        local_id++;
                        detailsBean.setLocal_id(local_id);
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
                dismissProgress();
            }
        });
    }

    /**
     * 提交
     */
    private void upData() {
        // Its only caller runs it after getJson returned a non-empty string, so json here holds
        // the same block list.
        showProgress();
        String json = getJson();
        // Only the description JSON and the goods id are sent; every other argument is -1 or null.
        ApiManager.upGoods(-1, -1, null, -1, json, id, null, null, -1, null, null, null, -1, null, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                NToast.show(baseBean.getMessage());
                Intent intent = new Intent();
                // On success the caller also receives the saved JSON, as in the unsaved-goods
                // path.
                intent.putExtra("describe_json", getJson());
                setResult(-1, intent);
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

    private void refresh() {
        // The item row gets the bean again and the adapter rebinds, which rebuilds all block
        // views.
        itemDel.cleanAfterAddData(goodsInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Serializes the full block list, but only when every block has a non-empty value and type;
     * an empty list gives null.
     */
    private String getJson() {
        String json = null;
        for (GoodsInfoBean.SDescribeBean detailsBean : goodsInfoBean.getS_describe()) {
            // An image block still waiting for its upload has an empty value, so it makes the
            // whole result null.
            if (!SafeUtil.isStrSafe(detailsBean.getValue()) || !SafeUtil.isStrSafe(detailsBean.getType())) return null;
            // The whole list is serialized on each pass, so the string kept after the loop is the
            // full list.
            json = new Gson().toJson(goodsInfoBean.getS_describe());
        }

        return json;
    }

    /**
     * 获取权限
     */
    private void getPermission() {

        // Removes a cropped image left in the cache dir before a new pick starts.
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }

        // Camera and storage permissions are asked for together; the result reaches
        // permissionlistener under REQUEST_CAMERA.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionlistener)
                .start();
    }

    private int REQUEST_CAMERA = 102;

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only a grant opens the picker; on refusal no block is added.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            //权限一直被拒绝
            if (AndPermission.hasAlwaysDeniedPermission(AddGoodsDetailsActivity.this, deniedPermissions)) {
                // The settings dialog appears only when a permission was denied permanently; a
                // plain denial ends with no message.
                AndPermission.defaultSettingDialog(AddGoodsDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void initMatisse() {
        // Only one image can be picked, and onActivityResult relies on that when it reads only the
        // first uri.
        Matisse.from(this)
                //只选择图片
                .choose(MimeType.ofImage())
                //不显示选择的序号
                .countable(false)
                //开启拍照
                .capture(true)
                //每行显示数量
                .spanCount(4)
                //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                //图片最大数量
                .maxSelectable(1)
                //限制为竖屏
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                //调整伸缩比例
                .thumbnailScale(0.85f)
                //使用的图片加载引擎
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);

    }

    /**
     * Runs in order: token, then compress, then upload. The progress shown here is dismissed
     * wherever the chain ends.
     */
    private void getQiNiuToken(Uri uri, GoodsInfoBean.SDescribeBean detailsBean) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                if (bean.getData() != null) {
                    // Clears the previous upload key before this upload starts.
                    img = "";
                    // The file path is resolved again from the uri; an empty path dismisses the
                    // progress and leaves the block's value empty, so getJson keeps returning null
                    // while that block exists.
                    String path = FileUtils.getFilePath(uri,AddGoodsDetailsActivity.this);
                    if (path != null&&!path.equals("")) {
                        compress(path, bean.getData().getUptoken(),detailsBean);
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

            @Override
            public void onFinished() {
            }
        });


    }

    /**
     * 压缩照片
     */
    private void compress(String path, String token, GoodsInfoBean.SDescribeBean detailsBean) {
        // Luban leaves files of 100 KB or less uncompressed and writes its output to
        // FileUtils.getPath(); on failure the error message is shown and the block keeps an empty
        // value.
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

                        upHead(file, token,detailsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();

    }

    /**
     * 上传照片
     */
    private void upHead(File file, String token, GoodsInfoBean.SDescribeBean detailsBean) {
        // The file is stored under a key from QiNiUtils.getKey() plus ".jpg"; the key read back
        // from the response is what the block keeps.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key1, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    try {
                        // detailsBean is the same object already in the block list, so setting
                        // value here updates it without a refresh and lets the block be saved.
                        img = res.getString("key");
                        detailsBean.setValue(img);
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

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // With maxSelectable(1), the first uri is the picked image.
                List<Uri> list = Matisse.obtainResult(data);
                String path = FileUtils.getFilePath(list.get(0), this);
                GoodsInfoBean.SDescribeBean detailsBean = new GoodsInfoBean.SDescribeBean();
                List<GoodsInfoBean.SDescribeBean> info = goodsInfoBean.getS_describe();
                // The image block is added and drawn from its local path at once; its value stays
                // empty until upHead stores the upload key.
                detailsBean.setLocal_id(++local_id);
                detailsBean.setType("2");
                detailsBean.setUri(path);
                info.add(detailsBean);
                goodsInfoBean.setS_describe(info);
                refresh();
                getQiNiuToken(list.get(0), detailsBean);

            } else if (requestCode == UCrop.RESULT_ERROR) {
                NToast.show(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));

            } else if (requestCode == REQUEST_ADD_TEXT) {
                // This new bean is used only when no local_id came back.
                GoodsInfoBean.SDescribeBean detailsBean = new GoodsInfoBean.SDescribeBean();
                List<GoodsInfoBean.SDescribeBean> info = goodsInfoBean.getS_describe();

                // A local_id extra means the editor was opened from an existing text block, so
                // that block's value is replaced; without one, a new text block is appended with
                // the next rank.
                if (data.getIntExtra("local_id", -1) != -1) {
                    //编辑
                    for (GoodsInfoBean.SDescribeBean item : info) {
                        if (item.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            item.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    detailsBean.setLocal_id(++local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    info.add(detailsBean);
                }

                goodsInfoBean.setS_describe(info);
                refresh();
            }

        }

    }

}
