/*
 * Shows and edits one profile record, a TutorInfoBean: getData loads it from the server and hands
 * the same instance to two list row delegates, one for the background banner and one for head
 * image, name, phone, sex, address, status and description. Row clicks either change the bean in
 * place or open other screens, and onActivityResult writes their results back into the bean before
 * redrawing the list. Picking an image runs through permission request, Matisse picker, crop,
 * Qiniu token fetch, Luban compression and Qiniu upload in that order. choose_img_type, set at
 * click time, decides whether the result becomes the background or the head. Save sends the whole
 * bean through upTutor and closes the screen on success.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.bean.TutorInfoBean;
import com.sc.qianlian.tumi.business.callback.DataProvider;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.callback.SelectedListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.BottomDialog;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.Selector;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
 * 导师信息
 */
public class TutorInfoActivity extends BaseActivity {


    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;
    /**
     * Builds the background banner row. It and itemDel receive the same tutorInfoBean object, so a
     * change made through one row's clicks is seen by the other once the adapter redraws.
     */
    private CreateHolderDelegate<TutorInfoBean> edtImgDel;
    /**
     * Which image the next pick replaces: 1 means the background and is set by the banner row, 2
     * means the head and is set by the head row. It is read after the crop returns and again when
     * the upload completes, and every value other than 1 is treated as the head.
     */
    private int choose_img_type = 1;

