/*
 * Shows the merchant's shop record as a single list row and lets the user change the head image,
 * nickname, mobile, address and online status, then save. getData loads the record into
 * shopInfoBean, the state everything shares; row clicks and onActivityResult change it in place
 * and redraw through itemDel. A head change runs the permission request, the Matisse picker, the
 * UCrop crop, then getQiNiuToken, compress and upHead, which writes the uploaded key into the
 * bean. Name, phone and address come back from other activities, keyed by the request codes. The
 * save button checks the required fields and sends them all through upData.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.sc.qianlian.tumi.business.bean.ShopInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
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
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Shop information editor.
 */

public class ShopInfoActivity extends BaseActivity {

    /**
     * These three stay null until ButterKnife.bind runs in onActivityCreate.
     */
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;

    private BaseAdapter baseAdapter;
    /**
     * Holds the single row. Every refresh passes the whole bean to cleanAfterAddData and then
     * calls notifyDataSetChanged.
     */
    private CreateHolderDelegate<ShopInfoBean> itemDel;
    /**
     * onActivityResult branches on these codes, so they must stay distinct from each other and
     * from UCrop.REQUEST_CROP. REQUEST_CAMERA serves only the permission request and its settings
     * dialog.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CODE_NAME = 6667;
    private int REQUEST_CODE_PHONE = 6668;
    private int REQUEST_ADD_ADDRESS = 9999;

    /**
     * Only a success for REQUEST_CAMERA opens the picker. Other request codes are ignored.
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
            // Permanently denied permissions can only be granted from the system settings
            if (AndPermission.hasAlwaysDeniedPermission(ShopInfoActivity.this, deniedPermissions)) {
                // The settings dialog reuses REQUEST_CAMERA as its request code.
                AndPermission.defaultSettingDialog(ShopInfoActivity.this, REQUEST_CAMERA)
                        .setTitle("\u6743\u9650\u7533\u8bf7\u5931\u8d25")
                        .setMessage("\u6211\u4eec\u9700\u8981\u7684\u4e00\u4e9b\u6743\u9650\u88ab\u60a8\u62d2\u7edd\u6216\u8005\u7cfb\u7edf\u53d1\u751f\u9519\u8bef\u7533\u8bf7\u5931\u8d25\uff0c\u8bf7\u60a8\u5230\u8bbe\u7f6e\u9875\u9762\u624b\u52a8\u6388\u6743\uff0c\u5426\u5219\u529f\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff01")
                        .setPositiveButton("\u597d\uff0c\u53bb\u8bbe\u7f6e")
                        .show();
            }
        }
    };
    /**
     * This is null until the first getShopInfo success. The row clicks and every result branch
     * read it without checking; their rows only exist once it is loaded.
     */
    private ShopInfoBean shopInfoBean;
    /**
     * Last uploaded image key. It is reset to empty once a token arrives and set from the upload
     * response.
     */
    private String img;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this clears every system UI visibility flag on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // getData's onFinished dismisses this progress, whether the load succeeds or fails.
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("\u5e97\u94fa\u4fe1\u606f");
        setBack();
        ll_bar.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("\u4fdd\u5b58");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Save needs the loaded info, nonzero region ids, coordinates, a mobile number and a
                // site. Nickname and head are not checked here.
                if (shopInfoBean != null && shopInfoBean.getProvinceid() != 0
                        && shopInfoBean.getCountyid() != 0
                        && shopInfoBean.getCityid() != 0
                        && SafeUtil.isStrSafe(shopInfoBean.getLatitude())
                        && SafeUtil.isStrSafe(shopInfoBean.getLongitude())
                        && SafeUtil.isStrSafe(shopInfoBean.getMobile())
                        && SafeUtil.isStrSafe(shopInfoBean.getSite())) {
                    // Type 2 makes upData toast, broadcast a refresh and close. For example, a
                    // loaded record whose countyid is 0 fails the check and only shows the toast.
                    upData(2);
                } else {
                    NToast.show("\u8bf7\u5b8c\u5584\u4fe1\u606f\u540e\u518d\u63d0\u4ea4\u4fdd\u5b58\u54e6~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        // Keep the list from grabbing focus
        recycle.setFocusable(false);
        // Together with setFocusable(false), this keeps the row from taking focus in either mode.
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // The header and footer are installed first, then both gestures are turned off, so the
        // list never refreshes or pages by itself.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // Creates the one row layout. Its click handlers close over the bound data, which is the
        // same object as shopInfoBean.
        itemDel = new CreateHolderDelegate<ShopInfoBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_edt_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopInfoBean data) {
                        // The views are looked up again on every bind rather than cached in the
                        // holder.
                        RelativeLayout rl_head = itemView.findViewById(R.id.rl_head);
                        ImageView iv_head = itemView.findViewById(R.id.iv_head);
                        RelativeLayout rl_name = itemView.findViewById(R.id.rl_name);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        RelativeLayout rl_phone = itemView.findViewById(R.id.rl_phone);
                        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
                        RelativeLayout rl_address = itemView.findViewById(R.id.rl_address);
                        TextView tv_address = itemView.findViewById(R.id.tv_address);
                        TextView tv_status = itemView.findViewById(R.id.tv_status);
                        ImageView iv_status = itemView.findViewById(R.id.iv_status);
                        // Status: 1 online, 2 offline, 3 forced offline
                        // A freshly cropped local image takes precedence over the remote head
                        if (data.getHead_uri() != null) {
                            // A local head_uri is set only after a crop. It stays set while the
                            // upload runs, and a later getData replaces the bean.
                            GlideLoad.GlideLoadCircle(data.getHead_uri(), iv_head);
                        } else {
                            GlideLoad.GlideLoadCircle(data.getHead(), iv_head);
                        }
                        // The + "" turns a null value into the text "null" instead of passing null
                        // to setText.
                        tv_name.setText(data.getNickname() + "");
                        tv_phone.setText(data.getMobile() + "");
                        tv_address.setText((SafeUtil.isStrSafe(data.getProvince()) && SafeUtil.isStrSafe(data.getCity()) && SafeUtil.isStrSafe(data.getCounty())
                                ? data.getProvince() + "-" + data.getCity() + "-" + data.getCounty() : "\u8bf7\u9009\u62e9") + "");
                        // Status 3 hides the toggle. Any value other than 1, 2 or 3 leaves the
                        // text and icon as they were.
                        if (data.getStatus() == 1) {
                            tv_status.setText("\uff08\u4e0a\u7ebf\uff09");
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else if (data.getStatus() == 2) {
                            tv_status.setText("\uff08\u4e0b\u7ebf\uff09");
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                        } else if (data.getStatus() == 3) {
                            tv_status.setText("\uff08\u5f3a\u5236\u4e0b\u7ebf\uff09");
                            iv_status.setVisibility(View.GONE);
                        }
                        // The toggle only flips 1 and 2 in the bean and the views. Nothing is sent
                        // until the save button calls upData.
                        iv_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data.getStatus() == 1) {
                                    data.setStatus(2);
                                    tv_status.setText("\uff08\u4e0b\u7ebf\uff09");
                                    iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else if (data.getStatus() == 2) {
                                    data.setStatus(1);
                                    tv_status.setText("\uff08\u4e0a\u7ebf\uff09");
                                    iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        rl_head.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // This starts the head chain: permission, then picker, then crop,
                                // then upload.
                                getPermission();
                            }
                        });
                        rl_name.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The same editor opens with 1 for the nickname and with 2 for the
                                // mobile. Each returns its text under the "value" extra for its
                                // own request code.
                                IntentManager.startAddNameActivity(ShopInfoActivity.this, 1, data.getNickname(), REQUEST_CODE_NAME);
                            }
                        });
                        rl_phone.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startAddNameActivity(ShopInfoActivity.this, 2, data.getMobile(), REQUEST_CODE_PHONE);
                            }
                        });
                        rl_address.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // addressStr is set only when province, city and county are all
                                // present. Otherwise the editor receives null.
                                String addressStr = SafeUtil.isStrSafe(data.getProvince()) && SafeUtil.isStrSafe(data.getCity()) && SafeUtil.isStrSafe(data.getCounty())
                                        ? data.getProvince() + "-" + data.getCity() + "-" + data.getCounty() : null;
                                // Missing strings go as "" and zero ids as -1. For example, a new
                                // shop with provinceid 0 sends -1, matching the -1 default read
                                // back in onActivityResult.
                                IntentManager.startAddDetailedAddressActivity(ShopInfoActivity.this,
                                        !SafeUtil.isStrSafe(data.getLatitude()) ? "" : data.getLatitude(),
                                        !SafeUtil.isStrSafe(data.getLongitude()) ? "" : data.getLongitude(),
                                        addressStr,
                                        !SafeUtil.isStrSafe(data.getSite())? "" : data.getSite(),
                                        data.getProvinceid() == 0 ? -1 : data.getProvinceid(),
                                        data.getCityid() == 0 ? -1 : data.getCityid(),
                                        data.getCountyid() == 0 ? -1 : data.getCountyid(),
                                        !SafeUtil.isStrSafe(data.getProvince()) ? "" : data.getProvince(),
                                        !SafeUtil.isStrSafe(data.getCity()) ? "" : data.getCity(),
                                        !SafeUtil.isStrSafe(data.getCounty()) ? "" : data.getCounty(),
                                        REQUEST_ADD_ADDRESS);
                            }
                        });
                    }
                };
            }
        };
        // The delegate must be injected before the adapter is attached, so the adapter has a
        // holder type for the row.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Replaces the whole bean, so any edits that were not saved are dropped.
     */
    public void getData() {
        ApiManager.getShopInfo(new OnRequestSubscribe<BaseBean<ShopInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopInfoBean> data) {
                // Replaces the shared bean wholesale. Any head_uri, unsaved edits or toggled
                // status are dropped here.
                shopInfoBean = data.getData();
                // The delegate is refilled only on success. On error the list keeps what it had,
                // which is nothing on first load.
                itemDel.cleanAfterAddData(shopInfoBean);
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

    private void getPermission() {
        // This cache path is cleared before each new pick begins.
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            // Remove the previous crop result
            file.delete();
        }
        // Camera and both storage permissions are requested together. The callback runs on
        // permissionlistener with REQUEST_CAMERA.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener).start();
    }

    private void initMatisse() {
        // Picks exactly one image, or a camera capture saved through the app's fileprovider
        // authority. The result returns under REQUEST_CODE_CHOOSE.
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
     * Upload chain: fetch a token, resolve the file path, compress, upload, then store the key in
     * head. The progress shown here is dismissed by a failed step or the upload completion.
     */
    private void getQiNiuToken(final Uri uri) {
        // This progress stays up across the whole chain. Each failing step, or the upload's
        // completion, dismisses it.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData() != null) {
                    // Clears the previous key before a new upload starts.
                    img = "";
                    String imgSuccessPath = FileUtils.getFilePath(uri, ShopInfoActivity.this);
                    // A null or empty path ends the chain here with no message, only the progress
                    // dismissed.
                    if (imgSuccessPath != null && !imgSuccessPath.equals("")) {
                        compress(imgSuccessPath, data.getData().getUptoken());
                    } else {
                        dismissProgress();
                    }
                } else {
                    NToast.show("\u548c\u670d\u52a1\u5668\u5931\u53bb\u8054\u7cfb\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u518d\u6b21\u91cd\u8bd5");
                    dismissProgress();
                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                dismissProgress();
            }

            // Left empty so the progress survives into compress and upHead. Each terminal branch
            // dismisses it instead.
            @Override
            public void onFinished() {
            }
        });
    }

    private void compress(String filePath, final String token) {
        // Luban skips compressing images below the 100 KB threshold. The output goes to the
        // directory given by FileUtils.getPath.
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Passes the same token through to the upload.
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();
    }

    // Uploads the compressed head image to Qiniu
    private void upHead(File file, String token) {
        String path = file.getPath();
        // The remote name is a fresh key from QiNiUtils plus ".jpg". The stored value is whatever
        // "key" the response returns.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(path, key + ".jpg", token,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the bean's head holds the remote key. head_uri stays as set,
                        // so the row keeps showing the local crop.
                        if (info.isOK()) {
                            try {
                                img = res.getString("key");
                                shopInfoBean.setHead(img);
                                dismissProgress();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("\u62b1\u6b49\uff0c\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {

                            }
                        }, null));

    }

    /**
     * Sends every field of the current bean, including the toggled status. onFinished clears the
     * progress after success or error.
     */
    private void upData(final int type) {
        showProgress();
        ApiManager.upShop(
                shopInfoBean.getProvinceid(), shopInfoBean.getCityid(), shopInfoBean.getCountyid(),
                shopInfoBean.getHead(), shopInfoBean.getMobile(), shopInfoBean.getNickname(),
                shopInfoBean.getLatitude(), shopInfoBean.getLongitude(), shopInfoBean.getSite(), shopInfoBean.getStatus(), new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (type == 2) {
                            NToast.show(data.getMessage());
                            // Posts a REFRESH event for other screens before this one closes.
                            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                            finish();
                        } else {
                            // Any other type reloads the record, which replaces the bean with the
                            // server's copy.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK or a crop error is ignored.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable(1) means the first entry is the only pick.
                Uri resultUri = Matisse.obtainResult(data).get(0);
                // Crops to 500 by 500. The result comes back under UCrop.REQUEST_CROP.
                CropUtils.startCrop(this, resultUri, 500, 500);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A crop error is only logged. The head stays unchanged and no upload starts.
                final Throwable cropError = UCrop.getError(data);
                NToast.log(cropError.getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                // The upload starts here while the row shows the local crop at once. Saving before
                // upHead completes sends the previous head key.
                getQiNiuToken(UCrop.getOutput(data));
                shopInfoBean.setHead_uri(UCrop.getOutput(data));
                itemDel.cleanAfterAddData(shopInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_NAME) {
                // The editor returns the new text under "value". It lives only in the bean until
                // save.
                shopInfoBean.setNickname(data.getStringExtra("value"));
                itemDel.cleanAfterAddData(shopInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_PHONE) {
                shopInfoBean.setMobile(data.getStringExtra("value"));
                itemDel.cleanAfterAddData(shopInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_ADDRESS) {
                // All nine address fields are copied from the result extras. Any missing id reads
                // as -1.
                shopInfoBean.setSite(data.getStringExtra("site_str"));
                shopInfoBean.setProvinceid(data.getIntExtra("provinceid", -1));
                shopInfoBean.setProvince(data.getStringExtra("provincestr"));
                shopInfoBean.setCityid(data.getIntExtra("cityid", -1));
                shopInfoBean.setCity(data.getStringExtra("citystr"));
                shopInfoBean.setCountyid(data.getIntExtra("countyid", -1));
                shopInfoBean.setCounty(data.getStringExtra("countystr"));
                shopInfoBean.setLatitude(data.getStringExtra("latitude"));
                shopInfoBean.setLongitude(data.getStringExtra("longitude"));
                itemDel.cleanAfterAddData(shopInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
