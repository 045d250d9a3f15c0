/*
 * Shows the history of one negotiation, identified by the "rid" intent extra, as a pull-to-refresh
 * list. initView reads the extra, sets up the refresh layout, builds the adapter and then starts
 * the first request. Three holder delegates (an error row, the history items and an empty
 * placeholder) share one BaseAdapter, and getData's callbacks fill exactly one of them after each
 * response. Each history item renders its own sub-entries: type 1 entries become coloured text
 * lines, and an entry with images fills a nested four-wide image grid that opens a swipeable
 * preview on tap.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.previewlibrary.GPreviewBuilder;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.NegotiationHistoryBean;
import com.sc.qianlian.tumi.business.bean.PhotourlBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.fragment.MyPhotoViewFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NegotiationHistoryActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Negotiation id from the intent; -1 marks a missing extra.
     */
    private int rid;
    /**
     * True until the first successful response, and it decides whether a failure shows the error
     * row or only a toast.
     */
    private boolean isFrist;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> noData;
    private CreateHolderDelegate<NegotiationHistoryBean> itemDel;
    /**
     * The last non-empty list received from the server.
     */
    private List<NegotiationHistoryBean> list;

    /**
     * The progress shown here stays up until the first request's onFinished dismisses it.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;

        // Without a valid id there is nothing to request, so the screen closes before any view or
        // adapter setup.
        rid = getIntent().getIntExtra("rid", -1);
        if (rid == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }

        setTitle("协商历史");
        setBack();
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // History arrives as one full list with no paging, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        // A refresh reloads the whole list; finishRefresh is called straight away rather than when
        // the response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });

        // The adapter and its delegates must exist before getData, because its callbacks clear and
        // fill them.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // The error row's tap shows progress again and repeats the request.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData();
            }
        });
        noData = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关历史~");

        // Delegate for one history record: the header (time, name, text, avatar) and then the
        // record's sub-entries.
        itemDel = new CreateHolderDelegate<NegotiationHistoryBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_negotiation_history_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<NegotiationHistoryBean>(convertView) {
                    @Override
                    protected void bindView(NegotiationHistoryBean bean) {
                        ImageView imageHead = itemView.findViewById(R.id.iv_head);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        LinearLayout llContent = itemView.findViewById(R.id.ll_content);
                        RecyclerView recyclerView = itemView.findViewById(R.id.recycle);

                        tvTime.setText(bean.getHappen_time() + "");
                        tvName.setText(bean.getNickname() + "");
                        tvContent.setText(bean.getHead() + "");
                        GlideLoad.GlideLoadCircleHead(bean.getHead_portrait(), imageHead);

                        // Holders are reused, so views added and the nested adapter set for a
                        // previous record are removed before this record is drawn.
                        llContent.removeAllViews();
                        recyclerView.setAdapter(null);

                        // Entries are handled in list order, and text lines are appended to
                        // llContent in that same order.
                        for (int i = 0; i < bean.getArr().size(); i++) {

                            if (bean.getArr().get(i).getType() == 1) {

                                TextView textView = new TextView(NegotiationHistoryActivity.this);
                                textView.setTextColor(getResources().getColor(R.color.gray));
                                textView.setTextSize(14);
                                // 16dp padding left and right and 4dp on top separates consecutive
                                // text lines; there is no bottom padding.
                                textView.setPadding(ScreenUtil.dp2px(NegotiationHistoryActivity.this, 16), ScreenUtil.dp2px(NegotiationHistoryActivity.this, 4), ScreenUtil.dp2px(NegotiationHistoryActivity.this, 16), 0);

                                // Only a non-empty colour string gets a span; otherwise the line
                                // is plain "title：content".
                                if (bean.getArr().get(i).getColor() != null && !bean.getArr().get(i).getColor().equals("")) {

                                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(bean.getArr().get(i).getTitle() + "：" + bean.getArr().get(i).getContent());
                                    // The span covers only the content after the full-width colon.
                                    // For title "AB" and content "100", the text "AB：100" is
                                    // coloured from index 3 to 6, that is "100".
                                    spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getArr().get(i).getColor())), bean.getArr().get(i).getTitle().length() + 1, bean.getArr().get(i).getTitle().length() + bean.getArr().get(i).getContent().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    textView.setText(spanBuilder);
                                } else {
                                    textView.setText(bean.getArr().get(i).getTitle() + "：" + bean.getArr().get(i).getContent());
                                }

                                llContent.addView(textView);

                            } else if (bean.getArr().get(i).getImg() != null && bean.getArr().get(i).getImg().size() > 0) {
                                // Captured so the tap handler can rebuild the full image list of
                                // this entry.
                                NegotiationHistoryBean.ArrBean arrBean = bean.getArr().get(i);
                                BaseAdapter baseAdapter = BaseAdapter.createBaseAdapter();
                                baseAdapter.injectHolderDelegate(LoadErroDel.crate(4, new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                    }
                                }));
                                // This local itemDel hides the outer field of the same name inside
                                // this block; it serves one image per cell.
                                CreateHolderDelegate<String> itemDel = new CreateHolderDelegate<String>() {
                                    @Override
                                    protected int getLayoutRes() {
                                        return R.layout.del_evaluation_img_item;
                                    }

                                    @Override
                                    protected int onSpanSize() {
                                        return 1;
                                    }

                                    @Override
                                    protected BaseViewHolder onCreateHolder(View convertView) {
                                        return new BaseViewHolder<String>(convertView) {
                                            @Override
                                            protected void bindView(final String islm) {
                                                ImageView imageView = itemView.findViewById(R.id.iv_img);
                                                ImageView del = itemView.findViewById(R.id.iv_del);
                                                // The delete icon in the shared image layout is
                                                // hidden because this screen only displays.
                                                del.setVisibility(View.GONE);
                                                //计算宽度
                                                int width = (getWindowManager().getDefaultDisplay().getWidth() - ScreenUtil.dp2px(NegotiationHistoryActivity.this, 56)) / 4;
                                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                                lp.height = width;
                                                lp.width = width;
                                                imageView.setLayoutParams(lp);

                                                GlideLoad.GlideLoadImgRadius(islm, imageView);

                                                itemView.setOnClickListener(new OnMyClickListener() {
                                                    @Override
                                                    public void singleClick(View v) {
                                                        // The preview opens on the tapped image. If the same
                                                        // URL appears more than once, the loop leaves
                                                        // currentIndex on its last occurrence.
                                                        int currentIndex = 0;
                                                        List<PhotourlBean> photos = new ArrayList<>();
                                                        for (int i = 0; i < arrBean.getImg().size(); i++) {
                                                            if (arrBean.getImg().get(i).equals(islm)) {
                                                                currentIndex = i;
                                                            }
                                                            photos.add(new PhotourlBean(arrBean.getImg().get(i)));
                                                        }

                                                        GPreviewBuilder.from(NegotiationHistoryActivity.this)
                                                                .setData(photos)
                                                                .setCurrentIndex(currentIndex)
                                                                .setSingleFling(true)
                                                                .setUserFragment(MyPhotoViewFragment.class)
                                                                .setType(GPreviewBuilder.IndicatorType.Number)
                                                                .start();
                                                    }
                                                });
                                            }
                                        };
                                    }
                                };
                                // cleanAfterAddAllData replaces the delegate's rows with this
                                // entry's image URLs before the delegate is registered.
                                baseAdapter.injectHolderDelegate(itemDel.cleanAfterAddAllData(bean.getArr().get(i).getImg()));
                                baseAdapter.setLayoutManager(recyclerView);
                                recyclerView.setAdapter(baseAdapter);
                            }

                        }
                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        // Delegates are registered once here, and later responses only change their data.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Fetches the full history for rid and routes the result into one of the three delegates.
     */
    private void getData() {
        ApiManager.getNegotiationHistory(rid, new OnRequestSubscribe<BaseBean<List<NegotiationHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NegotiationHistoryBean>> object) {
                // After any success, later failures keep the current list and only show a toast.
                isFrist = false;
                // All three delegates are cleared first, so exactly one of them holds rows after
                // this response.
                erroDel.clearAll();
                noData.clearAll();
                itemDel.clearAll();
                if (object.getData() != null) {
                    list = object.getData();
                    // A null or empty list both show the "no history" placeholder.
                    if (list != null && list.size() > 0) {
                        itemDel.cleanAfterAddAllData(list);
                    } else {
                        noData.cleanAfterAddData("");
                    }
                } else {
                    noData.cleanAfterAddData("");
                }
                // A single notify is enough because all three delegates live in the same adapter.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The error row appears only if nothing has loaded yet; otherwise the existing
                // list stays visible.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after success or error and hides the progress started in onActivityCreate
                // or by the retry row.
                dismissProgress();
            }
        });
    }

}
