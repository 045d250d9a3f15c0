/*
 * Shows a full-width bottom sheet listing service options, each row with a select icon, a title
 * and a content line, where tapping a row toggles it and the finish button returns the chosen ids.
 * The constructor marks the beans whose id is in the passed id list, and then initPop builds one
 * row per bean. The rows and the finish handler read and write the same choose flags on the
 * caller's CommodityInfoBean objects, so those objects also carry the selection back to the
 * caller. setShowWithView shows the sheet and dims the host Activity, and the dismiss listener
 * restores it. The callback must be set before finish is tapped.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.bean.CommodityInfoBean;
import com.sc.qianlian.tumi.business.callback.GetGoodsServerCallBack;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsServerPop extends PopupWindow {
    /**
     * The callback is read only when finish is tapped, so it can be set at any point before then.
     */
    private GetGoodsServerCallBack callBack;
    public void setCallBack(GetGoodsServerCallBack callBack) {
        this.callBack = callBack;
    }

    private Activity context;
    private View view;
    private TextView tv_finish;
    private LinearLayout ll_content;

    private List<String> list;

    /**
     * Ids match beans by String equals. An id with no matching bean is ignored, and a duplicate id
     * sets the same flag again. The constructor only ever sets flags to true and never clears one
     * that is already set on a bean.
     */
    public GoodsServerPop(Activity context, List<String> list, final List<CommodityInfoBean> bean) {
        super(context);
        this.context = context;
        this.list = list;
        view = LayoutInflater.from(context).inflate(R.layout.pop_goods_server_bottom_to_top, null);

        // Pre-select the services whose ids are already chosen
        if(list!=null&&list.size()>0){
            for(int i = 0 ;i<bean.size();i++){
                String id = bean.get(i).getId();
                for(int j = 0 ;j<list.size();j++){
                    if(id.equals(list.get(j))){
                        bean.get(i).setChoose(true);
                    }
                }
            }
        }

        initPop(bean);
    }

    private void initPop(final List<CommodityInfoBean> bean) {
        setFocusable(true);
        // The width is the full display width. No height is set here, so it comes from the content
        // view and the PopupWindow settings.
        int screenW = context.getWindowManager().getDefaultDisplay().getWidth();
        setWidth(screenW);
        // The background is fully transparent (alpha 0), so only the inflated layout is drawn.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_finish.setBackground(context.getResources().getDrawable(R.drawable.bg_green_radius20));
        ll_content = view.findViewById(R.id.ll_content);

        tv_finish.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Rebuilds the id list from the current flags, in bean order, so it reflects every
                // toggle made while the sheet was open. For example, beans A, B and C with only A
                // and C chosen give [idA, idC].
                List<String> list = new ArrayList<>();
                for(int i  = 0 ;i<bean.size();i++){
                    if(bean.get(i).isChoose()){
                        list.add(bean.get(i).getId());
                    }
                }
                callBack.onFinish(list);
                dismiss();
            }
        });

        // Rows are appended to ll_content in bean order. With an empty list, no rows are added.
        if (bean != null&&bean.size()>0) {
            for (int i = 0; i < bean.size(); i++) {
                final CommodityInfoBean infoBean = bean.get(i);
                LinearLayout ll_x = new LinearLayout(context);
                ll_x.setOrientation(LinearLayout.HORIZONTAL);
                // Each row has 16dp padding left and right, 26dp at the top and none at the
                // bottom, so only the top padding separates rows.
                ll_x.setPadding(ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 26),
                        ScreenUtil.dp2px(context, 16),0);
                final ImageView iv = new ImageView(context);
                ll_x.addView(iv, new LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(context, 22),
                        ScreenUtil.dp2px(context, 22)));
                // The starting icon reflects the flag, including any pre-selection done in the
                // constructor.
                if(!infoBean.isChoose()){
                    iv.setImageResource(R.mipmap.icon_unselect);
                }else {
                    iv.setImageResource(R.mipmap.icon_select);
                }
                LinearLayout ll_child = new LinearLayout(context);
                ll_child.setOrientation(LinearLayout.VERTICAL);
                ll_child.setPadding(ScreenUtil.dp2px(context, 16), 0,
                        0, 0);
                TextView tv_title = new TextView(context);
                tv_title.setTextSize(14);
                tv_title.setTextColor(context.getResources().getColor(R.color.black_333));
                tv_title.setPadding(0,0,0,ScreenUtil.dp2px(context,6));
                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                tv_title.setText(""+bean.get(i).getTitle());
                TextView tv_content = new TextView(context);
                tv_content.setTextSize(14);
                tv_content.setTextColor(context.getResources().getColor(R.color.gray));
                tv_content.setText(""+bean.get(i).getContent());
                ll_child.addView(tv_title);
                ll_child.addView(tv_content);

                ll_x.addView(ll_child);
                // Each listener closes over its own bean and icon, and it flips the flag and swaps
                // the icon together so the two stay in step.
                ll_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(infoBean.isChoose()){
                            infoBean.setChoose(false);
                            iv.setImageResource(R.mipmap.icon_unselect);
                        }else {
                            infoBean.setChoose(true);
                            iv.setImageResource(R.mipmap.icon_select);
                        }
                    }
                });

                ll_content.addView(ll_x);
            }
        }

        // Restores the window alpha on every dismissal, whether it comes from the finish button or
        // not.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    /**
     * Anchors the sheet at the bottom centre of v's window, then dims the Activity to 0.3 alpha
     * until the sheet is dismissed.
     */
    public void setShowWithView(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * Passing true sets the host window alpha to 0.3 and false sets it back to 1.0. This changes
     * the whole Activity window, not the popup.
     */
    private void lightoff(boolean f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (f) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }
}
