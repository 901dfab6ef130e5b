/*
 * Holds string codes for login, registration, account and user-center interface events. Each code
 * is a page number, a three-digit item number and a suffix. Item 000 pairs a _view code for
 * entering a page with an _exit code for leaving it, and the numbered _click codes name the
 * controls on that page. The ChannelType strings have the same values as two tags in
 * ActionEvent.Type. The class holds only constants and sends nothing itself.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * ChannelType.TYPE_GP has the value GP, the same as ActionEvent.Type.TYPE_CMGE, and
 * TYPE_API_NO_UI_STYLE has the same value as ActionEvent.Type.TYPE_API, so comparing by value
 * treats each pair as one channel.
 */
public class ActionClick {
    //渠道类型
    public static class ChannelType {
        //GP
        public final static String TYPE_GP = "GP";
        //无UI风格接入
        public final static String TYPE_API_NO_UI_STYLE = "API(无UI风格)";
    }
    //手机号码登录页面
    public static final String PHONELOGIN_ENTERVIEW = "1_000_view";//手机号码登录页面进入页面
    /**
     * Shares the 1_000 stem with the enter code above; only the suffix, _view or _exit, tells
     * entering from leaving.
     */
    public static final String PHONELOGIN_EXITVIEW = "1_000_exit";////手机号码登录页面离开页面
    /**
     * The click items on page 1 are numbered 001 to 011 in the order they are declared here.
     */
    public static final String PHONELOGIN_CURRENTPHONELOGIN = "1_001_click";//手机号码登录页面本机号码登录
    public static final String PHONELOGIN_OTHERPHONELOGIN = "1_002_click";//手机号码登录页面其他号码登录
    public static final String PHONELOGIN_APPLELOGIN = "1_003_click";//手机号码登录页面苹果登录
    public static final String PHONELOGIN_WECHATLOGIN = "1_004_click";//手机号码登录页面微信登录
    public static final String PHONELOGIN_QQLOGIN = "1_005_click";//手机号码登录页面QQ登录
    public static final String PHONELOGIN_ACCOUNTLOGIN = "1_006_click";//手机号码登录页面账号登录
    public static final String PHONELOGIN_TOURISTLOGIN = "1_007_click";//手机号码登录页面游客登录
    public static final String PHONELOGIN_OTHERLOGIN = "1_008_click";//手机号码登录页面其他登录
    /**
     * Agreeing to the statement (009) and opening it to read (010) are separate codes, so a tick
     * and a view are counted apart.
     */
    public static final String PHONELOGIN_AGREESTATEMENT = "1_009_click";//手机号码登录页面同意声明
    public static final String PHONELOGIN_CHECKSTATEMENT = "1_010_click";//手机号码登录页面查看声明
    public static final String PHONELOGIN_CLOSE = "1_011_click";//手机号码登录页面关闭按钮

    //其他号码登录页面
    public static final String OTHERPHONE_ENTERVIEW = "2_000_view";//其他登录页面进入页面
    /**
     * Page 2 repeats the 000 view/exit pair. Its third-party login items 004 to 009 have the same
     * names as page 1's but different numbers, so pick a code by page and not by button name
     * alone.
     */
    public static final String OTHERPHONE_EXITVIEW = "2_000_exit";//其他登录页面离开页面
    public static final String OTHERPHONE_PREIVIOUSPAGE = "2_001_click";//其他登录页面上一步
    public static final String OTHERPHONE_INPUTPHONENUMBER = "2_002_click";//其他登录页面输入手机号码
    public static final String OTHERPHONE_GETVARIFICATIONCODE = "2_003_click";//其他登录页面获取验证码
    public static final String OTHERPHONE_APPLELOGIN = "2_004_click";//其他登录页面苹果登录
    public static final String OTHERPHONE_WECHATLOGIN = "2_005_click";//其他登录页面微信登录
    public static final String OTHERPHONE_QQLOGIN = "2_006_click";//其他登录页面QQ登录
    public static final String OTHERPHONE_ACCOUNTLOGIN = "2_007_click";//其他登录页面账号登录
    public static final String OTHERPHONE_TOURISTLOGIN = "2_008_click";//其他登录页面游客登录
    public static final String OTHERPHONE_OTHERLOGIN = "2_009_click";//其他登录页面其他登录
    public static final String OTHERPHONE_SERVICEAGREEMENT = "2_010_click";//其他登录页面用户服务协议
    public static final String OTHERPHONE_PRIVACYSTATEMENT = "2_011_click";//其他登录页面隐私声明
    /**
     * Item 012 is the tick box shown after the agreement opens, separate from the two agreement
     * links at 010 and 011.
     */
    public static final String OTHERPHONE_CHECKPRIVACYSTATEMENT = "2_012_click";//打开协议后的勾选框
    public static final String OTHERPHONE_CLOSE = "2_013_click";// 关闭


