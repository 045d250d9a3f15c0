/*
 * Edits an ordered list of course detail blocks, each text (type "1") or image (type "2"), and
 * returns it to the caller as JSON. The list in classInfoBean comes from the describe_json extra,
 * from a server fetch by id, or starts empty. One RecyclerView row draws every block, and an
 * add-button row sits beside it. Text goes through AddActivityTextActivity. Images go through a
 * permission request, Matisse, Luban compression and a Qiniu upload whose key becomes the block's
 * value. Move, delete and arrow visibility rely on each local_id matching the block's 1-based
 * position.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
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
import com.sc.qianlian.tumi.business.bean.ClassInfoBean;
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
 * The title bar views ll_bar, tv_right and title_bar used below come from BaseActivity.
 */
public class AddClassDetailsActivity extends BaseActivity {

    /**
     * Anchor view that the add-type popup is shown against.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * addDel draws the add-button row from a single empty string; itemDel draws the whole detail
     * list as one row from classInfoBean; both are injected into baseAdapter in initAdapter.
     */
    private CreateHolderDelegate<String> addDel;
    private CreateHolderDelegate<ClassInfoBean> itemDel;
    private BaseAdapter baseAdapter;

    /**
     * Course id from the intent, or -1 when none was passed; it is only used for fetching when no
     * describe_json came with it.
     */
    private int id;
    private Context context;
    /**
     * Working list of blocks; getData replaces it with the server object, and every other change
     * mutates its details list in place.
     */
    private ClassInfoBean classInfoBean;
    /**
     * JSON array of DetailsBean from the caller; when present it takes priority over fetching by
     * id.
     */
    private String describe_json;
    /**
     * Last uploaded Qiniu key; reset to empty when a token arrives and copied into the uploaded
     * block's value.
     */
    private String img;

