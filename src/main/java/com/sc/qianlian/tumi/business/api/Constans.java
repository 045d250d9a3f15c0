/*
 * Holds the server base addresses and the relative request paths of the merchant app as
 * package-private static strings, readable only from classes in the api package. The base host
 * comes from the "tumi.host" system property when that is set, otherwise from a built-in default.
 * The second base appends "/apphome" to it once, at class load. The Action paths are grouped by
 * feature: login and account binding, profile and messages, course, activity and market orders,
 * refunds, course and activity management, goods and seckill items, payments, withdrawals,
 * shipping addresses and security settings.
 */
package com.sc.qianlian.tumi.business.api;

public class Constans {

    /**
     * Read once when the class initializes, so the property must be set before anything touches
     * Constans; setting it later has no effect. The field is not final, so code in this package
     * can still reassign it.
     */
    static String HOST = System.getProperty("tumi.host", "https://api.shop-backend.example");
    /**
     * The concatenation runs once at class load, so reassigning HOST later leaves this value
     * pointing at the old host; both must be changed together.
     */
    static String SERVER_HOST2 = HOST + "/apphome";
    /**
     * Every path below begins with "/" and none ends with one, so each can be appended directly to
     * a base without a trailing slash, such as SERVER_HOST2. Being non-final, these are not
     * compile-time constants and are read at run time rather than copied into callers.
     */
    static class Action {

        /**
         * Login and account-binding paths come first; the password pair shares the /setting prefix
         * with the binding check.
         */
        static String LOGIN = "/uapplogins/index.go";
        static String YZM = "/999463d58a5c8372e6adbdca867428961641cb51.go";
        static String ISBIND = "/setting/account_binding.go";     //账号是否绑定过手机号
        static String set_login_password_one = "/setting/set_login_password_one.go";   //绑定手机并获取验证码
        static String set_login_password_two = "/setting/set_login_password_two.go";   //验证验证码并设置登录密码

        /**
         * Order center paths use the /ordercenter prefix, while home and profile paths use /myhome
         * and /setting; each prefix is written into the value itself and is not added anywhere
         * else in this class.
         */
        static String ORDERINDEX = "/ordercenter/index.go";     //订单首页
        static String MINE = "/myhome/index.go";     //我的
        static String PERSONALDATA = "/setting/personal_data.go";     //个人资料
        static String SHOPQUALIFICATION = "/myhome/qualifications.go";     //商家资质
        static String SHOPCASHDEPOSIT = "/myhome/caution_money.go";     //商家保证金
        static String ALIACCOUNTLIST = "/myhome/user_ali_list.go";     //支付宝账户列表
        static String ADDALIACCOUNT = "/myhome/add_user_ali.go";     //添加支付宝账户
        static String DELALIACCOUNT = "/myhome/del_user_ali.go";     //删除支付宝账户

        /**
         * Message and system paths are spread over three prefixes: /shoppush, /shopother and
         * /shopsys. The last also serves the version check, the rules page and the upload token.
         */
        static String MSGNOTICELIST = "/shoppush/notice_list.go";     //消息通知
        static String MSGREDPOINT = "/shoppush/message_corner.go";     //消息小红点
        static String CLEARMSGREDPOINT = "/shoppush/corner_number.go";     //代发货，交易成功清除小红点
        static String MSGTRANSACTIONLIST = "/shoppush/transaction_list.go";     //交易成功
        static String NOTICELIST = "/shopother/notice_list.go";     //系统公告
        static String ABOUTUSINTENT = "/shopsys/policy.go";     //规则协议
        static String CHECKVERSION = "/shopsys/version_update.go";     //检查版本更新
        static String TRANSACTIONRECORD = "/myhome/wallet.go";     //交易记录
        static String ZHUANCHU = "/myhome/out_caution_money.go";     //转出保证金
        static String TRANSACTIONRECORDDETAILS = "/myhome/wallet_mx.go";     //交易详情
        static String TURENAME = "/myhome/real_name_authentication.go";     //实名认证
        static String POSTTURENAME = "/myhome/submission_of_authentication.go";     //提交实名认证
        static String QINIUTOKEN = "/shopsys/qiniutoken.go";     //七牛上传图片


        /**
         * Course order paths sit under /ordercenter, except the code check, which has its own
         * /verify prefix.
         */
        static String CLASSORDERLIST = "/ordercenter/curriculum.go";     //课程订单列表
        static String CLASSORDERDETAILS = "/ordercenter/course_details.go";     //课程订单详情
        static String CLASSORDERBACKDETAILS = "/ordercenter/course_refund_progress.go";     //退款详情
        static String CLASSORDERSEARCHRESUIL = "/ordercenter/search_order_s.go";     //课程订单搜索
        static String VERIFYHISTORY = "/ordercenter/code_history.go";     //课程订单验证记录
        static String CODEHISTORYDETAILS = "/ordercenter/code_history_details.go";     //课程订单验证详情
        static String VERIFYCODE = "/verify/code_verify.go";     //验证码核销
        static String REPLAYCOMMENT = "/ordercenter/evaluation_reply.go";     //评价回复
        static String MINEEVALUATION = "/ordercenter/my_evaluation.go";     //我收到的评价