    //其他登录页面
    public static final String OTHERLOGIN_ENTERVIEW = "4_000_view";//其他登录页面页面进入
    public static final String OTHERLOGIN_EXITVIEW = "4_000_exit";//其他登录页面离开页面
    public static final String OTHERLOGIN_APPLELOGIN = "4_001_click";//其他登录页面苹果登录
    public static final String OTHERLOGIN_WECHATLOGIN = "4_002_click";//其他登录页面微信登录
    public static final String OTHERLOGIN_QQLOGIN = "4_003_click";//其他登录页面QQ登录
    public static final String OTHERLOGIN_ACCOUNTLOGIN = "4_004_click";//其他登录页面账号登录
    public static final String OTHERLOGIN_TOURISTLOGIN = "4_005_click";//其他登录页面游客登录
    /**
     * Phone login as reached from page 4 is 4_006_click, distinct from page 1's own phone login
     * codes.
     */
    public static final String OTHERLOGIN_PHONELOGIN = "4_006_click";//其他登录页面手机号登录
    public static final String OTHERLOGIN_PREIVIOUSPAGE = "4_007_click";//其他登录页面上一步
    public static final String OTHERLOGIN_CLOSE = "4_008_click";// 关闭

    //手机验证码登录页面
    public static final String PHONEVERIFICATIONCODE_ENTERVIEW = "3_000_view";//手机验证码页面进入
    public static final String PHONEVERIFICATIONCODE_EXITVIEW = "3_000_exit";//手机验证码页面离开
    public static final String PHONEVERIFICATIONCODE_PREIVIOUSPAGE = "3_001_click";//手机验证码页面上一步
    /**
     * On page 3 close is item 002, while several other pages give close a later number, so look
     * codes up by constant name rather than assuming close is the last item.
     */
    public static final String PHONEVERIFICATIONCODE_CLOSEPAGE = "3_002_click";// 关闭页面
    public static final String PHONEVERIFICATIONCODE_RESENDCODE = "3_003_click";//手机验证码页面重新获取验证码
    public static final String PHONEVERIFICATIONCODE_VARIFICATIONINPUT = "3_004_click";//手机验证码页面验证码输入
    public static final String PHONEVERIFICATIONCODE_GETPROBLEM = "3_005_click";// 收不到短信

    //游客登录页面
    public static final String TOURISTLOGIN_ENTERVIEW = "5_000_view";//游客登录页面进入
    /**
     * Page 5 has just two click items after its view/exit pair: 001 for login and 002 for close.
     */
    public static final String TOURISTLOGIN_EXITVIEW = "5_000_exit";//游客登录页面离开
    public static final String TOURISTLOGIN_LOGIN = "5_001_click";// 登录按钮
    public static final String TOURISTLOGIN_CANCEL = "5_002_click";// 关闭按钮

