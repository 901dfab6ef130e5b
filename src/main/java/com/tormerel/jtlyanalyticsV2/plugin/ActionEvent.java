/*
 * Names analytics events and their parameters as string constants, in three groups. Type holds
 * channel or build tags, the top level holds event names, and Params holds the keys for values
 * sent with an event. Event values are lower case with underscores, and each failure event's value
 * adds _fail to its success name, for example sdk_login and sdk_login_fail. The sdk_ prefix marks
 * events documented as SDK steps, apart from game-side ones such as login or recharge. One value,
 * onPassKeyGameCard, breaks the lower-case pattern.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * Holds only constants and nested constant holders; nothing here records or sends an event.
 */
public class ActionEvent {
    /**
     * All eleven tag values are distinct, so each value maps back to exactly one constant here.
     */
    public static class Type{
        /**
         * Compared by value, this reads as GP, just like ActionClick.ChannelType.TYPE_GP.
         */
        public final static String TYPE_CMGE ="GP";
        //无UI风格接入
        public final static String TYPE_API = "API(无UI风格)";
        //Debug测试包
        public final static String TYPE_DEBUG = "DEBUG";
        /**
         * The short tags from U8 to XR are bare codes kept exactly as written.
         */
        public final static String TYPE_U8 = "U8";
        public final static String TYPE_FS = "FS";
        public final static String TYPE_JS = "JS";
        public final static String TYPE_ZYQ = "ZYQ";
        public final static String TYPE_XR = "XR";

        /**
         * NOS contains OS as its tail, so match these tags as whole values; a contains or endsWith
         * test for OS would also accept NOS.
         */
        public final static String TYPE_OVERSEA = "OS";//海外
        public final static String TYPE_NOVERSEA = "NOS";//国内
        /**
         * NGP likewise ends with GP, the value of TYPE_CMGE, so it needs the same whole-value
         * matching.
         */
        public final static String TYPE_NCMGE = "NGP";//国内cmge
    }
    /**
     * sdk 初始化开始
     */
    public static final String SDK_INITIALIZATION_BEGIN = "sdk_initialization_begin";
    /**
     * sdk 初始化完成
     */
    public static final String SDK_INITIALIZATION_COMPLETE = "sdk_initialization_complete";
    /**
     * sdk 登录
     */
    public static final String SDK_LOGIN = "sdk_login";
    /**
     * sdk 登录失败
     */
    public static final String SDK_LOGIN_FAILED = "sdk_login_fail";
    /**
     * sdk 注册
     */
    public static final String SDK_REGISTER = "sdk_register";
    /**
     * sdk 注册失败
     */
    public static final String SDK_REGISTER_FAILED = "sdk_register_fail";
    /**
     * sdk 有缓存账号登录
     */
    public static final String SDK_LOGIN_HW_CACHE = "sdk_login_hw_cache";
    /**
     * sdk 有缓存账号登录失败
     */
    public static final String SDK_LOGIN_HW_CACHE_FAILED = "sdk_login_hw_cache_fail";
    /**
     * sdk 无缓存账号登录
     */
    public static final String SDK_LOGIN_HW_NO_CACHE = "sdk_login_hw_no_cache";
    /**
     * sdk 无缓存账号登录失败
     */
    public static final String SDK_LOGIN_HW_NO_CACHE_FAILED = "sdk_login_hw_no_cache_fail";
    /**
     * sdk 公共通知弹窗（登录界面）
     */
    public static final String SDK_LOGIN_NOTIFICATION = "sdk_login_notification";
    /**
     * sdk 激活
     */
    public static final String SDK_ACTIVATE = "sdk_activate";

