/*
 * Shows the result of an identity or company verification passed in the "bean" intent extra and
 * offers a way to submit it again. initView uses bean.getType() to pick the status icon and text,
 * and whether the reason icon and resubmit button are visible. It then fills in the name and
 * number from bean.getInfo(). Types 1 and 5 show success, and 2 and 6 show failure with a tappable
 * reason. Any other value shows the pending state with no actions. Every resubmit button opens
 * InputVerifyInfoActivity with the same bean and closes this screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.TureNameInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.dialog.WaringDialog;

/**
 * 认证详情 审核状态 ( 1审核通过 2审核失败 5企业认证通过 6企业认证失败 其余为审核中)
 */
public class VerifyInfoActivity extends BaseActivity {


    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_up)
    TextView tvUp;
    @Bind(R.id.iv_reason)
    ImageView ivReason;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_number)
    TextView tvNumber;

    /**
     * Read from the intent in initView; if it is null the screen closes at once.
     */
    private TureNameInfoBean bean;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_info);
        // Binding after setContentView lets initView use the six annotated views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Nothing is restored from savedInstanceState; the bean always comes from the intent
        // extra.
        bean=getIntent().getParcelableExtra("bean");
        setBack();
        setTitle("认证信息");
        if (null==bean)
        {
            NToast.show("获取认证信息出错啦~");
            finish();
            // finish only schedules closing, so the return keeps the code below from reading the
            // null bean.
            return;
        }
        // For example, type 5 takes the company success branch, while a type such as 3 falls
        // through to the pending branch.
        if (bean.getType()==1)
        {
            ivStatus.setBackgroundResource(R.mipmap.icon_pay_success);
            ivReason.setVisibility(View.GONE);
            tvUp.setVisibility(View.VISIBLE);
            tvStatus.setText("恭喜您！认证成功");
            tvUp.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    Intent intent=new Intent(VerifyInfoActivity.this,InputVerifyInfoActivity.class);
                    //判断是营业执照还是身份证
                    if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name())&&
                            SafeUtil.isStrSafe(bean.getInfo().getLicense_num()))
                    {
                        // "type" becomes 2 only when license name and number both pass
                        // SafeUtil.isStrSafe. If either fails, 1 is sent, so a license name with a
                        // failing number gives 1.
                        intent.putExtra("type",2);
                    }else {
                        intent.putExtra("type",1);
                    }
                    //再来一次标识
                    intent.putExtra("type_s",2);
                    // The same bean travels with the intent, along with type_s 2.
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                    // Finishing removes this screen, so leaving the input screen does not return
                    // to the old status.
                    finish();
                }
            });
        }else if (bean.getType()==2)
        {
            // Failure differs from success by the error icon and a visible reason icon that opens
            // the rejection details.
            ivStatus.setBackgroundResource(R.mipmap.icon_erro);
            ivReason.setVisibility(View.VISIBLE);
            tvUp.setVisibility(View.VISIBLE);
            tvStatus.setText("对不起，认证未通过");
            tvUp.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    Intent intent=new Intent(VerifyInfoActivity.this,InputVerifyInfoActivity.class);
                    //判断是营业执照还是身份证
                    if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name())&&
                            SafeUtil.isStrSafe(bean.getInfo().getLicense_num()))
                    {
                        intent.putExtra("type",2);
                    }else {
                        intent.putExtra("type",1);
                    }
                    //再来一次标识
                    intent.putExtra("type_s",2);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                    finish();
                }
            });
            ivReason.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    final WaringDialog waringDialog=new WaringDialog(VerifyInfoActivity.this);
                    waringDialog.setTitle("很抱歉，实名认证未通过！");
                    // The message is the examine details text from the bean's info.
                    waringDialog.setMessage(bean.getInfo().getExamine_details());
                    waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            // The button only closes the dialog; nothing else on screen changes.
                            waringDialog.dismiss();
                        }
                    });
                    waringDialog.show();
                }
            });
        }else if (bean.getType()==5) //企业
        {
            // Company success uses the same icon, text and resubmit flow as type 1.
            ivStatus.setBackgroundResource(R.mipmap.icon_pay_success);
            ivReason.setVisibility(View.GONE);

            tvUp.setVisibility(View.VISIBLE);
            tvStatus.setText("恭喜您！认证成功");
            tvUp.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    Intent intent=new Intent(VerifyInfoActivity.this,InputVerifyInfoActivity.class);
                    //判断是营业执照还是身份证
                    if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name())&&
                            SafeUtil.isStrSafe(bean.getInfo().getLicense_num()))
                    {
                        intent.putExtra("type",2);
                    }else {
                        intent.putExtra("type",1);
                    }

                    //再来一次标识
                    intent.putExtra("type_s",2);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                    finish();
                }
            });
        }else if (bean.getType()==6)
        {
            // Company failure mirrors type 2; only the dialog title differs.
            ivStatus.setBackgroundResource(R.mipmap.icon_erro);
            ivReason.setVisibility(View.VISIBLE);
            tvUp.setVisibility(View.VISIBLE);
            tvStatus.setText("对不起，认证未通过");
            tvUp.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    Intent intent=new Intent(VerifyInfoActivity.this,InputVerifyInfoActivity.class);
                    //判断是营业执照还是身份证
                    if (SafeUtil.isStrSafe(bean.getInfo().getLicense_name())&&
                            SafeUtil.isStrSafe(bean.getInfo().getLicense_num()))
                    {
                        intent.putExtra("type",2);
                    }else {
                        intent.putExtra("type",1);
                    }

                    //再来一次标识
                    intent.putExtra("type_s",2);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                    finish();
                }
            });
            ivReason.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View v) {
                    final WaringDialog waringDialog=new WaringDialog(VerifyInfoActivity.this);
                    waringDialog.setTitle("很抱歉，企业认证未通过！");
                    waringDialog.setMessage(bean.getInfo().getExamine_details());
                    waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            waringDialog.dismiss();
                        }
                    });
                    waringDialog.show();
                }
            });
        }
        else {
            // The pending state hides both the reason icon and the resubmit button, so this screen
            // offers no action.
            ivStatus.setBackgroundResource(R.mipmap.icon_ing);
            ivReason.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvStatus.setText("正在审核中");
        }

        // The empty-string prefix turns any value into text, so a null name or number shows as
        // "null".
        tvName.setText(""+bean.getInfo().getIdentity_name());
        tvNumber.setText(""+bean.getInfo().getIdentity_num());
    }
}