    /**
     * Also serves as the id source for new blocks, which take ++local_id and so land at the end.
     * After loading or deleting it equals the list size. Example: three loaded blocks leave it at
     * 3, and a newly picked image gets 4.
     */
    private int local_id = 0;//本地详情id，用于排序和定位

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On API 23 and above, clears all system UI visibility flags on the decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // This progress indicator is closed in initView when the data is local, or in getData's
        // onFinished after the request.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = this;
        id = getIntent().getIntExtra("id", -1);
        describe_json = getIntent().getStringExtra("describe_json");
        // Starts with an empty, non-null details list so adding, saving and drawing work before
        // any data arrives.
        classInfoBean = new ClassInfoBean();
        classInfoBean.setDetails(new ArrayList<ClassInfoBean.DetailsBean>());
        //隐藏标题栏
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("课程详情");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        // Save hands the JSON back with RESULT_OK and closes the screen. getJson gives null for an
        // empty list or for any block lacking a value or type; the screen then stays open and
        // shows a toast.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                //保存并返回
                String json = getJson();
                if (SafeUtil.isStrSafe(json)) {
                    Intent intent = new Intent();
                    intent.putExtra("describe_json", json);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("没有需要保存的详情哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        // The list takes no focus. The refresh layout keeps the header and footer set up by
        // RefreshLayoutUtil, but pull-to-refresh and load-more are both turned off.
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Must run before any refresh, since refresh uses itemDel and baseAdapter.
        initAdapter();

        // Local path when the caller passed JSON or there is no course id to fetch; only an id
        // without JSON triggers a request. With neither, the list stays empty.
        if (SafeUtil.isStrSafe(describe_json) || id == -1) {
            if (SafeUtil.isStrSafe(describe_json)) {
                // Restores details from the caller's JSON, renumbered 1..n from the counter so
                // blocks added later get new ids.
                List<ClassInfoBean.DetailsBean> tempdesclist = new Gson().fromJson(describe_json,
                        new TypeToken<List<ClassInfoBean.DetailsBean>>() {
                        }.getType());
                for (ClassInfoBean.DetailsBean model : tempdesclist) model.setLocal_id(++local_id);
                classInfoBean.setDetails(tempdesclist);//set 详情
                itemDel.cleanAfterAddData(classInfoBean);//使用封装后的自用添加
                baseAdapter.notifyDataSetChanged();
            }
            // No request is made on this branch, so the progress opened in onActivityCreate is
            // closed here.
            dismissProgress();
        } else {
            getData();//请求数据
        }
    }

    private void initAdapter() {

        //添加item
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String item) {
                        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_add);
                        iv.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The popup reports 1 for a text block; any other choice starts
                                // the image path through the permission request.
                                new AddActivityDetailsTypePop(AddClassDetailsActivity.this, new ChooseItemCallBack() {
                                    @Override
                                    public void onItemClick(int position) {
                                        //1，添加文字活动描述 2，添加图片活动描述
                                        if (position == 1) {
                                            Intent intent1 = new Intent(AddClassDetailsActivity.this, AddActivityTextActivity.class);
                                            // Started without a local_id extra, so
                                            // onActivityResult appends a new text block.
                                            startActivityForResult(intent1, REQUEST_ADD_TEXT);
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

        //普通item
        itemDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassInfoBean>(view) {
                    @Override
                    protected void bindView(ClassInfoBean item) {
                        // The row is rebuilt from scratch on every bind. Old block views are
                        // removed and one bordered RelativeLayout per detail is added, so after
                        // any list change a refresh is enough.
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        ll_goods.removeAllViews();
                        if (item.getDetails()!= null && item.getDetails().size() > 0) {
                            for (int i = 0; i < item.getDetails().size(); i++) {
                                final ClassInfoBean.DetailsBean model = item.getDetails().get(i);
                                // Captured per block for the click handlers below. It shadows the
                                // counter field, which is therefore reached through
                                // AddClassDetailsActivity.this.
                                final int local_id = model.getLocal_id();
                                RelativeLayout rl = new RelativeLayout(context);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 0));
                                rl.setLayoutParams(params);
                                rl.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                                rl.setMinimumHeight(ScreenUtil.dp2px(context, 150));

                                // Type "1" shows text and "2" an image; any other type gets only
                                // the frame and the control icons. getType is called without a
                                // null check, so each block needs a type.
                                if (model.getType().equals("1")) {
                                    TextView tv = new TextView(context);
                                    tv.setGravity(Gravity.TOP | Gravity.LEFT);
                                    tv.setBackgroundColor(getResources().getColor(R.color.trans));
                                    tv.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                    tv.setPadding(ScreenUtil.dp2px(context, 10),
                                            ScreenUtil.dp2px(context, 10),
                                            ScreenUtil.dp2px(context, 10),
                                            ScreenUtil.dp2px(context, 10));
                                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    tv.setText(model.getValue() + "");
                                    tv.setTextSize(15);
                                    tv.setTextColor(getResources().getColor(R.color.black_333));
                                    rl.addView(tv);
                                    // Tapping the text opens the editor with the current text and
                                    // this block's local_id, so the result updates this block
                                    // instead of adding one.
                                    tv.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            //修改文字
                                            Intent intent1 = new Intent(AddClassDetailsActivity.this, AddActivityTextActivity.class);
                                            intent1.putExtra("text", model.getValue());
                                            intent1.putExtra("local_id", local_id);
                                            startActivityForResult(intent1, REQUEST_ADD_TEXT);
                                        }
                                    });
                                } else if (model.getType().equals("2")) {
                                    ImageView iv = new ImageView(context);
                                    iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // A freshly picked image has a local uri and shows it while
                                    // uploading; restored or fetched blocks have no uri and load
                                    // from their value.
                                    if (model.getUri() != null) {
                                        GlideLoad.GlideLoadImg(model.getUri(), iv);
                                    } else {
                                        GlideLoad.GlideLoadImg(model.getValue(), iv);
                                    }
                                    rl.addView(iv);
                                }

                                // Delete icon at bottom left; the down arrow goes bottom right and
                                // the up arrow top right.
                                ImageView iv1 = new ImageView(context);
                                iv1.setImageResource(R.mipmap.icon_del_dea);
                                iv1.setPadding(ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                iv1.setLayoutParams(p2);
                                rl.addView(iv1);

                                ImageView iv3 = new ImageView(context);
                                iv3.setImageResource(R.mipmap.icon_down_move);
                                iv3.setPadding(ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams p31 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                p31.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                p31.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                iv3.setLayoutParams(p31);
                                rl.addView(iv3);

                                ImageView iv2 = new ImageView(context);
                                iv2.setImageResource(R.mipmap.icon_up_move);
                                iv2.setPadding(ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10));
                                RelativeLayout.LayoutParams p32 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                p32.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                p32.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                iv2.setLayoutParams(p32);
                                rl.addView(iv2);

                                // The arrows rely on local_id matching the 1-based position: the
                                // first block hides the up arrow and the last hides the down
                                // arrow. Example: with 3 blocks, id 1 shows only down, id 3 only
                                // up, and id 2 both.
                                iv2.setVisibility(local_id == 1 ? View.GONE : View.VISIBLE);
                                iv3.setVisibility(local_id == classInfoBean.getDetails().size() ? View.GONE : View.VISIBLE);

                                // Removes the block with this id, then renumbers the rest 1..n and
                                // sets the counter to the new size, keeping the position rule.
                                // Example: deleting id 2 of ids 1,2,3 leaves ids 1,2 and a counter
                                // of 2.
                                iv1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //删除
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id)
                                                classInfoBean.getDetails().remove(i);
                                        }
                                        //重新编号，保持本地id与位置一致
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            classInfoBean.getDetails().get(i).setLocal_id(i + 1);
                                        }
                                        // Keeps the next added block directly after the last one.
                                        AddClassDetailsActivity.this.local_id = classInfoBean.getDetails().size();
                                        refresh();
                                    }
                                });
                                // Swaps ids with the previous entry, then sorts by id. Example:
                                // ids 1,2,3, moving block 2 up: it takes id 1, the entry at index
                                // 0 takes id 2, and the sort puts them in swapped order with ids
                                // still 1..n.
                                iv2.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //上移
                                        int pos = -1;
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                classInfoBean.getDetails().get(i).setLocal_id(local_id - 1);
                                                pos = i;
                                            }
                                        }
                                        if (pos != -1) {
                                            classInfoBean.getDetails().get(pos - 1).setLocal_id(local_id);
                                        }
                                        // The comparator returns only the sign of the id
                                        // difference; ids are unique after the swap, so the sort
                                        // yields exactly the swapped order.
                                        Collections.sort(classInfoBean.getDetails(), new Comparator<ClassInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ClassInfoBean.DetailsBean o1, ClassInfoBean.DetailsBean o2) {
                                                int i = o1.getLocal_id() - o2.getLocal_id();
                                                if (i > 0) {
                                                    return 1;
                                                }
                                                if (i < 0) {
                                                    return -1;
                                                }
                                                return 0;
                                            }
                                        });
                                        refresh();
                                    }
                                });
                                // Mirror of moving up: this block takes id+1 and the next entry
                                // takes this id. Example: ids 1,2,3, moving block 1 down gives the
                                // order former 2, former 1, then 3, numbered 1,2,3.
                                iv3.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //下移
                                        int pos = -1;
                                        for (int i = 0; i < classInfoBean.getDetails().size(); i++) {
                                            if (classInfoBean.getDetails().get(i).getLocal_id() == local_id) {
                                                classInfoBean.getDetails().get(i).setLocal_id(local_id + 1);
                                                pos = i;
                                            }
                                        }
                                        if (pos != -1) {
                                            classInfoBean.getDetails().get(pos + 1).setLocal_id(local_id);
                                        }
                                        Collections.sort(classInfoBean.getDetails(), new Comparator<ClassInfoBean.DetailsBean>() {
                                            @Override
                                            public int compare(ClassInfoBean.DetailsBean o1, ClassInfoBean.DetailsBean o2) {
                                                int i = o1.getLocal_id() - o2.getLocal_id();
                                                if (i > 0) {
                                                    return 1;
                                                }
                                                if (i < 0) {
                                                    return -1;
                                                }
                                                return 0;
                                            }
                                        });
                                        refresh();
                                    }
                                });

                                // Each block frame is stacked vertically in the row's container.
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

        // The detail delegate is injected before the add-button delegate, which gets a single
        // empty string as its data item.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        baseAdapter.setHasStableIds(true);

        recycle.setAdapter(baseAdapter);
    }

    //请求数据
    private void getData() {
        // On success with at least one detail, replaces classInfoBean and numbers the details from
        // the counter. The counter is still 0 here, since this path only runs without JSON, giving
        // ids 1..n. Missing or empty details keep the empty bean. onFinished closes the progress
        // in every case.
        ApiManager.getClassInfo(id, new OnRequestSubscribe<BaseBean<ClassInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassInfoBean> data) {
                if (data.getData().getDetails() != null && data.getData().getDetails().size() > 0) {
                    classInfoBean = data.getData();
                    for (ClassInfoBean.DetailsBean model : classInfoBean.getDetails()) {
                        model.setLocal_id(++local_id);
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
     * Passes the current classInfoBean to the list delegate and redraws everything. This is needed
     * after any change, including getData swapping in a new bean object.
     */
    private void refresh() {
        itemDel.cleanAfterAddData(classInfoBean);//使用封装后的自用添加
        baseAdapter.notifyDataSetChanged();
    }

    //每条详情都完整才保存
    private String getJson() {
        // Serializes the whole list again on each passing block, so json ends as the full list. It
        // returns null at the first block missing a value or type, and stays null for an empty
        // list. Example: text "hi" followed by an image without a value gives null.
        String json = null;
        for (ClassInfoBean.DetailsBean model : classInfoBean.getDetails()) {
            // An image item gets its value only after its upload completes, so an image still
            // uploading anywhere in the list blocks saving.
            if (SafeUtil.isStrSafe(model.getValue()) && SafeUtil.isStrSafe(model.getType())) {
                json = new Gson().toJson(classInfoBean.getDetails());
            } else {
                return null;
            }
        }
        return json;
    }


    /**
     * Request code that ties the AndPermission callback to this request.
     */
    private int REQUEST_CAMERA = 102;

    //申请权限
    private void getPermission() {
        // Deletes any leftover cropped image in the cache dir before asking for camera and storage
        // permissions.
        File fileImageCropped = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (fileImageCropped.exists()) {
            fileImageCropped.delete();
        }
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * Only a grant for REQUEST_CAMERA opens the picker. On a denial, the settings dialog appears
     * only when the denial is permanent; otherwise nothing happens.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(AddClassDetailsActivity.this, deniedPermissions)) {
                // 引导用户去设置页面授权
                AndPermission.defaultSettingDialog(AddClassDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };


    //知乎图片选择
    private int REQUEST_CODE_CHOOSE = 6666;

    /**
     * Opens Matisse for a single image, with camera capture stored through the app's fileprovider
     * authority. The picked Uri comes back to onActivityResult under REQUEST_CODE_CHOOSE.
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


    //七牛token
    private void getQiNiuToken(final Uri img_uri, final ClassInfoBean.DetailsBean detailsBean) {
        // This progress indicator is closed on a token error, when no upload can start, on
        // compression failure or when the upload completes.
        showProgress();
        // The token and the target block are passed down through compress and upHead, so the
        // uploaded key lands on that exact block object.
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    //七牛上传
                    img = "";

                    // If no path can be resolved, the chain ends with the block still lacking a
                    // value, so getJson returns null while the block remains.
                    String path = FileUtils.getFilePath(img_uri, AddClassDetailsActivity.this);
                    if (path != null && !path.equals("")) {
                        compress(path, data.getData().getUptoken(), detailsBean);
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

    //压缩图片
    private void compress(String path, final String token, final ClassInfoBean.DetailsBean detailsBean) {
        // Luban writes into FileUtils.getPath(); files under the ignoreBy threshold of 100 KB are
        // passed through uncompressed. The resulting file goes straight to upHead.
        Luban.with(AddClassDetailsActivity.this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file, token, detailsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    //七牛上传图片
    private void upHead(final File file, String token, final ClassInfoBean.DetailsBean detailsBean) {
        // The object key is QiNiUtils.getKey() plus ".jpg". On success the response key becomes
        // this block's value, which lets the list be saved. No refresh follows, since the block
        // keeps showing its local uri.
        String up_name = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(),
                up_name + ".jpg",
                token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                img = response.getString("key");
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
                },
                new UploadOptions(null,
                        null,
                        false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }

    /**
     * Request code shared by adding and editing text blocks; the local_id extra in the result
     * tells the two apart.
     */
    private int REQUEST_ADD_TEXT = 3333;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick or edit, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // The picked image becomes a new type "2" block at the end, with its local path as
                // uri and no value. It is drawn at once, then uploaded, and the upload fills in
                // its value.
                List<Uri> result = Matisse.obtainResult(data);
                String path = FileUtils.getFilePath(result.get(0), AddClassDetailsActivity.this);
                final ClassInfoBean.DetailsBean detailsBean = new ClassInfoBean.DetailsBean();
                List<ClassInfoBean.DetailsBean> list = classInfoBean.getDetails();
                detailsBean.setLocal_id(++local_id);
                detailsBean.setType("2");
                detailsBean.setUri(path);
                list.add(detailsBean);
                classInfoBean.setDetails(list);
                refresh(); //刷新一次

                getQiNiuToken(result.get(0), detailsBean);
            } else if (requestCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                NToast.show(cropError.getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                final ClassInfoBean.DetailsBean detailsBean = new ClassInfoBean.DetailsBean();
                List<ClassInfoBean.DetailsBean> list = classInfoBean.getDetails();
                // A local_id extra means an existing block was edited, so the block with that id
                // gets the new text. Without it, a new text block is appended with the next id.
                if (data.getIntExtra("local_id", -1) != -1) {
                    for (ClassInfoBean.DetailsBean model : list) {
                        if (model.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            model.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    detailsBean.setLocal_id(++local_id);
                    detailsBean.setType("1");
                    detailsBean.setValue(data.getStringExtra("text"));
                    list.add(detailsBean);
                }
                classInfoBean.setDetails(list);
                refresh(); //刷新一次
            }
        }
    }
}
