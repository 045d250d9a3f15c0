/*
 * Collects identity details and three pictures for a personal or company verification and submits
 * them. initView reads the type, type_s and bean extras, adapts labels and rows, and wires each
 * picture area to a permission request. That request code travels through the picker to
 * onActivityResult, which stores the picked Uri. Submit validates the form, then either calls
 * post() directly or runs getQiNiuToken, which resolves paths and starts compress for each picked
 * picture; compress hands each file to upImg, and upImgNum counts finished pictures until the
 * third triggers post(). The zheng/fan/shouchi Uris and *_url keys are the state shared by these
 * steps.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.bean.TureNameInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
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
 * 身份信息录入
 */
public class InputVerifyInfoActivity extends BaseActivity {

    /**
     * Read from the "type_s" extra. 1 sends the three pictures through upload before posting. Any
     * other value uploads only newly picked pictures and keeps the stored keys of the others, and 2
     * also prefills the form from bean.
     */
    private int type_s;// 1 首次提交 2 重新认证
    /**
     * Read from the "type" extra. -1 means it was missing and closes the screen; 1 hides the
     * company rows, any other value shows them, and the value is passed unchanged to post().
     */
    private int type;// 认证类型： 1 个人 2 企业
    /**
     * Only read when type_s is 2, where it supplies the prefilled text, the stored picture keys
     * and id.
     */
    private TureNameInfoBean bean;

