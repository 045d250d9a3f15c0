/*
 * Shows and edits the stock specifications of a skill goods item, loaded either from a JSON list
 * passed in the launching intent or from the server by id, and holds them in goodsInfoBean.
 * initView reads the extras, sets up the title bar and refresh layout, and builds the adapter
 * before loading, because both load paths hand goodsInfoBean to itemDel. bindView draws each
 * specification as a block of labelled rows, and text watchers write edits back into goodsInfoBean
 * by matching local_id. On save, getJson serializes the list, which is either returned to the
 * caller as the activity result or uploaded first through upData.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.SkillGoodsInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AddSkillGoodsSpecificationActivity extends BaseActivity {
    /**
     * Set to the activity in initView and used to build every row view in bindView.
     */
    private Context context;
    /**
     * Created in initAdapter and notified after each change of the data handed to itemDel.
     */
    private BaseAdapter baseAdapter;

    /**
     * The list being edited: initView starts it with an empty specification list, then replaces
     * that list with the parsed JSON, or getData replaces the whole bean when the server returns a
     * non-empty list. The watchers and getJson both read this field.
     */
    private SkillGoodsInfoBean goodsInfoBean;

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Server id of the goods from the "id" extra, -1 when absent; -1 keeps pull-to-refresh off and
     * makes save return the JSON instead of uploading it.
     */
    private int id;
    private CreateHolderDelegate<SkillGoodsInfoBean> itemDel;

    /**
     * From the "type" extra, default -1; the value 1 makes save always hand the JSON back to the
     * caller without uploading, whatever id is.
     */
    private int type;
    /**
     * JSON list of specifications from the intent; when present it is parsed and shown instead of
     * fetching from the server.
     */
    private String specification_json;

    /**
     * Counter used by getData to number fetched specifications from 1; the watchers find the bean
     * to update through these numbers.
     */
    private int local_id = 0;

    /**
     * Inflates the layout, binds the views and shows progress; the progress is hidden later,
     * either at the end of initView on the JSON path or in getData's onFinished.
     */
    @Override
    protected void onActivityCreate(Bundle saveInstanceState) {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so on API 23 and up this clears every system UI flag on
        // the decor view.
        if (Build.VERSION.SDK_INT >= 23) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    /**
     * Reads the extras, configures the title bar and refresh layout, builds the adapter, then
     * loads the data from the JSON extra if there is one and otherwise from the server.
     */
    @Override
    protected void initView() {
        this.context = this;
        // The -1 default marks a screen with no server record, which changes both refresh and save
        // below.
        this.id = getIntent().getIntExtra("id", -1);
        this.type = getIntent().getIntExtra("type", -1);
        this.specification_json = getIntent().getStringExtra("specification_json");

        // Starting with an empty list means getJson and the watchers can loop over it before any
        // data arrives.
        goodsInfoBean = new SkillGoodsInfoBean();
        goodsInfoBean.setCommodity_specification(new ArrayList<>());
        ll_bar.setVisibility(View.GONE);
        setBack();

        setTitle("库存规格");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            // Save is only possible when getJson returns a string; where it goes depends on type
            // and id.
            @Override
            public void singleClick(View v) {
                String s = getJson();
                // getJson returns null unless every specification has its group-buy number and
                // price, so an incomplete entry blocks saving and shows a toast.
                if (SafeUtil.isStrSafe(s)) {
                    // With type 1 the JSON is handed back to the caller as the result and nothing
                    // is uploaded.
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("specification_json", s);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Without a server id there is nothing to update, so the JSON is returned
                        // to the caller the same way.
                        if (id == -1) {
                            Intent intent = new Intent();
                            intent.putExtra("specification_json", s);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // For existing goods the JSON is uploaded first; upData then returns
                            // the same JSON as the result and finishes.
                            upData();
                        }
                    }
                } else {
                    // Shown both when the list is empty and when a specification lacks its
                    // group-buy number or price, because getJson returns null in both cases.
                    NToast.show("没有需要保存的库存规格哦~");
                }

            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load more and refresh both start off; refresh is switched back on only when id is not
        // -1, since only then is there a record to fetch again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (id != -1) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Resetting the counter makes a refetch number its specifications from 1
                    // again: three specs get 1, 2, 3 on every fetch, instead of 4, 5, 6 on the
                    // second.
                    local_id = 0;
                    getData();
                    // finishRefresh runs right after the request starts, so the indicator closes
                    // before the response; the list changes later when onSuccess calls refresh.
                    refreshLayout.finishRefresh();
                }
            });
        }

        // The adapter must exist before either load path, since both call itemDel and baseAdapter.
        initAdapter();

        if (SafeUtil.isStrSafe(specification_json)) {
            Gson gson = new Gson();

            // The TypeToken keeps the generic element type, so Gson builds
            // CommoditySpecificationBean objects rather than generic maps.
            java.lang.reflect.Type type = new TypeToken<List<SkillGoodsInfoBean.CommoditySpecificationBean>>() {
            }.getType();
            List<SkillGoodsInfoBean.CommoditySpecificationBean> jsonList = gson.fromJson(
                    specification_json, type);
            // The local_id counter is not applied on this path, so each bean keeps the local_id
            // that Gson read from the JSON.
            goodsInfoBean.setCommodity_specification(jsonList);
            itemDel.cleanAfterAddData(goodsInfoBean);
            baseAdapter.notifyDataSetChanged();
            // No request is made here, so the progress shown in onActivityCreate is hidden
            // directly.
            dismissProgress();
        } else {
            // No JSON was passed, so the list is fetched by id; getData's onFinished hides the
            // progress.
            getData();
        }
    }

    /**
     * Builds one delegate whose single item is the whole SkillGoodsInfoBean, so all specifications
     * are drawn inside one item's container, then attaches the adapter to the RecyclerView.
     */
    private void initAdapter() {
        itemDel = new CreateHolderDelegate<SkillGoodsInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<SkillGoodsInfoBean>(itemView) {

                    // Rebuilds every row for the bound bean in code and adds it to ll_goods from
                    // the del_linearlayout item layout.
                    @Override
                    protected void bindView(SkillGoodsInfoBean item) {
                        LinearLayout ll_goods = itemView.findViewById(R.id.ll_goods);
                        ll_goods.setBackgroundColor(getResources().getColor(R.color.trans));
                        // Clearing first makes a rebind replace the rows instead of appending a
                        // second copy of them.
                        ll_goods.removeAllViews();
                        // A null or empty specification list leaves the container empty.
                        if (item.getCommodity_specification() != null && item.getCommodity_specification().size() > 0) {
                            for (int i = 0; i < item.getCommodity_specification().size(); i++) {
                                SkillGoodsInfoBean.CommoditySpecificationBean bean = item.getCommodity_specification().get(i);
                                // This local copy shadows the field, and each watcher below
                                // matches against it, so an edit is written to every bean in
                                // goodsInfoBean with the same local_id. Example: if two beans both
                                // have local_id 2, typing into either one's group-buy price sets
                                // it on both.
                                int local_id = bean.getLocal_id();
                                LinearLayout linearLayout00 = new LinearLayout(context);
                                linearLayout00.setFocusable(true);
                                linearLayout00.setFocusableInTouchMode(true);
                                linearLayout00.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout00.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout00.setOrientation(LinearLayout.HORIZONTAL);
                                // Full-width rows 50dp high; this same params object is reused for
                                // every field row of the block.
                                LinearLayout.LayoutParams linearLayoutParams00 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ScreenUtil.dp2px(context, 50));
                                linearLayout00.setLayoutParams(linearLayoutParams00);
                                TextView name = new TextView(context);
                                name.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name.setTextColor(getResources().getColor(R.color.black_333));
                                name.setTextSize(16);
                                name.getPaint().setFakeBoldText(true);
                                // Headers count from 1, so the first specification's header shows
                                // index 1.
                                int is = i + 1;
                                name.setText("规格" + is);
                                linearLayout00.addView(name);
                                LinearLayout linearLayout00_00 = new LinearLayout(context);
                                linearLayout00_00.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                linearLayout00_00.setPadding(0, 0, ScreenUtil.dp2px(context, 16), 0);
                                linearLayout00_00.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                                LinearLayout linearLayout01 = new LinearLayout(context);
                                // A 0.25dp full-width line used as the divider below each row; the
                                // params object is reused by every divider.
                                LinearLayout.LayoutParams linearLayoutParams01 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 0.25f));
                                linearLayout01.setLayoutParams(linearLayoutParams01);
                                linearLayout01.setBackgroundColor(getResources().getColor(R.color.line));

                                ll_goods.addView(linearLayout00);
                                ll_goods.addView(linearLayout01);

                                LinearLayout linearLayout10 = new LinearLayout(context);
                                linearLayout10.setFocusable(true);
                                linearLayout10.setFocusableInTouchMode(true);
                                linearLayout10.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout10.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout10.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout10.setLayoutParams(linearLayoutParams00);
                                TextView name10 = new TextView(context);
                                name10.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name10.setTextColor(getResources().getColor(R.color.black_333));
                                name10.setTextSize(16);
                                name10.setText("规格");
                                linearLayout10.addView(name10);
                                EditText name_edt10 = new EditText(context);
                                name_edt10.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt10.setSingleLine(true);
                                name_edt10.setMaxLines(1);
                                // The specification name field is disabled, so it shows the stored
                                // value but cannot be typed into; price and number below are
                                // disabled the same way, leaving only the group-buy fields
                                // editable.
                                name_edt10.setEnabled(false);
                                name_edt10.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt10.setTextSize(16);
                                // Empty values show a hint instead of text, so the field starts
                                // empty and getJson still sees the bean's own value.
                                if (SafeUtil.isStrSafe(bean.getSpecifications())) {
                                    name_edt10.setText(bean.getSpecifications() + "");
                                } else {
                                    name_edt10.setHint("请输入");
                                }
                                name_edt10.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                LinearLayout.LayoutParams name_edt_linearLayoutParams10 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                name_edt10.setLayoutParams(name_edt_linearLayoutParams10);
                                linearLayout10.addView(name_edt10);
                                ll_goods.addView(linearLayout10);
                                LinearLayout linearLayout11 = new LinearLayout(context);
                                linearLayout11.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout11.setLayoutParams(linearLayoutParams01);
                                linearLayout11.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(linearLayout11);

                                // Added after setText, so filling in the stored value does not
                                // fire the watcher.
                                name_edt10.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    // Writes into goodsInfoBean rather than item; the two are the
                                    // same object when data comes through refresh or the JSON
                                    // path.
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
                                            if (bean.getLocal_id() == local_id) {
                                                bean.setSpecifications(name_edt10.getText().toString());
                                            }
                                        }
                                    }
                                });

                                LinearLayout linearLayout21 = new LinearLayout(context);
                                linearLayout21.setFocusable(true);
                                linearLayout21.setFocusableInTouchMode(true);
                                linearLayout21.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout21.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout21.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout21.setLayoutParams(linearLayoutParams00);
                                TextView name21 = new TextView(context);
                                name21.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name21.setTextColor(getResources().getColor(R.color.black_333));
                                name21.setTextSize(16);
                                name21.setText("价格");
                                linearLayout21.addView(name21);
                                EditText name_edt21 = new EditText(context);
                                // Decimal number input for the price; the text is still stored as
                                // a String.
                                name_edt21.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                name_edt21.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt21.setSingleLine(true);
                                name_edt21.setMaxLines(1);
                                name_edt21.setEnabled(false);
                                name_edt21.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt21.setTextSize(16);
                                if (SafeUtil.isStrSafe(bean.getPrice())) {
                                    name_edt21.setText(bean.getPrice() + "");
                                } else {
                                    name_edt21.setHint("请输入");
                                }
                                name_edt21.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                name_edt21.setLayoutParams(name_edt_linearLayoutParams10);
                                linearLayout21.addView(name_edt21);
                                ll_goods.addView(linearLayout21);
                                LinearLayout linearLayout22 = new LinearLayout(context);
                                linearLayout22.setLayoutParams(linearLayoutParams01);
                                linearLayout22.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(linearLayout22);

                                name_edt21.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
                                            if (bean.getLocal_id() == local_id) {
                                                bean.setPrice(name_edt21.getText().toString());
                                            }
                                        }
                                    }
                                });
                                LinearLayout linearLayout31 = new LinearLayout(context);
                                linearLayout31.setFocusable(true);
                                linearLayout31.setFocusableInTouchMode(true);
                                linearLayout31.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout31.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout31.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout31.setLayoutParams(linearLayoutParams00);
                                TextView name31 = new TextView(context);
                                name31.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name31.setTextColor(getResources().getColor(R.color.black_333));
                                name31.setTextSize(16);
                                name31.setText("数量");
                                linearLayout31.addView(name31);
                                EditText name_edt31 = new EditText(context);
                                // Whole-number input for the quantity, which is disabled further
                                // down after its value is filled in.
                                name_edt31.setInputType(InputType.TYPE_CLASS_NUMBER);
                                name_edt31.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt31.setSingleLine(true);
                                name_edt31.setMaxLines(1);
                                name_edt31.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt31.setTextSize(16);
                                if (SafeUtil.isStrSafe(bean.getNumber())) {
                                    name_edt31.setText(bean.getNumber() + "");
                                } else {
                                    name_edt31.setHint("请输入");
                                }
                                name_edt31.setEnabled(false);
                                name_edt31.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                name_edt31.setLayoutParams(name_edt_linearLayoutParams10);
                                linearLayout31.addView(name_edt31);
                                ll_goods.addView(linearLayout31);
                                LinearLayout linearLayout32 = new LinearLayout(context);
                                linearLayout32.setLayoutParams(linearLayoutParams01);
                                linearLayout32.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(linearLayout32);

                                name_edt31.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
                                            if (bean.getLocal_id() == local_id) {
                                                bean.setNumber(name_edt31.getText().toString());
                                            }
                                        }
                                    }
                                });
                                LinearLayout linearLayout41 = new LinearLayout(context);
                                linearLayout41.setFocusable(true);
                                linearLayout41.setFocusableInTouchMode(true);
                                linearLayout41.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout41.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout41.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout41.setLayoutParams(linearLayoutParams00);
                                TextView name41 = new TextView(context);
                                name41.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name41.setTextColor(getResources().getColor(R.color.black_333));
                                name41.setTextSize(16);
                                // The group-buy number is editable, and getJson needs it on every
                                // specification before anything can be saved.
                                name41.setText("团购数量");
                                linearLayout41.addView(name41);
                                EditText name_edt41 = new EditText(context);
                                // Whole numbers only for the group-buy count.
                                name_edt41.setInputType(InputType.TYPE_CLASS_NUMBER);
                                name_edt41.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt41.setSingleLine(true);
                                name_edt41.setMaxLines(1);
                                name_edt41.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt41.setTextSize(16);
                                if (SafeUtil.isStrSafe(bean.getKill_number())) {
                                    name_edt41.setText(bean.getKill_number() + "");
                                } else {
                                    name_edt41.setHint("请输入");
                                }
                                name_edt41.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                name_edt41.setLayoutParams(name_edt_linearLayoutParams10);
                                linearLayout41.addView(name_edt41);
                                ll_goods.addView(linearLayout41);
                                LinearLayout linearLayout42 = new LinearLayout(context);
                                linearLayout42.setLayoutParams(linearLayoutParams01);
                                linearLayout42.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(linearLayout42);

                                name_edt41.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    // Stores the field's full current text as kill_number; getJson
                                    // checks it with SafeUtil.isStrSafe before saving.
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
                                            if (bean.getLocal_id() == local_id) {
                                                bean.setKill_number(name_edt41.getText().toString());
                                            }
                                        }
                                    }
                                });
                                LinearLayout linearLayout51 = new LinearLayout(context);
                                linearLayout51.setFocusable(true);
                                linearLayout51.setFocusableInTouchMode(true);
                                linearLayout51.setBackgroundColor(getResources().getColor(R.color.white));
                                linearLayout51.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout51.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout51.setLayoutParams(linearLayoutParams00);
                                TextView name51 = new TextView(context);
                                name51.setPadding(ScreenUtil.dp2px(context, 16), 0, 0, 0);
                                name51.setTextColor(getResources().getColor(R.color.black_333));
                                name51.setTextSize(16);
                                // The group-buy price is editable and is the second field getJson
                                // checks on each specification.
                                name51.setText("团购价格");
                                linearLayout51.addView(name51);
                                EditText name_edt51 = new EditText(context);
                                // Decimal input, the same as the ordinary price field.
                                name_edt51.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                name_edt51.setBackgroundColor(getResources().getColor(R.color.white));
                                name_edt51.setSingleLine(true);
                                name_edt51.setMaxLines(1);
                                name_edt51.setTextColor(getResources().getColor(R.color.gray_text));
                                name_edt51.setTextSize(16);
                                if (SafeUtil.isStrSafe(bean.getKill_price())) {
                                    name_edt51.setText(bean.getKill_price() + "");
                                } else {
                                    name_edt51.setHint("请输入");
                                }
                                name_edt51.setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), 0);
                                name_edt51.setLayoutParams(name_edt_linearLayoutParams10);
                                linearLayout51.addView(name_edt51);
                                ll_goods.addView(linearLayout51);
                                LinearLayout linearLayout52 = new LinearLayout(context);
                                linearLayout52.setLayoutParams(linearLayoutParams01);
                                linearLayout52.setBackgroundColor(getResources().getColor(R.color.line));
                                ll_goods.addView(linearLayout52);

                                name_edt51.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    // Stores the field's full current text as kill_price on the
                                    // matching bean or beans.
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        for (SkillGoodsInfoBean.CommoditySpecificationBean bean : goodsInfoBean.getCommodity_specification()) {
                                            if (bean.getLocal_id() == local_id) {
                                                bean.setKill_price(name_edt51.getText().toString());
                                            }
                                        }
                                    }
                                });
                                // An 8dp transparent gap that separates one specification's block
                                // from the next.
                                LinearLayout linearLayout61 = new LinearLayout(context);
                                LinearLayout.LayoutParams linearLayoutParams61 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ScreenUtil.dp2px(context, 8));
                                linearLayout61.setLayoutParams(linearLayoutParams61);
                                linearLayout61.setBackgroundColor(getResources().getColor(R.color.trans));
                                ll_goods.addView(linearLayout61);
                            }
                        }

                    }
                };
            }

            // The item layout must contain the ll_goods container that bindView fills.
            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }
        };
        // The delegate is injected before the adapter is set on the RecyclerView, so the first
        // layout already knows how to create the item.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Fetches the goods by id; only a non-empty specification list replaces the current data.
     */
    private void getData() {
        ApiManager.getSkillGoodsInfo(id, new OnRequestSubscribe<BaseBean<SkillGoodsInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<SkillGoodsInfoBean> bean) {
                // A null or empty list from the server leaves goodsInfoBean and the screen
                // unchanged.
                if (bean.getData().getCommodity_specification() != null && bean.getData().getCommodity_specification().size() > 0) {
                    goodsInfoBean = bean.getData();
                    // Numbers continue from the counter's current value, so after a reset or the
                    // first load, where it is 0, three specs get local ids 1, 2 and 3.
                    for (SkillGoodsInfoBean.CommoditySpecificationBean specificationBean : goodsInfoBean.getCommodity_specification()) {
                        local_id += 1;
                        specificationBean.setLocal_id(local_id);
                    }
                    // Shows the new bean only after every specification has its local_id, so the
                    // watchers created in bindView match the right beans.
                    refresh();
                }
            }

            // Errors are shown as a toast, and onFinished still hides the progress.
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the progress closes either way.
                dismissProgress();
            }
        });
    }

    /**
     * Hands the current goodsInfoBean to the delegate and redraws the list; used after a
     * successful fetch.
     */
    private void refresh() {
        itemDel.cleanAfterAddData(goodsInfoBean);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the specification JSON for the goods id and, on success, returns the same JSON to
     * the caller, sends a refresh event and closes.
     */
    private void upData() {
        showProgress();
        // getJson is called again here; the click handler already checked it is not null, and the
        // list does not change between the two calls. Only the id and the specification JSON carry
        // values; the other arguments are null or -1.
        ApiManager.upSkillGoods(id, null, -1, null, null, getJson(), null, new OnRequestSubscribe<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                // Shows the server's message on success.
                NToast.show(bean.getMessage());

                Intent intent = new Intent();
                intent.putExtra("specification_json", getJson());
                setResult(RESULT_OK, intent);
                // The REFRESH event lets other screens that listen on the event bus reload the
                // goods.
                EventBusUtil.sendEvent(new Event<SkillGoodsInfoBean>(EventCode.REFRESH));
                finish();
            }

            @Override
            public void onError(Exception e) {
                // Errors are shown as a toast and the screen stays open for another try.
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    // Every specification needs its group-buy number and price, or null is returned
    private String getJson() {
        // Stays null when the list is empty, since the loop body never runs.
        String specification_json = null;
        for (SkillGoodsInfoBean.CommoditySpecificationBean specificationBean : goodsInfoBean.getCommodity_specification()) {
            if (SafeUtil.isStrSafe(specificationBean.getKill_number())
                    && SafeUtil.isStrSafe(specificationBean.getKill_price())) {
                Gson gson = new Gson();
                // Serializes the whole list, not just the checked bean, on each passing iteration,
                // so the value returned is the same list JSON built on the last pass.
                specification_json = gson.toJson(goodsInfoBean.getCommodity_specification());
            } else {
                // The first incomplete bean ends the check: with three specs where the second
                // lacks kill_price, null comes back although the first one passed.
                return null;
            }
        }

        return specification_json;
    }

}
