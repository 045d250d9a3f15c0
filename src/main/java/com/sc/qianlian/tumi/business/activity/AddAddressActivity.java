/*
 * Screen that creates a new delivery address or edits an existing one, depending on whether an
 * address_id extra was passed. initView reads a locally stored region tree from a JSON file, sets
 * the title and a save action in the right-hand title slot, and in edit mode calls getData to fill
 * the form from the server. Tapping the region row opens a picker whose levels come from getDatas;
 * the chosen names and ids are kept in result, provinceid, cityid and countyid. Saving calls
 * addAddress or upAddress, and each of these posts refresh events and closes the screen on
 * success.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.AddressInfoBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.LocalAddressBean;
import com.sc.qianlian.tumi.business.callback.DataProvider;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.callback.SelectedListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.BottomDialog;
import com.sc.qianlian.tumi.business.widget.Selector;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity {

    @Bind(R.id.ed_shouhuoren)
    EditText edShouhuoren;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.qq)
    ImageView qq;
    @Bind(R.id.ed_address)
    EditText edAddress;
    @Bind(R.id.sw_button)
    Switch swButton;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    /**
     * Dash-joined region names shown in tvAddress. Empty means no region has been chosen, and both
     * save handlers refuse to save while it is empty.
     */
    private String result = "";

    /**
     * Parsed region tree: top-level entries with children, and those children with their own
     * children. It stays null when the file is not read, and the region row checks for that before
     * opening the picker.
     */
    private List<LocalAddressBean> addressBeanList;           // 地区信息
    /**
     * Region ids sent with a save. They start at 0 and are set either from the loaded address or
     * from the picker's selections.
     */
    private int cityid;
    private int provinceid;
    private int countyid;
    /**
     * Id of the address being edited, or -1 (the intent default) in add mode.
     */
    private int address_id;
    /**
     * Last address loaded by getData; only its info part is copied into the form.
     */
    private AddressInfoBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        // A value of -1 selects add mode below; any other value selects edit mode and triggers
        // getData.
        address_id = getIntent().getIntExtra("address_id", -1);
        int addressConfigVersion = (int) SPUtil.get("address_version", SPUtil.Type.INT);

        // The region file is read only when the stored address version is non-zero. With 0,
        // addressBeanList stays null and a restart hint is shown instead.
        if (addressConfigVersion != 0) {
            try {
                local_json = FileUtils.readFile(this, "address.json");
                // The anonymous TypeToken subclass keeps the generic List<LocalAddressBean> type
                // at runtime, so Gson builds LocalAddressBean objects rather than plain maps.
                Type listTyoe = new TypeToken<List<LocalAddressBean>>() {
                }.getType();
                addressBeanList = new Gson().fromJson(local_json, listTyoe);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            NToast.show("地区配置已更新，请重启APP再修改哦~");
        }
        if (address_id == -1) {
            setTitle("新增收货地址");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("保存");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving is allowed only when the name, phone and detail-address fields are
                    // non-empty and a region has been chosen. result serves as the region check,
                    // because in add mode the ids stay 0 until a pick is made.
                    if (!TextUtils.isEmpty(edShouhuoren.getText().toString()) && !TextUtils.isEmpty(edPhone.getText().toString()) && !TextUtils.isEmpty(edAddress.getText().toString()) && !result.equals(""))
                        addAddress();
                    else
                        NToast.show("请将以上信息填写完整后再添加哦");
                }
            });
        } else {
            setTitle("修改收货地址");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("保存");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same completeness check as in add mode, but this branch updates the address
                    // whose id was passed in.
                    if (!TextUtils.isEmpty(edShouhuoren.getText().toString()) && !TextUtils.isEmpty(edPhone.getText().toString()) && !TextUtils.isEmpty(edAddress.getText().toString()) && !result.equals(""))
                        upAddress();
                    else
                        NToast.show("请将以上信息填写完整后再添加哦");
                }
            });
            // In edit mode the form, the region text and the ids are filled from the server, so an
            // unchanged region can be saved without reopening the picker.
            getData();
        }
        setBack();
        rlAddress.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if (addressBeanList == null) {
                    NToast.show("地区配置已更新，请重启APP再修改哦~");
                    return;
                }
                // result is cleared before the picker opens because onAddressSelected appends to
                // it; without the reset, a second pick would join the names of both picks. If the
                // picker is closed without a choice, result stays empty and saving is blocked.
                result = "";
                tvAddress.setText("请选择");
                showDialog();
            }
        });
    }

    private void getData() {
        showProgress();
        ApiManager.getAddressInfo(address_id, new OnRequestSubscribe<BaseBean<AddressInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<AddressInfoBean> response) {
                if (response.getData() != null) {
                    bean = response.getData();
                    edShouhuoren.setText(bean.getInfo().getName() + "");
                    edPhone.setText(bean.getInfo().getMobiles() + "");
                    edAddress.setText(bean.getInfo().getAddress() + "");
                    cityid = bean.getInfo().getCityid();
                    countyid = bean.getInfo().getCountyid();
                    provinceid = bean.getInfo().getProvinceid();
                    result = bean.getInfo().getRegion();
                    tvAddress.setText(bean.getInfo().getRegion() + "");
                    // A server default flag of 1 turns the switch on; any other value leaves it
                    // off.
                    if (bean.getInfo().getDefaultX() == 1) {
                        swButton.setChecked(true);
                    } else {
                        swButton.setChecked(false);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            // Hides the progress that showProgress displayed when the request started.
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void addAddress() {
        showProgress();
        // Maps the switch to the 0/1 default flag the API takes: checked gives 1, unchecked gives
        // 0.
        int morenaddress = 0;
        if (swButton.isChecked()) {
            morenaddress = 1;
        } else {
            morenaddress = 0;
        }
        // Arguments go in this order: detail address, city, county, default flag, phone, receiver
        // name, province. The ids come from the picker or from the loaded address.
        ApiManager.addAddress(edAddress.getText().toString(), cityid, countyid, morenaddress, edPhone.getText().toString(),
                edShouhuoren.getText().toString(), provinceid, new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        NToast.show(response.getMessage());
                        // REFRESH is posted on the event bus before the screen finishes, so any
                        // subscriber can react to the new address.
                        EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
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

    private void upAddress() {
        showProgress();
        int morenaddress = 0;
        if (swButton.isChecked()) {
            morenaddress = 1;
        } else {
            morenaddress = 0;
        }
        // Same argument layout as addAddress, with address_id inserted after the default flag so
        // the server updates that record.
        ApiManager.upAddress(edAddress.getText().toString(), cityid, countyid, morenaddress, address_id, edPhone.getText().toString(),
                edShouhuoren.getText().toString(), provinceid, new OnRequestSubscribe<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        NToast.show(response.getMessage());
                        EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                        // An edit posts REFRESHADD in addition to REFRESH; adding an address posts
                        // only REFRESH.
                        EventBusUtil.sendEvent(new Event(EventCode.REFRESHADD));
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

    /**
     * Raw JSON text of the region file, used only as the input to the Gson parse in initView.
     */
    private String local_json;

    /**
     * Builds the options for one picker level. Depth 0 lists every top-level region. Depth 1 lists
     * the children of the top-level region whose id equals preId; for example, with preId 5 it
     * finds the entry with id 5 and returns its children. Deeper levels list the children of any
     * second-level region with that id. No match gives an empty list, and addressBeanList must be
     * non-null.
     */
    private ArrayList<ISelectAble> getDatas(int currentDeep, int preId) {
        // The top-level size is only an initial capacity hint; the lower levels may hold more or
        // fewer items.
        ArrayList<ISelectAble> addressData = new ArrayList<>(addressBeanList.size());

        if (currentDeep == 0) {
            // 一级地址
            for (int j = 0; j < addressBeanList.size(); j++) {
                // The index is captured, and getName and getId look the entry up in the list each
                // time they are called.
                final int finalJ = j;
                addressData.add(
                        new ISelectAble() {
                            @Override
                            public String getName() {
                                return addressBeanList.get(finalJ).getName();
                            }


                            @Override
                            public int getId() {
                                return addressBeanList.get(finalJ).getId();
                            }

                            @Override
                            public Object getArg() {
                                // getArg returns the option itself; no separate payload is
                                // attached.
                                return this;
                            }
                        }
                );
            }
        } else if (currentDeep == 1) {
            // 二级地址
            for (int j = 0; j < addressBeanList.size(); j++) {
                final LocalAddressBean addressBean = addressBeanList.get(j);
                // Every top-level entry is checked, so if two of them shared preId, the children
                // of both would be added.
                if (preId == addressBean.getId()) {
                    for (int m = 0; m < addressBean.getChildren().size(); m++) {
                        final int finalJ = m;
                        addressData.add(
                                new ISelectAble() {
                                    @Override
                                    public String getName() {
                                        return addressBean.getChildren().get(finalJ).getName();
                                    }


                                    @Override
                                    public int getId() {
                                        return addressBean.getChildren().get(finalJ).getId();
                                    }


                                    @Override
                                    public Object getArg() {
                                        return this;
                                    }
                                }
                        );
                    }
                }
            }
        } else {
            // 三级地址
            for (int j = 0; j < addressBeanList.size(); j++) {
                // Searches the second-level regions under every top-level entry, because only the
                // second-level id is known here, not its parent's id.
                List<LocalAddressBean.ChildrenBeanX> villages = addressBeanList.get(j).getChildren();
                for (int k = 0; k < villages.size(); k++) {
                    final LocalAddressBean.ChildrenBeanX addressBean = villages.get(k);
                    if (preId == addressBean.getId()) {
                        List<LocalAddressBean.ChildrenBeanX.ChildrenBean> towns = addressBean.getChildren();
                        for (int m = 0; m < towns.size(); m++) {
                            final LocalAddressBean.ChildrenBeanX.ChildrenBean childrenBean = towns.get(m);
                            addressData.add(
                                    new ISelectAble() {
                                        @Override
                                        public String getName() {
                                            return childrenBean.getName();
                                        }

                                        @Override
                                        public int getId() {
                                            return childrenBean.getId();
                                        }

                                        @Override
                                        public Object getArg() {
                                            return this;
                                        }
                                    }
                            );
                        }
                    }
                }
            }
        }

        return addressData;
    }

    /**
     * Shows a bottom sheet holding a Selector. For each level, the selector asks the DataProvider
     * with the chosen parent id, and getDatas answers synchronously through the receiver. The
     * selected listener expects three picks.
     */
    private void showDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(this, 3);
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
                // Names are joined with a dash and the trailing dash is cut off: picks A, B, C
                // give "A-B-C-" and then "A-B-C".
                for (ISelectAble address : selectAbles) {
                    result += address.getName() + "-";
                }
                if (result.endsWith("-")) {
                    result = result.substring(0, result.length() - 1);
                }
                // Ids are taken by position: the first pick is the province, the second the city
                // and the third the county, so the list must hold at least three entries.
                provinceid = selectAbles.get(0).getId();
                cityid = selectAbles.get(1).getId();
                countyid = selectAbles.get(2).getId();

                tvAddress.setText(result);
                // The dialog closes only after result, the ids and the label have all been
                // updated.
                dialog.dismiss();

            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

}