    //账号登录页面
    public static final String ACCOUNTLOGIN_ENTERVIEW = "6_000_view";//账号登录页面进入
    /**
     * Page 6 has the longest run of items, 001 to 018.
     */
    public static final String ACCOUNTLOGIN_EXITVIEW = "6_000_exit";//账号登录页面离开
    public static final String ACCOUNTLOGIN_PREIVIOUSPAGE = "6_001_click";//账号登录页面上一步
    public static final String ACCOUNTLOGIN_CLOSE = "6_002_click";// 关闭
    public static final String ACCOUNTLOGIN_ACCOUNTINPUT = "6_003_click";//账号登录页面账号输入
    public static final String ACCOUNTLOGIN_PSDINPUT = "6_004_click";//账号登录页面密码输入
    public static final String ACCOUNTLOGIN_CHECKPSD = "6_005_click";//账号登录页面查看密码
    /**
     * Item 006 is the login button on this page, separate from 015 below.
     */
    public static final String ACCOUNTLOGIN_LOGIN = "6_006_click";//账号登录页面登录
    public static final String ACCOUNTLOGIN_REGIST = "6_007_click";//账号登录页面注册
    public static final String ACCOUNTLOGIN_FORGETPSD = "6_008_click";//账号登录页面忘记密码
    public static final String ACCOUNTLOGIN_AGREESTATEMENT = "6_009_click";//账号登录页面同意协议按钮
    public static final String ACCOUNTLOGIN_SERVICEAGREEMENT = "6_010_click";//账号登录页面服务协议
    public static final String ACCOUNTLOGIN_PRIVACYSTATEMENT = "6_011_click";//账号登录页面隐私声明
    public static final String ACCOUNTLOGIN_APPLELOGIN = "6_012_click";//账号登录页面苹果登录
    public static final String ACCOUNTLOGIN_WECHATLOGIN = "6_013_click";//账号登录页面微信登录
    public static final String ACCOUNTLOGIN_QQLOGIN = "6_014_click";//账号登录页面QQ登录
    /**
     * Item 015 is the account-login entry listed with the other login methods, distinct from 006,
     * the login button.
     */
    public static final String ACCOUNTLOGIN_ACCOUNTLOGIN = "6_015_click";//账号登录页面账号登录
    public static final String ACCOUNTLOGIN_TOURISTLOGIN = "6_016_click";//账号登录页面游客登录
    public static final String ACCOUNTLOGIN_PHONELOGIN = "6_017_click";//账号登录页面手机号码登录
    public static final String ACCOUNTLOGIN_OTHERLOGIN = "6_018_click";//账号登录页面其他登录

    //注册页面
    public static final String REGIST_ENTERVIEW = "7_000_view";//注册页面进入
    /**
     * Page 7 follows the same pattern, with the view/exit pair at 000 and clicks 001 to 010.
     */
    public static final String REGIST_EXITVIEW = "7_000_exit";//注册页面离开
    public static final String REGIST_ACCOUNTINPUT = "7_001_click";//注册页面账号输入
    public static final String REGIST_PSDINPUT = "7_002_click";//注册页面密码输入
    public static final String REGIST_CHECKPSD = "7_003_click";//注册页面查看密码
    /**
     * Item 004 is the second password-view toggle, following 003 for the first.
     */
    public static final String REGIST_CHECKPSDAGAIN = "7_004_click";//注册页面再次查看密码
    public static final String REGIST_CHECKREGIST = "7_005_click";//注册页面注册
    public static final String REGIST_AGREESTATEMENT = "7_006_click";//注册页面是否同意协议
    public static final String REGIST_SERVICEAGREEMENT = "7_007_click";//注册页面服务协议
    public static final String REGIST_PRIVACYSTATEMENT = "7_008_click";//注册页面隐私声明
    public static final String REGIST_PREIVIOUSPAGE = "7_009_click";//注册页面上一步
    public static final String REGIST_CLOSE = "7_010_click";//注册页面关闭

    //绑定手机页面
    public static final String BINDPHONE_CLOSE = "9_001_click";//绑定手机页面关闭
    public static final String BINDPHONE_PHONEINPUT = "9_002_click";//绑定手机页面手机输入
    public static final String BINDPHONE_NEXT = "9_003_click";//绑定手机页面下一步

    //隐私声明窗
    public static final String PRIVACY_SERVICEAGREEMENT = "10_001_click";//隐私声明窗口服务协议
    public static final String PRIVACY_PRIVACYSTATEMENT = "10_002_click";//隐私声明窗口隐私声明
    public static final String PRIVACY_AGREE = "10_003_click";//隐私声明窗口同意
    public static final String PRIVACY_REJECT = "10_004_click";//隐私声明窗口不同意