    /**
     * 激活
     */
    public static final String ACTIVATE = "activate";
    /**
     * 注册
     */
    public static final String REGISTER = "register";
    /**
     * 登录
     */
    public static final String LOGIN = "login";
    /**
     * 会话
     */
    public static final String SESSION = "session";
    /**
     * 诊断
     */
    public static final String DIAGNOSTIC = "diagnostic";
    /**
     * 点击
     */
    public static final String CLICK = "click";
    /**
     * 绑定帐号
     */
    public static final String BIND = "bind";
    /**
     * 解绑帐号
     */
    public static final String UNBIND = "unbind";
    /**
     * 游戏币监控 - 获得货币
     */
    public static final String CURRENCY_PRODUCE = "currency_produce";
    /**
     * 游戏币监控 - 扣除货币
     */
    public static final String CURRENCY_CONSUME = "currency_consume";
    /**
     * 角色升级
     */
    public static final String LEVELUP = "levelup";
    /**
     * vip等级
     */
    public static final String VIP_LEVELUP = "vip_levelup";
    /**
     * 充值
     */
    public static final String RECHARGE = "recharge";
    /**
     * 购买/充值成功后调用
     */
    public static final String DELIVERY = "delivery";
    /**
     * 新手引导开始
     */
    public static final String TUTORIAL_BEGIN = "tutorial_begin";
    /**
     * 新手引导完成
     */
    public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    /**
     * 用户活跃
     */
    public static final String USER_ACTIVE = "user_active";
    /**
     * 解锁每日活跃
     */
    public static final String UNLOCK_DAILY_ACTIVE = "unlock_daily_active";
    /**
     * 游戏开局时调用
     */
    public static final String START_GAME_PAGE = "start_game_page";
    /**
     * 点击进入游戏页面时调用
     */
    public static final String CLICK_ENTER = "click_enter";
    /**
     * 进入副本/战斗时调用
     */
    public static final String ENTER_DUNGEON = "enter_dungeon";
    /**
     * 切后台时调用
     */
    public static final String GAME_PAUSE = "game_pause";
    /**
     * 切回前台时调用
     */
    public static final String GAME_RESUME = "game_resume";
    /**
     * 游戏中断/退出副本时调用
     */
    public static final String QUIT_DUNGEON = "quit_dungeon";
    /**
     * 游戏中，游戏崩溃后调用
     */
    public static final String CRASH = "crash";
    /**
     * 合服 修改服名 时调用
     */
    public static final String RENAME = "rename";
    /**
     * 当海外游戏进入游戏渠道收费弹窗时调用
     */
    public static final String INITIATED_CHECKOUT = "initiated_checkout";
    /**
     * 当游戏客户端选中具体的充值货币量，并根据此次充值的货币量在渠道收费的弹窗中点选此次的支付方式时调用
     */
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";
    /**
     * 重新分配服务器
     */
    public static final String SELECT_SERVER = "select_server";
    /**
     * 容错事件（SDK使用）
     */
    public static final String PASS_KEY_GAMECARD = "onPassKeyGameCard";

    /**
     * 用户注销/销户
     */
    public static final String CANCELLATION = "cancellation";

    /**
     * 注册/登录失败回调事件,游戏自定义调用
     */
    public static final String LOGIN_FAILED = "login_fail";

    /**
     * 充值失败回调事件,游戏自定义调用
     */
    public static final String RECHARGEFAILED = "recharge_fail";

    /**
     * 登出(切换账号,获取不到角色等操作)
     */
    public static final String LOGOUT = "logout";

    /**
     * 游戏启动
     */
    public static final String START_LAUNCH = "start_launch";
    /**
     * 游戏启动完成
     */
    public static final String FINISH_LAUNCH = "finish_launch";
    /**
     * loading开始
     */
    public static final String START_LOADING = "start_loading";
    /**
     * loading结束
     */
    public static final String FINISH_LOADING = "finish_loading";

    /**
     * 开始播放开场动画
     */
    public static final String START_ANIMATION = "start_animation";
    /**
     * 开场动画播放完成
     */
    public static final String FINISH_ANIMATION = "finish_animation";
    /**
     * 检测更新
     */
    public static final String UPDATE_DETECTION = "update_detection";

    /**
     * 不需要更新
     */
    public static final String UPDATE_NONE = "update_none";

    /**
     * 需要更新
     */
    public static final String UPDATE_YES = "update_yes";
    /**
     * 开始更新
     */
    public static final String START_UPDATE = "start_update";
    /**
     * 完成更新
     */
    public static final String FINISH_UPDATE = "finish_update";

    /**
     * 开始下载更新文件
     */
    public static final String UPDATE_DOWNLOAD = "update_download";
    /**
     * 完成下载更新文件
     */
    public static final String UPDATE_DOWNLOAD_COMPLETE = "update_download_complete";

    /**
     * 游戏内公告页面显示
     */
    public static final String NOTICE_SHOW = "notice_show";
    /**
     * 游戏内公告加载完成反馈
     */
    public static final String NOTICE_LOADING = "notice_loading";
    /**
     * 游戏内公告关闭
     */
    public static final String NOTICE_CLOSE = "notice_close";

