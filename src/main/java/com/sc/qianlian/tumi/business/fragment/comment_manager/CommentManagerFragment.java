/*
 * Lists customer reviews of sold goods in a pull-to-refresh RecyclerView, using the type passed to
 * create, and lets the shop reply to a review. create stores the type in the arguments, initData
 * reads it back, initView wires refresh and load-more to getData and builds the adapter, and
 * loadData fetches page 1. getData pages through ApiManager.getMineEvaluation and switches the
 * single BaseAdapter between review rows, an empty-state row and an error row. A reply goes
 * through repaly, which edits the matching entries of itemList in place and redraws the list
 * instead of fetching it again.
 */
package com.sc.qianlian.tumi.business.fragment.comment_manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.daasuu.bl.BubbleLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.MineEvaluationBean;
import com.sc.qianlian.tumi.business.bean.PhotourlBean;
import com.sc.qianlian.tumi.business.callback.OnImgItemClickListener;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.fragment.MyPhotoViewFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.sc.qianlian.tumi.business.widget.pop.AddReplayPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommentManagerFragment extends LazyLoadFragment {

    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;

    /**
     * Sent with both the list request and the reply request. It stays 0 if the fragment was built
     * without arguments.
     */
    private int type;
    /**
     * Set true in initView and false on the first successful load. A failed request shows the
     * error row only while this is still true, so a later failure leaves the rows already on
     * screen.
     */
    private boolean isFrist;
    /**
     * p is the 1-based page number and rows the page size. getData resets p to 1 on refresh, adds
     * 1 on load-more and subtracts 1 again if that load-more fails. Example: after pages 1 and 2,
     * a failed third request moves p to 3 and back to 2.
     */
    private int p = 1, rows = 20;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> errodel;
    private CreateHolderDelegate<String> nodata;
    /**
     * Every review loaded since the last refresh. A non-empty first page becomes this list, later
     * pages are appended to it, and replies edit its entries. It stays null until a refresh
     * returns at least one review.
     */
    private List<MineEvaluationBean> itemList;
    private CreateHolderDelegate<MineEvaluationBean> itemDel;

    /**
     * The general list layout is reused here and must contain show_view, recycle and
     * refresh_layout.
     */
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initView() {
        // Reset on each view creation so that a failure before the first success on this view
        // shows the error row.
        isFrist = true;
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more starts off and is enabled only after a page comes back with items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request starts, so the spinner stops before
                // data arrives. The request's callbacks fill the list later.
                getData(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
    }

    /**
     * Use this instead of the constructor. The type travels in the arguments bundle, which Android
     * keeps when it recreates the fragment, and initData reads it back.
     */
    public static Fragment create(int type) {
        CommentManagerFragment f = new CommentManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds three row delegates for one adapter. The error row refetches page 1 under a loading
     * dialog when tapped, the empty-state row shows the no-reviews image and text, and the review
     * row binds a MineEvaluationBean.
     */
    private void initAdapter() {
        errodel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getContext());
                getData(true);
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_comment, "暂无评价呢~");
        itemDel = new CreateHolderDelegate<MineEvaluationBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MineEvaluationBean>(view) {
                    // Rebuilt in bindView for each review that has images. generateImageView reads
                    // its size to pick thumbnail dimensions, so it must be filled before the grid
                    // gets its data.
                    private List<PhotourlBean> photourlBeans;
                    private NineGridImageView gridImage;
                    private NineGridImageViewAdapter<PhotourlBean> mAdapterDetail = new NineGridImageViewAdapter<PhotourlBean>() {
                        @Override
                        protected void onDisplayImage(Context context, ImageView imageView, PhotourlBean s) {
                            GlideLoad.GlideLoadImgRadius(s.getUrl(), imageView);
                        }

                        @Override
                        protected ImageView generateImageView(Context context) {
                            ImageView imageView;
                            // A single image is shown as a square half the screen wide, and
                            // several images as squares a ninth of the screen wide. On a 1080 px
                            // screen that gives 540×540 for one image and 120×120 for each of
                            // several.
                            if (photourlBeans.size() == 1) {
                                GridImageView gridImageView = new GridImageView(context);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(context) / 2;
                                params.height = ScreenUtil.getScreenWidth(context) / 2;
                                gridImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                gridImageView.setLayoutParams(params);
                                imageView = gridImageView;
                            } else {
                                GridImageView gridImageView = new GridImageView(context);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(context) / 9;
                                params.height = ScreenUtil.getScreenWidth(context) / 9;
                                gridImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                gridImageView.setLayoutParams(params);
                                imageView = gridImageView;
                            }
                            return imageView;
                        }

                        // Taps are handled by the ItemImageClickListener set in bindView, so this
                        // adapter hook does nothing.
                        @Override
                        protected void onItemImageClick(Context context, ImageView imageView, int index, List<PhotourlBean> list) {
                        }
                    };

                    @Override
                    protected void bindView(final MineEvaluationBean bean) {
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                        TextView tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
                        TextView tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        RatingBar sentiment_ratingbar = (RatingBar) itemView.findViewById(R.id.sentiment_ratingbar);

                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                        gridImage = (NineGridImageView) itemView.findViewById(R.id.grid_image);

                        TextView tv_re_content = (TextView) itemView.findViewById(R.id.tv_re_content);
                        BubbleLayout bubbleLayout = (BubbleLayout) itemView.findViewById(R.id.bubbleLayout);
                        final TextView tv_replay = (TextView) itemView.findViewById(R.id.tv_replay);

                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getBuy_img(), iv_head);
                        GlideLoad.GlideLoadImgCenterCrop(bean.getGoods_cover(), iv_img);
                        tv_name.setText(bean.getBuy_name() + "");
                        tv_goods_name.setText(bean.getGoods_name() + "");
                        SpannableStringBuilder numBuilder = new SpannableStringBuilder("数量：" + bean.getGoods_num());
                        // The span covers characters 0 to 3, the three-character label, so only
                        // the label turns grey and the number after it keeps the view's own
                        // colour.
                        numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goods_num.setText(numBuilder);
                        SpannableStringBuilder priceBuilder = new SpannableStringBuilder("总价：￥" + bean.getGoods_price());
                        priceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goods_price.setText(priceBuilder);
                        tv_content.setText(bean.getContent() + "");
                        // The same score sets the star count and the numeric text with the 分
                        // suffix.
                        sentiment_ratingbar.setStar(bean.getScore());
                        tv_time.setText(bean.getScore_time() + "");
                        tv_number.setText(bean.getScore() + "分");

                        // The reply bubble appears only when shop_content has text, and then shows
                        // the shop name followed by the reply.
                        if (bean.getShop_content() == null || bean.getShop_content().equals("")) {
                            bubbleLayout.setVisibility(View.GONE);
                        } else {
                            bubbleLayout.setVisibility(View.VISIBLE);
                            tv_re_content.setText(bean.getShop_name() + "回复：" + bean.getShop_content());
                        }

                        // Each image URL is wrapped in a new PhotourlBean. The adapter and
                        // photourlBeans are set before setImagesData, so generateImageView sizes
                        // the thumbnails from this review's image count.
                        if (bean.getImg() != null && bean.getImg().size() > 0) {
                            photourlBeans = new ArrayList<>();
                            for (int i = 0; i < bean.getImg().size(); i++) {
                                PhotourlBean photourlBean = new PhotourlBean(bean.getImg().get(i));
                                photourlBeans.add(photourlBean);
                            }
                            gridImage.setAdapter(mAdapterDetail);
                            gridImage.setItemImageClickListener(new ItemImageClickListener<String>() {
                                @Override
                                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                                    // Thumbnail positions are read at tap time. The preview then
                                    // opens at the tapped index with a numeric indicator, and its
                                    // pages use MyPhotoViewFragment.
                                    computeBoundsBackward(photourlBeans);
                                    GPreviewBuilder.from((Activity) context)
                                            .setData(photourlBeans)
                                            .setCurrentIndex(index)
                                            .setSingleFling(true)
                                            .setUserFragment(MyPhotoViewFragment.class)
                                            .setType(GPreviewBuilder.IndicatorType.Number)
                                            .start();
                                }
                            });
                            gridImage.setImagesData(photourlBeans);
                            gridImage.setVisibility(View.VISIBLE);
                        } else {
                            // A review without images hides the grid and leaves photourlBeans as
                            // it was.
                            gridImage.setVisibility(View.GONE);
                        }

                        // The reply button is hidden when isStrSafe accepts the existing shop
                        // reply. Otherwise the button is shown and its tap opens a new reply
                        // popup.
                        if (SafeUtil.isStrSafe(bean.getShop_content())) {
                            tv_replay.setVisibility(View.GONE);
                        } else {
                            tv_replay.setVisibility(View.VISIBLE);
                            tv_replay.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    // Each tap creates its own popup, anchored to showView. The
                                    // text the user submits goes to repaly together with this
                                    // review's id.
                                    final AddReplayPop addReplayPop = new AddReplayPop(getActivity());
                                    addReplayPop.setListener(new OnImgItemClickListener() {
                                        @Override
                                        public void onItemClick(String myClass) {
                                            repaly(bean.getId(), myClass, addReplayPop);
                                        }
                                    });
                                    addReplayPop.setShowWithView(showView);
                                }
                            });
                        }

                    }

                    //获取具体位置
                    private void computeBoundsBackward(List<PhotourlBean> photourlBeans) {
                        // Copies each thumbnail's on-screen rectangle into the PhotourlBean at the
                        // same position, taking child i as photo i. If a child is null, that bean
                        // gets an empty Rect.
                        for (int i = 0; i < gridImage.getChildCount(); i++) {
                            View itemView = gridImage.getChildAt(i);
                            Rect bounds = new Rect();
                            if (itemView != null) {
                                ImageView thumbView = (ImageView) itemView;
                                thumbView.getGlobalVisibleRect(bounds);
                            }
                            photourlBeans.get(i).setBounds(bounds);
                            photourlBeans.get(i).setPhotourl(photourlBeans.get(i).getPhotourl());
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_comment_manager_fragment;
            }
        };
        // The error, empty and review delegates are injected in that order into one adapter. The
        // layout manager is attached to recycle before the adapter is set on it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(errodel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Sends the reply only if isStrSafe accepts the text. Otherwise it shows a toast and leaves
     * the popup open. On success the reply is written into itemList and the list is redrawn from
     * it, so the server is not asked for the page again.
     */
    private void repaly(final int id, final String content, final AddReplayPop addReplayPop) {
        if (SafeUtil.isStrSafe(content)) {
            LoadDialog.showDialog(getContext());
            ApiManager.repalyComment(id, content, type, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean result) {
                    // The loop does not stop at the first match. Every loaded review with this id
                    // gets the reply text and the username read from SPUtil.
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getId() == id) {
                            itemList.get(i).setShop_content(content);
                            itemList.get(i).setShop_name((String) SPUtil.get("username", SPUtil.Type.STR));
                        }
                    }
                    // The popup closes only on success, so after an error the typed text stays
                    // available for another try.
                    addReplayPop.dismiss();
                    itemDel.cleanAfterAddAllData(itemList);
                    baseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    // On failure the list is not changed.
                    NToast.parsingException(e);
                }

                @Override
                public void onFinished() {
                    // checkDialog ends the loading dialog that was opened before the request.
                    LoadDialog.checkDialog();
                }
            });
        } else {
            NToast.show("请输入正确的回复哦~");
        }
    }

    /**
     * The first lazy load fetches page 1 as a refresh.
     */
    @Override
    protected void loadData() {
        getData(true);
    }


    /**
     * Moves p before the request: refresh returns to page 1 and load-more asks for the next page.
     * All changes reach the screen through the delegates and one notifyDataSetChanged per
     * callback.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p += 1;
        }
        ApiManager.getMineEvaluation(p, rows, type, new OnRequestSubscribe<BaseBean<List<MineEvaluationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineEvaluationBean>> result) {
                // After any success, later errors no longer replace the list with the error row.
                isFrist = false;
                // The error and empty rows are removed first, so a success never shows them next
                // to review rows unless a branch below adds the empty row back.
                errodel.clearAll();
                nodata.clearAll();
                List<MineEvaluationBean> customerOrderBeen = result.getData();
                // Null data on a refresh clears all items and shows the empty row. During load-more
                // it keeps the existing items and turns load-more off.
                if (customerOrderBeen != null) {
                    if (isRefresh) {
                        if (customerOrderBeen != null && customerOrderBeen.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // A refresh replaces itemList with the returned list itself, and later
                            // pages and replies then change that same list.
                            itemList = customerOrderBeen;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            // An empty refresh drops all reviews and shows only the no-reviews
                            // row.
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (customerOrderBeen != null && customerOrderBeen.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Appending relies on itemList set by an earlier refresh that returned
                            // items. All loaded reviews are then pushed to the delegate again.
                            itemList.addAll(customerOrderBeen);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // The end of the list is found only when a page comes back empty.
                            // Example with 45 reviews and rows 20: pages 1, 2 and 3 return 20, 20
                            // and 5, and load-more stays on until page 4 returns nothing.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // One redraw covers every branch above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Before the first success the error row is shown, and tapping it refetches page
                // 1. After a success the rows already shown are kept.
                if (isFrist) {
                    errodel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // A failed load-more gives back its page number, so the next attempt asks for the
                // same page again.
                if (!isRefresh) {
                    p -= 1;
                }
            }

            @Override
            public void onFinished() {
                // checkDialog ends a loading dialog opened by a tap on the error row.
                LoadDialog.checkDialog();
            }
        });
    }
}
