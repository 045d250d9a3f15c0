/*
 * Edits an ordered list of tutor self-description blocks, where type "1" is a text block and type
 * "2" is an image block, and hands the list back to the caller as JSON. initView takes its list
 * from the describe_json extra if one is given, and otherwise from the server through getData. One
 * adapter row holds every block, built again on each refresh, and a second row holds the add
 * button. Adding text goes through AddActivityTextActivity. Adding an image goes through
 * permission, then picker, then onActivityResult, then token, compress and upload, which stores
 * the uploaded key in the block. Reorder, delete and save all share tutorInfoBean's list and the
 * local_id counter, whose ids follow list order.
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
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.bean.TutorInfoBean;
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

public class AddTutorDetailsActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private Context context;
    /**
     * Holds the list under edit. Rendering, the card buttons, the result handlers and getJson all
     * read its autobiography list, and getData swaps in a new bean only when the server returns a
     * non-empty list.
     */
    private TutorInfoBean tutorInfoBean;
    /**
     * JSON list given by the caller. When SafeUtil.isStrSafe accepts it, it is parsed in place of
     * a server fetch.
     */
    private String describe_json;
    private CreateHolderDelegate<String> addDel;
    /**
     * Renders every block inside one row. refresh passes it tutorInfoBean again, so each change
     * rebuilds all the cards.
     */
    private CreateHolderDelegate<TutorInfoBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * Id counter for blocks. After loading it equals the list size and ids run 1..n in list order.
     * Each added block takes the next value, and delete sets the counter back to the size once it
     * has renumbered.
     */
    private int local_id = 0;
    /**
     * Three request codes that onActivityResult and the permission listener use to tell the flows
     * apart: camera permission, picker, and text editor.
     */
    private int REQUEST_CAMERA = 0x66;
    private int REQUEST_CODE_CHOOSE = 0x1A0A;
    private int REQUEST_ADD_TEXT = 0xd05;
    /**
     * Set to empty before compression and to the uploaded key on success. The block itself gets
     * the key through setValue.
     */
    private String img;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above this clears every system UI visibility flag on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // The progress stays up until the restored list is shown, or until the server request
        // finishes.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        context = this;
        describe_json = getIntent().getStringExtra("describe_json");
        tutorInfoBean = new TutorInfoBean();
        // Starts with an empty list, so that refresh, getJson and the add handlers have a list to
        // work with before any data arrives. If the server sends nothing, this empty list stays in
        // use.
        tutorInfoBean.setAutobiography(new ArrayList<>());
        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle("导师自诉");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // getJson returns null when there is nothing complete to save, so the activity
                // only finishes when it has a JSON result to return.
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
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        // Together with the next line, which turns off change animations, this lets each
        // notifyDataSetChanged rebind the rebuilt row without the animator's change cross-fade.
        recycle.setHasFixedSize(true);
        ((DefaultItemAnimator) recycle.getItemAnimator()).setSupportsChangeAnimations(false);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Both pull actions are off, because the list is loaded once and grows only through the
        // add row.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initAdapter();
        if (SafeUtil.isStrSafe(describe_json)) {
            // The parsed blocks are numbered from the counter in list order, so they hold ids 1..n
            // and the counter ends at n, ready for the next new block.
            List<TutorInfoBean.AutobiographyBean> autobiography = new Gson().fromJson(describe_json, new TypeToken<List<TutorInfoBean.AutobiographyBean>>() {
            }.getType());
            // number the restored items so newly added ones get unique ids
            if (autobiography != null) {
                for (TutorInfoBean.AutobiographyBean item : autobiography) {
                    local_id++;
                    item.setLocal_id(local_id);
                }
            }
            tutorInfoBean.setAutobiography(autobiography);
            // Unlike the server path, this path renders at once and closes the progress here,
            // because no request is made.
            itemDel.cleanAfterAddData(tutorInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        } else {
            getData();
        }

    }

    private void initAdapter() {
        // Delegate for the add-button row. Its only datum is the placeholder empty string given at
        // injection.
        addDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_add_btn;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        ImageView iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
                        iv_add.setOnClickListener(new OnMyClickListener() {
                                                      @Override
                                                      public void singleClick(View v) {
                                                          // The pop-up reports a position. Position 1 opens
                                                          // the text editor with no local_id extra, so
                                                          // onActivityResult appends a new block. Any other
                                                          // position starts the permission, picker and upload
                                                          // chain.
                                                          new AddActivityDetailsTypePop(AddTutorDetailsActivity.this, new ChooseItemCallBack() {
                                                              @Override
                                                              public void onItemClick(int position) {
                                                                  if (position == 1) {
                                                                      Intent intent = new Intent(AddTutorDetailsActivity.this, AddActivityTextActivity.class);
                                                                      startActivityForResult(intent, REQUEST_ADD_TEXT);
                                                                  } else {
                                                                      getPermission();
                                                                  }
                                                              }

                                                          }).setShowWithView(showView);
                                                      }
                                                  }
                        );
                    }

                };
            }
        };

        // Delegate for the one row that draws all blocks as cards, built by hand from the bean it
        // is given.
        itemDel = new CreateHolderDelegate<TutorInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<TutorInfoBean>(itemView) {
                    @Override
                    protected void bindView(TutorInfoBean bean) {
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // Every bind removes the old cards first, so repeated refreshes do not
                        // stack duplicate cards.
                        ll_goods.removeAllViews();
                        if (bean.getAutobiography() == null || bean.getAutobiography().size() <= 0) {
                            return;
                        }

                        for (int i = 0; i < bean.getAutobiography().size(); i++) {
                            TutorInfoBean.AutobiographyBean detailsBean = bean.getAutobiography().get(i);
                            // Copied into a local so that the listeners below remember which block
                            // this card belongs to. Ids change on delete and reorder, but refresh
                            // rebuilds every card, so each card's listeners see the id its block
                            // has now.
                            int local_id = detailsBean.getLocal_id();
                            RelativeLayout relativeLayout = new RelativeLayout(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(ScreenUtil.dp2px(context, 16),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 16),
                                    ScreenUtil.dp2px(context, 0));
                            relativeLayout.setLayoutParams(layoutParams);
                            relativeLayout.setBackground(getResources().getDrawable(R.drawable.bg_stroke_green_radius6));
                            relativeLayout.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                            // Type "1" builds a text view and type "2" an image view. Any other
                            // type gets only the empty bordered card and its buttons.
                            if (detailsBean.getType().equals("1")) {
                                TextView textView = new TextView(context);
                                textView.setGravity(Gravity.LEFT | Gravity.TOP);
                                textView.setBackgroundColor(getResources().getColor(R.color.trans));
                                textView.setMinimumHeight(ScreenUtil.dp2px(context, 150));
                                textView.setPadding(ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10),
                                        ScreenUtil.dp2px(context, 10));
                                textView.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.setText("" + detailsBean.getValue());
                                textView.setTextSize(15);
                                textView.setTextColor(getResources().getColor(R.color.black_333));
                                relativeLayout.addView(textView);
                                // Tapping text reopens the editor with the current text and this
                                // block's id, so the result edits that block in place instead of
                                // adding a new one.
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        Intent intent = new Intent(AddTutorDetailsActivity.this, AddActivityTextActivity.class);
                                        intent.putExtra("text", detailsBean.getValue());
                                        intent.putExtra("local_id", local_id);
                                        startActivityForResult(intent, REQUEST_ADD_TEXT);
                                    }
                                });
                            } else if (detailsBean.getType().equals("2")) {
                                ImageView imageView = new ImageView(context);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // A block picked on this screen has its local file path in uri and
                                // shows that file. Other blocks load their stored value.
                                if (detailsBean.getUri() != null) {
                                    GlideLoad.GlideLoadImg(detailsBean.getUri(), imageView);
                                } else {
                                    GlideLoad.GlideLoadImg(detailsBean.getValue(), imageView);
                                }
                                relativeLayout.addView(imageView);
                            }

                            // Each card carries three icons: delete at the bottom left, down at
                            // the bottom right, and up at the top right.
                            ImageView delete = new ImageView(context);
                            delete.setImageResource(R.mipmap.icon_del_dea);
                            delete.setPadding(ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10));
                            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            delete.setLayoutParams(deleteParams);
                            relativeLayout.addView(delete);

                            ImageView down = new ImageView(context);
                            down.setImageResource(R.mipmap.icon_down_move);
                            down.setPadding(ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10));
                            RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            downParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            down.setLayoutParams(downParams);
                            relativeLayout.addView(down);

                            ImageView up = new ImageView(context);
                            up.setImageResource(R.mipmap.icon_up_move);
                            up.setPadding(ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10),
                                    ScreenUtil.dp2px(context, 10));
                            RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            upParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            upParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            up.setLayoutParams(upParams);
                            relativeLayout.addView(up);
                            // Because ids run 1..n in list order, the first card hides up and the
                            // last card hides down. For example, with 3 blocks, id 1 shows only
                            // down, id 3 shows only up, and id 2 shows both.
                            up.setVisibility(local_id == 1 ? View.GONE : View.VISIBLE);
                            down.setVisibility(local_id == tutorInfoBean.getAutobiography().size() ? View.GONE : View.VISIBLE);
                            delete.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    // Removes the block with this card's id, then renumbers the
                                    // rest 1..n so that ids match positions again.
                                    for (int j = 0; j < tutorInfoBean.getAutobiography().size(); j++) {
                                        if (tutorInfoBean.getAutobiography().get(j).getLocal_id() == local_id) {
                                            tutorInfoBean.getAutobiography().remove(j);
                                        }

                                    }
                                    // keep ids contiguous so the move buttons stay in range
                                    for (int j = 0; j < tutorInfoBean.getAutobiography().size(); j++) {
                                        tutorInfoBean.getAutobiography().get(j).setLocal_id(j + 1);
                                    }
                                    refresh();
                                    // Sets the counter to the new size, so the next added block
                                    // takes size+1. For example, deleting id 2 from ids 1,2,3
                                    // leaves 1,2 and a counter of 2, so a new block gets 3.
                                    AddTutorDetailsActivity.this.local_id = tutorInfoBean.getAutobiography().size();
                                }
                            });
                            up.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    // Moves the block one place earlier by swapping its id with
                                    // the previous block's id and then sorting by id. For example,
                                    // with ids 1,2,3 and up pressed on 3, index 2 takes id 2 and
                                    // index 1 takes id 3, and the sort puts the old third block
                                    // second.
                                    int upid = -1;
                                    for (int j = 0; j < tutorInfoBean.getAutobiography().size(); j++) {
                                        if (tutorInfoBean.getAutobiography().get(j).getLocal_id() == local_id) {
                                            tutorInfoBean.getAutobiography().get(j).setLocal_id(local_id - 1);
                                            upid = j;
                                        }
                                    }

                                    // Up is shown only for ids above 1, which under the 1..n
                                    // numbering puts the match at index 1 or later, so upid-1
                                    // points at the block just before it.
                                    if (upid != -1) {
                                        tutorInfoBean.getAutobiography().get(upid - 1).setLocal_id(local_id);
                                    }

                                    // Sorts by ascending local_id. Only the swapped pair changed
                                    // ids, so the sort moves just those two and leaves everything
                                    // else where it was.
                                    Collections.sort(tutorInfoBean.getAutobiography(), new Comparator<TutorInfoBean.AutobiographyBean>() {
                                        @Override
                                        public int compare(TutorInfoBean.AutobiographyBean o1, TutorInfoBean.AutobiographyBean o2) {
                                            int diff = o1.getLocal_id() - o2.getLocal_id();
                                            if (diff > 0) {
                                                return 1;
                                            } else if (diff < 0) {
                                                return -1;
                                            }
                                            return 0;
                                        }
                                    });
                                    refresh();
                                }
                            });

                            down.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    // Mirror of up. This block takes id+1, the block after it
                                    // takes this block's old id, and the sort swaps them. Down is
                                    // hidden on the last id, so under the 1..n numbering downid+1
                                    // stays inside the list.
                                    int downid = -1;
                                    for (int j = 0; j < tutorInfoBean.getAutobiography().size(); j++) {
                                        if (tutorInfoBean.getAutobiography().get(j).getLocal_id() == local_id) {
                                            tutorInfoBean.getAutobiography().get(j).setLocal_id(local_id + 1);
                                            downid = j;
                                        }
                                    }
                                    if (downid != -1) {
                                        tutorInfoBean.getAutobiography().get(downid + 1).setLocal_id(local_id);
                                    }
                                    Collections.sort(tutorInfoBean.getAutobiography(), new Comparator<TutorInfoBean.AutobiographyBean>() {
                                        @Override
                                        public int compare(TutorInfoBean.AutobiographyBean o1, TutorInfoBean.AutobiographyBean o2) {
                                            int diff = o1.getLocal_id() - o2.getLocal_id();
                                            if (diff > 0) {
                                                return 1;
                                            } else if (diff < 0) {
                                                return -1;
                                            }
                                            return 0;
                                        }
                                    });
                                    refresh();
                                }
                            });
                            ll_goods.addView(relativeLayout);
                        }
                    }
                };

            }
        };

        // itemDel is injected before the add delegate. The add delegate gets the empty string as
        // its single datum, which gives it one button row.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(addDel.cleanAfterAddData(""));
        baseAdapter.setLayoutManager(recycle);
        baseAdapter.setHasStableIds(true);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Fetches the saved tutor info. Only a non-empty list replaces the empty one, and its
        // blocks are numbered 1..n from the counter before rendering. An empty response or an
        // error leaves the empty list on screen, and onFinished closes the progress.
        ApiManager.getTutorInfo(new OnRequestSubscribe<BaseBean<TutorInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<TutorInfoBean> data) {
                if (data.getData().getAutobiography() != null && data.getData().getAutobiography().size() > 0) {
                    AddTutorDetailsActivity.this.tutorInfoBean = data.getData();
                    for (TutorInfoBean.AutobiographyBean bean : tutorInfoBean.getAutobiography()) {
                        local_id++;
                        bean.setLocal_id(local_id);
                    }
                    refresh();
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void refresh() {
        // Hands the current bean to itemDel and redraws. The row is rebuilt in full, so any change
        // to the list's contents, order or ids needs only this call to show.
        itemDel.cleanAfterAddData(tutorInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list or one with an unfinished block, which makes the save button
     * show its toast instead of returning a result.
     */
    private String getJson() {
        String json = null;
        // Each block must pass SafeUtil.isStrSafe on both value and type, or null is returned at
        // once. An image block gets its value only when upHead stores the uploaded key, so until
        // then that block stops the save. The whole list is serialized again for each passing
        // block, and the last result is returned.
        for (TutorInfoBean.AutobiographyBean bean : tutorInfoBean.getAutobiography()) {
            if (SafeUtil.isStrSafe(bean.getValue()) && SafeUtil.isStrSafe(bean.getType())) {
                json = new Gson().toJson(tutorInfoBean.getAutobiography());
            } else {
                return null;
            }
        }

        return json;
    }

    private void getPermission() {
        // Removes any leftover cropped image from the cache directory before the permission
        // request.
        File mCameraImageFile = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (mCameraImageFile.exists()) {
            mCameraImageFile.delete();
        }
        // Camera and storage permissions are requested under REQUEST_CAMERA. permissionlistener
        // opens the picker only when that request code succeeds.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only a permanent denial shows the dialog that leads to settings. Any other denial
            // does nothing, and the user can tap add again to ask once more.
            if (AndPermission.hasAlwaysDeniedPermission(AddTutorDetailsActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddTutorDetailsActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void initMatisse() {
        // Opens a single-image picker that can also take photos. Captures go through the app's
        // fileprovider authority, and the choice comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(
                        new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * First step of the upload chain: token, then compress, then upHead. The progress shown here
     * is closed on this method's failure branches, on a compress error, and on a completed or
     * rejected upload.
     */
    private void getQiNiuToken(Uri uri, TutorInfoBean.AutobiographyBean detailsBean) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                if (bean.getData() != null) {
                    img = "";
                    // The picked uri is resolved to a file path once more. A null or empty path
                    // ends the chain without a message, and the block keeps its local image with
                    // no value set.
                    String path = FileUtils.getFilePath(uri, AddTutorDetailsActivity.this);
                    if (path == null || path.equals("")) {
                        dismissProgress();
                        return;
                    }
                    compress(path, bean.getData().getUptoken(), detailsBean);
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

    private void compress(String path, String qiniutoken, TutorInfoBean.AutobiographyBean detailsBean) {
        // Luban writes the compressed copy to FileUtils.getPath(). Files at or below 100 KB are
        // passed through uncompressed, and the resulting file goes on to upHead.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upHead(file, qiniutoken, detailsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    private void upHead(File file, String qiniutoken, TutorInfoBean.AutobiographyBean detailsBean) {
        // Uploads under QiNiUtils.getKey() plus ".jpg". detailsBean is the same object that
        // onActivityResult added to the list, so setting its value updates the saved data without
        // a refresh, while the card keeps showing the local file.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key+".jpg", qiniutoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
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
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled here, so a cancelled picker or editor leaves the
        // list as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // Only the first uri is used, which matches maxSelectable(1). The block is added
                // with type "2" and the local path before the upload starts, so it shows at once
                // with the next id, and its value comes later from upHead.
                List<Uri> uris = Matisse.obtainResult(data);
                String path = FileUtils.getFilePath(uris.get(0), this);
                TutorInfoBean.AutobiographyBean bean = new TutorInfoBean.AutobiographyBean();
                List<TutorInfoBean.AutobiographyBean> beans = tutorInfoBean.getAutobiography();
                local_id++;
                bean.setLocal_id(local_id);
                bean.setType("2");
                bean.setUri(path);
                beans.add(bean);
                tutorInfoBean.setAutobiography(beans);
                refresh();
                getQiNiuToken(uris.get(0), bean);
            } else if (requestCode == 96) {  //裁剪错误
                NToast.show(UCrop.getError(data).getMessage());
            } else if (requestCode == 69) { //裁剪成功
                NToast.log("===" + UCrop.getOutput(data));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                TutorInfoBean.AutobiographyBean bean = new TutorInfoBean.AutobiographyBean();
                List<TutorInfoBean.AutobiographyBean> beans = tutorInfoBean.getAutobiography();
                // If the result carries a local_id, the block with that id gets the new text in
                // place. Otherwise a new text block is added at the end with the next counter
                // value.
                if (data.getIntExtra("local_id", -1) != -1) {
                    for (TutorInfoBean.AutobiographyBean bean1 : beans) {
                        if (bean1.getLocal_id() == data.getIntExtra("local_id", -1)) {
                            bean1.setValue(data.getStringExtra("text"));
                        }
                    }
                } else {
                    local_id++;
                    bean.setLocal_id(local_id);
                    bean.setType("1");
                    bean.setValue(data.getStringExtra("text"));
                    beans.add(bean);
                }
                tutorInfoBean.setAutobiography(beans);
                refresh();
            }
        }
    }

}