        /**
         * Activity order paths mirror the course order set above, with list, search, detail and
         * refund progress entries.
         */
        static String ACTIVITYORDERLIST = "/ordercenter/activity.go";     //活动订单列表
        static String ACTIVITYORDERSEARCHRESUIL = "/ordercenter/search_activity_order_s.go";     //活动订单搜索
        static String ACTIVITYORDERDETAILS = "/ordercenter/activity_details.go";     //活动订单详情
        static String ACTIVITYORDERBACKDETAILS = "/ordercenter/activity_refund_progress.go";     //退款详情

        static String APPLYMONEYDETAILS = "/myhome/put_forward_mx_ali.go";     //申请提现支付宝

        /**
         * Market order paths; MARKETORDERLOGISTICS holds the same string as see_logistics further
         * down, so both names reach one path.
         */
        static String GETMARKETORDERLIST = "/ordercenter/market.go";     //市场订单列表
        static String GETMARKETORDERDETAILS = "/ordercenter/market_details.go";     //市场订单详情
        static String MARKETORDERLOGISTICS = "/ordercenter/see_logistics.go";     //查看物流
        static String UPMARKETORDERPRICE = "/ordercenter/sub_price_revision.go";     //商品订单修改价格

        /**
         * Goods refund handling uses the separate /refund prefix, while the two course price
         * entries after it are back under /ordercenter and use camel-case file names unlike their
         * neighbours.
         */
        static String MARKETREFUNDDETAILS = "/refund/market_refund_details.go";     //商品退换货详情
        static String DEALMARKETREFUND = "/refund/refund_operation.go";     //商品退换货操作
        static String DEALMARKETREFUNDGOODS = "/refund/refund_receiving_goods.go";     //退货收货
        static String NEGOTIATIONHISTORY = "/refund/commodity_refund_consult_history.go";     //商品退货协商记录
        static String UPCLASSORDERPRICE = "/ordercenter/courseOrderModifyPriceSave.go";     //课程订单改价
        static String UPCLASSORDERPRICEPAGE = "/ordercenter/courseOrderModifyPricePage.go";     //跳转课程订单改价页面


        /**
         * Course management paths under /course_mentor; DEALCLASS is a single path that covers
         * deleting and listing changes alike.
         */
        static String SHOPCLASSINDEX = "/course_mentor/index.go";     //商家课程首页
        static String ADDCLASS = "/course_mentor/add_curriculum.go";     //添加课程
        static String UPCLASS = "/course_mentor/edi_curriculum.go";     //编辑课程
        static String CLASSLIST = "/course_mentor/curriculum_list.go";     //课程列表
        static String CLASSINFO = "/course_mentor/see_curriculum.go";     //课程详情
        static String CHOOSECLASSTYPE = "/course_mentor/select_category.go";     //课程类别
        static String DEALCLASS = "/course_mentor/cur_operation.go";     //课程删除，上下架


        /**
         * Activity management paths, all under /activity_management.
         */
        static String ADDACTIVITY = "/activity_management/add_act.go";     //添加活动
        static String UPACTIVITY = "/activity_management/edi_act.go";     //编辑活动
        static String MINEACTIVITYLIST = "/activity_management/index.go";     //我的活动列表
        static String ACTIVITYINFO = "/activity_management/see_act.go";     //活动详情
        static String CHOOSEACTIVITYTYPE = "/activity_management/selection_type.go";     //活动类别
        static String DEALACTIVITY = "/activity_management/act_operation.go";     //活动删除，上下架
        static String PARTYLIST = "/activity_management/numberParticipants";     //已报名
        static String ACTIVITYTICKET = "/activity_management/see_act_coupon.go";     //活动所有订单列表（包含预约）


        /**
         * Market and seckill goods paths under /market_management, except SENDMARKETGOODS, which
         * sits under /ordercenter.
         */
        static String SHOPGOODSINDEX = "/market_management/index.go";     //商家市场首页
        static String ADDSKILLGOODS = "/market_management/add_kill_commodity.go";     //添加秒杀
        static String SKILLGOODSLIST = "/market_management/kill_commodity_list.go";     //秒杀列表
        static String SKILLGOODSINFO = "/market_management/get_kill_commodity_info.go";     //秒杀详情
        static String CHOOSESKILLGOODSTYPE = "/market_management/killmk_select_category.go";     //秒杀类型
        static String DEALSKILLGOODS = "/market_management/kill_comm_operation.go";     //秒杀删除，上下架
        static String UPSKILLGOODS = "/market_management/eidt_kill_commodity.go";     //编辑秒杀
        static String GETGOODSLIST = "/market_management/kill_select_commodity.go";     //所有商品 (添加秒杀商品选择用 须商品进行审核通过的)
        static String SENDMARKETGOODS = "/ordercenter/sub_deliver_goods.go";     //商品订单发货