    /**
     * JSON text of the description list as last returned by the details screen; it stays null
     * until that screen first returns with a result, and it is passed to that screen on every
     * open.
     */
    private String describe_json;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<TutorInfoBean> itemDel;
    /**
     * Qiniu key of the most recent finished upload; it is cleared to an empty string when a new
     * token arrives and then set from the upload response's key field.
     */
    private String img;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On API 23 and later, setting the decor view's system UI visibility to 0 clears every
        // flag, including the light status bar flag introduced at that level.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // This progress stays visible until the profile request in getData reports onFinished,
        // whether that request succeeded or failed.
        showProgress();
        // ButterKnife needs the content view set first so that the three bound ids can be found in
        // it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("导师信息");
        setBack();
        // Hides ll_bar from the base layout and turns the right-hand title text into a green Save
        // action.
        ll_bar.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Saving needs the loaded profile, nonzero province, county and city ids, and
                // latitude, longitude, mobile and site that pass SafeUtil.isStrSafe. An id of -1
                // from a missing address extra still passes the nonzero check.
                if (tutorInfoBean != null && tutorInfoBean.getProvinceid() != 0 &&
                        tutorInfoBean.getCountyid() != 0 &&
                        tutorInfoBean.getCityid() != 0 &&
                        SafeUtil.isStrSafe(tutorInfoBean.getLatitude()) &&
                        SafeUtil.isStrSafe(tutorInfoBean.getLongitude()) &&
                        SafeUtil.isStrSafe(tutorInfoBean.getMobile()) &&
                        SafeUtil.isStrSafe(tutorInfoBean.getSite())) {
                    // Passing 2 makes upData close the screen after a successful save instead of
                    // reloading the profile.
                    upData(2);
                } else {
                    NToast.show("请完善信息后再提交保存哦~");
                }

            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        // The shared header and footer setup is applied, then pull-to-refresh and load-more are
        // both switched off, so the list is filled only by calls in code, never by gestures.
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The adapter must exist before getData runs, because its success callback fills both
        // delegates and notifies baseAdapter.
        initAdapter();
        getData();
    }

    /**
     * Creates the two row delegates and registers both, banner first, on one adapter; each
     * delegate binds its row from the tutorInfoBean it was handed through cleanAfterAddData.
     */
    private void initAdapter() {
        edtImgDel = new CreateHolderDelegate<TutorInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<TutorInfoBean>(view) {
                    @Override
                    protected void bindView(final TutorInfoBean bean) {
                        final ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
                        final RelativeLayout rlNull = (RelativeLayout) itemView.findViewById(R.id.rl_null);
                        final RelativeLayout rlBanner = (RelativeLayout) itemView.findViewById(R.id.rl_banner);
                        final TextView tvChange = (TextView) itemView.findViewById(R.id.tv_change);
                        // Three cases: with neither a background passing SafeUtil.isStrSafe nor a
                        // local crop uri, only the placeholder shows and tapping it starts a
                        // background pick; with only the server value, the banner loads that; with
                        // a local uri, the banner shows the local image, which wins over the
                        // server value.
                        if (!SafeUtil.isStrSafe(bean.getBackground()) && bean.getBackground_uri() == null) {
                            rlNull.setVisibility(View.VISIBLE);
                            rlBanner.setVisibility(View.GONE);
                            rlNull.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    choose_img_type = 1;
                                    getPermission();
                                }
                            });

                        } else {
                            if (bean.getBackground_uri() == null) {
                                rlNull.setVisibility(View.GONE);
                                rlBanner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(TutorInfoActivity.this);
                                // The banner is as wide as the screen and 0.624 of that tall; on a
                                // 1080 wide screen that is 1080 * 0.624 = 673.92, cast down to
                                // 673. One params object is applied to both the image and its
                                // container.
                                params.height = (int) (ScreenUtil.getScreenWidth(TutorInfoActivity.this) * 0.624f);
                                ivImg.setLayoutParams(params);
                                rlBanner.setLayoutParams(params);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getBackground(), ivImg);
                                tvChange.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        choose_img_type = 1;
                                        getPermission();
                                    }
                                });
                            } else {
                                // A cropped local image is shown as soon as the crop returns,
                                // before its upload has finished; the server key reaches the bean
                                // only later, in upHead.
                                rlBanner.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(TutorInfoActivity.this);
                                params.height = (int) (ScreenUtil.getScreenWidth(TutorInfoActivity.this) * 0.624f);
                                ivImg.setLayoutParams(params);
                                rlBanner.setLayoutParams(params);
                                GlideLoad.GlideLoadImgCenterCrop(bean.getBackground_uri(), ivImg);
                                tvChange.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        choose_img_type = 1;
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
        itemDel = new CreateHolderDelegate<TutorInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<TutorInfoBean>(view) {
                    @Override
                    protected void bindView(final TutorInfoBean bean) {
                        RelativeLayout rlHead = (RelativeLayout) itemView.findViewById(R.id.rl_head);
                        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                        RelativeLayout rlName = (RelativeLayout) itemView.findViewById(R.id.rl_name);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        RelativeLayout rlPhone = (RelativeLayout) itemView.findViewById(R.id.rl_phone);
                        TextView tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
                        RelativeLayout rlSex = (RelativeLayout) itemView.findViewById(R.id.rl_sex);
                        TextView tvSex = (TextView) itemView.findViewById(R.id.tv_sex);
                        RelativeLayout rlAddress = (RelativeLayout) itemView.findViewById(R.id.rl_address);
                        TextView tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                        final TextView tv_phone_status = (TextView) itemView.findViewById(R.id.tv_phone_status);
                        final ImageView iv_phone_status = (ImageView) itemView.findViewById(R.id.iv_phone_status);
                        final TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                        final ImageView iv_status = (ImageView) itemView.findViewById(R.id.iv_status);

                        final RelativeLayout rlDetails = (RelativeLayout) itemView.findViewById(R.id.rl_details);
                        TextView tvDetails = (TextView) itemView.findViewById(R.id.tv_details);
                        // A freshly cropped local head image is shown in preference to the head
                        // value loaded from the server.
                        if (bean.getHead_uri() != null) {
                            GlideLoad.GlideLoadCircle(bean.getHead_uri(), ivHead);
                        } else {
                            GlideLoad.GlideLoadCircle(bean.getHead(), ivHead);
                        }
                        tvName.setText("" + bean.getNickname());
                        // Sex is shown from the stored code: 1 is shown as 男, and every other
                        // value, including 0, as 女.
                        tvSex.setText(bean.getSex() == 1 ? "男" : "女");
                        tvPhone.setText("" + bean.getMobile());


                        // The address line appears only when the province, city and county names
                        // all pass SafeUtil.isStrSafe; otherwise the 请选择 prompt is shown instead.
                        tvAddress.setText("" + (SafeUtil.isStrSafe(bean.getProvince()) &&
                                SafeUtil.isStrSafe(bean.getCity()) &&
                                SafeUtil.isStrSafe(bean.getCounty()) ? bean.getProvince() + "-" + bean.getCity() + "-" + bean.getCounty() : "请选择"));
                        // 1 means the phone is public; the toggle below flips this flag between 1
                        // and 0 directly on the bean, and the change reaches the server only when
                        // Save calls upData.
                        if (bean.getIs_public_mobile() == 1) {
                            tv_phone_status.setText("（公开）");
                            iv_phone_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else {
                            tv_phone_status.setText("（未公开）");
                            iv_phone_status.setBackgroundResource(R.mipmap.icon_offselct);
                        }
                        iv_phone_status.setBackgroundResource(bean.getIs_public_mobile() == 1 ? R.mipmap.icon_onselect : R.mipmap.icon_offselct);
                        // Status 1 and 2 show a visible toggle icon; status 3 shows its own label
                        // and hides the icon, and any other value leaves the label and icon
                        // untouched.
                        if (bean.getStatus() == 1) {
                            tv_status.setText("（上线）");
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else if (bean.getStatus() == 2) {
                            tv_status.setText("（下线）");
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                        } else if (bean.getStatus() == 3) {
                            tv_status.setText("（强制下线）");
                            iv_status.setVisibility(View.GONE);
                        }
                        // Only a non-null, non-empty description list changes this label;
                        // otherwise the text is not set here.
                        if (bean.getAutobiography() != null && bean.getAutobiography().size() > 0) {
                            tvDetails.setText("已填写");
                        }
                        // Tapping the phone icon flips is_public_mobile on the bean and updates
                        // the label and icon directly, without redrawing the list.
                        iv_phone_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getIs_public_mobile() == 1) {
                                    bean.setIs_public_mobile(0);
                                    tv_phone_status.setText("（未公开）");
                                    iv_phone_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else {
                                    bean.setIs_public_mobile(1);
                                    tv_phone_status.setText("（公开）");
                                    iv_phone_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        // The status toggle only swaps 1 and 2; a click with any other status,
                        // such as 3, changes nothing.
                        iv_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getStatus() == 1) {
                                    bean.setStatus(2);
                                    tv_status.setText("（下线）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else if (bean.getStatus() == 2) {
                                    bean.setStatus(1);
                                    tv_status.setText("（上线）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        // Setting choose_img_type to 2 before requesting permissions is what later
                        // routes the crop preview and the upload key to the head fields instead of
                        // the background.
                        rlHead.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                choose_img_type = 2;
                                getPermission();
                            }
                        });
                        rlName.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Opens the shared text entry screen with argument 1 and the
                                // current nickname; its result returns under REQUEST_CODE_NAME
                                // with the new text in the value extra.
                                IntentManager.startAddNameActivity(TutorInfoActivity.this, 1, bean.getNickname(), REQUEST_CODE_NAME);
                            }
                        });
                        rlPhone.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Same screen with argument 2 and the current phone; its value
                                // result is written to the mobile field.
                                IntentManager.startAddNameActivity(TutorInfoActivity.this, 2, bean.getMobile(), REQUEST_CODE_PHONE);
                            }
                        });
                        rlSex.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showDialog();
                            }
                        });
                        rlAddress.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The address is passed as province-city-county only when all
                                // three names are present, else null. Missing coordinates, site
                                // and names become empty strings, and zero ids become -1:
                                // provinceid 0 is sent as -1 while 12 stays 12.
                                String address = null;
                                if (SafeUtil.isStrSafe(bean.getProvince()) &&
                                        SafeUtil.isStrSafe(bean.getCity()) &&
                                        SafeUtil.isStrSafe(bean.getCounty())) {
                                    address = bean.getProvince() + "-" + bean.getCity() + "-" + bean.getCounty();
                                }
                                IntentManager.startAddDetailedAddressActivity(TutorInfoActivity.this, !SafeUtil.isStrSafe(bean.getLatitude()) ? "" : bean.getLatitude(), !SafeUtil.isStrSafe(bean.getLongitude()) ? "" : bean.getLongitude(),
                                        address, !SafeUtil.isStrSafe(bean.getSite()) ? "" : bean.getSite(),
                                        bean.getProvinceid() == 0 ? -1 : bean.getProvinceid(), bean.getCityid() == 0 ? -1 : bean.getCityid(), bean.getCountyid() == 0 ? -1 : bean.getCountyid(),
                                        !SafeUtil.isStrSafe(bean.getProvince()) ? "" : bean.getProvince(),
                                        !SafeUtil.isStrSafe(bean.getCity()) ? "" : bean.getCity(),
                                        !SafeUtil.isStrSafe(bean.getCounty()) ? "" : bean.getCounty(), REQUEST_ADD_ADDRESS);
                            }
                        });
                        rlDetails.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Passes describe_json, which stays null until the details screen
                                // has returned a result once.
                                IntentManager.startAddTutorDetailsActivity(TutorInfoActivity.this, describe_json, REQUEST_ADD_DESCRIBE);
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_tutor_edt_item;
            }
        };
        // Both delegates are injected before the layout manager and the adapter are attached to
        // recycle.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    /**
     * This is null until the first getData() succeeds; only the save button can be reached before.
     */
    private TutorInfoBean tutorInfoBean;

    /**
     * Fetches the profile and gives the returned bean to both delegates before one
     * notifyDataSetChanged. An error only shows a toast and leaves the bean as it was. upData also
     * reruns this for every type other than 2.
     */
    public void getData() {
        ApiManager.getTutorInfo(new OnRequestSubscribe<BaseBean<TutorInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<TutorInfoBean> data) {
                tutorInfoBean = data.getData();
                edtImgDel.cleanAfterAddData(tutorInfoBean);
                itemDel.cleanAfterAddData(tutorInfoBean);
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }
        });
    }

    /**
     * One request code used by the permission request, the check in its callback and the settings
     * dialog.
     */
    private int REQUEST_CAMERA = 102;

    private void getPermission() {
        // Each pick first deletes any existing TuMiCroppedImage.jpg in the cache directory, so no
        // file from an earlier pick is left under that name.
        File mCameraTempFile = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (mCameraTempFile.exists()) {
            mCameraTempFile.delete();
        }
        // Camera and both storage permissions are requested together; the outcome goes to
        // permissionlistener, not to onActivityResult.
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
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Only grants for REQUEST_CAMERA open the picker.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A plain denial ends with nothing shown; only when a permission is permanently denied
            // does a dialog offer the settings page, reusing REQUEST_CAMERA as its code.
            if (AndPermission.hasAlwaysDeniedPermission(TutorInfoActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(TutorInfoActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void initMatisse() {
        // Opens Matisse for exactly one image with camera capture on. Captured photos are stored
        // through a FileProvider whose authority is the package name plus .fileprovider, which has
        // to match a provider the app declares. The choice returns to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)//如果设置为true，则已经选择的Item上会显示顺序数，false，就不显示
                .capture(true)//是否显示拍摄图片，如果为true，则拍摄的图片会显示在列表第一项
                .spanCount(4)//列表的显示列数
                .captureStrategy(
                        new CaptureStrategy(true, getPackageName() + ".fileprovider"))//拍照的存储策略
                .maxSelectable(1)//最大的选择图片数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())//选择图片回显的引擎
                .theme(R.style.Matisse_White)//主题
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Request codes that onActivityResult uses to tell apart the picker, the name and phone entry
     * screens, the address screen and the description screen; they must stay distinct from one
     * another.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CODE_NAME = 6667;
    private int REQUEST_CODE_PHONE = 6668;
    private int REQUEST_ADD_ADDRESS = 9999;
    private int REQUEST_ADD_DESCRIBE = 5555;

    //七牛token
    private void getQiNiuToken(final Uri uri) {
        // First step of an upload. The progress shown here is dismissed on a null token payload,
        // an empty file path or a request error; onFinished does nothing, so on success the
        // progress stays up through compression and upload.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // img is cleared as soon as a token arrives, before the cropped uri is turned
                    // into a file path.
                    img = "";
                    String path = FileUtils.getFilePath(uri, TutorInfoActivity.this);
                    if (path != null && !path.equals("")) {
                        compress(path, data.getData().getUptoken());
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

    //照片压缩
    private void compress(String uploadPath, final String uptoken) {
        // Compresses the chosen file into the directory from FileUtils.getPath(); with
        // ignoreBy(100), Luban leaves images under 100 KB uncompressed. The resulting file and the
        // token go on to upHead, while a compression error shows its message and ends the
        // progress.
        Luban.with(this)
                .load(uploadPath)                                   // 传入要压缩的图片
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file, uptoken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    //上传照片
    private void upHead(File uploadFile, String uptoken) {
        // Uploads under a new key from QiNiUtils.getKey() with .jpg appended. On success the key
        // from the response becomes the background when choose_img_type is 1 and the head
        // otherwise, so upData later sends the server key, not the local uri.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(uploadFile.getPath(), key + ".jpg", uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        img = response.getString("key");
                        if (choose_img_type == 1) {
                            tutorInfoBean.setBackground(img);
                        } else {
                            tutorInfoBean.setHead(img);
                        }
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

    /**
     * Sends every editable bean field, with the description list serialized by getJson, in one
     * upTutor call; tutorInfoBean must already be loaded. On success type 2 shows the server
     * message, posts a REFRESH event and finishes, while any other type reloads with getData. An
     * error shows a toast and keeps the screen open, and onFinished dismisses the progress in both
     * cases.
     */
    private void upData(final int type) {
        showProgress();
        ApiManager.upTutor(getJson(), tutorInfoBean.getProvinceid(), tutorInfoBean.getCityid(), tutorInfoBean.getCountyid(),
                tutorInfoBean.getBackground(), tutorInfoBean.getHead(),
                tutorInfoBean.getIs_public_mobile(), tutorInfoBean.getMobile(), tutorInfoBean.getNickname(), tutorInfoBean.getLatitude(), tutorInfoBean.getLongitude(),
                tutorInfoBean.getSex(), tutorInfoBean.getSite(), tutorInfoBean.getStatus(), new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (type == 2) {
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
                        dismissProgress();
                    }
                });
    }

    private String getJson() {
        Gson json = new Gson();
        // Gson turns the autobiography list into the JSON text sent with the request.
        return json.toJson(tutorInfoBean.getAutobiography());
    }

    private void showDialog() {
        // Shows a one-level selector in a bottom dialog with the two sex options; picking one
        // writes the sex code, redraws the details row and closes the dialog.
        final BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(this, 1);
        selector.setDataProvider(new DataProvider() {

            @Override
            public void provideData(int currentDeep, int preId, DataReceiver dataReceiver) {
                // Whatever depth or parent id is requested, the same two options are returned.
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                ArrayList<ISelectAble> subAreas = getDatas();
                dataReceiver.send(subAreas);
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // The choice is mapped by name: 男 stores 1 and every other name stores 0, which
                // matches the row's rule of showing 男 only for 1.
                if (selectAbles.get(0).getName().equals("男")) {
                    tutorInfoBean.setSex(1);
                } else {
                    tutorInfoBean.setSex(0);
                }
                itemDel.cleanAfterAddData(tutorInfoBean);
                baseAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector, 0.2);
        dialog.show();
    }

    private ArrayList<ISelectAble> getDatas() {
        // Builds the two fixed options, 男 first and 女 second, each returning itself from getArg.
        ArrayList<ISelectAble> selects = new ArrayList<>();
        selects.add(new ISelectAble() {
            @Override
            public Object getArg() {
                return this;
            }

            @Override
            public int getId() {
                return 1;
            }

            @Override
            public String getName() {
                return "男";
            }
        });
        selects.add(new ISelectAble() {
            @Override
            public Object getArg() {
                return this;
            }

            @Override
            public int getId() {
                return 2;
            }

            @Override
            public String getName() {
                return "女";
            }
        });
        return selects;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and UCrop.RESULT_ERROR are handled, so a cancelled result from any screen
        // leaves the bean unchanged. The picker code is checked first, then any UCrop error is
        // logged, and only after that are the remaining request codes matched.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // Matisse was limited to one image, so the first uri is the selection; it goes to
                // cropping with 500 and 500.
                Uri result = Matisse.obtainResult(data).get(0);
                CropUtils.startCrop(TutorInfoActivity.this, result, 500, 500);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                NToast.log(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                // The upload starts and the local preview is applied at once: the cropped uri goes
                // into background_uri or head_uri according to choose_img_type, so the row shows
                // the new image while its server key is still on the way.
                getQiNiuToken(UCrop.getOutput(data));
                if (choose_img_type == 1) {
                    tutorInfoBean.setBackground_uri(UCrop.getOutput(data));
                    edtImgDel.cleanAfterAddData(tutorInfoBean);
                } else {
                    tutorInfoBean.setHead_uri(UCrop.getOutput(data));
                    itemDel.cleanAfterAddData(tutorInfoBean);
                }
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_NAME) {
                tutorInfoBean.setNickname(data.getStringExtra("value"));
                itemDel.cleanAfterAddData(tutorInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PHONE) {
                tutorInfoBean.setMobile(data.getStringExtra("value"));
                itemDel.cleanAfterAddData(tutorInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_ADDRESS) {
                // Each of the nine address fields is overwritten from the result, so a string
                // extra the address screen leaves out becomes null, and a missing id becomes -1.
                tutorInfoBean.setSite(data.getStringExtra("site_str"));
                tutorInfoBean.setProvinceid(data.getIntExtra("provinceid", -1));
                tutorInfoBean.setProvince(data.getStringExtra("provincestr"));
                tutorInfoBean.setCityid(data.getIntExtra("cityid", -1));
                tutorInfoBean.setCity(data.getStringExtra("citystr"));
                tutorInfoBean.setCountyid(data.getIntExtra("countyid", -1));
                tutorInfoBean.setCounty(data.getStringExtra("countystr"));
                tutorInfoBean.setLatitude(data.getStringExtra("latitude"));
                tutorInfoBean.setLongitude(data.getStringExtra("longitude"));
                itemDel.cleanAfterAddData(tutorInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                // The raw JSON is kept for the next open of the details screen even when it fails
                // SafeUtil.isStrSafe; only a passing value is parsed by Gson into the
                // autobiography list and redrawn.
                describe_json = data.getStringExtra("describe_json");
                if (SafeUtil.isStrSafe(describe_json)) {
                    Gson g = new Gson();
                    List<TutorInfoBean.AutobiographyBean> list = g.fromJson(describe_json, new TypeToken<List<TutorInfoBean.AutobiographyBean>>() {
                    }.getType());
                    tutorInfoBean.setAutobiography(list);
                    itemDel.cleanAfterAddData(tutorInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
