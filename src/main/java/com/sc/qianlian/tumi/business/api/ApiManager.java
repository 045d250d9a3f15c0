/*
 * Wraps each server endpoint the business app calls in a static method that builds a request body
 * with MapUtils and posts it with Api.post to Constans.HOST joined with one Constans.Action path.
 * Every method also passes a BaseCallBack, which holds a Gson TypeToken for the expected BaseBean
 * payload and the caller's OnRequestSubscribe; the parsed response reaches the caller through that
 * listener. Most bodies start from MapUtils.createToken(), and a few, such as login and the QiNiu
 * token request, start from MapUtils.create(). Optional arguments are left out of the body when an
 * int equals -1 or a string fails SafeUtil.isStrSafe. Two methods add a timestamp and an MD5 sign,
 * and the class keeps no state between calls.
 */
package com.sc.qianlian.tumi.business.api;

import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.bean.ActivityInfoBean;
import com.sc.qianlian.tumi.business.bean.ActivityOrderBackBean;
import com.sc.qianlian.tumi.business.bean.ActivityOrderDetailsBean;
import com.sc.qianlian.tumi.business.bean.ActivityOrderListBean;
import com.sc.qianlian.tumi.business.bean.ActivityTypeListBean;
import com.sc.qianlian.tumi.business.bean.AddressInfoBean;
import com.sc.qianlian.tumi.business.bean.AddressListBean;
import com.sc.qianlian.tumi.business.bean.AliAccountBean;
import com.sc.qianlian.tumi.business.bean.ApplyMoneyDetailsBean;
import com.sc.qianlian.tumi.business.bean.BackBean;
import com.sc.qianlian.tumi.business.bean.BalanceCodeBean;
import com.sc.qianlian.tumi.business.bean.ChatConversationsBean;
import com.sc.qianlian.tumi.business.bean.CheckCityData;
import com.sc.qianlian.tumi.business.bean.ClassInfoBean;
import com.sc.qianlian.tumi.business.bean.ClassOrderBackBean;
import com.sc.qianlian.tumi.business.bean.ClassOrderDetailsBean;
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.bean.ClassTypeListBean;
import com.sc.qianlian.tumi.business.bean.CodeHistoryDetailsBean;
import com.sc.qianlian.tumi.business.bean.CommodityInfoBean;
import com.sc.qianlian.tumi.business.bean.GoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.GoodsListBean;
import com.sc.qianlian.tumi.business.bean.GoodsManagerInfoBean;
import com.sc.qianlian.tumi.business.bean.GoodsTypeListBean;
import com.sc.qianlian.tumi.business.bean.IsBindBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderDetailsBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderLogisticsBean;
import com.sc.qianlian.tumi.business.bean.MarketRefundDetailsBean;
import com.sc.qianlian.tumi.business.bean.MineActivityListBean;
import com.sc.qianlian.tumi.business.bean.MineClassListBean;
import com.sc.qianlian.tumi.business.bean.MineDataBean;
import com.sc.qianlian.tumi.business.bean.MineEvaluationBean;
import com.sc.qianlian.tumi.business.bean.MineGoodsListBean;
import com.sc.qianlian.tumi.business.bean.MineSkillGoodsListBean;
import com.sc.qianlian.tumi.business.bean.MsgNoticeListBean;
import com.sc.qianlian.tumi.business.bean.MsgRedPointBean;
import com.sc.qianlian.tumi.business.bean.MsgTransactionListBean;
import com.sc.qianlian.tumi.business.bean.NegotiationHistoryBean;
import com.sc.qianlian.tumi.business.bean.NoticeListBean;
import com.sc.qianlian.tumi.business.bean.OrderIndexBean;
import com.sc.qianlian.tumi.business.bean.PartListBean;
import com.sc.qianlian.tumi.business.bean.PersonalBean;
import com.sc.qianlian.tumi.business.bean.QiNiuToken;
import com.sc.qianlian.tumi.business.bean.SendGoodsBean;
import com.sc.qianlian.tumi.business.bean.ShopCashDepositBean;
import com.sc.qianlian.tumi.business.bean.ShopClassInfoBean;
import com.sc.qianlian.tumi.business.bean.ShopGoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.ShopInfoBean;
import com.sc.qianlian.tumi.business.bean.ShopQualificationStatusBean;
import com.sc.qianlian.tumi.business.bean.SkillGoodsInfoBean;
import com.sc.qianlian.tumi.business.bean.SkillGoodsTypeListBean;
import com.sc.qianlian.tumi.business.bean.ThrPayBean;
import com.sc.qianlian.tumi.business.bean.TransactionRecordBean;
import com.sc.qianlian.tumi.business.bean.TransactionRecordDetailsBean;
import com.sc.qianlian.tumi.business.bean.TureNameInfoBean;
import com.sc.qianlian.tumi.business.bean.TutorInfoBean;
import com.sc.qianlian.tumi.business.bean.UpdateBean;
import com.sc.qianlian.tumi.business.bean.UserBean;
import com.sc.qianlian.tumi.business.bean.VerifyHistoryBean;
import com.sc.qianlian.tumi.business.bean.VerifyResultBean;
import com.sc.qianlian.tumi.business.bean.WeChatPayBean;
import com.sc.qianlian.tumi.business.bean.WithdrawalRecordBean;
import com.sc.qianlian.tumi.business.bean.WuLiuBean;
import com.sc.qianlian.tumi.business.bean.ZiShuBean;
import com.sc.qianlian.tumi.business.net.Api;
import com.sc.qianlian.tumi.business.net.BaseCallBack;
import com.sc.qianlian.tumi.business.net.MapUtils;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.TimeUtil;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

/**
 * Holds only static methods and no fields, so calls share nothing through this class and can be
 * made in any order. Each method builds its URL at call time by joining Constans.HOST and an
 * action path, so a change to either constant affects every request built afterwards.
 */
