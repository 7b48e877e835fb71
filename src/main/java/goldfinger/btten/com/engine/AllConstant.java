/*
 * Collects the string keys for Intent extras and the int request and broadcast codes that screens
 * share. A sender and its receiver must use the same constant, so that a put and the later get
 * match. Because this is an interface, every field is implicitly public static final. Any class
 * can read the fields through the interface name, or implement it to use them unqualified. Two
 * keys hold the same text as their bean or field names rather than the constant name, so changing
 * the text changes what receivers must ask for.
 */
package goldfinger.btten.com.engine;

/**
 * 存放常量的类
 */

public interface AllConstant {

    /**
     * 开启课程详情的Activity的IDKey
     */
    String START_ACTIVITY_DETAIL_IDKEY = "START_ACTIVITY_DETAIL_IDKEY";


    /**
     * 开启课程详情的媒体列表的CourseIDKey
     */
    String START_CURSE_MEDIALIST_COURSE_IDKEY = "courseid";

    /**
     * 开启课程详情的媒体列表的CourseType
     */
    String START_CURSE_MEDIALIST_COURSE_TYPE = "coursetype";

    /**
     * 跳转到搜索更多页的关键字
     */
    String START_SEARCH_MORE_TEXT = "START_SEARCH_MORE_TEXT";

    /**
     * 跳转到搜索更多页的课程类型
     */
    String START_SEARCH_MORE_TYPE = "START_SEARCH_MORE_TYPE";

    /**
     * 跳转到商店列表页的IdKey
     */
    String START_SHOPLIST_ACKEY = "START_SHOPLIST_ACKEY";

    /**
     * 跳转到广播教学的StoreID
     */
    String START_STOREINFO_IDKEY = "store_id";

    /**
     * 商品详情通过intent传递的bean参数
     */
    String START_PRODUCT_INFO_DATA_KEY = "ProductRingDataBean";

    /**
     * 常量媒体播放的course id
     */
    String START_MEDIAPLAY_COURSE_ID = "START_MEDIAPLAY_COURSE_ID";
    /**
     * 常量媒体播放的chapter id
     */
    String START_MEDIAPLAY_CHAPTER_ID = "START_MEDIAPLAY_CHAPTER_ID";

    /**
     * Key for the course type passed to media playback, alongside the course id and chapter id
     * keys above.
     */
    String START_MEDIAPLAY_COURSE_TYPE = "START_MEDIAPLAY_COURSE_TYPE";

    /**
     * 常量续班课程详情的id
     */
    String START_COURSE_CONTINUATION_COURSEID = "START_COURSE_CONTINUATION_COURSEID";

    /**
     * 常量续班课程详情的类型
     */
    String START_COURSE_CONTINUATION_COURSETYPE = "START_COURSE_CONTINUATION_COURSETYPE";

    /**
     * 常量开启指环仓的数据
     */
    String START_FINGER_PENIN_CARRY_DATA_KEY = "SeletedFingerRingBean";

    /**
     * 主页登录账号后是否需要修改密码
     */
    String START_LOGIN_IS_MODIFPWD="START_LOGIN_IS_MODIFPWD";

    /**
     * 指环仓回调请求码
     */
    int START_FINGER_PENIN_REQUEST_CODE = 1024;


    /**
     * 不刷新浏览记录
     */
    int DONT_RENOVATE_BROWSE_RECORD = 2048;

    /**
     * 广播，刷新浏览记录列表
     */
    int RENOVATE_BROWSE_RECORD = 8848;

}
