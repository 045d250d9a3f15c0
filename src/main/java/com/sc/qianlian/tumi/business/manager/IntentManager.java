/*
 * Builds explicit Intents for the app's screens, puts each caller's arguments into them as extras
 * under fixed string keys, and starts the target screen. Methods that take only a Context, or an
 * Activity without a request code, call startActivity. Methods that take an Activity and an int
 * code call startActivityForResult, so the target's reply comes back to that Activity's
 * onActivityResult with the same code. No state is shared between calls. The receiving screen must
 * read exactly the key strings written here, because a missing key only gives the default value it
 * asks for.
 */
package com.sc.qianlian.tumi.business.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sc.qianlian.tumi.business.MainActivity;
import com.sc.qianlian.tumi.business.activity.AboutUsActivity;
import com.sc.qianlian.tumi.business.activity.AccountBindingActivity;
import com.sc.qianlian.tumi.business.activity.ActivityOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ActivityOrderListActivity;
import com.sc.qianlian.tumi.business.activity.AddActivityActivity;
import com.sc.qianlian.tumi.business.activity.AddActivityDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddClassActivity;
import com.sc.qianlian.tumi.business.activity.AddClassDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddDetailedAddressActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsSpecificationActivity;
import com.sc.qianlian.tumi.business.activity.AddGoodsTypeActivity;
import com.sc.qianlian.tumi.business.activity.AddNameActivity;
import com.sc.qianlian.tumi.business.activity.AddSkillGoodsActivity;
import com.sc.qianlian.tumi.business.activity.AddSkillGoodsSpecificationActivity;
import com.sc.qianlian.tumi.business.activity.AddTicketActivity;
import com.sc.qianlian.tumi.business.activity.AddTutorDetailsActivity;
import com.sc.qianlian.tumi.business.activity.AddressActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAddTypeActivity;
import com.sc.qianlian.tumi.business.activity.ChooseAliAccountActivity;
import com.sc.qianlian.tumi.business.activity.ChooseGoodsActivity;
import com.sc.qianlian.tumi.business.activity.ChooseGoodsMainActivity;
import com.sc.qianlian.tumi.business.activity.ChooseIdVerifyActivity;
import com.sc.qianlian.tumi.business.activity.ChooseMainActivity;
import com.sc.qianlian.tumi.business.activity.ClassOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.ClassOrderListActivity;
import com.sc.qianlian.tumi.business.activity.CodeDetailsActivity;
import com.sc.qianlian.tumi.business.activity.CommentManagerActivity;
import com.sc.qianlian.tumi.business.activity.CustomCaptureActivity;
import com.sc.qianlian.tumi.business.activity.GoodsCarriageActivity;
import com.sc.qianlian.tumi.business.activity.H5Activity;
import com.sc.qianlian.tumi.business.activity.InputLogisticsActivity;
import com.sc.qianlian.tumi.business.activity.InputVerifyActivity;
import com.sc.qianlian.tumi.business.activity.InputVerifyInfoActivity;
import com.sc.qianlian.tumi.business.activity.InventoryDeductionActivity;
import com.sc.qianlian.tumi.business.activity.LoginActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderDetailsActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderListActivity;
import com.sc.qianlian.tumi.business.activity.MarketOrderLogisticsActivity;
import com.sc.qianlian.tumi.business.activity.MineActivityActivity;
import com.sc.qianlian.tumi.business.activity.MineClassActivity;
import com.sc.qianlian.tumi.business.activity.MineGoodsActivity;
import com.sc.qianlian.tumi.business.activity.MineSkillGoodsActivity;
import com.sc.qianlian.tumi.business.activity.MyWalletActivity;
import com.sc.qianlian.tumi.business.activity.NewChatActivity;
import com.sc.qianlian.tumi.business.activity.NoticeActivity;
import com.sc.qianlian.tumi.business.activity.NoticeDetailsActivity;
import com.sc.qianlian.tumi.business.activity.PartyListActivity;
import com.sc.qianlian.tumi.business.activity.PersonalDataActivity;
import com.sc.qianlian.tumi.business.activity.SearchActivity;
import com.sc.qianlian.tumi.business.activity.SearchByMapActivity;
import com.sc.qianlian.tumi.business.activity.SearchCodeResultActivity;
import com.sc.qianlian.tumi.business.activity.SearchOrderActivity;
import com.sc.qianlian.tumi.business.activity.SecuritySettingsActivity;
import com.sc.qianlian.tumi.business.activity.SendGoodsActivity;
import com.sc.qianlian.tumi.business.activity.SettingActivity;
import com.sc.qianlian.tumi.business.activity.ShopCashDepositActivity;
import com.sc.qianlian.tumi.business.activity.ShopInfoActivity;
import com.sc.qianlian.tumi.business.activity.ShopQualificationActivity;
import com.sc.qianlian.tumi.business.activity.TutorInfoActivity;
import com.sc.qianlian.tumi.business.activity.UpBindingPhoneActivity;
import com.sc.qianlian.tumi.business.activity.UpMarketOrderPriceActivity;
import com.sc.qianlian.tumi.business.activity.UpPersonalDataActivity;
import com.sc.qianlian.tumi.business.activity.VerifyHistoryAcitivity;
import com.sc.qianlian.tumi.business.activity.VerifyInfoActivity;
import com.sc.qianlian.tumi.business.activity.WithdrawalActivity;
import com.sc.qianlian.tumi.business.bean.BackBean;
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.bean.GoodsTypeListBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.bean.TureNameInfoBean;
import com.sc.qianlian.tumi.business.bean.VerifyHistoryBean;
import com.sc.qianlian.tumi.business.util.APPUtils;
import com.sc.qianlian.tumi.business.util.LoginUtil;
import com.sc.qianlian.tumi.business.util.NToast;

