/*
 * Customises the EaseUI chat screen and acts as its own helper for bubble taps and the "+" menu.
 * Tapping an image bubble opens a one-image preview, and tapping a location bubble opens
 * MapActivity. Menu items 1 to 3 first ask for permissions through AndPermission; on grant they
 * open the Matisse picker, launch the camera into a new file, or start a one-shot AMap location
 * fix. Picked or captured images return through onActivityResult, are compressed by Luban and sent
 * one image message per compressed file, while a location fix is sent as a location message.
 * takePhotoUri links the camera launch to its result, and the location client is created lazily,
 * guarded by isInitAmap, and torn down in onDestroy.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.previewlibrary.GPreviewBuilder;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MapActivity;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.PhotourlBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TuMiChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Menu item ids; the switch in onExtendMenuItemClick uses the same literals 1, 2 and 3, and
     * the return value compares against these constants.
     */
    private static final int ITEM_TAKE_PICTURE = 1;
    private static final int ITEM_PICTURE = 2;
    private static final int ITEM_LOCATION = 3;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private int REQUEST_CODE_TAKE_PICTURE = 4333;
    private int REQUEST_CODE_CHOOSE = 3333;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set just before the camera is launched and read when its result arrives; while null, a
     * camera result is ignored.
     */
    private Uri takePhotoUri;
    private double latitude;//纬度
    private double longitude;//经度
    private String locationAddress;//地址

    /**
     * Keeps initMapLocation to one client per fragment; onDestroy resets it so a later request
     * would build a fresh client.
     */
    private boolean isInitAmap;//是否进行了amap初始化了

    @Override
    protected void initView() {
        super.initView();
        // Turns off the over-scroll effect and adds 20 px of bottom padding to the message list,
        // then hides the base title bar because the host activity draws its own header.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setPadding(0, 0, 0, 20);
        hideTitleBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //延迟600ms发送事件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtil.sendEvent(new Event(EventCode.REFRESHMSGNUM));
            }
        }, 600);
    }

    @Override
    protected void setUpView() {
        // Set before super.setUpView() so this fragment's own callbacks become the helper from
        // here on, replacing any helper the host set earlier.
        setChatFragmentHelper(this);
        super.setUpView();
    }

    @Override
    public void onDestroy() {
        // Stops and destroys the location client before the base teardown; the null check covers
        // screens where location was never requested.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
            isInitAmap = false;
        }
        super.onDestroy();
    }


    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Handles image and location bodies only and returns true exactly for those two types. An
     * image opens a preview list holding just its remote URL at index 0. A location opens
     * MapActivity with latitude, longitude and address as strings; for example 30.5 becomes
     * "30.5", and a null address becomes "null".
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage emMessage) {
        //消息气泡框点击事件
        if (emMessage.getBody() instanceof EMImageMessageBody) {
            //图片消息body
            List<PhotourlBean> images = new ArrayList<>();
            images.add(new PhotourlBean(((EMImageMessageBody) emMessage.getBody()).getRemoteUrl()));
            int index = 0;
            // No ImageView is passed, so the preview item gets an empty Rect as its bounds.
            computeBoundsBackward(index, images, null);
            GPreviewBuilder.from(getActivity())
                    .setData(images)
                    .setCurrentIndex(index)
                    .setSingleFling(true)
                    .setUserFragment(MyPhotoViewFragment.class)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();

        } else if (emMessage.getBody() instanceof EMLocationMessageBody) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putExtra("latitude", "" + ((EMLocationMessageBody) emMessage.getBody()).getLatitude());
            intent.putExtra("longitude", "" + ((EMLocationMessageBody) emMessage.getBody()).getLongitude());
            intent.putExtra("name", "" + ((EMLocationMessageBody) emMessage.getBody()).getAddress());
            startActivity(intent);
        }
        return emMessage.getBody() instanceof EMImageMessageBody || emMessage.getBody() instanceof EMLocationMessageBody;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        //带+号选项
        switch (itemId) {
            case 1:
                getPermission(REQUEST_CAMERA_TAKE_POHOT);
                break;
            case 2:
                getPermission(REQUEST_CAMERA);

                break;
            case 3:
                getPermission();

                break;
            default:
                break;
        }
        return itemId == ITEM_TAKE_PICTURE || itemId == ITEM_PICTURE || itemId == ITEM_LOCATION;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    /**
     * Builds a file named "JPEG_", a timestamp, "_", a random suffix from createTempFile and
     * ".jpg" in the app's external Pictures directory. Returns null on IOException, in which case
     * the caller does not launch the camera.
     */
    private File createImageFile(){
        File image = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName,".jpg",storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Uses the application context so the client does not hold the activity. With
     * setOnceLocation(true) each startLocation call yields one fix. On success the coordinates and
     * address are stored and sent at once; a null fix is ignored, and error code 4 gets the
     * network toast while any other nonzero code gets the general failure toast.
     */
    private void initMapLocation() {
        mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        locationAddress = aMapLocation.getAddress();
                        sendLocationMessage(latitude,longitude,locationAddress);
                    } else {
                        NToast.log("location Error" + aMapLocation.getErrorCode() + "----" + aMapLocation.getErrorInfo());
                        if (aMapLocation.getErrorCode() != 4) {
                            NToast.show("定位失败了");
                        } else {
                            NToast.show("小觅发现你的网络开小差了，快去找回来啊");
                        }
                    }
                }
            }
        });
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        isInitAmap = true;
    }
    private void initMatisse() {
        // Opens an image-only picker allowing up to 9 images; its result returns with
        // REQUEST_CODE_CHOOSE (3333).
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())//照片视频全部显示MimeType.allOf()；照片显示MimeType.ofImage()，视频显示MimeType.ofVideo()
                .countable(false)//有序选择图片 123456
                .capture(false)//是否提供拍照功能，兼容7.0系统需要下面的配置
                .spanCount(4)//每行展示数量
                .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .maxSelectable(9)//最大选择数量为9
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图片显示表格的方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new MyGlideEngine())//使用Glide加载，代码见MyGlideEngine类
                .theme(R.style.Matisse_White)//主题  有默认黑色主题  也可以自定义 见style文件 夹下styles
                .forResult(REQUEST_CODE_CHOOSE);//请求码  在onActivityResult方法中用到
    }
    private void compress(List<String> path) {
        // Each compressed file is sent as a separate image message from onSuccess, and a
        // compression error closes the loading dialog and shows the exception message.
        Luban.with(getActivity())
                .load(path)                   //传人要压缩的图片列表
                .ignoreBy(100)                 //忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI

                        LoadDialog.showDialog(getContext());
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LoadDialog.checkDialog();
                        sendImageMessage(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LoadDialog.checkDialog();
                        NToast.show(e.getMessage());
                    }
                }).launch();    //启动压缩
    }


    /**
     * Stores the on-screen rectangle of imageItem as the entry's bounds for the preview's
     * transition, or an empty Rect when imageItem is null.
     */
    private void computeBoundsBackward(int position, List<PhotourlBean> infos, ImageView imageItem) {
        Rect imageLayout = new Rect();
        if (imageItem != null) {
            imageItem.getGlobalVisibleRect(imageLayout);
        }
        infos.get(position).setBounds(imageLayout);
        infos.get(position).setPhotourl(infos.get(position).getPhotourl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or camera sends nothing. Picked URIs
        // are each resolved to a file path and compressed together; a camera result compresses the
        // single file behind takePhotoUri.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> uris = Matisse.obtainResult(data);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    list.add(FileUtils.getFilePath(uris.get(i), getActivity()));
                }
                compress(list);
            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                if (takePhotoUri != null) {
                    List<String> list = new ArrayList<>();
                    list.add(FileUtils.getFilePath(takePhotoUri, getActivity()));
                    compress(list);
                }
            }
        }
    }

    /**
     * Requests coarse location only and reports to permissionlistener2 under REQUEST_LOCATION.
     */
    private void getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(permissionlistener2)
                .start();
    }

    /**
     * Requests camera and both storage permissions under the given code; the gallery (102) and
     * camera (103) items both come through here and are told apart in permissionlistener.
     */
    private void getPermission(int code) {
        AndPermission.with(this)
                .requestCode(code)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Gallery code opens the picker; photo code launches the camera; the location branch
            // mirrors permissionlistener2.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            } else if (requestCode == REQUEST_CAMERA_TAKE_POHOT) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, nothing happens and takePhotoUri keeps
                // its previous value.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = createImageFile();
                    if (photoFile != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            takePhotoUri = FileProvider.getUriForFile(getActivity(), "com.sc.qianlian.tumi.business.fileprovider", photoFile);
                        } else {
                            takePhotoUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
                    }
                }
            }else if (requestCode == REQUEST_LOCATION){
                if (!isInitAmap) {
                    initMapLocation();
                }
                // Clears the previous fix before asking for a new one, so stale coordinates are
                // not kept if this fix fails.
                longitude = 0.0;
                latitude = 0.0;
                locationAddress = "";
                mlocationClient.startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // The settings dialog is shown only when a permission was denied permanently; an
            // ordinary denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private PermissionListener permissionlistener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Builds the location client on first use, then starts a single fix whose result is
            // handled in the listener set up by initMapLocation.
            if (requestCode == REQUEST_LOCATION) {
                if (!isInitAmap) {
                    initMapLocation();
                }
                longitude = 0.0;
                latitude = 0.0;
                locationAddress = "";
                mlocationClient.startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_LOCATION)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
    /**
     * Request codes for AndPermission; they are declared after the listeners but only read when a
     * callback runs, by which time field initialisation has finished.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CAMERA_TAKE_POHOT = 103;
    private int REQUEST_LOCATION = 104;

}
