/*
 * Shows the verification records for a searched code. Both the record list and the code arrive in
 * the intent. initAdapter builds two delegates, a placeholder and a record row, on one adapter.
 * initView then fills exactly one of them: the records when there are any, otherwise a single
 * placeholder item. Tapping a record opens its details, and tapping the code text returns to code
 * entry and closes this screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.VerifyHistoryBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.WindowUtil;

import java.util.List;

/**
 * 扫码核销：核销结果
 */

public class SearchCodeResultActivity extends BaseActivity {

    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_serach)
    TextView tvSerach;
    @Bind(R.id.m_bar_line)
    View mBarLine;
    @Bind(R.id.recycle)
    RecyclerView recycle;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_code_result);
        ButterKnife.bind(this);
    }

    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> nodata;
    /**
     * null when the intent carries no "list" extra; initView treats that the same as an empty
     * list.
     */
    private List<VerifyHistoryBean> list;

    @Override
    protected void initView() {
        list = getIntent().getParcelableArrayListExtra("list");
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);
        tvSerach.setText(getIntent().getStringExtra("code"));
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        // Opens the input screen with argument 1 and finishes this one, so a new search replaces
        // this result instead of stacking on it.
        tvSerach.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startInputVerifyActivity(SearchCodeResultActivity.this, 1);
                finish();
            }
        });
        // Must come before the branch below, because it creates nodata and itemDel.
        initAdapter();
        // Clearing the other delegate keeps the placeholder and the records from showing together.
        // The empty string is a one-item payload that makes the placeholder appear.
        if (list != null && list.size() > 0) {
            itemDel.cleanAfterAddAllData(list);
            nodata.clearAll();
        } else {
            itemDel.clearAll();
            nodata.cleanAfterAddData("");
        }
        baseAdapter.notifyDataSetChanged();
    }

    private CreateHolderDelegate<VerifyHistoryBean> itemDel;

    /**
     * Creates the placeholder delegate with its image and "no matching code" message and the
     * record delegate. Both are injected into a new adapter attached to recycle; the delegates
     * start empty until initView fills them.
     */
    private void initAdapter() {
        nodata = CustomNullDataDel.crate(1,
                R.mipmap.icon_null_code_result,
                "没有匹配的券码哦~");
        itemDel = new CreateHolderDelegate<VerifyHistoryBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<VerifyHistoryBean>(itemView) {
                    @Override
                    protected void bindView(final VerifyHistoryBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        // Loads the cover into iv_img with rounded corners through GlideLoad.
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_title.setText(bean.getGoods_name());
                        tv_name.setText(bean.getUser_nickname());
                        tv_time.setText(bean.getConsume_time());
                        tv_price.setText(bean.getPrice_a());
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Opens the detail screen for this record's id.
                                IntentManager.startCodeDetailsActivity(SearchCodeResultActivity.this, bean.getId());
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_verify_history;
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }
}