import java.util.ArrayList;

/**
 * Has no fields, so every method stands alone and can be called in any order. Each call makes a
 * new Intent and adds no launch flags, so calling twice stacks two copies of the target unless its
 * manifest entry says otherwise. Starting from a Context that is not an Activity without
 * FLAG_ACTIVITY_NEW_TASK can throw on Android, so callers are expected to pass an Activity
 * context.
 */
public class IntentManager {

    /**
     * The int is stored under "type" and passed through unchecked. startChatActivity starts
     * LoginActivity without this extra, so LoginActivity sees its own default for "type" there.
     */
    public static void startLoginActivity(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * The type value goes through unchanged and only SearchOrderActivity interprets it.
     */
    public static void startSearchOrderActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchOrderActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * No flags are set, so MainActivity is pushed on top of whatever is already open rather than
     * replacing it.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }


    public static void startShopQualificationActivity(Context context) {
        Intent intent = new Intent(context, ShopQualificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * This method and the three below share one pattern: a single int under the key "index", with
     * no range check here. Any bounds checking happens in the target screen.
     */
    public static void startMineActivityActivity(Context context, int index) {
        Intent intent = new Intent(context, MineActivityActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startMineClassActivity(Context context, int index) {
        Intent intent = new Intent(context, MineClassActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startMineSkillGoodsActivity(Context context, int index) {
        Intent intent = new Intent(context, MineSkillGoodsActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startMineGoodsActivity(Context context, int index) {
        Intent intent = new Intent(context, MineGoodsActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startTutorInfoActivity(Context context) {
        Intent intent = new Intent(context, TutorInfoActivity.class);
        context.startActivity(intent);
    }

    public static void startShopInfoActivity(Context context) {
        Intent intent = new Intent(context, ShopInfoActivity.class);
        context.startActivity(intent);
    }

    public static void startSearchByMapActivity(Context context) {
        context.startActivity(new Intent(context, SearchByMapActivity.class));
    }

    public static void startAddGoodsTypeActivity(Context context) {
        context.startActivity(new Intent(context, AddGoodsTypeActivity.class));
    }

    /**
     * This method and the three below put both ints under "type" and "id". Both parameters are
     * int, so swapping them at a call site still compiles but sends the screen the wrong values.
     */
    public static void startAddActivityActivity(Context context, int type,int id) {
        Intent intent = new Intent(context, AddActivityActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    public static void startAddClassActivity(Context context, int type,int id) {
        Intent intent = new Intent(context, AddClassActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    public static void startAddSkillGoodsActivity(Context context, int type,int id) {
        Intent intent = new Intent(context, AddSkillGoodsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    public static void startAddGoodsActivity(Context context, int type,int id) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * The result is delivered to activity.onActivityResult with this request code. Android returns
     * no result when the code is negative, so callers need code >= 0.
     */
    public static void startAddNameActivity(Activity activity, int type, String value, int code) {
        Intent intent=new Intent(activity,AddNameActivity.class);
        intent.putExtra("value",value);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent,code);
    }

    /**
     * The parameter order is isResult, type_id, type, code, while the extras are put in the order
     * type, type_id, isResult. type_id and type are both int, so the compiler will not catch a
     * swap.
     */
    public static void startChooseAddTypeActivity(Activity activity, boolean isResult,int type_id, int type, int code) {
        Intent intent=new Intent(activity,ChooseAddTypeActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("type_id",type_id);
        intent.putExtra("isResult",isResult);
        activity.startActivityForResult(intent,code);
    }

    /**
     * type_two_id is stored under the key "type_tow_id" as spelled here, and ChooseMainActivity
     * must read that same spelling to get the value.
     */
    public static void startChooseMainActivity(Activity activity, int type_one_id,int type_two_id, int code) {
        Intent intent=new Intent(activity,ChooseMainActivity.class);
        intent.putExtra("type_one_id",type_one_id);
        intent.putExtra("type_tow_id",type_two_id);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Carries no extras; the screen is opened only to return a choice through onActivityResult
     * with the given code.
     */
    public static void startChooseGoodsActivity(Activity activity, int code) {
        Intent intent=new Intent(activity,ChooseGoodsActivity.class);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Overload of the Context version above, which passes no bean. AddGoodsTypeActivity therefore
     * sees a "bean" extra on some launches and none on others. The bean must be a type a putExtra
     * overload accepts, such as Parcelable or Serializable.
     */
    public static void startAddGoodsTypeActivity(Activity activity, GoodsTypeListBean goodsTypeListBean) {
        Intent intent=new Intent(activity,AddGoodsTypeActivity.class);
        intent.putExtra("bean",goodsTypeListBean);
        activity.startActivity(intent);
    }
    /**
     * Uses the same keys as startChooseMainActivity, including "type_tow_id", so both chooser
     * screens read the same key names.
     */
    public static void startChooseGoodsMainActivity(Activity activity, int type_one_id,int type_two_id, int code) {
        Intent intent=new Intent(activity,ChooseGoodsMainActivity.class);
        intent.putExtra("type_one_id",type_one_id);
        intent.putExtra("type_tow_id",type_two_id);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Takes eleven arguments and writes ten extras, with the code used as the request code.
     * Coordinates are passed as Strings and region ids as ints, and neither is parsed or checked
     * here. latitude comes before longitude in the signature, so two adjacent String arguments can
     * be swapped at a call site without a compile error.
     */
    public static void startAddDetailedAddressActivity(Activity activity, String latitude, String longitude, String addressStr, String site_string, int provinceId, int cityId, int countyId, String provinceStr, String cityStr, String countyStr, int code) {
        Intent intent=new Intent(activity,AddDetailedAddressActivity.class);
        intent.putExtra("longitude",longitude);
        intent.putExtra("latitude",latitude);
        intent.putExtra("address_str",addressStr);
        intent.putExtra("provinceid",provinceId);
        intent.putExtra("cityid",cityId);
        intent.putExtra("countyid",countyId);
        intent.putExtra("site_str",site_string);
        intent.putExtra("provincestr",provinceStr);
        intent.putExtra("citystr",cityStr);
        intent.putExtra("countystr",countyStr);
        activity.startActivityForResult(intent,code);
    }

    public static void startMyWalletActivity(Context context) {
        Intent intent=new Intent(context,MyWalletActivity.class);
        context.startActivity(intent);
    }


    /**
     * Sends no extras, so WithdrawalActivity sees the defaults it asks for under "isZhuanchu" and
     * "price". The overload below sets both.
     */
    public static void startWithdrawalActivity(Context context) {
        Intent intent=new Intent(context,WithdrawalActivity.class);
        context.startActivity(intent);
    }

    /**
     * price is passed as a String and is not parsed or validated here. The flag goes under
     * "isZhuanchu".
     */
    public static void startWithdrawalActivity(Context context,boolean isZhuanchu,String price) {
        Intent intent=new Intent(context,WithdrawalActivity.class);
        intent.putExtra("isZhuanchu",isZhuanchu);
        intent.putExtra("price",price);
        context.startActivity(intent);
    }

    public static void startShopCashDepositActivity(Context context) {
        Intent intent=new Intent(context,ShopCashDepositActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bean goes under "bean", so TureNameInfoBean must be a type putExtra accepts.
     */
    public static void startVerifyInfoActivity(Context context, TureNameInfoBean tureNameInfoBean) {
        Intent intent=new Intent(context,VerifyInfoActivity.class);
        intent.putExtra("bean",tureNameInfoBean);
        context.startActivity(intent);
    }

    /**
     * coupon_json is sent as a raw String. Its format is defined by AddTicketActivity and whoever
     * builds the string, not checked here.
     */
    public static void startAddTicketActivity(Activity activity, int id, String coupon_json, int code) {
        Intent intent=new Intent(activity,AddTicketActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("coupon_json",coupon_json);
        activity.startActivityForResult(intent,code);
    }


    /**
     * Even though it takes an Activity, this uses startActivity, so no result comes back and no
     * request code exists.
     */
    public static void startMarketOrderLogisticsActivity(Activity activity, int order_id, int status) {
        Intent intent=new Intent(activity,MarketOrderLogisticsActivity.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("status",status);
        activity.startActivity(intent);
    }

    /**
     * Sends id and the specification JSON string unchanged. The edited value comes back through
     * onActivityResult under this code.
     */
    public static void startAddGoodsSpecificationActivity(Activity activity, int id, String specification_json, int code) {
        Intent intent=new Intent(activity,AddGoodsSpecificationActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("specification_json",specification_json);
        activity.startActivityForResult(intent,code);
    }

    /**
     * id and type are both int and sit next to each other in the signature, so their order at call
     * sites matters.
     */
    public static void startAddSkillGoodsSpecificationActivity(Activity activity, int id,int type, String specification_json, int code) {
        Intent intent=new Intent(activity,AddSkillGoodsSpecificationActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        intent.putExtra("specification_json",specification_json);
        activity.startActivityForResult(intent,code);
    }

    /**
     * This method and the two below share the keys "id" and "describe_json". Only the target
     * screen differs, so a caller picks the editor by choosing the method.
     */
    public static void startAddActivityDetailsActivity(Activity activity, int id, String describe_json, int code) {
        Intent intent=new Intent(activity,AddActivityDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("describe_json",describe_json);
        activity.startActivityForResult(intent,code);
    }
    public static void startAddClassDetailsActivity(Activity activity, int id, String describe_json, int code) {
        Intent intent=new Intent(activity,AddClassDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("describe_json",describe_json);
        activity.startActivityForResult(intent,code);
    }

    public static void startAddGoodsDetailsActivity(Activity activity, int id, String describe_json, int code) {
        Intent intent=new Intent(activity,AddGoodsDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("describe_json",describe_json);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Unlike the other detail editors, this one sends no "id", only the describe_json string.
     */
    public static void startAddTutorDetailsActivity(Activity activity, String describe_json,int code) {
        Intent intent=new Intent(activity,AddTutorDetailsActivity.class);
        intent.putExtra("describe_json",describe_json);
        activity.startActivityForResult(intent,code);
    }

    /**
     * yid is the only extra and goes under "yid".
     */
    public static void startChooseAliAccountActivity(Activity activity, int yid, int code) {
        Intent intent=new Intent(activity,ChooseAliAccountActivity.class);
        intent.putExtra("yid",yid);
        activity.startActivityForResult(intent,code);
    }

    /**
     * type and type_s are two adjacent ints, so a swapped call compiles silently.
     */
    public static void startInputVerifyInfoActivity(Context context,int type,int type_s) {
        Intent intent=new Intent(context,InputVerifyInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("type_s",type_s);
        context.startActivity(intent);
    }

    /**
     * The share flag goes under the key "isShowShre", spelled as here, and H5Activity must read
     * that exact key.
     */
    public static void startH5Activity(Context context, String url, String title, boolean isShowShre) {
        Intent intent=new Intent(context,H5Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isShowShre",isShowShre);
        context.startActivity(intent);
    }

    /**
     * Starts the same H5Activity, but the fourth argument goes under "isContactService" instead of
     * "isShowShre", and a feedback bean goes under "bean". The screen can tell the two launch
     * paths apart by which keys are present.
     */
    public static void startH5ActivityByContactService(Context context, String url, String title, boolean isShowShre, BackBean.FeedbackBean feedbackBean) {
        Intent intent=new Intent(context,H5Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isContactService",isShowShre);
        intent.putExtra("bean",feedbackBean);
        context.startActivity(intent);
    }

    public static void startNoticeActivity(Context context) {
        context.startActivity(new Intent(context,NoticeActivity.class));
    }

    /**
     * No id or other extra is passed, so NoticeDetailsActivity must get its content some other way
     * than from this Intent.
     */
    public static void startNoticeDetailsActivity(Context context) {
        context.startActivity(new Intent(context,NoticeDetailsActivity.class));
    }

    /**
     * No extras are sent; only the result returned under code carries data back.
     */
    public static void startInventoryDeductionActivity(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, InventoryDeductionActivity.class),code);
    }

    public static void startGoodsCarriageActivity(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, GoodsCarriageActivity.class),code);
    }


    public static void startVerifyHistoryAcitivity(Context context) {
        context.startActivity(new Intent(context, VerifyHistoryAcitivity.class));
    }

    /**
     * The coupon id is stored under the generic key "id", not "coupon_id".
     */
    public static void startCodeDetailsActivity(Context context, int coupon_id) {
        Intent intent=new Intent(context,CodeDetailsActivity.class);
        intent.putExtra("id",coupon_id);
        context.startActivity(intent);
    }

    public static void startCommentManagerActivity(Context context) {
        context.startActivity(new Intent(context,CommentManagerActivity.class));
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context,SearchActivity.class));
    }

    /**
     * putParcelableArrayListExtra takes only lists whose elements are Parcelable, so
     * VerifyHistoryBean must implement Parcelable for this to compile. The scanned or typed code
     * goes under "code" beside the list.
     */
    public static void startSearchCodeResultActivity(Context context, ArrayList<VerifyHistoryBean> list,String code) {
        Intent intent=new Intent(context,SearchCodeResultActivity.class);
        intent.putParcelableArrayListExtra("list",list);
        intent.putExtra("code",code);
        context.startActivity(intent);
    }

    public static void startChooseIdVerifyActivity(Context context) {
        context.startActivity(new Intent(context,ChooseIdVerifyActivity.class));
    }

    public static void startPersonalDataActivity(Context context) {
        context.startActivity(new Intent(context,PersonalDataActivity.class));
    }

    /**
     * uptag tells the editor which field is being changed, and content is its current value. The
     * new value comes back through onActivityResult with this code.
     */
    public static void startUpPersonalDataActivity(Activity activity, int uptag, String content, int code) {
        Intent intent=new Intent(activity,UpPersonalDataActivity.class);
        intent.putExtra("uptag",uptag);
        intent.putExtra("content",content);
        activity.startActivityForResult(intent,code);
    }

    public static void startAddressActivity(Context context) {
        context.startActivity(new Intent(context,AddressActivity.class));

    }

    public static void startAccountBindingActivity(Context context) {
        context.startActivity(new Intent(context,AccountBindingActivity.class));

    }

    public static void startAboutUsActivity(Context context) {
        context.startActivity(new Intent(context,AboutUsActivity.class));

    }

    public static void startUpBindingPhoneActivity(Context context) {
        context.startActivity(new Intent(context,UpBindingPhoneActivity.class));

    }
    /**
     * Overload with no "type" extra. InputVerifyActivity then sees the default it asks for, so the
     * two overloads can open it in different modes.
     */
    public static void startInputVerifyActivity(Context context) {
        context.startActivity(new Intent(context, InputVerifyActivity.class));
    }


    public static void startInputVerifyActivity(Context context,int type) {
        Intent intent=new Intent(context,InputVerifyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void startSecuritySettingsActivity(Context context) {
        context.startActivity(new Intent(context,SecuritySettingsActivity.class));
    }


    /**
     * The flag is stored under "isContinuousScan", not under the parameter's name.
     */
    public static void startCustomCaptureActivity(Context context, boolean isContinue) {
        Intent intent=new Intent(context,CustomCaptureActivity.class);
        intent.putExtra("isContinuousScan",isContinue);
        context.startActivity(intent);
    }

    /**
     * This method and the two below open the order lists with one int under "index". The value is
     * passed through without a range check.
     */
    public static void startClassOrderListActivity(Context context, int index) {
        Intent intent=new Intent(context,ClassOrderListActivity.class);
        intent.putExtra("index",index);
        context.startActivity(intent);
    }
    public static void startActivityOrderListActivity(Context context, int index) {
        Intent intent=new Intent(context,ActivityOrderListActivity.class);
        intent.putExtra("index",index);
        context.startActivity(intent);
    }

    public static void startMarketOrderListActivity(Context context, int index) {
        Intent intent=new Intent(context,MarketOrderListActivity.class);
        intent.putExtra("index",index);
        context.startActivity(intent);
    }

    /**
     * Sends order_id and order_status as separate ints, so a caller must supply a status that
     * matches the order.
     */
    public static void startClassOrderDetailsActivity(Context context, int order_id,int order_status) {
        Intent intent=new Intent(context,ClassOrderDetailsActivity.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("order_status",order_status);
        context.startActivity(intent);
    }

    /**
     * list_id is stored under the key "id".
     */
    public static void startPartListActivity(Context context,int list_id) {
        Intent intent=new Intent(context,PartyListActivity.class);
        intent.putExtra("id",list_id);
        context.startActivity(intent);
    }

    public static void startActivityOrderDetailsActivity(Context context,int order_id) {
        Intent intent=new Intent(context,ActivityOrderDetailsActivity.class);
        intent.putExtra("order_id",order_id);
        context.startActivity(intent);
    }

    /**
     * Sends the order id and also the list bean under "listBean". The details screen can therefore
     * use the row data the caller already has alongside the id.
     */
    public static void startMarketOrderDetailsActivity(Context context, int order_id, MarketOrderListBean.ListBean bean) {
        Intent intent=new Intent(context,MarketOrderDetailsActivity.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("listBean",bean);
        context.startActivity(intent);
    }

    /**
     * Both overloads open the same price editor with the bean under "bean". The fixed "type" extra
     * marks its kind: 1 for a MarketOrderListBean.ListBean, 2 for a ClassOrderListBean.ListBean.
     * For example, a class order arrives with type 2.
     */
    public static void startUpMarketOrderPriceActivity(Context context, MarketOrderListBean.ListBean bean) {
        Intent intent=new Intent(context,UpMarketOrderPriceActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startUpMarketOrderPriceActivity(Context context, ClassOrderListBean.ListBean bean) {
        Intent intent=new Intent(context,UpMarketOrderPriceActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startSendGoodsActivity(Context context,int order_id) {
        Intent intent=new Intent(context,SendGoodsActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * cid_str is forwarded as a String without parsing.
     */
    public static void startInputLogisticsActivity(Context context,String cid_str) {
        Intent intent = new Intent(context, InputLogisticsActivity.class);
        intent.putExtra("cid_str",cid_str);
        context.startActivity(intent);
    }

    /**
     * The checks run in order and each returns early. If the user is not logged in, LoginActivity
     * opens with no "type" extra and the self-check never runs. If uid is the current user, a
     * toast says you cannot chat with yourself and nothing opens.
     */
    public static void startChatActivity(Context context,String title,int uid,String icon,String sute_uname) {
        if (!LoginUtil.isLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (APPUtils.isUser(uid)){
            NToast.show("自己不能与自己聊天哦~");
            return;
        }
        // uid is used only for the self-check and is not forwarded. The chat screen gets title
        // under "user", sute_uname under "userId" and icon under "userhead", so the peer is
        // identified by sute_uname.
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra("user", title);
        intent.putExtra("userId", sute_uname);
        intent.putExtra("userhead", icon);
        context.startActivity(intent);
    }

}
