/*
 * Serves as the app's single gateway to its HTTP API, built on the OkGo library over OkHttp.
 * httpInit must run once before any request, because it sets up the shared OkGo singleton with a
 * logging client, 20-second timeouts, no caching and one retry. Each request method picks GET or
 * POST for a URL from HttpConstant and tags the call with the caller's object. It attaches the
 * arguments as named parameters, usually with user_id and the device id from
 * CommonUtils.getMyUUID. It then passes the JsonCallBack to execute, which runs the call
 * asynchronously and delivers the parsed bean of the method's generic type. removeRequest cancels
 * every pending call that shares a tag, so screens that pass themselves as the tag can drop their
 * calls in one step.
 */
package torvivik.btten.com.httpengine;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.httpbean.ActivationNumberSuccessBean;
import torvivik.btten.com.httpbean.ActivitiesBean;
import torvivik.btten.com.httpbean.ActivitiesDetailBean;
import torvivik.btten.com.httpbean.CollectMediaBean;
import torvivik.btten.com.httpbean.CourseContinuationBean;
import torvivik.btten.com.httpbean.CourseMediaBean;
import torvivik.btten.com.httpbean.CurriculumListBean;
import torvivik.btten.com.httpbean.CurriculumStatListBean;
import torvivik.btten.com.httpbean.ExtendedCourseBean;
import torvivik.btten.com.httpbean.FingerRingBean;
import torvivik.btten.com.httpbean.FingerRingDetailBean;
import torvivik.btten.com.httpbean.HomePageShowDataBean;
import torvivik.btten.com.httpbean.HomeSearchDataBean;
import torvivik.btten.com.httpbean.HomeSearchMoreDataBean;
import torvivik.btten.com.httpbean.HomecontinuationBean;
import torvivik.btten.com.httpbean.LoginRegistBean;
import torvivik.btten.com.httpbean.MediaPlayListBean;
import torvivik.btten.com.httpbean.ParcelBean;
import torvivik.btten.com.httpbean.PayDetailBean;
import torvivik.btten.com.httpbean.PayRecoredBean;
import torvivik.btten.com.httpbean.ProducrTypeBean;
import torvivik.btten.com.httpbean.ProductRingBean;
import torvivik.btten.com.httpbean.ProductRingDetailBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpbean.SchoolYearListBean;
import torvivik.btten.com.httpbean.ShopDetailBean;
import torvivik.btten.com.httpbean.TeachingCourseBean;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * 功能： 网络请求入口,公开接口
 */
public class HttpManager {