    /**
     * Named and commented as part of the privacy dialog but numbered under prefix 14, so it is not
     * among the 10_ codes above.
     */
    public static final String PRIVACY_CLOSE = "14_001_click";//隐私声明窗关闭

    //实名认证窗
    public static final String REALNAME_VERIFIED = "11_001_click";//实名认证窗口实名认证
    /**
     * Page 11 has two click codes: 001 for verifying the real name and 002 for switching account.
     */
    public static final String REALNAME_SWITCHACCOUNT = "11_002_click";//实名认证窗口切换账号

    //实名认证详细窗
    public static final String REALNAMEDIALOG_NAMEINPUT = "12_001_click";//实名认证详细窗口输入姓名
    /**
     * On page 12 the name and ID inputs are 001 and 002, and 003 is submit.
     */
    public static final String REALNAMEDIALOG_IDCARDINPUT = "12_002_click";//实名认证详细窗口输入身份证号码
    public static final String REALNAMEDIALOG_SUBMIT = "12_003_click";//实名认证详细窗口提交
    public static final String REALNAMEDIALOG_PROBLEM = "12_004_click";//实名认证详细窗口疑难解答
    /**
     * Leaving this dialog is recorded as click 005, not as a 000_exit code.
     */
    public static final String REALNAMEDIALOG_CLOSE = "12_005_click";//实名认证详细窗口离开页面

    //账号历史窗
    public static final String HSIATORY_ENTERVIEW = "13_000_view";//账号历史窗进入
    public static final String HSIATORY_EXITVIEW = "13_000_exit";//账号历史窗离开
    public static final String HSIATORY_SELECT = "13_001_click";//账号历史选择账号
    public static final String HSIATORY_DELETE = "13_002_click";//账号历史删除账号
    public static final String HSIATORY_LOGIN = "13_003_click";//账号历史登录
    public static final String HSIATORY_OTHERLOGIN = "13_004_click";//账号历史其他登录
    public static final String HSIATORY_SERVICEAGREEMENT = "13_005_click";//账号历史服务协议
    public static final String HSIATORY_PRIVACYSTATEMENT = "13_006_click";//账号历史隐私声明
    public static final String HSIATORY_AGREESTATEMENT = "13_007_click";//账号历史是否同意协议
    public static final String HSIATORY_CLOSE = "13_008_click";//账号历史关闭
    public static final String HSIATORY_ADDACCOUNT = "13_009_click";//账号历史添加账号
    /**
     * Confirming or cancelling a removal uses 010 and 011, separate codes from the 002 delete
     * click.
     */
    public static final String HSIATORY_DELETCONFIRM = "13_010_click";//账号历史删除确认移除
    public static final String HSIATORY_DELETCANCEL = "13_011_click";//账号历史删除取消
    public static final String HSIATORY_DONE = "13_012_click";//账号历史完成

    //游戏中心页面
    public static final String USERCENTER_ENTERVIEW = "16_000_view";//游戏中心页面进入
    public static final String USERCENTER_EXITVIEW = "16_000_exit";//游戏中心页面离开
    /**
     * Item 001 is cancelling the account and 002 is logging out; the two are separate codes.
     */
    public static final String USERCENTER_SIGNOUT = "16_001_click";//游戏中心页面注销账号
    public static final String USERCENTER_LOGOUT = "16_002_click";//游戏中心页面退出登录
    public static final String USERCENTER_BINDTHIRD = "16_003_click";//游戏中心页面绑定第三方
    public static final String USERCENTER_UNBINDTHIRD = "16_004_click";//游戏中心页面解绑第三方
    public static final String USERCENTER_COMMUNITY = "16_005_click";//游戏中心页面社区
    public static final String USERCENTER_RAIDERS = "16_006_click";//游戏中心页面攻略
    public static final String USERCENTER_VOUCHER = "16_007_click";//游戏中心页面代金券
    public static final String USERCENTER_WELFARE = "16_008_click";//游戏中心页面福利
    public static final String USERCENTER_PANDAFLOAT = "16_009_click";//游戏中心页面熊猫浮标


    //用户中心联网提示页面
    public static final String SERVICE_CLOSE = "15_001_click";
}
