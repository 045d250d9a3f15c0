/*
 * Shows a personal profile (avatar, nickname, sex, birthday, region and signature) as one list
 * item and saves each edit to the server. initView parses a region tree from address.json, builds
 * the adapter and calls getData, whose result becomes the shared bean that the item binds. Every
 * editor writes into bean, or into head and the region ids, and then calls upData. The editors are
 * the nickname and signature screens, the sex and region selectors, the date pop, and the avatar
 * chain of permission, picker, crop, upload token, compression and upload. upData sends all fields
 * at once and reloads through getData on success, so edits rely on an earlier successful getData.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.sc.qianlian.tumi.business.bean.LocalAddressBean;
import com.sc.qianlian.tumi.business.bean.LocalAddressBean.ChildrenBeanX;
import com.sc.qianlian.tumi.business.bean.PersonalBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.DataProvider;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.callback.SelectedListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.widget.BottomDialog;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.sc.qianlian.tumi.business.widget.Selector;
import com.sc.qianlian.tumi.business.widget.pop.ChooseDatePop;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalDataActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    private BaseAdapter baseAdapter;
    /**
     * Supplies the item layout and the binding for the single profile row; getData gives it each
     * fetched bean through cleanAfterAddData before the adapter is refreshed.
     */
    private CreateHolderDelegate<PersonalBean> delegate;
    /**
     * Request code shared by the permission request and its settings dialog; the permission
     * listener opens the picker only for this code.
     */
    private int REQUEST_CAMERA = 102;
    /**
     * Result code for the image picker; onActivityResult turns a result with this code into a crop
     * request.
     */
    private int REQUEST_CODE_CHOOSE = 6666;
    /**
     * Result codes for the nickname and signature editors; each result's "content" extra is
     * written into bean before saving.
     */
    private int REQUEST_CODE_UP_NAME = 9999;
    private int REQUEST_CODE_UP_SIGN= 8888;
    /**
     * Profile returned by the last successful getData; it is null until then, and every editor
     * changes it in place before upData reads all fields from it.
     */
    private PersonalBean bean;
    @Bind(R.id.parent)
    LinearLayout parent;
    /**
     * Province, city and county tree parsed from address.json; null when the file could not be
     * read, and the region row then shows a toast instead of the selector.
     */
    private List<LocalAddressBean>addressBeanList;
    private String local_json;
    /**
     * Storage key of a newly uploaded avatar, sent with every save; getQiNiuToken sets it to an
     * empty string before an upload and upHead sets it to the key the upload returns.
     */
    private String head;
    /**
     * Region ids sent with a save. They stay -1 (not sent) until a city is picked on this screen.
     */
    private int provinceid = -1;
    private int cityid = -1;
    private int countyid = -1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The progress shown here is dismissed in getData's onFinished.
        setContentView(R.layout.activity_general_nofreshlayout);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // A read failure is only logged and leaves local_json null; Gson then returns a null list,
        // which the region row checks before it opens its selector.
        try {
            local_json = FileUtils.readFile(this,"address.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The TypeToken keeps the generic List<LocalAddressBean> type, so Gson builds typed beans
        // instead of maps.
        Type type = new TypeToken< List<LocalAddressBean>>() {
        }.getType();
        addressBeanList     = new Gson().fromJson(local_json, type);
        // The adapter must exist before getData, because its success callback feeds delegate and
        // notifies baseAdapter.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // One holder type whose bindView fills every row from bean.getInfo() and connects each row
        // to its editor.
        delegate = new CreateHolderDelegate<PersonalBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<PersonalBean>(view) {
                    @Override
                    protected void bindView(PersonalBean bean) {
                        RelativeLayout rv_head = (RelativeLayout) itemView.findViewById(R.id.rv_head);
                        RelativeLayout rv_name = (RelativeLayout) itemView.findViewById(R.id.rv_name);
                        RelativeLayout rv_sex = (RelativeLayout) itemView.findViewById(R.id.rv_sex);
                        RelativeLayout rv_brith = (RelativeLayout) itemView.findViewById(R.id.rv_brith);
                        RelativeLayout rv_city = (RelativeLayout) itemView.findViewById(R.id.rv_city);
                        RelativeLayout rv_gxqm = (RelativeLayout) itemView.findViewById(R.id.rv_gxqm);
                        TextView tv_name_sec = (TextView) itemView.findViewById(R.id.tv_name_sec);
                        TextView tv_sex_sec = (TextView) itemView.findViewById(R.id.tv_sex_sec);
                        TextView tv_brith_sec = (TextView) itemView.findViewById(R.id.tv_brith_sec);
                        TextView tv_city_sec = (TextView) itemView.findViewById(R.id.tv_city_sec);
                        TextView tv_gxqm_sec = (TextView) itemView.findViewById(R.id.tv_gxqm_sec);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        GlideLoad.GlideLoadCircle(bean.getInfo().getHead(),iv_head);
                        tv_name_sec.setText(bean.getInfo().getNickname());
                        tv_sex_sec.setText(bean.getInfo().getSex());
                        tv_brith_sec.setText(bean.getInfo().getBirthday());
                        tv_city_sec.setText(bean.getInfo().getCity());
                        tv_gxqm_sec.setText(bean.getInfo().getAutograph());
                        // The avatar row first asks for camera and storage permissions; the picker
                        // opens only from the listener's success callback.
                        rv_head.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                getPermission();
                            }
                        });
                        // Opens the text editor with mode 1 and the current nickname; the result
                        // comes back to onActivityResult under REQUEST_CODE_UP_NAME.
                        rv_name.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               //修改昵称
                                IntentManager.startUpPersonalDataActivity(PersonalDataActivity.this,
                                        1,bean.getInfo().getNickname(),REQUEST_CODE_UP_NAME);
                            }
                        });
                        rv_sex.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               //选择性别
                                showChooseDialog();
                            }
                        });
                        rv_brith.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               //选择生日
                                showTimeDialog();
                            }
                        });
                        // Region selection needs the parsed address tree; without it the user only
                        // sees a toast.
                        rv_city.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               //选择城市
                                if(addressBeanList != null){
                                    showCityDialog();
                                }else {
                                    NToast.show("地区配置已更新，请重启APP再修改哦~");
                                }
                            }
                        });
                        // Same editor as the nickname row, with mode 2 and the current signature;
                        // the result comes back under REQUEST_CODE_UP_SIGN.
                        rv_gxqm.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                               //个性签名
                                IntentManager.startUpPersonalDataActivity(PersonalDataActivity.this,
                                        2,bean.getInfo().getAutograph(),REQUEST_CODE_UP_SIGN);
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_personal_data;
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(delegate);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Loads the profile. On success it stores the data as the shared bean, passes it to delegate
     * and refreshes the list; onFinished closes the progress.
     */
    private void getData(){
        ApiManager.getPersonalData(new OnRequestSubscribe<BaseBean<PersonalBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalBean> bean) {
                PersonalDataActivity.this.bean = bean.getData();
                delegate.cleanAfterAddData(PersonalDataActivity.this.bean);
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }

        });
    }
    /**
     * Sends the whole profile in one call: the text fields come from bean, the avatar key from
     * head, and the region ids from their -1 defaults or the last city pick. On success it reloads
     * through getData so the list shows the server's copy; bean must already be loaded.
     */
    private void upData(){
        showProgress();
        ApiManager.upPersonalData(
                bean.getInfo().getAutograph(),
                bean.getInfo().getBirthday(),
                cityid,countyid,head,
                bean.getInfo().getNickname(),
                provinceid,bean.getInfo().getSex(),new OnRequestSubscribe<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                            getData();
                    }

                    @Override
                    public void onError(Exception ex) {
                        NToast.parsingException(ex);
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });

    }

    /**
     * 性别选择框
     */
    private void showChooseDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        // Depth argument 1 here, against 3 in the region picker; this listener reads only the
        // first selection.
        final Selector selector = new Selector(this, 1);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver dataReceiver) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                // Depth and parent id are ignored; every request gets the same two options from
                // getDatas().
                dataReceiver.send(getDatas());
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // The chosen label text, not its id, is stored as the sex, and the profile is
                // saved at once.
                bean.getInfo().setSex(selectAbles.get(0).getName());
                upData();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector,.2);
        dialog.show();
    }

    /**
     * Builds the two fixed sex options with ids 1 and 2; each getArg returns the option itself.
     */
    private ArrayList<ISelectAble>    getDatas() {
        ArrayList<ISelectAble> selectAbles = new ArrayList<>();
        selectAbles.add(new ISelectAble() {
            @Override
            public int getId() {
                return 1;
            }

            @Override
            public String getName() {
                return "男";
            }

            @Override
            public Object getArg() {
                return this;
            }
        });
        selectAbles.add(new ISelectAble() {
            @Override
            public int getId() {
                return 2;
            }

            @Override
            public String getName() {
                return "女";
            }

            @Override
            public Object getArg() {
                return this;
            }
        });
        return selectAbles;
    }


    /**
     * 生日选择框
     */
    private void showTimeDialog() {
        final ChooseDatePop pop = new ChooseDatePop( PersonalDataActivity.this,
                null, true, 2,100);
        // The pop is anchored to the bound parent layout, which is why parent is bound next to
        // recycle.
        pop.setShowWithView(parent);
        pop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String time, String yyyy_MM_dd,int age) {
                // Only the yyyy-MM-dd string is kept; the time string and age are ignored.
                bean.getInfo().setBirthday(yyyy_MM_dd);
                upData();
            }
        });
    }
    /**
     * 省市区三级选择框
     */
    private void showCityDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        // getDatas(currentDeep, preId) answers depth 0 with provinces, depth 1 with the children
        // of preId, and any other depth with the children of the city preId.
        final Selector selector = new Selector(this, 3);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver dataReceiver) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                dataReceiver.send(getDatas(currentDeep, preId));
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Joins the picked names with "-" and drops the trailing one: picks A, B, C build
                // "A-B-C-", which becomes "A-B-C".
                String cityName="";
                for (int i=0;i<selectAbles.size();i++){
                    cityName+=selectAbles.get(i).getName()+"-";
                }
                if(cityName.endsWith("-")){
                    cityName=cityName.substring(0,cityName.length()-1);
                }
                bean.getInfo().setCity(cityName);
                // Reads indexes 0, 1 and 2, so this listener relies on three selections; the ids
                // go into the region fields that upData sends.
                provinceid = ((int)selectAbles.get(0).getId());
                cityid = ((int)selectAbles.get(1).getId());
                countyid = ((int)selectAbles.get(2).getId());
                upData();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

    /**
     * Builds selectable entries for one level of the address tree. An unmatched preId gives an
     * empty list. Each entry keeps an index or a bean and reads its name and id from it when
     * asked.
     */
    private ArrayList<ISelectAble> getDatas(int currentDeep, int preId) {
        ArrayList<ISelectAble> selectAbles = null;
        // Capacity is only the province count; the list grows as needed at deeper levels.
        selectAbles = new ArrayList<>(addressBeanList.size());
        //获取所有一級
        if (currentDeep == 0) {

            for (int i = 0; i < addressBeanList.size(); i++) {
                // The index is copied to a final local so the anonymous entry can look up its
                // province later.
                final int finalI = i;
                selectAbles.add(new ISelectAble() {
                    @Override
                    public String getName() {
                        return addressBeanList.get(finalI).getName();
                    }

                    @Override
                    public int getId() {
                        return addressBeanList.get(finalI).getId();
                    }

                    @Override
                    public Object getArg() {
                        return this;
                    }
                });
            }
        } else if (currentDeep == 1) {
            //获取二级
            LocalAddressBean addressBean = null;
            for (int i = 0; i < addressBeanList.size(); i++) {
                addressBean = addressBeanList.get(i);
                // The loop does not stop at a match: if two provinces share preId, the children of
                // both are added.
                if (preId == addressBean.getId()) {
                    for (int j = 0; j < addressBean.getChildren().size(); j++) {
                        final int finalJ = j;
                        final LocalAddressBean finalAddressBean = addressBean;
                        selectAbles.add(new ISelectAble() {
                            @Override
                            public String getName() {
                                return finalAddressBean.getChildren().get(finalJ).getName();
                            }

                            @Override
                            public int getId() {
                                return finalAddressBean.getChildren().get(finalJ).getId();
                            }

                            @Override
                            public Object getArg() {
                                return this;
                            }
                        });
                    }
                }
            }
        } else {
            //获取三级
            LocalAddressBean addressBean = null;
            ChildrenBeanX childrenBeanX = null;
            for (int i = 0; i < addressBeanList.size(); i++) {
                addressBean = addressBeanList.get(i);
                List<ChildrenBeanX> list = addressBean.getChildren();
                for (int j = 0; j < list.size(); j++) {
                    childrenBeanX = list.get(j);
                    // Any city with id preId in any province matches, so a city id found under two
                    // provinces would merge both county lists.
                    if (preId == childrenBeanX.getId()) {
                        List<ChildrenBeanX.ChildrenBean> listX = childrenBeanX.getChildren();
                        for (int x = 0; x < listX.size(); x++) {
                            ChildrenBeanX.ChildrenBean finalBean = listX.get(x);
                            selectAbles.add(new ISelectAble() {
                                @Override
                                public String getName() {
                                    return finalBean.getName();
                                }

                                @Override
                                public int getId() {
                                    return finalBean.getId();
                                }

                                @Override
                                public Object getArg() {
                                    return this;
                                }
                            });
                        }

                    }
                }
            }
        }
        return selectAbles;
    }

    /**
     * Requests camera and storage access under REQUEST_CAMERA; permissionlistener opens the picker
     * on success, or the settings dialog after a permanent denial.
     */
    private void getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    /**
     * Opens a picker for one image with camera capture; captured photos go through the package's
     * fileprovider authority, and the result returns to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        Matisse.from(PersonalDataActivity.this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true,
                        getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 七牛云对头像进行上传
     */
    private void getQiNiuToken(final Uri uri) {
        // Closed by a token error here, or later in the chain: on a compress error, an upload
        // failure or the save's onFinished.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                // A response without data counts as failure: a toast is shown and the progress
                // closes.
                if (bean.getData() != null) {
                    //说明token有效，获取结果集
                    head = "";
                    // Turns the cropped Uri into a file path; a null or empty path ends the chain
                    // quietly with the progress closed.
                    String filePath = FileUtils.getFilePath(uri, PersonalDataActivity.this);
                    if(filePath !=null && !filePath.equals("")){
                        //压缩后上传至七牛云
                        compress(filePath,bean.getData().getUptoken());
                    } else {
                        dismissProgress();
                    }

                } else {
                    //失败
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                dismissProgress();
            }

            // Nothing closes the progress here, because the chain goes on after this request
            // finishes.
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * 使用luban压缩
     *
     */
    private void compress(final String path, final String uptoken) {
        // Compresses into FileUtils.getPath() and hands the resulting file and the upload token to
        // upHead; a compression error shows its message and closes the progress.
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upHead(file,uptoken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();    //启动压缩
    }
    /**
     * 七牛云上传图片
     */
    private void upHead(File file, final String uptoken) {
        // Each upload uses a fresh key from QiNiUtils.getKey() with ".jpg" appended.
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key + ".jpg", uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the "key" from the response JSON becomes head and the profile
                        // is saved; upData's onFinished then closes the progress.
                        if (info.isOK()) {
                            try {
                                head = res.getString("key");
                                upData();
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
                }, null)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop is ignored.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // Branch order matters: the picker code is checked first, then any RESULT_ERROR, then
            // the crop and editor codes, so an error result from the crop never reaches the
            // upload.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // Only the first picked Uri is sent on to CropUtils.startCrop.
                CropUtils.startCrop(this, Matisse.obtainResult(data).get(0), 9, 9);
            } else  if(resultCode == UCrop.RESULT_ERROR) {
                NToast.show(UCrop.getError(data).getMessage());
            }else  if(requestCode == UCrop.REQUEST_CROP) {
                //裁剪后的图片地址
               NToast.log("==="+UCrop.getOutput(data));
                // The cropped image's Uri starts the upload chain: token, compression, upload,
                // save.
                getQiNiuToken(UCrop.getOutput(data));
            } else if(requestCode ==  REQUEST_CODE_UP_NAME){
                // The editor screens return the new text in the "content" extra, which replaces
                // the field in bean before saving.
                bean.getInfo().setNickname(data.getStringExtra("content"));
                upData();
            }else if(requestCode ==  REQUEST_CODE_UP_SIGN){
                bean.getInfo().setAutograph(data.getStringExtra("content"));
                upData();
            }
        }
    }

    /**
     * Held in a field so that getPermission can pass the same listener on every request.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Only REQUEST_CAMERA opens the picker; other codes are ignored.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            // The settings dialog appears only after a permanent denial; a plain denial does
            // nothing, so the user can tap the avatar again to retry.
            if (AndPermission.hasAlwaysDeniedPermission(PersonalDataActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(PersonalDataActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}