    /**
     * 初始化
     */
    public static void httpInit() {
        /**---------初始化okgo------------*/
        //OkHttpClient.Builder
        OkHttpClient.Builder okHttpClientBuilder=new OkHttpClient.Builder();

        //log Interceptor
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor(HttpManager.class.getSimpleName()+"OkGo");
        // BASIC keeps each log entry to the request and response lines rather than headers and
        // bodies, so GET parameters still show up in the logged URL.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        // Log records are written at java.util.logging INFO level under the tag built from this
        // class's simple name plus OkGo.
        loggingInterceptor.setColorLevel(Level.INFO);
        //add interceptor
        okHttpClientBuilder.addInterceptor(loggingInterceptor);

        //timeout
        okHttpClientBuilder.readTimeout(20000, TimeUnit.MILLISECONDS);//read
        // Each timeout is 20000 ms, or 20 s; a server that stalls longer than that fails the call,
        // and the error reaches the JsonCallBack.
        okHttpClientBuilder.writeTimeout(20000, TimeUnit.MILLISECONDS);//write
        // The built client is then handed to the OkGo singleton, initialised with the application
        // instance. NO_CACHE means every call goes to the network, and a retry count of 1 lets
        // OkGo repeat a failed call once.
        okHttpClientBuilder.connectTimeout(20000, TimeUnit.MILLISECONDS);//connect

        //OkGO init
        OkGo.getInstance().init(LibaryApplication.libaryApplication)
                .setOkHttpClient(okHttpClientBuilder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(1);
    }

    /**
     * 删除请求
     * @param activity
     */
    public static void removeRequest(Object activity){
        // Matching is by the tag object passed to .tag() in the request methods below, so a call
        // made with a different object, or with no tag, is left running.
        OkGo.getInstance().cancelTag(activity);
    }


    //---------------导流项目http请求区域--------------

    /**获取指环列表*/
    public static void getCircleList(Object activity, int userid,String keywords, int page, int pageSize, JsonCallBack<FingerRingBean> jsonCallBack){
        // With GET, every parameter goes into the query string, for example
        // title=ring&page=2&pagenum=10 for keywords "ring", page 2 and pageSize 10; pageSize is
        // sent under the name pagenum.
        OkGo.<FingerRingBean>get(HttpConstant.CIRCLE)
                .tag(activity)
                .params("title",keywords)
                .params("page",page)
                .params("pagenum",pageSize)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取指环详情*/
    public static void getCircleDeatil(Object activity, int userid,int circleId,JsonCallBack<FingerRingDetailBean> jsonCallBack){
        // Only the circle id, device id and user id are sent, so the detail returned depends on
        // those three values alone.
        OkGo.<FingerRingDetailBean>get(HttpConstant.CIRCLE_INFO)
                .tag(activity)
                .params("circle_id",circleId)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取通知列表*/
    public static void getActivityList(Object activity, int userid,String keywords, int page, int pageSize, JsonCallBack<ActivitiesBean> jsonCallBack){
        // The parameter shape matches getCircleList: title, page and pagenum, but sent to the
        // ACTIVITY URL and parsed as ActivitiesBean.
        OkGo.<ActivitiesBean>get(HttpConstant.ACTIVITY)
                .tag(activity)
                .params("title",keywords)
                .params("page",page)
                .params("pagenum",pageSize)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取通知详情*/
    public static void getActivityDetail(Object activity, int userid,int activityId,JsonCallBack<ActivitiesDetailBean> jsonCallBack){
        // The activityId argument goes out as activity_id alongside the usual device and user ids.
        OkGo.<ActivitiesDetailBean>get(HttpConstant.ACTIVITY_DETAIL)
                .tag(activity)
                .params("activity_id",activityId)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取商品列表*/
    public static void getProductList(Object activity, int userid,String keywords, int page, int pageSize, int type,JsonCallBack<ProductRingBean> jsonCallBack){
        // Adds t_id from the type argument on top of the paging and title parameters used by the
        // other list calls.
        OkGo.<ProductRingBean>get(HttpConstant.PRODUCT)
                .tag(activity)
                .params("title",keywords)
                .params("page",page)
                .params("pagenum",pageSize)
                .params("t_id",type)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取产品详情*/
    public static void getProductDetail(Object activity, int userid,int producrId,JsonCallBack<ProductRingDetailBean> jsonCallBack){
        // The producrId argument is sent as product_id; the response is parsed into
        // ProductRingDetailBean.
        OkGo.<ProductRingDetailBean>get(HttpConstant.PRODUCT_DETAIL)
                .tag(activity)
                .params("product_id",producrId)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**获取产品分类列表*/
    public static void getProductTypeList(Object activity, int userid,JsonCallBack<ProducrTypeBean> jsonCallBack){
        // Takes no filter or paging, so one call returns whatever the PRODUCT_TYPE endpoint sends
        // for this user and device.
        OkGo.<ProducrTypeBean>get(HttpConstant.PRODUCT_TYPE)
                .tag(activity)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("user_id",userid)
                .execute(jsonCallBack);
    }

    /**问题和意见反馈*/
    public static void getFeedBack(Object activity, int userid,String content,JsonCallBack<ResponeBean> jsonCallBack){
        // The feedback text travels as a GET query parameter named content, so it is part of the
        // URL and is URL-encoded by the library.
        OkGo.<ResponeBean>get(HttpConstant.FEEDBACK)
                .tag(activity)
                .params("user_id",userid)
                .params("content",content)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**修改用户信息*/
    public static void getModifyUserInfo(Object activity, int userid,String name,JsonCallBack<ResponeBean> jsonCallBack){
        // Only the nickname is sent as a change; the new name goes out as the nickname parameter.
        OkGo.<ResponeBean>get(HttpConstant.MODIFY_USERINFO)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("nickname",name)
                .execute(jsonCallBack);
    }

    /**修改密码*/
    public static void getModifyPsd(Object activity, int userid,String oldPsd,String newPsd,String conPsd,JsonCallBack<ResponeBean> jsonCallBack){
        // POST puts the parameters in a form body rather than the URL, so the old, new and
        // confirmation passwords are not in the URL that the BASIC logger prints.
        OkGo.<ResponeBean>post(HttpConstant.MODIFY_PSD)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("old_password",oldPsd)
                .params("new_password",newPsd)
                .params("con_password",conPsd)
                .execute(jsonCallBack);
    }

    /**
     * 获取验证码
     */
    public static void getYZMCode(Object activity, int userid,String mobile, JsonCallBack<ResponeBean> jsonCallBack){
        // The mobile number is sent as a GET query parameter together with user_id and device_id;
        // the result is a plain ResponeBean.
        OkGo.<ResponeBean>get(HttpConstant.GET_YZM)
                .tag(activity)
                .params("mobile",mobile)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 注册接口
     */
    public static void registRequest(Object activity, String mobile, String code, String password, JsonCallBack<LoginRegistBean> jsonCallBack){
        // Sent as POST with mobile, code, pwd and device_id but no user_id; the reply is parsed as
        // LoginRegistBean, the same type that loginRequest returns.
        OkGo.<LoginRegistBean>post(HttpConstant.REGIEST)
                .tag(activity)
                .params("mobile",mobile)
                .params("code",code)
                .params("pwd",password)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 登录接口
     */
    public static void loginRequest(Object activity, String mobile, String pwd, JsonCallBack<LoginRegistBean> jsonCallBack){
        // POST with mobile, pwd and device_id only, so the password is in the form body rather
        // than the URL.
        OkGo.<LoginRegistBean>post(HttpConstant.LOGIN)
                .tag(activity)
                .params("mobile",mobile)
                .params("pwd",pwd)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 忘记密码(重置密码)
     */
    public static void forgetPassworld(Object activity, String mobile, String code, String pwd, JsonCallBack<ResponeBean> jsonCallBack){
        // Sends only mobile, code and pwd as a POST form; unlike most calls here it adds neither
        // user_id nor device_id.
        OkGo.<ResponeBean>post(HttpConstant.FORGET_PSD)
                .tag(activity)
                .params("mobile",mobile)
                .params("code",code)
                .params("pwd",pwd)
                .execute(jsonCallBack);
    }

    /**
     *课程管理(学期列表)
     */
    public static void getSchoolYearList(Object activity, int userid, JsonCallBack<SchoolYearListBean> jsonCallBack){
        // original is fixed at 1 here, as in several other calls, and is not taken from any
        // argument.
        OkGo.<SchoolYearListBean>get(HttpConstant.GET_SCHOOL_YEAR_LIST)
                .tag(activity)
                .params("original",1)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     *课程管理(课程列表)
     */
    public static void getSystemCourseList(Object activity, int userid, String searchKeywords, int SchoolYearID, int page, int pageSize, JsonCallBack<CurriculumListBean> jsonCallBack){
        // The semester filter comes in as SchoolYearID and is sent as semester_id; the search text
        // is sent as course_name.
        OkGo.<CurriculumListBean>get(HttpConstant.GET_SYSTEMCOURSE)
                .tag(activity)
                .params("course_name",searchKeywords)
                .params("semester_id",SchoolYearID)
                .params("page",page)
                .params("pagenum",pageSize)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     *获取课程章节列表
     */
    public static void getSystemCourseMediaList(Object activity, int courseID, int userid,int courseType, JsonCallBack<CourseMediaBean> jsonCallBack){
        // The courseType argument is sent as course_type, the same parameter name that
        // getMediaPlayList fills from its coursePatternId.
        OkGo.<CourseMediaBean>get(HttpConstant.GET_SYSTEMCOURSE_MEDIALIST)
                .tag(activity)
                .params("course_id",courseID)
                .params("user_id",userid)
                .params("course_type",courseType)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取首页展示数据
     */
    public static void getHomePageShowData(Object activity, int userid, JsonCallBack<HomePageShowDataBean> jsonCallBack){
        // Sends only the user and device ids; the home screen content is parsed into
        // HomePageShowDataBean.
        OkGo.<HomePageShowDataBean>get(HttpConstant.HOME_DATA)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }


    /**
     * 添加查看指环次数
     */
    public static void addFingerPeninRecord(Object activity, int userid,int circleId,JsonCallBack<ResponeBean> jsonCallBack){
        // A GET call that sends circle_id, user_id and device_id and returns only a ResponeBean
        // status.
        OkGo.<ResponeBean>get(HttpConstant.ADD_FINGERPENIN_RECORD)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("circle_id",circleId)
                .execute(jsonCallBack);
    }

    /**
     * 添加媒体收藏
     */
    public static void addCollectMedia(Object activity, int userid,String chapterId,int type,JsonCallBack<ResponeBean> jsonCallBack){
        // chapterId is a String here, while deleteCollectMedia takes an int; both end up as the
        // same chapter_id text in the query string.
        OkGo.<ResponeBean>get(HttpConstant.ADD_COLLECT_MEDIA)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("chapter_id", chapterId)
                .params("type",type)
                .execute(jsonCallBack);
    }

    /**
     * 获得收藏媒体
     */
    public static void getMyCollectMedia(Object activity, int userid,int coursePatternId,JsonCallBack<CollectMediaBean> jsonCallBack){
        // The coursePatternId argument is sent under the name type, and original is fixed at 1.
        OkGo.<CollectMediaBean>get(HttpConstant.MY_COLLECT_MEDIA)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("type", coursePatternId)
                .params("original",1)
                .execute(jsonCallBack);
    }
    /**
     * 取消收藏媒体
     */
    public static void deleteCollectMedia(Object activity, int userid, int chapterId, int coursePatternId, JsonCallBack<ResponeBean> jsonCallBack){
        // Mirrors addCollectMedia against the DELETE_COLLECT_MEDIA URL: chapter_id plus the
        // pattern id sent as type.
        OkGo.<ResponeBean>get(HttpConstant.DELETE_COLLECT_MEDIA)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("chapter_id", chapterId)
                .params("type", coursePatternId)
                .execute(jsonCallBack);
    }

    /**
     * 获取附近商家列表
     */
    public static void getNearbyShopList(Object activity, int userid, String lng, String lat, int dealerId, int page, int pageSize,String searchKeyWords ,JsonCallBack<ParcelBean> jsonCallBack){
        // lng and lat are passed through as the caller's strings without parsing. Paging,
        // dealer_id and keyword are sent with them, so the caller controls the coordinate format.
        OkGo.<ParcelBean>get(HttpConstant.GET_PARCEL_LIST)
                .tag(activity)
                .params("lng", lng)
                .params("lat", lat)
                .params("dealer_id", dealerId)
                .params("page", page)
                .params("pagenum", pageSize)
                .params("user_id",userid)
                .params("keyword",searchKeyWords)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取商家详情列表
     */
    public static void getShopDetail(Object activity, int userid, int storeId, JsonCallBack<ShopDetailBean> jsonCallBack){
        // The storeId argument is sent as store_id, and the reply is parsed into ShopDetailBean.
        OkGo.<ShopDetailBean>get(HttpConstant.GET_STORE_DETAIL)
                .tag(activity)
                .params("store_id",storeId)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取研习课程列表
     */
    public static void getExtendCourseList(Object activity, int userid, int page, int pagenum, JsonCallBack<ExtendedCourseBean> jsonCallBack){
        // Paged by page and pagenum, with original fixed at 1, and parsed into ExtendedCourseBean.
        OkGo.<ExtendedCourseBean>get(HttpConstant.GET_EXTENDEDlIST)
                .tag(activity)
                .params("page",page)
                .params("user_id",userid)
                .params("pagenum",pagenum)
                .params("original",1)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取教学课程列表
     */
    public static void getTeachingCourseList(Object activity, int userid, int page, int pagenum, JsonCallBack<TeachingCourseBean> jsonCallBack){
        // Same parameters as getExtendCourseList but sent to GET_TEACHINGlIST and parsed into
        // TeachingCourseBean; parameter order does not affect the request meaning.
        OkGo.<TeachingCourseBean>get(HttpConstant.GET_TEACHINGlIST)
                .tag(activity)
                .params("page",page)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("pagenum",pagenum)
                .params("original",1)
                .execute(jsonCallBack);
    }

    /**
     * 获取首页获取允许购买列表
     */
    public static void getHomeGoodProduct(Object activity, int userid,JsonCallBack<ProductRingBean> jsonCallBack){
        // Returns the same ProductRingBean type as getProductList, so both results can be handled
        // by the same parsing and display code.
        OkGo.<ProductRingBean>get(HttpConstant.GET_HOME_GOOD_PRODUCT)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }



    /**
     * 激活
     */
    public static void activationNumber(Object activity, int userid, String verificationNumber,JsonCallBack<ResponeBean> jsonCallBack){
        // The code the user enters is sent as number, in the query string.
        OkGo.<ResponeBean>get(HttpConstant.ACTIVATION_NUMBER)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("number",verificationNumber)
                .execute(jsonCallBack);
    }
    /**
     * 已激话
     */
    public static void getActivatiedNumberList(Object activity, int userid,JsonCallBack<ActivationNumberSuccessBean> jsonCallBack){
        // Takes no paging arguments; the whole list for the user and device comes back as
        // ActivationNumberSuccessBean.
        OkGo.<ActivationNumberSuccessBean>get(HttpConstant.ACTIVATIONED_NUMBER_LIST)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 首页搜索
     */
    public static void getSearch(Object activity, int userid,String searchKeyWords, JsonCallBack<HomeSearchDataBean> jsonCallBack){
        // Runs one combined search by keyword; getSearchMore is the paged variant for a single
        // result type.
        OkGo.<HomeSearchDataBean>get(HttpConstant.SEARCH)
                .tag(activity)
                .params("keyword",searchKeyWords)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 更多搜索
     */
    public static void getSearchMore(Object activity, int userid,int page,int pagenum,String searchKeyWords, int type,JsonCallBack<HomeSearchMoreDataBean> jsonCallBack){
        // type narrows the search to one result category, and page and pagenum page through it.
        OkGo.<HomeSearchMoreDataBean>get(HttpConstant.SEARCH_MORE)
                .tag(activity)
                .params("page",page)
                .params("pagenum",pagenum)
                .params("keyword",searchKeyWords)
                .params("type",type)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 课程状态
     */
    public static void getCurriculumStatList(Object activity ,int userid, JsonCallBack<CurriculumStatListBean> jsonCallBack){
        // Sends only user and device ids and parses the reply into CurriculumStatListBean.
        OkGo.<CurriculumStatListBean>get(HttpConstant.GET_CURRICULUM_STATE_LIST)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取消费记录列表
     */
    public static void getPayRecords(Object activity ,int userid, JsonCallBack<PayRecoredBean> jsonCallBack){
        // Sends only user and device ids; the reply is parsed into PayRecoredBean.
        OkGo.<PayRecoredBean>get(HttpConstant.GET_PAY_RECORDS)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }


    /**
     * 获取列表播放列表
     */
    public static void getMediaPlayList(Object activity ,int userid,int coursePatternId, int courseId, int chapterId, JsonCallBack<MediaPlayListBean> jsonCallBack){
        // course_type, course_id and chapter_id together pick which media list is returned for
        // this user.
        OkGo.<MediaPlayListBean>get(HttpConstant.GET_MEDIA_PLAY_LIST)
                .tag(activity)
                .params("user_id",userid)
                .params("course_type",coursePatternId)
                .params("course_id",courseId)
                .params("chapter_id",chapterId)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取续费继续订单
     */
    public static  void getPayContinuation(Object activity, int userid,List<Integer> chapterIds,int packageId, JsonCallBack<PayDetailBean> jsonCallBack){
        // Joins the chapter ids into one comma-separated string, for example [3, 7, 12] becomes
        // "3,7,12," before trimming. The list and each element must be non-null, because a null
        // list fails in the loop and a null element fails at intValue().
        StringBuilder builder = new StringBuilder();
        // Each pass appends at least two characters, one or more digits and a comma, so a
        // non-empty list never leaves the builder at length 1.
        for (Integer item : chapterIds) {
            // intValue() unboxes explicitly, so the digits appended are the plain int value.
            builder.append(item.intValue()).append(",");
        }
        //移除最后的,号
        if (builder.length() > 1) {
            // Drops the trailing comma, so "5," becomes "5" and "3,7,12," becomes "3,7,12". An
            // empty list leaves "" and is sent as an empty course_id.
            builder.deleteCharAt(builder.length() - 1);
        }
        // Uses the same GET_PAY_DETAIL URL as getPayDetail, but buy_type, pay_type and course_type
        // are all fixed at 1. The joined ids go in course_id, and packageId is sent as package.
        OkGo.<PayDetailBean>get(HttpConstant.GET_PAY_DETAIL)
                .tag(activity)
                .params("user_id",userid)
                .params("buy_type",1)
                .params("pay_type",1)
                .params("course_type",1)
                .params("package",packageId)
                .params("course_id",builder.toString())
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 获取订单详情
     */
    public static void getPayDetail(Object activity , int userid,int coursePatternId,int chapterId,int buyPattern, int payPattern,JsonCallBack<PayDetailBean> jsonCallBack){
        // The caller supplies buy_type, pay_type and course_type here, and course_id carries a
        // single chapter id instead of a joined list.
        OkGo.<PayDetailBean>get(HttpConstant.GET_PAY_DETAIL)
                .tag(activity)
                .params("user_id",userid)
                .params("buy_type",buyPattern)
                .params("pay_type",payPattern)
                .params("course_type",coursePatternId)
                .params("course_id",chapterId)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .execute(jsonCallBack);
    }

    /**
     * 退出登录
     */
    public static void logout(Object activity,int userid,JsonCallBack<ResponeBean> jsonCallBack){
        // Sends only user_id, with no device_id, and returns a plain ResponeBean status.
        OkGo.<ResponeBean>get(HttpConstant.LOGOUT)
                .tag(activity)
                .params("user_id",userid)
                .execute(jsonCallBack);
    }
    /**
     * 获取课程续费的情况
     */
    public static void getCourseXufei(int userid,JsonCallBack<CourseContinuationBean> jsonCallBack){
        // No tag is set, so removeRequest cannot cancel this call, and its callback still runs
        // once the response or error arrives.
        OkGo.<CourseContinuationBean>get(HttpConstant.GET_KECHENG_XUFEI)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("original",1)
                .execute(jsonCallBack);
    }

    /**
     * 首页获取过期课程
     */
    public static void checkHomeDialog(Object activity, int userid,JsonCallBack<HomecontinuationBean> jsonCallBack){
        // original is fixed at 1, and the reply is parsed into HomecontinuationBean for the home
        // screen's check.
        OkGo.<HomecontinuationBean>get(HttpConstant.CHECK_HOME_NEEDDIALOG)
                .tag(activity)
                .params("user_id",userid)
                .params("device_id", CommonUtils.getMyUUID(LibaryApplication.libaryApplication))
                .params("original",1)
                .execute(jsonCallBack);
    }
}
