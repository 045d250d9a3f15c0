/*
 * Shows the app's about page, with the layout inflated and its views bound in onActivityCreate.
 * initView then sets the title and a version label built from the installed package's versionName.
 * Tapping either of the first two rows asks the server for a page URL and opens it in an H5
 * screen. The third row asks the server whether a newer version exists and shows an update dialog.
 * Each request shows a progress indicator first and dismisses it only in the callback's
 * onFinished.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.UpdateBean;
import com.sc.qianlian.tumi.business.bean.ZiShuBean;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.APPUtils;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.dialog.UpDateDialog;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.rv_1)
    RelativeLayout rv1;
    @Bind(R.id.rv_2)
    RelativeLayout rv2;
    @Bind(R.id.rv_3)
    RelativeLayout rv3;
    @Bind(R.id.qq1)
    TextView qq1;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("关于凸觅");
        setBack();
        // Relies on ButterKnife.bind having already run in onActivityCreate. For a versionName of
        // "1.2.0" the label reads "V1.2.0", and when the lookup fails it reads just "V".
        tvVersion.setText("V" + getVersionName(this));
    }


    /**
     * The generated binder registers this method on all three rows. The view id decides which
     * request runs, and any other id does nothing.
     */
    @OnClick({R.id.rv_1, R.id.rv_2, R.id.rv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_1:
                intentH5(1);
                break;
            case R.id.rv_2:
                intentH5(2);
                break;
            case R.id.rv_3:
                checkVersion();
                break;
        }
    }


    //获取version版本号
    private String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays empty when the package lookup throws, so a failed lookup returns "" instead of
        // passing the exception on to the caller.
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    private void checkVersion() {
        showProgress();
        // Sends the installed version code. A non-null payload opens an UpDateDialog whose forced
        // flag comes from the response, titled with the version, with the update text as message
        // and the download URL set; a null payload shows nothing.
        ApiManager.checkVersion(APPUtils.getVersionCode(this), new OnRequestSubscribe<BaseBean<UpdateBean>>() {


            @Override
            public void onSuccess(BaseBean<UpdateBean> data) {


                if (data.getData() != null) {
                    UpDateDialog upDateDialog = new UpDateDialog(AboutUsActivity.this, AboutUsActivity.this, data.getData().getForced_update());
                    upDateDialog.setTitle(data.getData().getVersion());
                    upDateDialog.setMessage("" + data.getData().getUpdate_content());
                    upDateDialog.setURL(data.getData().getDownload_url());
                    upDateDialog.show();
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


    private void intentH5(final int index) {
        showProgress();
        // index both selects the page on the server and, through the captured final parameter,
        // picks the H5 title: 1 gives "商家协议", and any other value gives "隐私政策".
        ApiManager.aboutUsIntent(index, new OnRequestSubscribe<BaseBean<ZiShuBean>>() {


            @Override
            public void onSuccess(BaseBean<ZiShuBean> data) {

                if (data.getData() != null) {
                    IntentManager.startH5Activity(AboutUsActivity.this, data.getData().getUrl(), index == 1 ? "商家协议" : "隐私政策", false);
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

}
