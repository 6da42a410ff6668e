/*
 * Holds the shared string constants for the SDK: Bundle keys for the login result and payment data
 * sent to the plugin, keys for game reports, and the English texts shown in toasts and dialogs.
 */
package com.torvenix.sdk;

public class HwJokeKeyConstant {

    // 身份证号码
    public static final String BM_IDCARD_NUMBER = "com.torvenix.hwsdk.idcardnumber";
    // 实名
    public static final String BM_REAL_NAME = "com.torvenix.hwsdk.realname";
    // 保存用户信息

    public static final String UID = "com.torvenix.hwsdk.UID";//用户ID

    /**
     * Key for the login code the game gets from onLoginSuccess.
     */
    public static final String BM_CODE = "com.torvenix.hwsdk.code";//code

    /**
     * Key for the boolean authentication flag in the login Bundle; unlike most keys here it
     * carries no package prefix.
     */
    public static final String AUTH = "hwisAuthenticated";//是否认证

    /**
     * Key for the birthday string in the login Bundle.
     */
    public static final String BIRTHDAY = "hwbirthday";//生日
    public static final String AVATAR = "com.torvenix.hwsdk.avatar";//头像
    public static final String NICENAME = "com.torvenix.hwsdk.niceName";//名称
    public static final String USERNAME = "com.torvenix.hwsdk.userName";     //用户名
    public static final String CREATEDTIME = "com.torvenix.hwsdk.createdTime";//创建账号时间
    public static final String ACTIVETIME = "com.torvenix.hwsdk.activeTime";//最近活动时间
    public static final String TOKEN = "com.torvenix.hwsdk.TOKEN";  //token
    public static final String EMAIL = "com.torvenix.hwsdk.email";   //电子邮件

    // 调用支付界面传递过去

    // 游戏分区id
    public static final String STR_USER_SEVER_ID = "str_serviceId";// 游戏分区id
    public static final String USER_SEVER_ID = "serviceId";// 游戏分区id
    public static final String USER_SEVER_NAME = "serviceName";// 游戏分区名称
    /**
     * Must hold a non-empty string or bmPay280Activity rejects the payment.
     */
    public static final String USER_ROLE_NAME = "roleName";// 游戏角色名
    public static final String PRODUCT_NAME = "productName";// 商品名称
    /**
     * Read with getLong, so it must be stored as a long; negative values are rejected.
     */
    public static final String TOTAL_AMOUNT = "totalAmount";// 支付总额
    /**
     * Must hold a non-empty string or bmPay280Activity rejects the payment.
     */
    public static final String GAME_ORDER_NO = "gameOrderNo";// 订单号
    public static final String REMARK = "remark";// 订单备注
    // 游戏上报, 开放给外游戏
    // 上报等级
    public static final String REPORT_GAME_LEVEL = "report_game_level";
    // 上报角色
    public static final String REPORT_GAME_ROLE = "report_game_role";
    // 上报分区id
    public static final String REPORT_GAME_SERVICEID = "report_game_serviceid";
    // 上報分區信息内容
    public static final String REPORT_GAME_SERVIER = "report_game_service";

    /**
     * hostMyApp提示常量
     */
    public static final String HostMyApp_Hint = "Loading...";

    /**
     * HotDialog提示常量
     */
    public static final String HotDialog_Hint = "Gamekiller-SDK Update";
    public static final String HotDialog_Hint_TWO = "Gamekiller-SDK Update";
    public static final String HotDialog_Hint_THREE = "Talk to you next time";

    /**
     * HwJokeApi提示常量
     */
    public static final String HwJokeApi_plug_fail = "SDK Loading Failure";
    /**
     * Shown when a login is started with a Context that is not an Activity, because permission
     * requests need one.
     */
    public static final String HwJokeApi_plug_context = "context requires the Activity to be passed";
    /**
     * Shown when reporting or paying is attempted before the plugin package has been loaded.
     */
    public static final String HwJokeApi_plug_login = "Please log in first";
    public static final String HwJokeApi_plug_product = "The product name cannot be empty";
    public static final String HwJokeApi_plug_price = "Commodity prices cannot be negative";
    public static final String HwJokeApi_plug_order = "The order number cannot be empty";
    public static final String HwJokeApi_plug_role = "The game character name cannot be empty";
    public static final String HwJokeApi_plug_hint = "Tips";
    /**
     * Message of the load-error dialog, whose single button ends the process.
     */
    public static final String HwJokeApi_plug_error = "Error loading, please exit the game and try again";
    public static final String HwJokeApi_plug_exit = "Exit";

}