    /**
     * Stays 0 on a first submission; a resubmission takes it from bean.getInfo() and post() sends
     * it.
     */
    private int id;//认证id

    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_num)
    EditText edNum;
    @Bind(R.id.iv_zheng)
    ImageView ivZheng;
    @Bind(R.id.rl_zheng)
    RelativeLayout rlZheng;
    @Bind(R.id.iv_fan)
    ImageView ivFan;
    @Bind(R.id.rl_fan)
    RelativeLayout rlFan;
    @Bind(R.id.iv_shouchi)
    ImageView ivShouchi;
    @Bind(R.id.iv_sc_company)
    ImageView ivScCompany;
    @Bind(R.id.rl_shouchi)
    RelativeLayout rlShouchi;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ed_company_name)
    EditText edCompanyName;
    @Bind(R.id.ll_company)
    LinearLayout llCompany;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.tv_zheng)
    TextView tvZheng;
    @Bind(R.id.tv_fan)
    TextView tvFan;
    @Bind(R.id.tv_shouchi)
    TextView tvShouchi;

    /**
     * Shared by all three picture areas. The requestCode given to getPermission comes back here
     * and is passed on unchanged, so the picker result lands in the matching branch of
     * onActivityResult.
     */
    private PermissionListener permissionlistener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            initMatisse(requestCode);
        }

        // On an ordinary denial nothing opens. Only when a permission is permanently denied is a
        // dialog shown that leads to the app's settings.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(InputVerifyInfoActivity.this, deniedPermissions)) {
                // 用自定义的提示语。
                AndPermission.defaultSettingDialog(InputVerifyInfoActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_verify_info);
        // Must follow setContentView, since every bound view is required and none exists before
        // the layout is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        type = getIntent().getIntExtra("type", -1);

        type_s = getIntent().getIntExtra("type_s", -1);

        bean = getIntent().getParcelableExtra("bean");


        // Checked before any view is configured. A missing type only shows a toast and finishes,
        // and return keeps the listeners below from being attached.
        if (type == -1) {
            NToast.show("暂时不能进行认证哦~");
            finish();
            return;
        }

        setBack();
        // Every choice below tests only type == 1, so e.g. type 2 and type 3 both get the company
        // labels, rows and icon.
        setTitle(type == 1 ? "个人认证" : "企业认证");

        llCompany.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        llCode.setVisibility(type == 1 ? View.GONE : View.VISIBLE);

        tvName.setText(type == 1 ? "姓名" : "法人姓名");

        tvZheng.setText(type == 1 ? "上传身份证正面" : "法人身份证正面照");
        tvFan.setText(type == 1 ? "上传身份证反面" : "法人身份证反面");
        tvShouchi.setText(type == 1 ? "上传手持身份证照" : "企业营业执照证明");

        ivScCompany.setBackgroundResource(type == 1 ? R.mipmap.icon_id_card_shouchi : R.mipmap.icon_company);

        // Requires a "bean" extra with info, or these lines throw. The stored picture keys are
        // copied into the *_url fields, so only pictures picked again are uploaded.
        if (type_s == 2) {//重新认证
            edName.setText(bean.getInfo().getIdentity_name() + "");
            edNum.setText(bean.getInfo().getIdentity_num() + "");

            if (type == 2) {
                edCompanyName.setText(bean.getInfo().getLicense_name());
                edCode.setText(bean.getInfo().getLicense_num());
            }


            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_a(), ivZheng);
            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_b(), ivFan);
            GlideLoad.GlideLoadImgRadius(bean.getInfo().getIdentity_s(), ivShouchi);

            zheng_url = bean.getInfo().getIdentity_a();
            fan_url = bean.getInfo().getIdentity_b();
            shouchi_url = bean.getInfo().getIdentity_s();

            id = bean.getInfo().getId();

        }


        // Each area passes its own request code, which later routes the picked picture to the
        // matching Uri and preview.
        rlZheng.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getPermission(REQUEST_ZHENGMIAN);
            }
        });

        rlFan.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getPermission(REQUEST_FANMIAN);
            }
        });

        rlShouchi.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getPermission(REQUEST_SHOUCHI);
            }
        });

        tvSubmit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // A first submission needs the three picked Uris and goes through token,
                // compression and upload. A resubmission uploads only newly picked pictures, and
                // calls post() at once when none was picked.
                if (type_s == 1) {
                    if (type == 1) {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) && zheng != null
                                && fan != null && shouchi != null) {

                            getQiNiuToken();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    } else {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) &&
                                SafeUtil.isStrSafe(edCompanyName.getText().toString()) &&
                                SafeUtil.isStrSafe(edCode.getText().toString()) && zheng != null
                                && fan != null && shouchi != null) {
                            getQiNiuToken();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    }
                } else {
                    if (type == 1) {
                        // This personal branch tests with TextUtils.isEmpty instead of
                        // SafeUtil.isStrSafe, so here only empty text is rejected.
                        if (!TextUtils.isEmpty(edName.getText().toString()) &&
                                !TextUtils.isEmpty(edNum.getText().toString()) && zheng_url != null
                                && fan_url != null && shouchi_url != null) {
                            // Example: if only fan was picked again, fan != null, so getQiNiuToken
                            // runs and the stored zheng_url and shouchi_url are reused. If nothing
                            // was picked, post() sends the three stored keys as they are.
                            if (zheng != null || fan != null || shouchi != null) getQiNiuToken(); else post();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    } else {
                        if (SafeUtil.isStrSafe(edName.getText().toString()) &&
                                SafeUtil.isStrSafe(edNum.getText().toString()) &&
                                SafeUtil.isStrSafe(edCompanyName.getText().toString()) &&
                                SafeUtil.isStrSafe(edCode.getText().toString()) && zheng_url != null
                                && fan_url != null && shouchi_url != null) {
                            if (zheng != null || fan != null || shouchi != null) getQiNiuToken(); else post();
                        } else {
                            NToast.show("请将以上信息填写完整在提交哦~！");
                        }
                    }
                }
            }
        });
    }

    /**
     * 权限申请
     */

    private void getPermission(int requestCode) {
        // Camera and both storage permissions are requested together on every tap;
        // permissionlistener gets requestCode back in either outcome.
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionlistener)
                .start();
    }

    /**
     * Distinct values that onActivityResult compares against to tell which area a pick belongs to.
     * Every use reads these fields, so changing a value needs no other edit.
     */
    private int REQUEST_ZHENGMIAN = 9999;
    private int REQUEST_FANMIAN = 8888;
    private int REQUEST_SHOUCHI = 7777;

    private void initMatisse(int requestcode) {
        // maxSelectable(1) means the result holds one Uri, which onActivityResult reads with
        // get(0). The capture authority, package name plus ".fileprovider", must match a
        // FileProvider declared for the app, or taking a photo fails.
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .countable(false)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)//可选的最大数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(requestcode);
    }

    /**
     * Pictures picked on this screen; null means not picked. They decide which pictures
     * getQiNiuToken uploads.
     */
    private Uri zheng;
    private Uri fan;
    private Uri shouchi;

    /**
     * Storage keys that post() sends. They are prefilled from bean on resubmission, set to "" for
     * each picture about to be uploaded, and filled from the upload response key.
     */
    private String zheng_url;
    private String fan_url;
    private String shouchi_url;


    /**
     * 认证提交接口
     */

    private void post() {

        // Progress may already be showing from the upload path; this request's onFinished closes
        // it in every outcome.
        showProgress();

        // Argument order: id, the three keys, name, number, type_s, type, company name and code.
        // The company fields are sent even for type 1, where their rows are hidden.
        ApiManager.postTureNameInfo(id, zheng_url, fan_url
                , shouchi_url, edName.getText().toString(), edNum.getText().toString(), type_s, type, edCompanyName.getText().toString(),
                edCode.getText().toString(), new OnRequestSubscribe<BaseBean<TureNameInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<TureNameInfoBean> bean) {


                        // The returned data goes to VerifyInfoActivity as the "bean" extra, and
                        // finish() removes the form from the back stack.
                        Intent intent = new Intent(InputVerifyInfoActivity.this, VerifyInfoActivity.class);
                        intent.putExtra("bean", bean.getData());
                        startActivity(intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> resultURI;
        // A cancelled pick leaves the earlier Uri and preview untouched.
        if (resultCode == RESULT_OK) {
            resultURI = Matisse.obtainResult(data);
            if (requestCode == REQUEST_ZHENGMIAN) {
                // Picking again replaces the Uri, so only the latest pick for each area is
                // uploaded.
                zheng = resultURI.get(0);
                GlideLoad.GlideLoadImgRadius(zheng, ivZheng);
            } else if (requestCode == REQUEST_FANMIAN) {

                fan = resultURI.get(0);
                GlideLoad.GlideLoadImgRadius(fan, ivFan);
            } else if (requestCode == REQUEST_SHOUCHI) {
                shouchi = resultURI.get(0);
                GlideLoad.GlideLoadImgRadius(shouchi, ivShouchi);
            }
        }
    }


    /**
     * Counts pictures that need no further upload. getQiNiuToken resets and preloads it, and upImg
     * calls post() when it reaches exactly 3.
     */
    private int upImgNum;

    /**
     * 调取七牛云token
     */

    private void getQiNiuToken() {
        showProgress();
        ApiManager.getQiNiuToken(2, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                if (null != bean.getData()) {

                    // Reset before each batch so a retried submission neither counts earlier
                    // uploads nor keeps earlier keys.
                    // A picture not picked again (resubmission) keeps its stored key and counts
                    // as uploaded.
                    upImgNum = 0;
                    // Example: a resubmission with only fan picked leaves upImgNum at 2 with
                    // fan_url empty, so one successful upload brings the count to 3.
                    if (zheng == null) upImgNum++; else zheng_url = "";
                    if (fan == null) upImgNum++; else fan_url = "";
                    if (shouchi == null) upImgNum++; else shouchi_url = "";

                    List<String> imgPath = new ArrayList<String>();
                    // Each picked Uri becomes a file path; null or empty results are dropped, so
                    // an unresolvable pick makes imgPath shorter than the number of picked
                    // pictures.
                    String zhengPath = FileUtils.getFilePath(zheng, InputVerifyInfoActivity.this);
                    if (null != zhengPath && !zhengPath.equals("")) {
                        imgPath.add(zhengPath);
                    }
                    String fanPath = FileUtils.getFilePath(fan, InputVerifyInfoActivity.this);
                    if (null != fanPath && !fanPath.equals("")) {
                        imgPath.add(fanPath);
                    }
                    String shouchiPath = FileUtils.getFilePath(shouchi, InputVerifyInfoActivity.this);
                    if (null != shouchiPath && !shouchiPath.equals("")) {
                        imgPath.add(shouchiPath);
                    }

                    // Every picked path must resolve; each picture is uploaded as its own UType.
                    if (imgPath.size() + upImgNum == 3) {
                        // The compressions are not chained and may finish in any order. Each
                        // upload writes its own key by UType, so only the final count matters.
                        if (zheng != null) compress(zhengPath, 0, bean.getData().getUptoken());
                        if (fan != null) compress(fanPath, 1, bean.getData().getUptoken());
                        if (shouchi != null) compress(shouchiPath, 2, bean.getData().getUptoken());
                    } else {
                        // Nothing is uploaded and progress closes. Keys cleared above for picked
                        // pictures stay empty until a later attempt fills them.
                        NToast.show("糟糕，图片有损失，请重新选择！");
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

            // Progress is not dismissed here. It stays up through compression and upload and is
            // closed by post(), by a failed compression or upload, or when no token or path is usable.
            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * UType 0  身份证正面
     * UType 1  身份证反面
     * UType 2  手持
     * @param file
     * @param token
     * @param UType
     */

    private void upImg(File file, String token, int UType) {

        // The object name is a fresh key plus ".jpg". The value stored afterwards is read from the
        // response's "key" field, not taken from this local name.
        String key = QiNiUtils.getKey();
        String name = key + ".jpg";
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), name, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The key goes to the field chosen by UType before the counter rises, so when the
                // upload that makes the count 3 calls post(), all three keys are in place.
                if (info.isOK()) {
                    try {
                        if (UType == 0) {
                            zheng_url = response.getString("key");
                        } else if (UType == 1) {
                            fan_url = response.getString("key");
                        } else {
                            shouchi_url = response.getString("key");
                        }

                        upImgNum++;

                        if (upImgNum == 3) {
                            post();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed upload closes progress without posting; the count stays below 3,
                    // and the next submit starts again from getQiNiuToken.
                    NToast.show("抱歉，上传图片失败");
                    dismissProgress();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null));
    }

    //    压缩图片
    private void compress(String path, int UType, String token) {
        // ignoreBy(100) is Luban's size threshold in KB below which a file is passed through
        // uncompressed, and output goes to FileUtils.getPath(). Whichever file Luban returns is
        // what upImg uploads, tagged with the same UType and token.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Runs once per picture while the progress from getQiNiuToken is already
                        // up.
                        showProgress();
                    }

                    @Override
                    public void onSuccess(File file) {
                        upImg(file, token, UType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression closes progress and shows the error text; that
                        // picture is never uploaded, so post() is not reached on this attempt.
                        dismissProgress();
                        NToast.show(e.getMessage());
                    }
                }).launch();
    }

}