        /**
         * Regular goods, goods type and service paths, also under /market_management.
         */
        static String ADDGOODS = "/market_management/add_commodity.go";     //添加商品
        static String UPGOODS = "/market_management/edit_commodity.go";     //编辑商品
        static String GOODSLIST = "/market_management/commodity_list.go";     //商品列表
        static String GOODSINFO = "/market_management/get_commodity_info.go";     //商品详情
        static String CHOOSEGOODSTYPE = "/market_management/market_class_list.go";     //商品类型
        static String GOODSMANAGEINFO = "/market_management/mk_select_category.go";     //商品类别选择

        static String DEALGOODS = "/market_management/comm_operation.go";     //商品删除，上下架

        static String ADDGOODSTYPE = "/market_management/market_class_add.go";     //添加商品类型
        static String UPGOODSTYPE = "/market_management/market_class_edit.go";     //编辑商品类型
        static String DELGOODSTYPE = "/market_management/market_class_del.go";     //删除商品类型
        static String GOODSSEVERINFO = "/market_management/service_guarantee.go";     //服务保障

        /**
         * Shop profile paths for the market section share that prefix too, while the shipping
         * confirmation after them returns to /ordercenter.
         */
        static String SHOPINFO = "/market_management/market_info.go";     //商家市场信息
        static String UPSHOP = "/market_management/edit_market_info.go";     //编辑商家市场信息


        static String SENDGOODDATA = "/ordercenter/deliver_goods.go";     //发货成功


        /**
         * Tutor profile paths sit with course management under /course_mentor.
         */
        static String TUTOORINFO = "/course_mentor/tutor_info.go";     //导师信息
        static String UPTUTOR = "/course_mentor/edit_tutor_info.go";     //编辑导师信息

        /**
         * Store-entry payment paths, one per payment channel, under /shoppay.
         */
        static String ALIPAY = "/shoppay/ali_app_pay.go";    //商家入驻支付宝
        static String WECHATPAY = "/shoppay/wx_app_pay.go";    //商家入驻微信


        /**
         * Wallet balance, withdrawal request and withdrawal history paths under /myhome.
         */
        static String GETBALANCE = "/myhome/get_balance.go";    //钱包余额
        static String APPLYALIGET = "/myhome/apply_put_forward_ali.go";    //申请提现
        static String WITHDRAWALRECORD = "/myhome/put_forward_ali.go";    //提现记录

        /**
         * Shipping address paths, all under /setting.
         */
        static String GETADDRESSINFO = "/setting/get_one_address.go";    //获取收货地址详情
        static String ADDRESSLIST = "/setting/receiving_address.go";    //收货地址列表
        static String DELADDRESS = "/setting/del_address.go";    //删除收货地址
        static String ADDADDRESS = "/setting/add_address.go";    //添加收货地址
        static String DEFAULTADDRESS = "/setting/set_default_address.go";    //设置默认地址
        static String UPADDRESS = "/setting/edit_address.go";    //编辑收货地址


        /**
         * Same value as MARKETORDERLOGISTICS above, and the only field here named in lower case.
         */
        static String see_logistics = "/ordercenter/see_logistics.go";
        static String SETPAYPWDONE = "/setting/set_payment_password_one.go";    //设置支付密码第一步
        static String SETPAYPWDTOW = "/setting/set_payment_password_two.go";    //设置支付密码第二步
        static String CHANGEBINDPHONE = "/setting/replace_phone_number_one.go";    //换绑手机第一步
        static String CHANGEBINDPHTOW = "/setting/replace_phone_number_two.go";    //换绑手机第二步

        /**
         * The courier company list belongs to the order center, while city data comes from
         * /shopsys.
         */
        static String WULIUGONGSI = "/ordercenter/logistics_company.go";    //物流公司列表

        static String GETCITYDATA = "/shopsys/get_city_json_change.go";    //城市数据
       static String UPPERSONALDATA = "/setting/edit_personal_data.go";    //编辑个人信息
        /**
         * Customer contact and the chat user lookup close the list, both under /myhome.
         */
        static String CONTACTSERVICE = "/myhome/feedback.go";    //联系客服
        static String GETCHATUSERINFO = "/myhome/hx_get_user_info.go";    //环信用户信息


    }
}
