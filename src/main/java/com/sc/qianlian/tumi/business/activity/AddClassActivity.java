/*
 * Lets a user publish a new course (type 1) or edit a loaded one (type 2) through two delegates
 * that bind one shared ClassInfoBean: a main-image banner and a block of fields, toggles and
 * pickers. An image goes from getPermission through the Matisse picker and a UCrop crop, both
 * returning to onActivityResult, then to getQiNiuToken, compress and upHead, which uploads it to
 * Qiniu and stores the key. Publish mode collects keys until addData sends everything. Edit mode
 * saves each upload at once with upData(1) and reloads with getData. The fields index, img_status
 * and cropUri carry state from click handlers into these asynchronous callbacks.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ClassInfoBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.CropUtils;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.GlideImageLoader;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.QiNiUtils;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ViewUtil;
import com.sc.qianlian.tumi.business.widget.MyGlideEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;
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
 * initView reads recycle and refreshLayout, so the base class must call onActivityCreate, which
 * binds them, before initView. The title-bar views, showDialog, askDialog and the progress calls
 * all come from BaseActivity.
 */
public class AddClassActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1 publishes and 2 edits. Most branches test type == 1 and take any other value as edit,
     * while the initial load and pull-to-refresh run only for type == 2.
     */
    private int type = 1;
    /**
     * Course id from the intent, -1 when absent. It goes to getClassInfo and upClass, and an edit
     * screen opened with -1 shows an empty form instead of loading.
     */
    private int id = -1;
    /**
     * The one bean both delegates bind. Text watchers, toggles, picker results and uploads change
     * it in place, while getData swaps in a new instance from the server.
     */
    private ClassInfoBean classInfoBean;
    /**
     * Details JSON last returned by the details screen, handed back to it on the next visit. Only
     * onActivityResult sets it, so it is null until the details screen has returned once.
     */
    private String describe_json;

    /**
     * Each delegate receives classInfoBean through cleanAfterAddData, and the adapter is then told
     * to rebind with notifyDataSetChanged. Every update below follows that pair of steps.
     */
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<ClassInfoBean> edtImgDel;
    private CreateHolderDelegate<ClassInfoBean> itemDel;

    /**
     * Banner page last reported by onPageScrolled, starting at 0. Delete removes this position and
     * a replace upload overwrites it, so it must match the page shown when the button is tapped.
     */
    private int index = 0;
    /**
     * upHead only tests for 2, so 0 and 1 both append the uploaded key.
     */
    private int img_status = 0;//0添加1删除2替换
    /**
     * Key of the image just uploaded, read from the Qiniu response in upHead and cleared before
     * each new upload.
     */
    private String img;
    /**
     * Local URI of the cropped image, kept only in publish mode. It is added to img_one_uri in the
     * same step that adds its key to img_one.
     */
    private Uri cropUri;

    /**
     * Request codes that tell apart the results arriving in onActivityResult and the permission
     * callback. They must differ from each other and from UCrop.REQUEST_CROP, which the same
     * method also handles.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CODE_CHOOSE = 6666;
    private int REQUEST_CHOOSE_TYPE = 8888;
    private int REQUEST_CHOOSE_MAIN = 7777;
    private int REQUEST_ADD_DESCRIBE = 5555;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // On Android M and later, 0 clears every system UI flag on the decor view, which returns
        // the status bar to its default appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        setContentView(R.layout.activity_general);
        // This progress is dismissed in initView when nothing is loaded, or in getData's
        // onFinished after a load.
        showProgress();
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The empty lists let upHead and the image delegate add to img_one and img_one_uri at
        // once. isNull true keeps the item delegate from writing bean values into the text fields.
        classInfoBean = new ClassInfoBean();
        classInfoBean.setNull(true);
        classInfoBean.setImg_one(new ArrayList<>());
        classInfoBean.setImg_one_uri(new ArrayList<>());
        classInfoBean.setDetails(new ArrayList<>());

        // Missing extras give type 1 and id -1, which opens an empty publish form.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", -1);

        ll_bar.setVisibility(View.GONE);
        setBack();
        setTitle(type == 1 ? "发布课程" : "编辑课程");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText(type == 1 ? "发布" : "保存");
        // Publish mode sends the whole form once with addData. Edit mode saves with upData(2),
        // which closes the screen on success.
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (type == 1) {
                    addData();
                } else {
                    upData(2);
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);

        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        recycle.setFocusable(false);
        recycle.setFocusableInTouchMode(false);
        recycle.setHasFixedSize(true);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);

        // Publish mode has nothing on the server to reload, so pull-to-refresh is off. Load-more
        // is off in both modes because the form has no further pages.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes at once rather than when getData answers. The
                // reload replaces classInfoBean, so unsaved edits on screen are lost.
                if (type == 2) {
                    getData();
                    refreshLayout.finishRefresh();
                }
            }
        });

        initAdapter();

        // Only an edit with a real id loads from the server. Every other case binds the empty bean
        // right away. For example, type 2 with id -1 opens an empty edit form whose save calls
        // upClass with id -1.
        if (id != -1 && type == 2) {
            getData();
        } else {
            edtImgDel.cleanAfterAddData(classInfoBean);
            itemDel.cleanAfterAddData(classInfoBean);
            baseAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    /**
     * Builds the two delegates and the adapter. Both delegates bind the same ClassInfoBean, and
     * their click handlers set index and img_status before starting the image flow.
     */
    private void initAdapter() {
        edtImgDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassInfoBean>(view) {
                    @Override
                    protected void bindView(final ClassInfoBean bean) {
                        final Banner banner = itemView.findViewById(R.id.banner);
                        RelativeLayout rlNull = itemView.findViewById(R.id.rl_null);
                        RelativeLayout rlBanner = itemView.findViewById(R.id.rl_banner);
                        TextView tvChange = itemView.findViewById(R.id.tv_change);
                        TextView tvDel = itemView.findViewById(R.id.tv_del);
                        TextView tvAdd = itemView.findViewById(R.id.tv_add);
                        TextView tvTitle = itemView.findViewById(R.id.tv_title);
                        final TextView tv_index = itemView.findViewById(R.id.tv_index);

                        banner.isAutoPlay(false);
                        banner.setBannerStyle(0);

                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // Every scroll callback updates index and the counter, so index
                                // follows the page in view. On the second of three pictures the
                                // counter reads 2/3.
                                index = position;
                                if (type == 1) {
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());
                                } else {
                                    tv_index.setText((index + 1) + "/" + bean.getImg_one().size());
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        tvTitle.setText("添加主图（最多6张）");

                        if (type == 1) {
                            if (bean.getImg_one_uri() != null && bean.getImg_one_uri().size() != 0) {
                                rlNull.setVisibility(View.GONE);
                                rlBanner.setVisibility(View.VISIBLE);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rlBanner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rlBanner);

                                // The banner gets a new list copied from img_one_uri on each bind,
                                // with GlideImageLoader set as its loader.
                                List<Object> list = new ArrayList<Object>();
                                banner.setVisibility(View.VISIBLE);

                                for (int i = 0; i < bean.getImg_one_uri().size(); i++) {
                                    list.add(bean.getImg_one_uri().get(i));
                                }
                                //设置图片加载器
                                banner.setImages(list)
                                        .setImageLoader(new GlideImageLoader())
                                        .setIndicatorGravity(6)
                                        .setDelayTime(5000)
                                        .start();

                                tv_index.setText((index + 1) + "/" + bean.getImg_one_uri().size());

                                tvChange.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // Replace mode: upHead overwrites position index in
                                        // img_one and img_one_uri instead of appending.
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                tvAdd.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // The six-image limit is checked only here, against the
                                        // local URI list, and replace never grows the list. With
                                        // six images the toast shows and no picker opens.
                                        if (bean.getImg_one_uri().size() < 6) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
                                            NToast.show("最多添加6张封面哦~");
                                        }
                                    }
                                });
                                tvDel.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {

                                        // Delete sets img_status to 1, but every button that
                                        // starts an upload sets its own value first, so this value
                                        // never reaches upHead.
                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View view) {
                                                // Deleting takes effect only in memory, and addData
                                                // later sends whatever keys are left.
                                                bean.getImg_one_uri().remove(index);
                                                // 同时移除已上传的图片，避免发布时仍带上已删除的封面
                                                if (bean.getImg_one() != null && index < bean.getImg_one().size()) {
                                                    bean.getImg_one().remove(index);
                                                }

                                                // Only the image delegate gets the bean again, but
                                                // notifyDataSetChanged still rebinds every row.
                                                edtImgDel.cleanAfterAddData(classInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // With no images, the placeholder starts the same flow as add,
                                // with img_status 0.
                                rlNull.setVisibility(View.VISIBLE);
                                rlBanner.setVisibility(View.GONE);
                                rlNull.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            }
                        } else {
                            // Edit mode works on img_one, the keys from the server, with the same
                            // layout, limit and buttons as above.
                            if (bean.getImg_one() != null && bean.getImg_one().size() != 0) {
                                rlNull.setVisibility(View.GONE);
                                rlBanner.setVisibility(View.VISIBLE);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), banner, 1);
                                ViewUtil.setNumOfScreenWidthNoPadding(itemView.getContext(), rlBanner, 1);
                                ViewUtil.setWidthIsHeight(banner);
                                ViewUtil.setWidthIsHeight(rlBanner);

                                List<Object> list = new ArrayList<Object>();

                                for (int i = 0; i < bean.getImg_one().size(); i++) {
                                    list.add(bean.getImg_one().get(i));
                                }
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImages(list)
                                        .setImageLoader(new GlideImageLoader())
                                        .setIndicatorGravity(6)
                                        .setDelayTime(5000)
                                        .start();

                                tv_index.setText((index + 1) + "/" + bean.getImg_one().size());

                                tvChange.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        img_status = 2;
                                        getPermission();
                                    }
                                });
                                final int imgStatus = img_status;
                                tvAdd.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // The six-image limit here counts stored keys, because
                                        // that is the list edit mode shows.
                                        if (bean.getImg_one().size() < 6) {
                                            img_status = 0;
                                            getPermission();
                                        } else {
                                            NToast.show("最多添加6张封面哦~");
                                        }
                                    }
                                });
                                tvDel.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {

                                        img_status = 1;
                                        showDialog("请注意", "确定", "是否要删除当前封面？", new OnMyClickListener() {
                                            @Override
                                            public void singleClick(View view) {
                                                // The key leaves img_one in memory only. It is
                                                // dropped on the server when the next upData sends
                                                // the shorter list, and a pull-to-refresh before
                                                // that brings it back.
                                                bean.getImg_one().remove(index);

                                                edtImgDel.cleanAfterAddData(classInfoBean);
                                                baseAdapter.notifyDataSetChanged();
                                                askDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            } else {
                                rlNull.setVisibility(View.VISIBLE);
                                rlBanner.setVisibility(View.GONE);
                                rlNull.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        img_status = 0;
                                        getPermission();
                                    }
                                });
                            }
                        }


                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_img;
            }
        };

        itemDel = new CreateHolderDelegate<ClassInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassInfoBean>(view) {
                    @Override
                    protected void bindView(final ClassInfoBean bean) {
                        final EditText ed_title = itemView.findViewById(R.id.ed_title);
                        final EditText ed_price = itemView.findViewById(R.id.ed_price);
                        final EditText ed_commission = itemView.findViewById(R.id.ed_commission);
                        final EditText ed_sort = itemView.findViewById(R.id.ed_sort);
                        RelativeLayout rlBigType = itemView.findViewById(R.id.rl_big_type);
                        RelativeLayout rlType = itemView.findViewById(R.id.rl_type);
                        RelativeLayout rlDetails = itemView.findViewById(R.id.rl_details);
                        TextView tvBigType = itemView.findViewById(R.id.tv_big_type);
                        final TextView tv_status = itemView.findViewById(R.id.tv_status);
                        final ImageView iv_status = itemView.findViewById(R.id.iv_status);
                        TextView tvType = itemView.findViewById(R.id.tv_type);
                        TextView tvDetails = itemView.findViewById(R.id.tv_details);
                        final TextView tv_tuijian_status = itemView.findViewById(R.id.tv_tuijian_status);
                        final ImageView iv_tuijian_status = itemView.findViewById(R.id.iv_tuijian_status);
                        // Values are copied into the views only once isNull is false, which picker
                        // results set. Typing alone leaves isNull true, but the watchers below
                        // have already stored the text in the bean, so the rebind after a picker
                        // result writes the same text back.
                        if (!bean.isNull()) {
                            if (SafeUtil.isStrSafe(bean.getTitle())) {
                                ed_title.setText(bean.getTitle() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getCourse_type_arr())) {
                                tvType.setText(bean.getCourse_type_arr() + "");
                            }
                            // Categories show as first/second whenever either name is present, for
                            // example "Art/Painting".
                            if (SafeUtil.isStrSafe(bean.getCategory_one_arr()) || SafeUtil.isStrSafe(bean.getCategory_two_arr())) {
                                tvBigType.setText(bean.getCategory_one_arr() + "/" + bean.getCategory_two_arr());
                            }
                            if (SafeUtil.isStrSafe(bean.getCourse_price())) {
                                ed_price.setText(bean.getCourse_price() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getNew_commission())) {
                                ed_commission.setText(bean.getNew_commission() + "");
                            }
                            if (SafeUtil.isStrSafe(bean.getSort())) {
                                ed_sort.setText(bean.getSort() + "");
                            }
                            // Only a non-empty details list shows the filled-in label; the details
                            // themselves are edited on their own screen.
                            if (bean.getDetails() != null && bean.getDetails().size() > 0) {
                                tvDetails.setText("已填写");
                            }
                        }
                        // 1 means refunds are allowed, and any other value shows not allowed. A
                        // tap from such a value stores 1, while a tap from 1 stores 2.
                        if (bean.getIs_refunds() == 1) {
                            tv_status.setText("（允许）");
                            iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                        } else {
                            tv_status.setText("（不允许）");
                            iv_status.setBackgroundResource(R.mipmap.icon_offselct);

                        }
                        // usertop follows the same scheme: 1 shows yes, anything else shows no,
                        // and taps switch between 1 and 2.
                        if(bean.getUsertop() == 1){
                            tv_tuijian_status.setText("（是）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                        }else{
                            tv_tuijian_status.setText("（否）");
                            iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                        }
                        // The toggle writes to the bean and updates its own views directly,
                        // without a rebind.
                        iv_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getIs_refunds() == 1) {
                                    bean.setIs_refunds(2);
                                    tv_status.setText("（不允许）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else {
                                    bean.setIs_refunds(1);
                                    tv_status.setText("（允许）");
                                    iv_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });
                        iv_tuijian_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getUsertop()== 1) {
                                    bean.setUsertop(2);
                                    tv_tuijian_status.setText("（否）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_offselct);
                                } else {
                                    bean.setUsertop(1);
                                    tv_tuijian_status.setText("（是）");
                                    iv_tuijian_status.setBackgroundResource(R.mipmap.icon_onselect);
                                }
                            }
                        });

                        rlType.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {

                                // The current course_type goes to the picker, and its choice comes
                                // back in onActivityResult under REQUEST_CHOOSE_TYPE.
                                IntentManager.startChooseAddTypeActivity(AddClassActivity.this,
                                        true, bean.getCourse_type(), 2, REQUEST_CHOOSE_TYPE);
                            }
                        });
                        rlBigType.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Passes both current category ids. The result returns under
                                // REQUEST_CHOOSE_MAIN with the ids and names for both levels.
                                IntentManager.startChooseMainActivity(AddClassActivity.this, bean.getCategory_one(),
                                        bean.getCategory_two(), REQUEST_CHOOSE_MAIN);
                            }
                        });
                        rlDetails.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // A new course passes -1 and an edit passes the bean's id, each
                                // together with describe_json from any earlier visit. The result
                                // returns under REQUEST_ADD_DESCRIBE.
                                IntentManager.startAddClassDetailsActivity(AddClassActivity.this, type == 1 ? -1 : bean.getId(),
                                        describe_json, REQUEST_ADD_DESCRIBE);
                            }
                        });
                        // Each change copies the full text into the bean, so what was typed
                        // survives rebinds and reaches addData or upData without reading the
                        // views.
                        ed_title.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setTitle(ed_title.getText().toString());
                            }
                        });
                        ed_price.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Price, commission and sort are kept as the typed strings, and
                                // nothing here checks that they are numbers.
                                bean.setCourse_price(ed_price.getText().toString());
                            }
                        });
                        ed_commission.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setNew_commission(ed_commission.getText().toString());
                            }
                        });
                        ed_sort.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                bean.setSort(ed_sort.getText().toString());
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_edt_item;
            }
        };

        // The adapter is built after both delegates exist, since injecting needs the instances,
        // and is then attached to recycle.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(edtImgDel);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);

        recycle.setAdapter(baseAdapter);
    }

    /**
     * Replaces the whole bean with the server copy, so edits not yet saved are dropped. On error,
     * a message is shown, and the screen closes if nothing was loaded yet.
     */
    public void getData() {
        // Called at start in edit mode, on pull-to-refresh and after upData(1) succeeds.
        ApiManager.getClassInfo(id, new OnRequestSubscribe<BaseBean<ClassInfoBean>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Nothing was loaded yet, so an empty form must not be saved over the course.
                if (classInfoBean.isNull()) {
                    finish();
                }
            }

            @Override
            public void onFinished() {
                // Closes the progress left open from onActivityCreate or from the image upload.
                dismissProgress();
            }

            @Override
            public void onSuccess(BaseBean<ClassInfoBean> bean) {
                // Edit mode's banner reads only img_one, so the new bean needs no local URIs.
                // describe_json is left as it was.
                classInfoBean = bean.getData();
                edtImgDel.cleanAfterAddData(classInfoBean);
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        });
    }


    //获取相机和存储权限
    private void getPermission() {
        // 删除旧的裁剪缓存图片
        File file = new File(getCacheDir(), "TuMiCroppedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Camera and both storage permissions are asked for in one request, and permissionlistener
        // opens the picker on success.
        AndPermission
                .with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .callback(permissionlistener)
                .start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The request code check ties this callback to getPermission's request.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        // onFailed acts only when a permission was permanently refused, and then sends the user to
        // settings. An ordinary denial shows nothing, so the user has to tap again.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(AddClassActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddClassActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    /**
     * Opens the picker for a single image, with the camera allowed. The capture file is shared
     * through the FileProvider authority built from the package name plus .fileprovider, which
     * must match the one declared in the manifest. The pick returns under REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)//显示数量
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * First step after the crop: fetches an upload token, then hands the file path to compress.
     * The progress shown here stays up until the upload finishes or a step fails. onFinished does
     * nothing, so each failure branch dismisses the progress itself.
     */
    private void getQiNiuToken(final Uri uri) {
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                dismissProgress();

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(BaseBean<QiNiuToken> bean) {
                if (bean.getData() != null) {
                    img = "";

                    String filePath = FileUtils.getFilePath(uri, AddClassActivity.this);
                    // A URI that FileUtils cannot turn into a path ends the flow silently, with
                    // only the progress closed.
                    if (filePath != null && !filePath.equals("")) {
                        compress(filePath, bean.getData().getUptoken());
                    } else {
                        dismissProgress();
                    }
                } else {
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                }

            }
        });
    }

    /**
     * Compresses the image with Luban before upload, and ignoreBy(100) leaves files under 100 KB
     * as they are. The result goes to upHead with the same token, and an error shows its message
     * and closes the progress.
     */
    private void compress(String filePath, final String token) {
        Luban.with(this)
                .load(filePath)        //传人要压缩的图片列表
                .ignoreBy(100)                 //忽略不压缩图片的大小
                .setTargetDir(FileUtils.getPath())        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upHead(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Uploads under a key from QiNiUtils.getKey with .jpg appended. The key Qiniu returns is then
     * filed at index or at the end, depending on img_status.
     */
    private void upHead(File file, final String token) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.config());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置

                        if (info.isOK()) {


                            try {
                                img = res.getString("key");
                                // Edit mode saves right away: upData(1) sends the new key list and
                                // reloads, and its onFinished closes the progress.
                                if (type != 1) {
                                    if (img_status == 2) {
                                        classInfoBean.getImg_one().set(index, img);
                                    } else {
                                        classInfoBean.getImg_one().add(img);
                                    }
                                    upData(1);
                                } else {
                                    // Both lists change at the same position so they stay paired.
                                    // For example, replacing the second of three pictures sets
                                    // position 1 in each.
                                    if (img_status == 2) {
                                        classInfoBean.getImg_one().set(index, img);
                                        classInfoBean.getImg_one_uri().set(index, cropUri);
                                    } else {
                                        classInfoBean.getImg_one().add(img);
                                        classInfoBean.getImg_one_uri().add(cropUri);
                                    }
                                    // Publish mode records the key together with the local URI
                                    // for the banner, and everything is sent together by addData.
                                    edtImgDel.cleanAfterAddData(classInfoBean);
                                    baseAdapter.notifyDataSetChanged();
                                    dismissProgress();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }

    /**
     * The parameter type hides the field of the same name here. 1 marks a save after an image
     * upload, which reloads with getData. 2 marks the title-bar save, which toasts, posts REFRESH
     * and closes. Errors only show a toast and leave the screen as it is.
     */
    private void upData(final int type) {
        showProgress();
        // Sends every field plus id, with the details as JSON from getJson and the keys joined by
        // getImgUrl.
        ApiManager.upClass(classInfoBean.getCategory_one(), classInfoBean.getCategory_two(), classInfoBean.getCourse_price(),
                classInfoBean.getNew_commission(), classInfoBean.getCourse_type(), getJson(), id,
                getImgUrl(), classInfoBean.getIs_refunds(),classInfoBean.getSort(),classInfoBean.getTitle(),classInfoBean.getUsertop(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (type == 2) {
                            NToast.show(bean.getMessage());
                            EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                            finish();
                        } else {
                            getData();
                        }
                    }
                });
    }

    /**
     * Sends the same fields as upClass, without an id. Success posts a REFRESH event on the event
     * bus and closes the screen. On error the form stays for another try.
     */
    private void addData() {
        showProgress();
        ApiManager.addClass(classInfoBean.getCategory_one(), classInfoBean.getCategory_two(), classInfoBean.getCourse_price(),
                classInfoBean.getNew_commission(), classInfoBean.getCourse_type(), getJson(), getImgUrl(),
                classInfoBean.getIs_refunds(),classInfoBean.getSort(),classInfoBean.getTitle(),classInfoBean.getUsertop(),
                new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onError(Exception e) {
                        NToast.parsingException(e);

                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        NToast.show(bean.getMessage());
                        EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                        finish();
                    }
                });
    }

    /**
     * Serializes the details list, so the empty list set in initView becomes [].
     */
    private String getJson() {
        Gson gson = new Gson();
        return gson.toJson(classInfoBean.getDetails());
    }

    /**
     * Joins the keys, each followed by a comma, the last one included: keys a and b give "a,b,",
     * and no keys give an empty string.
     */
    private String getImgUrl() {
        StringBuilder builder = new StringBuilder();
        if (classInfoBean.getImg_one() != null && classInfoBean.getImg_one().size() > 0) {
            for (int i = 0; i < classInfoBean.getImg_one().size(); i++) {
                builder.append(classInfoBean.getImg_one().get(i) + ",");
            }
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and UCrop's error code go on, so a cancelled pick or crop changes
        // nothing.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable(1) means the pick holds exactly one URI. It is passed to CropUtils
                // with 500 and 500, and the crop result is handled under UCrop.REQUEST_CROP below.
                CropUtils.startCrop(AddClassActivity.this, Matisse.obtainResult(data).get(0), 500, 500);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                NToast.log(UCrop.getError(data).getMessage());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                // Only publish mode shows the local crop. img_one_uri feeds the banner while
                // img_one collects uploaded keys. The URI is kept here and stored together with
                // its key once the upload succeeds. In edit mode the banner waits for the
                // reload that follows upData(1).
                if (type == 1) {
                    cropUri = UCrop.getOutput(data);
                }
                // The crop URI is the input to the token, compress and upload chain.
                getQiNiuToken(UCrop.getOutput(data));
            } else if (requestCode == REQUEST_CHOOSE_TYPE) {
                // Picker results set isNull false so the item delegate writes the bean's values
                // back into its views. A missing extra stores -1.
                classInfoBean.setNull(false);
                classInfoBean.setCourse_type(data.getIntExtra("type_id", -1));
                classInfoBean.setCourse_type_arr(data.getStringExtra("type_name"));
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_ADD_DESCRIBE) {
                // describe_json is kept even when empty, so it is passed back on the next visit.
                // It is parsed into details only when SafeUtil.isStrSafe accepts it.
                describe_json = data.getStringExtra("describe_json");
                if (SafeUtil.isStrSafe(describe_json)) {
                    Gson gson = new Gson();
                    List<ClassInfoBean.DetailsBean> list = gson.fromJson(describe_json, new TypeToken<List<ClassInfoBean.DetailsBean>>() {
                    }.getType() );

                    classInfoBean.setDetails(list);
                    classInfoBean.setNull(false);
                    itemDel.cleanAfterAddData(classInfoBean);
                    baseAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CHOOSE_MAIN) {
                // Stores both category levels with their names. The extra keys must match those
                // the category screen puts in its result.
                classInfoBean.setNull(false);
                classInfoBean.setCategory_one(data.getIntExtra("type_one_id", -1));
                classInfoBean.setCategory_one_arr(data.getStringExtra("type_one_str"));
                classInfoBean.setCategory_two(data.getIntExtra("type_tow_id", -1));
                classInfoBean.setCategory_two_arr(data.getStringExtra("type_tow_str"));
                itemDel.cleanAfterAddData(classInfoBean);
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
