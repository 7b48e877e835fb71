package torvivik.btten.com.httpengine;

/**
 * HOST is read once, from the system property goldfinger.api.host, when the interface is first
 * used, and every URL below is built from it. Paths are kept exactly as written,
 * including upper or lower case in the controller part.
 */
public interface HttpConstant {
    /**
     * 域名
     **/
    String HOST = System.getProperty("goldfinger.api.host", "https://api-host.example");
    /**
     * HTTP_HOST ends with a slash, so every path below is appended without a leading one, e.g.
     * HTTP_HOST + "Login/login".
     */
    String HTTP_HOST = HOST+"/gold_finger/api.php/";

    /**
     * 注册
     **/
    String REGIEST = HTTP_HOST+"Login/register";

    /**
     * 忘记密码
     **/
    String FORGET_PSD = HTTP_HOST+"Login/forget_pwd";

    /**
     * 登录
     **/
    String LOGIN = HTTP_HOST+"Login/login";

    /**
     * 获取验证码
     **/
    String GET_YZM = HTTP_HOST+"Login/send_code";

    /**
     * 消费记录
     **/
    String GET_PAY_RECORDS = HTTP_HOST+"My/consumption";

    /**
     * 退出登录
     **/
    String LOGOUT = HTTP_HOST+"Login/logout";
    /**
     * 课程续费页
     **/
    String GET_KECHENG_XUFEI = HTTP_HOST+"Package/index";
    /**
     * 获取媒体列表
     **/
    String GET_MEDIA_PLAY_LIST = HTTP_HOST+"SystemCourse/chapter_detail";
    /**
     * 获取媒体列表
     **/
    String GET_SYSTEMCOURSE_MEDIALIST = HTTP_HOST+"SystemCourse/chapter_list";


    /**
     * 获取首页数据
     **/
    String HOME_DATA = HTTP_HOST+"Index/index";

    /**
     * 获取推荐商品
     **/
    String GET_HOME_GOOD_PRODUCT = HTTP_HOST+"index/recommend_list";
    /**
     * 首页判断是否需要弹窗
     **/
    String CHECK_HOME_NEEDDIALOG = HTTP_HOST+"Index/is_renew";

    /**
     * 课程续费订单页
     **/
    String GET_PAY_DETAIL = HTTP_HOST+"Order/order";
    /**
     * 获取网课页的课程列表
     **/
    String GET_SYSTEMCOURSE = HTTP_HOST+"SystemCourse/index";

    /**
     * 获取扩展层级列表
     **/
    String GET_EXTENDEDlIST = HTTP_HOST+"extended/extended_list";
    /**
     * 获取教学课程列表
     **/
    String GET_TEACHINGlIST = HTTP_HOST+"teaching/teaching_list";

    /**
     * 获取已激活序列号列表
     **/
    String ACTIVATIONED_NUMBER_LIST = HTTP_HOST+"serial/actived_list";

    /**
     * 激活序列号
     **/
    String ACTIVATION_NUMBER = HTTP_HOST+"serial/active";

    /**
     * 判断是否需要显示续费弹窗
     **/
    String GET_CURRICULUM_STATE_LIST = HTTP_HOST+"My/course_status";
    /**
     * 现有课程收藏美课
     **/
    String ADD_COLLECT_MEDIA = HTTP_HOST+"Collection/collect";
    /**
     * 现有课程取消收藏美课
     **/
    String DELETE_COLLECT_MEDIA = HTTP_HOST+"Collection/cancel";
    /**
     * 现有课程我的收藏美课列表
     **/
    String MY_COLLECT_MEDIA = HTTP_HOST+"Collection/my_collect";
    /**
     * 用户反馈
     **/
    String FEEDBACK = HTTP_HOST+"Feedback/index";
    /**
     * 修改用户资料
     **/
    String MODIFY_USERINFO = HTTP_HOST+"User/upd_user";
    /**
     * 修改密码
     **/
    String MODIFY_PSD = HTTP_HOST+"User/upd_password";
    /**
     * 获取典例列表
     **/
    String PRODUCT = HTTP_HOST+"Product/index";
    /**
     * 指落圈列表
     **/
    String CIRCLE = HTTP_HOST+"Circle/index";
    /**
     * 指落圈详情
     **/
    String CIRCLE_INFO = HTTP_HOST+"Circle/detail";
    /**
     * 商品详情
     **/
    String PRODUCT_DETAIL = HTTP_HOST+"Product/detail";
    /**
     * 获取产品分类
     **/
    String PRODUCT_TYPE = HTTP_HOST+"Product/product_type";
    /**
     * 搜索
     **/
    String SEARCH = HTTP_HOST+"index/search";
    /**
     * 搜索(更多)
     **/
    String SEARCH_MORE = HTTP_HOST+"index/search_all";
    /**
     * 获取指靠专营门店
     **/
    String GET_PARCEL_LIST = HTTP_HOST+"dealer/map";
    /**
     * 获取指靠专营门店详情
     **/
    String GET_STORE_DETAIL = HTTP_HOST+"dealer/store_detail";
    /**
     * 活动列表
     **/
    String ACTIVITY = HTTP_HOST+"Activity/index";
    /**
     * 活动详情
     **/
    String ACTIVITY_DETAIL = HTTP_HOST+"Activity/detail";
    /**
     * 添加指灵盛学流程步骤记录
     **/
    String ADD_FINGERPENIN_RECORD = HTTP_HOST+"circle/view_record";
    /**
     * 得到美课学年
     **/
    String GET_SCHOOL_YEAR_LIST = HTTP_HOST+"Semester/index";
}