public class ApiManager {
    /**
     * 登录
     * registrationid 推送id
     */
    public static void login(String accountCode, String accountNumber, String registrationid, String token, int id, OnRequestSubscribe<BaseBean<UserBean>> onRequestSubscribe) {
        // The body starts from MapUtils.create() rather than createToken(), unlike the account
        // calls further down.
        String url = Constans.HOST + Constans.Action.LOGIN;
        MapUtils mapUtils = MapUtils.create();
        // registrationid and token are optional: when SafeUtil.isStrSafe rejects either one, its
        // key is left out of the body entirely, so no empty value is sent.
        if (SafeUtil.isStrSafe(registrationid)) {
            mapUtils.putBody("registrationid", registrationid);
        }
        if (SafeUtil.isStrSafe(token)) {
            mapUtils.putBody("token", token);
        }
        // account_code and account_number are always sent, and the int parameter named id is sent
        // under the key type.
        mapUtils.putBody("account_code", accountCode)
                .putBody("account_number", accountNumber)
                .putBody("type", id);

        // The anonymous subclass TypeToken<BaseBean<UserBean>>() {} keeps the full generic type at
        // runtime, which Gson needs to build the nested UserBean. A plain class literal would lose
        // the type argument to erasure. Every method below uses the same pattern.
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean<UserBean>>(new TypeToken<BaseBean<UserBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取验证码
     */
    public static void getYzm(String mobile, int type_r, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.YZM;
        // Unlike getQiNiuToken, this signed request starts from createToken(), and its sign also
        // covers the mobile number.
        MapUtils map = MapUtils.createToken();
        // type_r uses -1 to mean "not sent". Any other value, including 0, is added under type_r.
        if (type_r != -1) {
            map.putBody("type_r", type_r);
        }
        // One timestamp string is read once and used in both the body and the two hashes below.
        // Reading it again could give a different value and a sign that no longer matches the sent
        // timestamp.
        String ts = TimeUtil.getTimestamp();
        map.putBody("timestamp", ts);
        // First hash: ts is parsed as an int and 1000 is subtracted numerically before the salt
        // string is appended, because + is evaluated left to right. For ts "5000", the hashed text
        // is "4000" followed by the salt. Integer.parseInt throws NumberFormatException if ts is
        // not a decimal within int range, so the method fails before anything is posted.
        String s = Md5Util.stringToMd5(Integer.parseInt(ts) - 1000 + "YOUR_SIGN_SALT");
        // Second hash: ts, then mobile, then the first digest, joined with no separators. For ts
        // "5000" and mobile "123", the hashed text is "5000123" followed by the first digest.
        // Reordering the parts or adding a separator gives a different sign.
        s = Md5Util.stringToMd5(ts + mobile + s);
        map.putBody("sign", s);
        // mobile and type are added here, after the sign. Only ts and mobile feed the sign; type
        // does not.
        Api.post(url, map.putBody("mobile", mobile).putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 我的
     */
    public static void getMineData(OnRequestSubscribe<BaseBean<MineDataBean>> onRequestSubscribe) {
        // Sends a body with no fields of its own and expects a MineDataBean payload.
        Api.post(Constans.HOST + Constans.Action.MINE, MapUtils.createToken(),
                new BaseCallBack<BaseBean<MineDataBean>>(new TypeToken<BaseBean<MineDataBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取个人资料
     */
    public static void getPersonalData(OnRequestSubscribe<BaseBean<PersonalBean>> onRequestSubscribe) {
        // Same shape as getMineData, with a different action path and a PersonalBean payload.
        Api.post(Constans.HOST + Constans.Action.PERSONALDATA, MapUtils.createToken(),
                new BaseCallBack<BaseBean<PersonalBean>>(new TypeToken<BaseBean<PersonalBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 编辑个人资料
     */
    public static void upPersonalData(String autograph, String birthday, int cityid,
                                      int countyid, String head, String nickname,
                                      int provinceid, String sex, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPPERSONALDATA;
        // Each string field is sent only when it is non-null and not equal to "". A string of
        // spaces still counts as present. This method uses explicit checks instead of
        // SafeUtil.isStrSafe, so its rule for strings may differ from the other update methods.
        MapUtils mapUtils = MapUtils.createToken();
        if (autograph != null && !autograph.equals("")) {
            mapUtils.putBody("autograph", autograph);
        }
        if (birthday != null && !birthday.equals("")) {
            mapUtils.putBody("birthday", birthday);
        }
        if (head != null && !head.equals("")) {
            mapUtils.putBody("head", head);
        }
        if (nickname != null && !nickname.equals("")) {
            mapUtils.putBody("nickname", nickname);
        }
        // sex is a String here, while upTutor sends sex as an int.
        if (sex != null && !sex.equals("")) {
            mapUtils.putBody("sex", sex);
        }
        // The three region ids use -1 as the "leave out" value. 0 is sent as-is, so callers must
        // pass -1, not 0, to omit one. Each id is checked on its own, so a cityid can be sent
        // without a provinceid.
        if (cityid != -1) {
            mapUtils.putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils.putBody("countyid", countyid);
        }
        if (provinceid != -1) {
            mapUtils.putBody("provinceid", provinceid);
        }
        // The diamond lets the compiler infer BaseCallBack<BaseBean> from the raw
        // TypeToken<BaseBean>. Raw BaseBean is the form used where the caller reads no typed
        // payload.
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取地市级数据
     */
    public static void isNewCityData(OnRequestSubscribe<BaseBean<CheckCityData>> onRequestSubscribe) {
        // Uses create() and adds no fields, so the request carries only what MapUtils.create()
        // itself puts in.
        Api.post(Constans.HOST + Constans.Action.GETCITYDATA, MapUtils.create(),
                new BaseCallBack<>(new TypeToken<BaseBean<CheckCityData>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取七牛云token
     */
    public static void getQiNiuToken(int type, OnRequestSubscribe<BaseBean<QiNiuToken>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.QINIUTOKEN;
        // This signed request starts from create(), not createToken(), unlike getYzm.
        MapUtils mapUtils = MapUtils.create();
        String ts = TimeUtil.getTimestamp();
        mapUtils.putBody("timestamp", ts);
        // Same first hash as getYzm: the parsed ts minus 1000, followed by the salt. For ts
        // "5000", this hashes "4000" plus the salt, and a non-integer ts throws
        // NumberFormatException here.
        String s = Md5Util.stringToMd5(Integer.parseInt(ts) - 1000 + "YOUR_SIGN_SALT");
        // The second hash covers only ts and the first digest. For ts "5000", the text is "5000"
        // followed by that digest, with no mobile in the middle as there is in getYzm.
        s = Md5Util.stringToMd5(ts + s);
        mapUtils.putBody("sign", s);
        // type is added after the sign is computed and is not covered by either hash.
        Api.post(url, mapUtils.putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<QiNiuToken>>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口
     */
    public static void getAddressList(int page, int rows, OnRequestSubscribe<BaseBean<AddressListBean>> onRequestSubscribe) {
        // page goes under the key p and rows under rows. Both are always sent, because this list
        // call has no -1 sentinel for paging.
        Api.post(Constans.HOST + Constans.Action.ADDRESSLIST,
                MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<AddressListBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口 获取地址 通过id
     */
    public static void getAddressInfo(int addressId, OnRequestSubscribe<BaseBean<AddressInfoBean>> onRequestSubscribe) {
        // The address id is sent under the key id, and the response is parsed as a single
        // AddressInfoBean.
        Api.post(Constans.HOST + Constans.Action.GETADDRESSINFO,
                MapUtils.createToken().putBody("id", addressId),
                new BaseCallBack<>(new TypeToken<BaseBean<AddressInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口 添加地址
     */
    public static void addAddress(String address, int cityid, int countyId, int is_default, String mobile, String name, int provinceId, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // No field here is optional: every argument is put into the body whatever its value.
        // is_default goes under the key default, and countyId and provinceId go under countyid and
        // provinceid.
        Api.post(Constans.HOST + Constans.Action.ADDADDRESS,
                MapUtils.createToken().putBody("address", address).putBody("cityid", cityid)
                        .putBody("countyid", countyId).putBody("default", is_default).putBody("mobile", mobile)
                        .putBody("name", name).putBody("provinceid", provinceId),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口  编辑地址
     */
    public static void upAddress(String address, int cityid, int countyId, int is_default, int id, String mobile, String name, int provinceId, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same fields as addAddress, plus id. All fields are sent unconditionally, so a caller
        // editing one field must still pass every other value.
        Api.post(Constans.HOST + Constans.Action.UPADDRESS,
                MapUtils.createToken().putBody("address", address).putBody("cityid", cityid)
                        .putBody("countyid", countyId).putBody("default", is_default)
                        .putBody("id", id).putBody("mobile", mobile).putBody("name", name)
                        .putBody("provinceid", provinceId),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口 设置默认地址
     */
    public static void defaultAddress(int id, int is_default, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Here is_default is sent under the key type, not default as in addAddress and upAddress.
        Api.post(Constans.HOST + Constans.Action.DEFAULTADDRESS,
                MapUtils.createToken().putBody("id", id).putBody("type", is_default),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 地址接口 删除地址
     */
    public static void delAddress(int id, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Sends only the address id, and the response carries no typed payload.
        Api.post(Constans.HOST + Constans.Action.DELADDRESS,
                MapUtils.createToken().putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 是否绑定账户
     */
    public static void isBindAccount(OnRequestSubscribe<BaseBean<IsBindBean>> onRequestSubscribe) {
        // No arguments are sent; the bound-account state comes back as an IsBindBean.
        Api.post(Constans.HOST + Constans.Action.ISBIND, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<IsBindBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 更新手机号
     */
    public static void changePhoneOne(String code, String code_token, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Sends code and code_token under the same names. changePhoneTow posts to a different
        // action path with these two fields plus mobile.
        Api.post(Constans.HOST + Constans.Action.CHANGEBINDPHONE, MapUtils.createToken().putBody("code", code).putBody("code_token", code_token),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 更新手机号
     */
    public static void changePhoneTow(String code, String code_token, String mobile, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same two fields as changePhoneOne, plus the mobile number, all sent unconditionally.
        Api.post(Constans.HOST + Constans.Action.CHANGEBINDPHTOW, MapUtils.createToken().putBody("code", code).putBody("code_token", code_token).putBody("mobile", mobile),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 设置支付密码
     */
    public static void setPayPwdOne(String code, String code_token, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body shape as changePhoneOne and set_login_password_one; only the action path
        // differs.
        Api.post(Constans.HOST + Constans.Action.SETPAYPWDONE, MapUtils.createToken().putBody("code", code).putBody("code_token", code_token),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 设置支付密码
     */
    public static void setPayPwdTow(String password, String repassword, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // password and repassword are both sent as given. Nothing here compares them, so any match
        // check is left to the caller or the server.
        Api.post(Constans.HOST + Constans.Action.SETPAYPWDTOW, MapUtils.createToken().putBody("password", password).putBody("repassword", repassword),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 设置登录密码
     */
    public static void set_login_password_one(String code, String code_token, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Sends code and code_token only. set_login_password_two then sends the password pair to
        // its own path.
        Api.post(Constans.HOST + Constans.Action.set_login_password_one, MapUtils.createToken().putBody("code", code).putBody("code_token", code_token),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 设置登录密码
     */
    public static void set_login_password_two(String password, String repassword, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body as setPayPwdTow on a different action path.
        Api.post(Constans.HOST + Constans.Action.set_login_password_two, MapUtils.createToken().putBody("password", password).putBody("repassword", repassword),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 联系客服
     */
    public static void contactService(OnRequestSubscribe<BaseBean<BackBean>> onRequestSubscribe) {
        // Uses create() with no added fields and expects a BackBean payload.
        Api.post(Constans.HOST + Constans.Action.CONTACTSERVICE, MapUtils.create(),
                new BaseCallBack<>(new TypeToken<BaseBean<BackBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商家入驻的个人信息审核状态
     */
    public static void getShopQualificationStatus(OnRequestSubscribe<BaseBean<ShopQualificationStatusBean>> onRequestSubscribe) {
        // Sends no fields of its own; the result comes back as a ShopQualificationStatusBean.
        Api.post(Constans.HOST + Constans.Action.SHOPQUALIFICATION, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<ShopQualificationStatusBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取实名认证基础信息
     */
    public static void tureNameInfo(OnRequestSubscribe<BaseBean<TureNameInfoBean>> onRequestSubscribe) {
        // Reads the current verification data. postTureNameInfo sends data back and gets the same
        // bean type.
        Api.post(Constans.HOST + Constans.Action.TURENAME, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<TureNameInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 提交实名认证信息
     */
    public static void postTureNameInfo(int autonymId, String identity_a, String identity_b, String identity_s,
                                        String identity_name, String identity_num, int type, int uClass,
                                        String licenseName, String licenseNum,
                                        OnRequestSubscribe<BaseBean<TureNameInfoBean>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.POSTTURENAME;
        // autonymId -1 means no id key is sent. Any other value is sent under id.
        MapUtils mapUtils = MapUtils.createToken();
        if (autonymId != -1) {
            mapUtils.putBody("id", autonymId);
        }
        // The two license fields are optional and each is checked on its own, so a name can be
        // sent without a number.
        if (SafeUtil.isStrSafe(licenseName)) {
            mapUtils.putBody("license_name", licenseName);
        }
        if (SafeUtil.isStrSafe(licenseNum)) {
            mapUtils.putBody("license_num", licenseNum);
        }
        // The five identity fields and type are always sent. uClass goes under the lower-case key
        // uclass.
        mapUtils.putBody("identity_a", identity_a)
                .putBody("identity_b", identity_b)
                .putBody("identity_s", identity_s)
                .putBody("identity_name", identity_name)
                .putBody("identity_num", identity_num)
                .putBody("type", type)
                .putBody("uclass", uClass);
        // The response is parsed as TureNameInfoBean, the same type tureNameInfo returns.
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<TureNameInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取店铺保证金
     */
    public static void getShopCashDeposit(int page, int rows, OnRequestSubscribe<BaseBean<ShopCashDepositBean>> onRequestSubscribe) {
        // Paged like the other list calls: page under p and rows under rows, both always present.
        Api.post(Constans.HOST + Constans.Action.SHOPCASHDEPOSIT,
                MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<ShopCashDepositBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 关于我们、平台协议，隐私协议
     */
    public static void aboutUsIntent(int type, OnRequestSubscribe<BaseBean<ZiShuBean>> onRequestSubscribe) {
        // Uses create(), and type is the only field, so one action path serves every document the
        // caller selects.
        Api.post(Constans.HOST + Constans.Action.ABOUTUSINTENT, MapUtils.create().putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<ZiShuBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 检测版本更新
     */
    public static void checkVersion(int codeVersion, OnRequestSubscribe<BaseBean<UpdateBean>> onRequestSubscribe) {
        // codeVersion goes under the key code. The value 1 under type is fixed by this method and
        // cannot be changed by callers.
        Api.post(Constans.HOST + Constans.Action.CHECKVERSION, MapUtils.createToken().putBody("code", codeVersion).putBody("type", 1),
                new BaseCallBack<>(new TypeToken<BaseBean<UpdateBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取账户余额
     */
    public static void getBalance(OnRequestSubscribe<BaseBean<BalanceCodeBean>> onRequestSubscribe) {
        // Token-only body; the balance comes back as a BalanceCodeBean.
        Api.post(Constans.HOST + Constans.Action.GETBALANCE, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<BalanceCodeBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取交易记录
     */
    public static void getTransactionRecord(int page, int rows, OnRequestSubscribe<BaseBean<TransactionRecordBean>> onRequestSubscribe) {
        // page and rows are sent unconditionally under p and rows.
        Api.post(Constans.HOST + Constans.Action.TRANSACTIONRECORD, MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<TransactionRecordBean>>() {
                }, onRequestSubscribe));

    }

    /**
     * 获取提现记录
     */
    public static void getWithdrawalRecord(int page, int rows, OnRequestSubscribe<BaseBean<WithdrawalRecordBean>> onRequestSubscribe) {
        // Same paging body as getTransactionRecord on a different action path, with a
        // WithdrawalRecordBean response.
        Api.post(Constans.HOST + Constans.Action.WITHDRAWALRECORD, MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<WithdrawalRecordBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取支付宝账户列表
     */
    public static void getAliAccountList(int id, int page, int rows, OnRequestSubscribe<BaseBean<AliAccountBean>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.ALIACCOUNTLIST;
        // All three ints are optional through -1, including paging, unlike the other list calls.
        // Passing -1 for all three sends a body with no added keys.
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils.putBody("id", id);
        }
        if (page != -1) {
            mapUtils.putBody("p", page);
        }
        if (rows != -1) {
            mapUtils.putBody("rows", rows);
        }
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<AliAccountBean>>() {
                }, onRequestSubscribe));

    }

    /**
     * 支付宝提现申请
     */
    public static void postApplyMoneyByAli(String money, String pwd, int id, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // money is passed as a String and not parsed or checked here. pwd goes under pwd, and the
        // account id goes under the key yid.
        Api.post(Constans.HOST + Constans.Action.APPLYALIGET, MapUtils.createToken().putBody("money", money).putBody("pwd", pwd).putBody("yid", id),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 转出
     */
    public static void zhuanChu(String price, String pwd, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // price is a String sent as given, together with pwd; neither is checked before posting.
        Api.post(Constans.HOST + Constans.Action.ZHUANCHU, MapUtils.createToken().putBody("price", price).putBody("pwd", pwd),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 删除支付宝账号
     */
    public static void delAliAccount(int id, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Sends only the account id under id.
        Api.post(Constans.HOST + Constans.Action.DELALIACCOUNT, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 插入支付宝账户的信息
     */
    public static void addAliAccouont(String name, String code_token, String d_code, String ali_name, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // All four strings are sent unconditionally. d_code and code_token are added alongside the
        // account fields ali_name and name.
        Api.post(Constans.HOST + Constans.Action.ADDALIACCOUNT, MapUtils.createToken()
                        .putBody("ali_name", ali_name)
                        .putBody("code_token", code_token)
                        .putBody("d_code", d_code)
                        .putBody("name", name),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取提现详情
     */
    public static void getApplyMoneyDetails(int id, OnRequestSubscribe<BaseBean<ApplyMoneyDetailsBean>> onRequestSubscribe) {
        // The record id goes under id, and the result is parsed as ApplyMoneyDetailsBean.
        Api.post(Constans.HOST + Constans.Action.APPLYMONEYDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<ApplyMoneyDetailsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取交易详情
     */
    public static void getTransactionRecordDetails(int id, OnRequestSubscribe<BaseBean<TransactionRecordDetailsBean>> onRequestSubscribe) {
        // Same shape as getApplyMoneyDetails with a different action path and bean.
        Api.post(Constans.HOST + Constans.Action.TRANSACTIONRECORDDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<TransactionRecordDetailsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取订单首页数据
     */
    public static void getOrderIndex(OnRequestSubscribe<BaseBean<OrderIndexBean>> onRequestSubscribe) {
        // Token-only body, parsed as OrderIndexBean.
        Api.post(Constans.HOST + Constans.Action.ORDERINDEX, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<OrderIndexBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取公告列表
     */
    public static void getNoticeList(int page, int rows, OnRequestSubscribe<BaseBean<NoticeListBean>> onRequestSubscribe) {
        // page and rows are always sent under p and rows.
        Api.post(Constans.HOST + Constans.Action.NOTICELIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<NoticeListBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 查询验证码
     */
    public static void verifyCode(String text, String key, int type, OnRequestSubscribe<BaseBean<VerifyResultBean>> onRequestSubscribe) {
        // The text argument is sent under the key key, and the key argument under m. system is
        // fixed at 1 by this method.
        Api.post(Constans.HOST + Constans.Action.VERIFYCODE, MapUtils.createToken().putBody("key", text)
                        .putBody("m", key)
                        .putBody("type", type)
                        .putBody("system", 1),
                new BaseCallBack<>(new TypeToken<BaseBean<VerifyResultBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取验证列表
     */
    public static void getVerifyHistory(String keyword, int page, int rows, int type, OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.VERIFYHISTORY;
        // keyword is optional through SafeUtil.isStrSafe and type through -1. page and rows are
        // always added after them.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(keyword)) {
            mapUtils.putBody("keyword", keyword);
        }
        if (type != -1) {
            mapUtils.putBody("type", type);
        }
        mapUtils.putBody("p", page).putBody("rows", rows);
        // The TypeToken names List<VerifyHistoryBean>, so the payload is parsed as a list rather
        // than a single object.
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<List<VerifyHistoryBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取验证详情
     */
    public static void getCodeHistoryDetails(int id, OnRequestSubscribe<BaseBean<CodeHistoryDetailsBean>> onRequestSubscribe) {
        // The history entry id goes under id; the response is a CodeHistoryDetailsBean.
        Api.post(Constans.HOST + Constans.Action.CODEHISTORYDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<CodeHistoryDetailsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 我的评论
     */
    public static void getMineEvaluation(int page, int rows, int status, OnRequestSubscribe<BaseBean<List<MineEvaluationBean>>> onRequestSubscribe) {
        // The status argument is sent under the key type, next to the paging fields p and rows.
        Api.post(Constans.HOST + Constans.Action.MINEEVALUATION, MapUtils.createToken().putBody("p", page)
                        .putBody("rows", rows).putBody("type", status),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MineEvaluationBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 评论回复
     */
    public static void repalyComment(int id, String txt, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // id, txt and type are all sent unconditionally, so an empty reply text is posted as
        // given.
        Api.post(Constans.HOST + Constans.Action.REPLAYCOMMENT, MapUtils.createToken()
                        .putBody("id", id).putBody("txt", txt).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取活动订单列表
     */
    public static void getActivityOrderList(int type, int page, int rows, OnRequestSubscribe<BaseBean<ActivityOrderListBean>> onRequestSubscribe) {
        // The type argument is sent under the key status, and all three fields are always present.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYORDERLIST, MapUtils.createToken().putBody("status", type).putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityOrderListBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取活动分类列表
     */
    public static void getActivityTypeList(OnRequestSubscribe<BaseBean<ActivityTypeListBean>> onRequestSubscribe) {
        // Token-only body; the categories come back as an ActivityTypeListBean.
        Api.post(Constans.HOST + Constans.Action.CHOOSEACTIVITYTYPE, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityTypeListBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商品技能分类列表 or 商城分类
     */
    public static void getSkillGoodsTypeList(int type, OnRequestSubscribe<BaseBean<List<SkillGoodsTypeListBean>>> onRequestSubscribe) {
        // One action path serves both kinds of list. type is the only field, and the payload is a
        // list of SkillGoodsTypeListBean.
        Api.post(Constans.HOST + Constans.Action.CHOOSESKILLGOODSTYPE, MapUtils.createToken().putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<List<SkillGoodsTypeListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取经销商列表
     */
    public static void getPartListList(int type, int page, int rows, OnRequestSubscribe<BaseBean<List<PartListBean>>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.PARTYLIST;
        // The type argument is sent under the key id. Paging and id are always sent, with no -1
        // check.
        MapUtils mapUtils = MapUtils.createToken();
        mapUtils.putBody("p", page);
        mapUtils.putBody("rows", rows);
        mapUtils.putBody("id", type);
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean<List<PartListBean>>>(new TypeToken<BaseBean<List<PartListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 删除技能分类 or 商城分类
     */
    public static void delSkillGoodsType(int id, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Sends only the category id under id.
        Api.post(Constans.HOST + Constans.Action.DELGOODSTYPE, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取课程分类列表
     */
    public static void getClassTypeList(int id, OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>> onRequestSubscribe) {
        // The id argument is sent under the key type, the reverse of getPartListList.
        Api.post(Constans.HOST + Constans.Action.CHOOSECLASSTYPE, MapUtils.createToken().putBody("type", id),
                new BaseCallBack<>(new TypeToken<BaseBean<List<ClassTypeListBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商品管理数据
     */
    public static void getGoodsManagerInfo(int type, OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>> onRequestSubscribe) {
        // type is the only field, and the payload is parsed as a list of GoodsManagerInfoBean.
        Api.post(Constans.HOST + Constans.Action.GOODSMANAGEINFO, MapUtils.createToken().putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<List<GoodsManagerInfoBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商品分类列表
     */
    public static void getGoodsTypeList(int id, int page, int rows, OnRequestSubscribe<BaseBean<List<GoodsTypeListBean>>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.CHOOSEGOODSTYPE;
        // id is optional through -1, while page and rows are always sent.
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils.putBody("id", id);
        }
        mapUtils.putBody("p", page).putBody("rows", rows);
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<List<GoodsTypeListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取我的活动列表
     */
    public static void getMineActivityList(int type, int page, int rows, OnRequestSubscribe<BaseBean<List<MineActivityListBean>>> onRequestSubscribe) {
        // type, p and rows are all sent unconditionally.
        Api.post(Constans.HOST + Constans.Action.MINEACTIVITYLIST, MapUtils.createToken().putBody("type", type).putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MineActivityListBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取我的课程列表
     */
    public static void getMineClassList(int type, int page, int rows, OnRequestSubscribe<BaseBean<List<MineClassListBean>>> onRequestSubscribe) {
        // Same body as getMineActivityList on the class-list action path.
        Api.post(Constans.HOST + Constans.Action.CLASSLIST, MapUtils.createToken().putBody("type", type).putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MineClassListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取我的商品列表
     */
    public static void getMineGoodsList(int type, int page, int rows, OnRequestSubscribe<BaseBean<List<MineGoodsListBean>>> onRequestSubscribe) {
        // Same body shape again, parsed as a list of MineGoodsListBean.
        Api.post(Constans.HOST + Constans.Action.GOODSLIST, MapUtils.createToken().putBody("type", type).putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MineGoodsListBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取我的商品技能列表
     */
    public static void getMineSkillGoodsList(int type, int page, int rows, OnRequestSubscribe<BaseBean<List<MineSkillGoodsListBean>>> onRequestSubscribe) {
        // Same body shape, parsed as a list of MineSkillGoodsListBean.
        Api.post(Constans.HOST + Constans.Action.SKILLGOODSLIST, MapUtils.createToken().putBody("type", type).putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MineSkillGoodsListBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取活动订单详情
     */
    public static void getActivityOrderDetails(int id, OnRequestSubscribe<BaseBean<ActivityOrderDetailsBean>> onRequestSubscribe) {
        // Sends the order id only, and expects an ActivityOrderDetailsBean.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYORDERDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityOrderDetailsBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取活动退单申请详情
     */
    public static void getActivityOrderBackDetails(int id, int qid, OnRequestSubscribe<BaseBean<ActivityOrderBackBean>> onRequestSubscribe) {
        // Both id and qid are required and always sent.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYORDERBACKDETAILS, MapUtils.createToken().putBody("id", id).putBody("qid", qid),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityOrderBackBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 活动订单管理搜索结果
     */
    public static void getActivityOrderSearchResult(String keyword, int page, int rows, OnRequestSubscribe<BaseBean<ActivityOrderListBean>> onRequestSubscribe) {
        // keyword is always sent here, even when empty or null, unlike getVerifyHistory, which
        // drops an unsafe keyword.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYORDERSEARCHRESUIL, MapUtils.createToken().putBody("p", page).putBody("rows", rows).putBody("keyword", keyword),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityOrderListBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取课程订单列表
     */
    public static void getClassOrderList(int type, int page, int rows, OnRequestSubscribe<BaseBean<ClassOrderListBean>> onRequestSubscribe) {
        // The type argument goes under status, as in getActivityOrderList.
        Api.post(Constans.HOST + Constans.Action.CLASSORDERLIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows).putBody("status", type),
                new BaseCallBack<>(new TypeToken<BaseBean<ClassOrderListBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取课程订单详情
     */
    public static void getClassOrderDetails(int id, OnRequestSubscribe<BaseBean<ClassOrderDetailsBean>> onRequestSubscribe) {
        // The order id goes under id; the response is a ClassOrderDetailsBean.
        Api.post(Constans.HOST + Constans.Action.CLASSORDERDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<ClassOrderDetailsBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取课程退单申请详情
     */
    public static void getClassOrderBackDetails(int id, int qid, OnRequestSubscribe<BaseBean<ClassOrderBackBean>> onRequestSubscribe) {
        // Same id and qid body as getActivityOrderBackDetails on the class path.
        Api.post(Constans.HOST + Constans.Action.CLASSORDERBACKDETAILS, MapUtils.createToken().putBody("id", id).putBody("qid", qid),
                new BaseCallBack<>(new TypeToken<BaseBean<ClassOrderBackBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 课程订单管理搜索结果
     */
    public static void getClassOrderSearchResult(String keyword, int page, int rows, OnRequestSubscribe<BaseBean<ClassOrderListBean>> onRequestSubscribe) {
        // keyword is always sent, alongside p and rows.
        Api.post(Constans.HOST + Constans.Action.CLASSORDERSEARCHRESUIL, MapUtils.createToken().putBody("p", page).putBody("rows", rows).putBody("keyword", keyword),
                new BaseCallBack<>(new TypeToken<BaseBean<ClassOrderListBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 商城订单管理搜索结果
     */
    public static void getMarketOrderSearchResult(String keyword, int page, int rows, OnRequestSubscribe<BaseBean<MarketOrderListBean>> onRequestSubscribe) {
        // Posts to the same action path as getMarketOrderList. The two differ only by sending
        // keyword here instead of status.
        Api.post(Constans.HOST + Constans.Action.GETMARKETORDERLIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows).putBody("keyword", keyword),
                new BaseCallBack<>(new TypeToken<BaseBean<MarketOrderListBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取商城订单列表
     */
    public static void getMarketOrderList(int page, int rows, int status, OnRequestSubscribe<BaseBean<MarketOrderListBean>> onRequestSubscribe) {
        // Same path as getMarketOrderSearchResult. Here status filters the list instead of
        // keyword.
        Api.post(Constans.HOST + Constans.Action.GETMARKETORDERLIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows).putBody("status", status),
                new BaseCallBack<>(new TypeToken<BaseBean<MarketOrderListBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * Sends the id under the key cid and parses a MarketRefundDetailsBean.
     */
    public static void getMarketRefundDetails(int cid, OnRequestSubscribe<BaseBean<MarketRefundDetailsBean>> onRequestSubscribe) {
        Api.post(Constans.HOST + Constans.Action.MARKETREFUNDDETAILS, MapUtils.createToken().putBody("cid", cid),
                new BaseCallBack<>(new TypeToken<BaseBean<MarketRefundDetailsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取协商历史
     */
    public static void getNegotiationHistory(int rid, OnRequestSubscribe<BaseBean<List<NegotiationHistoryBean>>> onRequestSubscribe) {
        // rid is the caller's value; type is fixed at 1 by this method.
        Api.post(Constans.HOST + Constans.Action.NEGOTIATIONHISTORY, MapUtils.createToken().putBody("rid", rid).putBody("type", 1),
                new BaseCallBack<>(new TypeToken<BaseBean<List<NegotiationHistoryBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 处理商家商城退款申请
     */
    public static void dealMarketRefund(String agree, int id, int scode, int types, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.DEALMARKETREFUND;
        // scode is optional through -1 and goes under s_code. agree is optional through
        // SafeUtil.isStrSafe and goes under reason.
        MapUtils mapUtils = MapUtils.createToken();
        if (scode != -1) {
            mapUtils.putBody("s_code", scode);
        }
        if (SafeUtil.isStrSafe(agree)) {
            mapUtils.putBody("reason", agree);
        }
        // rid and type are always sent, whether or not the optional fields were added.
        mapUtils.putBody("rid", id).putBody("type", types);
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 处理商家商城退货退款申请
     */
    public static void dealMarketRefundGoods(String refuseReason, int id, int types, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.DEALMARKETREFUNDGOODS;
        // Same as dealMarketRefund without s_code. refuseReason goes under reason only when
        // SafeUtil.isStrSafe accepts it.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(refuseReason)) {
            mapUtils.putBody("reason", refuseReason);
        }
        mapUtils.putBody("rid", id).putBody("type", types);
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商城订单详情
     */
    public static void getMarketOrderDetails(int id, OnRequestSubscribe<BaseBean<MarketOrderDetailsBean>> onRequestSubscribe) {
        // The order id goes under id; the response is a MarketOrderDetailsBean.
        Api.post(Constans.HOST + Constans.Action.GETMARKETORDERDETAILS, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<MarketOrderDetailsBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 修改商城订单金额
     */
    public static void upMarketOrderPrice(int id, String price, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // price is a String sent as given, so its format is not checked here.
        Api.post(Constans.HOST + Constans.Action.UPMARKETORDERPRICE, MapUtils.createToken().putBody("id", id).putBody("price", price),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 修改课程订单金额
     */
    public static void upClassOrderPrice(int id, String price, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body as upMarketOrderPrice on the class-order path.
        Api.post(Constans.HOST + Constans.Action.UPCLASSORDERPRICE, MapUtils.createToken().putBody("id", id).putBody("price", price),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 发货商品
     */
    public static void sendGoods(String id_str, int logistics_id, String logistics_num, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // id_str is sent under the key cid_str. logistics_id and logistics_num are always
        // included.
        Api.post(Constans.HOST + Constans.Action.SENDMARKETGOODS, MapUtils.createToken().putBody("cid_str", id_str).putBody("logistics_id", logistics_id)
                        .putBody("logistics_num", logistics_num),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 物流公司
     */
    public static void getWuLiu(OnRequestSubscribe<BaseBean<List<WuLiuBean>>> onRequestSubscribe) {
        // Uses create() with no fields and parses a list of WuLiuBean.
        Api.post(Constans.HOST + Constans.Action.WULIUGONGSI, MapUtils.create(),
                new BaseCallBack<>(new TypeToken<BaseBean<List<WuLiuBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 物流信息
     */
    public static void getMarketOrderLogistics(int oid, int status, int type, OnRequestSubscribe<BaseBean<MarketOrderLogisticsBean>> onRequestSubscribe) {
        // oid is sent under id, and status and type are always sent.
        Api.post(Constans.HOST + Constans.Action.MARKETORDERLOGISTICS, MapUtils.createToken().putBody("id", oid).putBody("status", status).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<MarketOrderLogisticsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 清除消息红点
     */
    public static void clearMsgRedPoint(int id, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.CLEARMSGREDPOINT;
        // id is optional through -1; type is always sent.
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils.putBody("id", id);
        }
        mapUtils.putBody("type", type);
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * Token-only body; the counts come back as a MsgRedPointBean, which clearMsgRedPoint pairs
     * with on the clearing side.
     */
    public static void getMsgRedPoint(OnRequestSubscribe<BaseBean<MsgRedPointBean>> onRequestSubscribe) {
        Api.post(Constans.HOST + Constans.Action.MSGREDPOINT, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<MsgRedPointBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 微信支付(任意订单)
     */
    public static void wechatPay(String orderCode, int type, OnRequestSubscribe<BaseBean<WeChatPayBean>> onRequestSubscribe) {
        // order_code and type are sent unconditionally, and the payment data comes back as a
        // WeChatPayBean.
        Api.post(Constans.HOST + Constans.Action.WECHATPAY, MapUtils.createToken().putBody("order_code", orderCode).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<WeChatPayBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 支付宝支付(任意订单)
     */
    public static void aliPay(String orderCode, int type, OnRequestSubscribe<BaseBean<ThrPayBean>> onRequestSubscribe) {
        // Same body as wechatPay on the Alipay path, parsed as ThrPayBean.
        Api.post(Constans.HOST + Constans.Action.ALIPAY, MapUtils.createToken().putBody("order_code", orderCode).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<ThrPayBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取聊天用户信息
     */
    public static void getChatUserInfo(String userId, OnRequestSubscribe<BaseBean<ChatConversationsBean>> onRequestSubscribe) {
        // Uses create(), not createToken(). userId goes under im_id, and type is fixed at 2.
        Api.post(Constans.HOST + Constans.Action.GETCHATUSERINFO, MapUtils.create().putBody("im_id", userId).putBody("type", 2),
                new BaseCallBack<>(new TypeToken<BaseBean<ChatConversationsBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 消息交易列表
     */
    public static void getMsgTransactionList(int page, int rows, OnRequestSubscribe<BaseBean<List<MsgTransactionListBean>>> onRequestSubscribe) {
        // page and rows are always sent; the payload is a list.
        Api.post(Constans.HOST + Constans.Action.MSGTRANSACTIONLIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MsgTransactionListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 消息公告列表
     */
    public static void getMsgNoticeList(int page, int rows, OnRequestSubscribe<BaseBean<List<MsgNoticeListBean>>> onRequestSubscribe) {
        // Same paging body as getMsgTransactionList on the notice path.
        Api.post(Constans.HOST + Constans.Action.MSGNOTICELIST, MapUtils.createToken().putBody("p", page).putBody("rows", rows),
                new BaseCallBack<>(new TypeToken<BaseBean<List<MsgNoticeListBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取商品列表  发货page
     */
    public static void getGoodsList(String keyword, int page, int rows, OnRequestSubscribe<BaseBean<List<GoodsListBean>>> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.GETGOODSLIST;
        // keyword is optional and, when accepted, is sent under the key title rather than keyword.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(keyword)) {
            mapUtils.putBody("title", keyword);
        }
        mapUtils.putBody("p", page).putBody("rows", rows);
        Api.post(url, mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<List<GoodsListBean>>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取发货时的数据
     */
    public static void getSendGoods(int id, OnRequestSubscribe<BaseBean<SendGoodsBean>> onRequestSubscribe) {
        // The id goes under id; the response is a SendGoodsBean.
        Api.post(Constans.HOST + Constans.Action.SENDGOODDATA, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<SendGoodsBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 上下架接口 活动
     */
    public static void dealActivity(String id, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // id is a String here, unlike the int ids elsewhere, so the caller's text is sent as
        // given. type is always sent.
        Api.post(Constans.HOST + Constans.Action.DEALACTIVITY, MapUtils.createToken().putBody("id", id).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 上下架接口 课程
     */
    public static void dealClass(String id, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same String-id body as dealActivity on the class path.
        Api.post(Constans.HOST + Constans.Action.DEALCLASS, MapUtils.createToken().putBody("id", id).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 上下架接口 商城商品
     */
    public static void dealGoods(String id, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body shape on the market goods path.
        Api.post(Constans.HOST + Constans.Action.DEALGOODS, MapUtils.createToken().putBody("id", id).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 上下架接口 技能商品
     */
    public static void dealSkillGoods(String id, int type, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body shape on the skill goods path.
        Api.post(Constans.HOST + Constans.Action.DEALSKILLGOODS, MapUtils.createToken().putBody("id", id).putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取活动的详情
     */
    public static void getActivityInfo(int id, OnRequestSubscribe<BaseBean<ActivityInfoBean>> onRequestSubscribe) {
        // The activity id goes under id; the response is parsed as ActivityInfoBean.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYINFO, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityInfoBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取课程详情
     */
    public static void getClassInfo(int id, OnRequestSubscribe<BaseBean<ClassInfoBean>> onRequestSubscribe) {
        // Same shape as getActivityInfo, parsed as ClassInfoBean.
        Api.post(Constans.HOST + Constans.Action.CLASSINFO, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<ClassInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取商城商品详情
     */
    public static void getGoodsInfo(int id, OnRequestSubscribe<BaseBean<GoodsInfoBean>> onRequestSubscribe) {
        // Same shape, parsed as GoodsInfoBean.
        Api.post(Constans.HOST + Constans.Action.GOODSINFO, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<GoodsInfoBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取技能商品详情
     */
    public static void getSkillGoodsInfo(int id, OnRequestSubscribe<BaseBean<SkillGoodsInfoBean>> onRequestSubscribe) {
        // Same shape, parsed as SkillGoodsInfoBean.
        Api.post(Constans.HOST + Constans.Action.SKILLGOODSINFO, MapUtils.createToken().putBody("id", id),
                new BaseCallBack<>(new TypeToken<BaseBean<SkillGoodsInfoBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取售后保障的详情
     */
    public static void getGoodsServerInfo(OnRequestSubscribe<BaseBean<List<CommodityInfoBean>>> onRequestSubscribe) {
        // Uses create() with no fields; the payload is a list of CommodityInfoBean.
        Api.post(Constans.HOST + Constans.Action.GOODSSEVERINFO, MapUtils.create(),
                new BaseCallBack<>(new TypeToken<BaseBean<List<CommodityInfoBean>>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取导师资料
     */
    public static void getTutorInfo(OnRequestSubscribe<BaseBean<TutorInfoBean>> onRequestSubscribe) {
        // Token-only body, parsed as TutorInfoBean.
        Api.post(Constans.HOST + Constans.Action.TUTOORINFO, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<TutorInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取商家资料
     */
    public static void getShopInfo(OnRequestSubscribe<BaseBean<ShopInfoBean>> onRequestSubscribe) {
        // Token-only body, parsed as ShopInfoBean.
        Api.post(Constans.HOST + Constans.Action.SHOPINFO, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<ShopInfoBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 获取活动门票列表
     */
    public static void getActivityTicket(int id, int types, OnRequestSubscribe<BaseBean<ActivityInfoBean>> onRequestSubscribe) {
        // types is sent under type. The response reuses ActivityInfoBean, the same bean as
        // getActivityInfo.
        Api.post(Constans.HOST + Constans.Action.ACTIVITYTICKET, MapUtils.createToken().putBody("id", id)
                        .putBody("type", types),
                new BaseCallBack<>(new TypeToken<BaseBean<ActivityInfoBean>>() {
                }, onRequestSubscribe));
    }


    /**
     * 商城添加分类
     */
    public static void addGoodsType(int status, String title, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // status and title are both sent unconditionally.
        Api.post(Constans.HOST + Constans.Action.ADDGOODSTYPE, MapUtils.createToken().putBody("status", status).putBody("title", title),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 商城修改更新分类
     */
    public static void upGoodsType(int id, int status, String title, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        // Same body as addGoodsType plus id, all unconditional.
        Api.post(Constans.HOST + Constans.Action.UPGOODSTYPE, MapUtils.createToken().putBody("id", id).putBody("status", status).putBody("title", title),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 修改活动
     */
    public static void upActivity(int category_one, int provinceid, int cityid, int countyid,
                                  String new_commission, String coupon, String describe, String end_time, int id,
                                  String img_one, String latitude, String longitude, String refunds_ti, String site,
                                  String start_time, String title, String default_sold, int isLong,
                                  OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPACTIVITY;
        // Twelve string fields are each added only when SafeUtil.isStrSafe accepts them. Five int
        // fields are each added only when they are not -1. A caller changing one field can pass
        // empty strings and -1 for the rest.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(coupon)) {
            mapUtils.putBody("coupon", coupon);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils.putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(end_time)) {
            mapUtils.putBody("end_time", end_time);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils.putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils.putBody("longitude", longitude);
        }
        if (SafeUtil.isStrSafe(refunds_ti)) {
            mapUtils.putBody("refunds_ti", refunds_ti);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils.putBody("site", site);
        }
        if (SafeUtil.isStrSafe(start_time)) {
            mapUtils.putBody("start_time", start_time);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        if (SafeUtil.isStrSafe(default_sold)) {
            mapUtils.putBody("default_sold", default_sold);
        }

        // The int options follow the strings. Each is checked on its own, so 0 is sent and only -1
        // is left out.
        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        // isLong is sent under the camel-case key isLong, unlike the snake-case keys around it.
        if (isLong != -1) {
            mapUtils.putBody("isLong", isLong);
        }

        if (provinceid != -1) {
            mapUtils.putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils.putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils.putBody("countyid", countyid);
        }
        // id is always sent and has no sentinel check, so passing -1 sends -1.
        mapUtils.putBody("id", id);
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));

    }

    /**
     * 修改课程
     */
    public static void upClass(int category_one, int category_two, String course_price, String new_commission,
                               int course_type, String describe, int id, String img_one,
                               int is_refunds, String sort, String title,
                               int usertop, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPCLASS;
        // Six strings are optional through SafeUtil.isStrSafe: course_price, new_commission,
        // describe, sort, img_one and title. Five ints are optional through -1. sort is a String,
        // so numeric sort values are passed as text.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(course_price)) {
            mapUtils.putBody("course_price", course_price);
        }
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils.putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils.putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        // category_one and category_two are checked separately, so either one can be sent alone.
        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils.putBody("category_two", category_two);
        }
        if (course_type != -1) {
            mapUtils.putBody("course_type", course_type);
        }

        if (is_refunds != -1) {
            mapUtils.putBody("is_refunds", is_refunds);
        }

        if (usertop != -1) {
            mapUtils.putBody("usertop", usertop);
        }
        // id is added last and always, with no -1 check.
        mapUtils.putBody("id", id);

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 商城商品修改
     */
    public static void upGoods(int category_one, int category_two, String commodity_specification,
                               int mail_package, String s_describe, int id, String img_one,
                               String service_guarantee, int shopClassification, String new_commission,
                               String sort, String title, int usertop,
                               String mibi_deductions,
                               OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPGOODS;
        MapUtils mapUtils = MapUtils.createToken();
        // Writes both deduction and commission text to the error log before the body is built.
        // This happens on every call, whether or not the values are later sent.
        Log.e("upGoods", " mibi_deductions  " + mibi_deductions + " new_commission  " + new_commission);
        // The string fields follow the same rule as upClass: each key is present only when
        // SafeUtil.isStrSafe accepts it.
        if (SafeUtil.isStrSafe(commodity_specification)) {
            mapUtils.putBody("commodity_specification", commodity_specification);
        }
        if (SafeUtil.isStrSafe(mibi_deductions)) {
            mapUtils.putBody("mibi_deductions", mibi_deductions);
        }
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(s_describe)) {
            mapUtils.putBody("s_describe", s_describe);
        }
        if (SafeUtil.isStrSafe(service_guarantee)) {
            mapUtils.putBody("service_guarantee", service_guarantee);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils.putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils.putBody("category_two", category_two);
        }
        if (mail_package != -1) {
            mapUtils.putBody("mail_package", mail_package);
        }

        if (usertop != -1) {
            mapUtils.putBody("usertop", usertop);
        }
        // shopClassification is sent under the snake-case key shop_classification.
        if (shopClassification != -1) {
            mapUtils.putBody("shop_classification", shopClassification);
        }
        // id is always sent last; unlike addGoods, this call identifies an existing record.
        mapUtils.putBody("id", id);

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 修改技能商品
     */
    public static void upSkillGoods(int id, String kill_bounds, int kill_category, String kill_end_ti,
                                    String kill_img_one, String kill_sku, String kill_start_ti,
                                    OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPSKILLGOODS;
        // Each kill_ string is optional through SafeUtil.isStrSafe, and kill_category through -1.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(kill_img_one)) {
            mapUtils.putBody("kill_img_one", kill_img_one);
        }
        if (SafeUtil.isStrSafe(kill_sku)) {
            mapUtils.putBody("kill_sku", kill_sku);
        }
        if (SafeUtil.isStrSafe(kill_start_ti)) {
            mapUtils.putBody("kill_start_ti", kill_start_ti);
        }
        if (SafeUtil.isStrSafe(kill_bounds)) {
            mapUtils.putBody("kill_bounds", kill_bounds);
        }
        if (SafeUtil.isStrSafe(kill_end_ti)) {
            mapUtils.putBody("kill_end_ti", kill_end_ti);
        }
        if (kill_category != -1) {
            mapUtils.putBody("kill_category", kill_category);
        }
        // id is always sent, with no sentinel check.
        mapUtils.putBody("id", id);

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 添加技能商品
     */
    public static void addSkillGoods(int id, String kill_bounds, int kill_category, String kill_end_ti,
                                     String kill_img_one, String kill_sku, String kill_start_ti,
                                     OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.ADDSKILLGOODS;
        // Same optional-field rules as upSkillGoods on the add path.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(kill_img_one)) {
            mapUtils.putBody("kill_img_one", kill_img_one);
        }
        if (SafeUtil.isStrSafe(kill_sku)) {
            mapUtils.putBody("kill_sku", kill_sku);
        }
        if (SafeUtil.isStrSafe(kill_bounds)) {
            mapUtils.putBody("kill_bounds", kill_bounds);
        }
        if (SafeUtil.isStrSafe(kill_start_ti)) {
            mapUtils.putBody("kill_start_ti", kill_start_ti);
        }
        if (SafeUtil.isStrSafe(kill_end_ti)) {
            mapUtils.putBody("kill_end_ti", kill_end_ti);
        }
        if (kill_category != -1) {
            mapUtils.putBody("kill_category", kill_category);
        }
        // This add call still always sends id, unlike addGoods and addClass, which send none.
        mapUtils.putBody("id", id);

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 商城商品添加
     */
    public static void addGoods(int stock_deducting, int category_one, int category_two, String commodity_specification,
                                int mail_package, String s_describe, String img_one,
                                String service_guarantee, int shopClassification, String new_commission,
                                String sort, String title, int usertop,
                                String mibi_deductions,
                                OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.ADDGOODS;
        // Builds the same optional string and int fields as upGoods, plus stock_deducting, and
        // sends no id.
        MapUtils mapUtils = MapUtils.createToken();
        // Logs under the tag "upGoods", the same tag upGoods uses, so lines from both methods
        // share one tag.
        Log.e("upGoods", " mibi_deductions  " + mibi_deductions + " new_commission  " + new_commission);
        if (SafeUtil.isStrSafe(commodity_specification)) {
            mapUtils.putBody("commodity_specification", commodity_specification);
        }
        if (SafeUtil.isStrSafe(mibi_deductions)) {
            mapUtils.putBody("mibi_deductions", mibi_deductions);
        }
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(s_describe)) {
            mapUtils.putBody("s_describe", s_describe);
        }
        if (SafeUtil.isStrSafe(service_guarantee)) {
            mapUtils.putBody("service_guarantee", service_guarantee);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils.putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils.putBody("category_two", category_two);
        }
        if (mail_package != -1) {
            mapUtils.putBody("mail_package", mail_package);
        }
        if (shopClassification != -1) {
            mapUtils.putBody("shop_classification", shopClassification);
        }
        // stock_deducting appears only in this add call; upGoods has no parameter for it.
        if (stock_deducting != -1) {
            mapUtils.putBody("stock_deducting", stock_deducting);
        }

        if (usertop != -1) {
            mapUtils.putBody("usertop", usertop);
        }
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 添加课程
     */
    public static void addClass(int category_one, int category_two, String course_price, String new_commission,
                                int course_type, String describe, String img_one, int is_refunds, String sort, String title,
                                int usertop, OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.ADDCLASS;
        // Same optional fields and rules as upClass, but no id is added.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(course_price)) {
            mapUtils.putBody("course_price", course_price);
        }
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils.putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils.putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils.putBody("category_two", category_two);
        }
        if (course_type != -1) {
            mapUtils.putBody("course_type", course_type);
        }

        if (is_refunds != -1) {
            mapUtils.putBody("is_refunds", is_refunds);
        }

        if (usertop != -1) {
            mapUtils.putBody("usertop", usertop);
        }
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }

    /**
     * 修改导师信息
     */
    public static void upTutor(String autobiography, int provinceid, int cityid, int countyid,
                               String background, String head, int is_public_mobile, String mobile, String nickname,
                               String latitude, String longitude,
                               int sex, String site, int status,
                               OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPTUTOR;
        // Eight strings are optional through SafeUtil.isStrSafe. is_public_mobile, sex, status and
        // the three region ids are optional through -1. No id is sent, so the record comes from
        // whatever createToken() adds.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(autobiography)) {
            mapUtils.putBody("autobiography", autobiography);
        }
        if (SafeUtil.isStrSafe(background)) {
            mapUtils.putBody("background", background);
        }
        if (SafeUtil.isStrSafe(head)) {
            mapUtils.putBody("head", head);
        }
        if (SafeUtil.isStrSafe(mobile)) {
            mapUtils.putBody("mobile", mobile);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils.putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils.putBody("longitude", longitude);
        }
        if (SafeUtil.isStrSafe(nickname)) {
            mapUtils.putBody("nickname", nickname);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils.putBody("site", site);
        }
        if (is_public_mobile != -1) {
            mapUtils.putBody("is_public_mobile", is_public_mobile);
        }
        // sex is an int here, unlike upPersonalData, which sends it as a String.
        if (sex != -1) {
            mapUtils.putBody("sex", sex);
        }
        if (status != -1) {
            mapUtils.putBody("status", status);
        }
        if (provinceid != -1) {
            mapUtils.putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils.putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils.putBody("countyid", countyid);
        }

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 修改商家信息
     */
    public static void upShop(int provinceid, int cityid, int countyid,
                              String head, String mobile, String nickname,
                              String latitude, String longitude,
                              String site, int status,
                              OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.UPSHOP;
        // Same optional rules as upTutor on a smaller set of fields: six strings plus status and
        // the three region ids. No id is added.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(head)) {
            mapUtils.putBody("head", head);
        }
        if (SafeUtil.isStrSafe(mobile)) {
            mapUtils.putBody("mobile", mobile);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils.putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils.putBody("longitude", longitude);
        }

        if (SafeUtil.isStrSafe(nickname)) {
            mapUtils.putBody("nickname", nickname);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils.putBody("site", site);
        }
        if (status != -1) {
            mapUtils.putBody("status", status);
        }
        if (provinceid != -1) {
            mapUtils.putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils.putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils.putBody("countyid", countyid);
        }

        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));
    }


    /**
     * 添加活动
     */
    public static void addActivity(int category_one, int provinceid, int cityid, int countyid,
                                   String new_commission, String coupon, String describe, String end_time,
                                   String img_one, String latitude, String longitude, String refunds_ti, String site,
                                   String start_time, String title, String default_sold, int isLong,
                                   OnRequestSubscribe<BaseBean> onRequestSubscribe) {
        String url = Constans.HOST + Constans.Action.ADDACTIVITY;
        // Same twelve optional strings and five optional ints as upActivity, but no id key is ever
        // added.
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(new_commission)) {
            mapUtils.putBody("new_commission", new_commission);
        }
        if (SafeUtil.isStrSafe(coupon)) {
            mapUtils.putBody("coupon", coupon);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils.putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(end_time)) {
            mapUtils.putBody("end_time", end_time);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils.putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils.putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils.putBody("longitude", longitude);
        }
        if (SafeUtil.isStrSafe(refunds_ti)) {
            mapUtils.putBody("refunds_ti", refunds_ti);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils.putBody("site", site);
        }
        if (SafeUtil.isStrSafe(start_time)) {
            mapUtils.putBody("start_time", start_time);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils.putBody("title", title);
        }
        if (SafeUtil.isStrSafe(default_sold)) {
            mapUtils.putBody("default_sold", default_sold);
        }

        if (category_one != -1) {
            mapUtils.putBody("category_one", category_one);
        }
        if (isLong != -1) {
            mapUtils.putBody("isLong", isLong);
        }

        if (provinceid != -1) {
            mapUtils.putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils.putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils.putBody("countyid", countyid);
        }
        Api.post(url, mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, onRequestSubscribe));

    }

    /**
     * 获取商家中心课程数据
     */
    public static void getShopClassIndex(OnRequestSubscribe<BaseBean<ShopClassInfoBean>> onRequestSubscribe) {
        // Token-only body, parsed as ShopClassInfoBean.
        Api.post(Constans.HOST + Constans.Action.SHOPCLASSINDEX, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<ShopClassInfoBean>>() {
                }, onRequestSubscribe));
    }

    /**
     * 获取商家中 商品订单数据
     */
    public static void getShopGoodsIndex(OnRequestSubscribe<BaseBean<ShopGoodsInfoBean>> onRequestSubscribe) {
        // Token-only body, parsed as ShopGoodsInfoBean.
        Api.post(Constans.HOST + Constans.Action.SHOPGOODSINDEX, MapUtils.createToken(),
                new BaseCallBack<>(new TypeToken<BaseBean<ShopGoodsInfoBean>>() {
                }, onRequestSubscribe));
    }
}