    /**
     * 强更
     */
    public static final String FORCED_UPDATE = "forced_update";

    /**
     * 实名认证
     * A、成功
     * B、失败
     */
    public static final String REAL_NAME_AUTHENTICATION = "real_name_authentication";
    /**
     * Failure counterpart of real_name_authentication. The javadoc above covers success and
     * failure, and the failure value adds _fail.
     */
    public static final String REAL_NAME_AUTHENTICATION_FAILED = "real_name_authentication_fail";

    /**
     * 限定礼包到达
     */
    public static final String LIMIT_PACK_ARRIVAL = "limit_pack_arrival";
    /**
     * 限定礼包打开
     */
    public static final String LIMIT_PACK_OPEN = "limit_pack_open";
    //事件参数
    public static class Params{
        /**
         * Keys are camelCase strings. The constant names are upper case with no separators, so the
         * value is what matters when matching.
         */
        public static final String USERID = "userId";
        public static final String SESSIONID = "sessionId";
        /**
         * The key text is zfId, which is shorter than the constant name.
         */
        public static final String SDKZFID="zfId";
        public static final String ZFMN = "zfMn";
        public static final String BUYPRODUCTID = "buyProductId";//购买商品id
        public static final String CHANNELUSERID = "channelUserId";//平台用户id
        /**
         * channelZfId and gameZfId are keys separate from zfId, so a platform-side and a game-side
         * transaction id can sit in one event without overwriting each other.
         */
        public static final String CHANNELZFID = "channelZfId";//平台交易id
        public static final String GAMEZFID = "gameZfId";//游戏内交易id
        //货币类型字段
        public static final String CURRENCYTYPE = "currencyType";
        //现金币购买数量：cashBuyNum
        // 游戏赠送钻石：cashGiftNum
        // 游戏金币购买数量：goldBuyNum
        // 游戏金币赠送数量：goldGiftNum
        //现金币消耗数量：cashUseNum  
        // 游戏金币使用数量：goldUseNum
        //角色Id
        public static final String ROLEID = "roleId";
        //角色等级字段
        public static final String ROLELEVEL = "roleLevel";
        //副本类型字段
        public static final String DUNGEONTYPE = "dungeonType";
        //副本Id字段
        public static final String DUNGEONID = "dungeonId";
        //vip等级字段
        public static final String VIP = "vip";
        //战斗力
        public static final String POWER = "power";
        //fail error code
        public static final String ERRORCODE = "errorCode";
        //fail error message
        public static final String ERRORMESSAGE = "errorMessage";
        //活跃度类型
        public static final String ACTIVEVARIABLE = "activeVariable";
        //合服后服务器名字
        public static final String SERVERNAME = "serverName";
        //当前的模块Id(不是副本id)
        public static final String MODULEID = "moduleId";
        //二级模块Id(根据实际情况添加，作为更细粒度的埋点跟踪)
        public static final String MODULESECID = "moduleSecId";
        //事件发生时间（游戏服务器时间）
        public static final String EVENTTIME = "eventTime";
        //手机信号
        public static final String POINTSTATE = "pointState";
        //崩溃日志
        public static final String CRASHLOGINFO = "crashLogInfo";
        //优惠券Id
        public static final String COUPON = "coupon";
        //当日活跃度
        public static final String ACTIVEDAILY = "activeDaily";
        //角色名字
        public static final String ROLENAME = "roleName";
        //服务器Id
        public static final String SERVERID = "serverId";

        /**
         * A single key carries the stage of an operation, so creation and completion share it and
         * differ only by value.
         */
        public static final String ACTION= "action";//判断操作：creat:创建 ，complete:完成
        public static final String CLICKPOSITION= "clickPosition";//点击的位置
        public static final String PHONE= "phone";//手机号
        public static final String ACCOUNT= "account";//账号
        /**
         * Quantity counts items bought, while amountType below carries a currency amount.
         */
        public static final String QUANTITY= "quantity";//商品数量
        /**
         * Joins the currency type and amount in one value, as in the example, unlike currencyType,
         * which is a key on its own.
         */
        public static final String AMOUNTTYPE= "amountType";//货币数量以及类型(例如 金币：20 )
        public static final String METHOD= "method";//支付方式
    }
}
