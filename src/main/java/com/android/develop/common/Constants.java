/*
 * Holds the app's shared fixed values in one place: string identifiers, many of them prefixed
 * EVENT_, page and time units, size limits, address prefixes and page addresses, plus integer
 * codes for roles, tabs, course types, face and request types. Nothing here holds state. Several
 * integer groups reuse the same numbers, so a code only means something when read against its own
 * group.
 */
package com.android.develop.common;

public class Constants {

    /**
     * Full page addresses held as literal strings; pointing at another host means editing them
     * here.
     */
    public static final String FACE_RECOGNITION_URL = "https://portal-test.example/FaceRecognition.html" ;
    public static final String PRIVACY_URL = "https://portal-test.example/PrivacyPolicy.html";//隐私政策

    /**
     * Unlike the static final String fields here, which the compiler copies into the classes that
     * use them, this value is read each time the method runs.
     */
    public static String mediaHost() {
        return "";
    }

    public static final String APP_PACKAGE = "ford";

    /**
     * A count, not a byte size: 9 is a number of photos.
     */
    public static final int MAX_PHOTO_SIZE = 9;

    /**
     * Page numbers start at 1, not 0, and each page holds 20 items, so page 3 starts at item (3 -
     * 1) * 20 + 1 = 41.
     */
    public static final int defaultPage = 1; //列表第一页
    public static final int PAGE_SIZE = 20;  //列表每页数量
    /**
     * Milliseconds: 60000 is 60 * 1000, so TIME_MINUTE equals sixty TIME_SECOND units.
     */
    public static final long TIME_MINUTE = 60000;
    public static final long TIME_SECOND = 1000;

    /**
     * 消息拒绝或接受
     */
    public static final String MIRC_ACCEPT = "accept";
    public static final String MIRC_REFUSE = "refuse";

    /**
     * 签到列表signContainer刷新
     */
    public static final String EVENT_FINISH_SIGN = "event_finish_sign";

    /**
     * 课程列表已学and已收藏刷新
     */
    public static final String EVENT_COLLECT_COURSE_REFRESH = "EVENT_collect_course_refresh";


     /**
     * 动态列表刷新
     */

    public static final String EVENT_DYNAMIC_REFRESH = "EVENT_DYNAMIC_REFRESH";

    public static final String NUMBER = "number";  //线下 考官签到工号
    public static final String OLD_NUMBER = "old_number";  //线下 非考官签到工号
    /**
     * Held as the text "1" rather than an int, so comparing it with an integer field such as the
     * client type in UserInfo needs a conversion first.
     */
    public static final String CLIENT_TYPE = "1";
    public static final String BANK_ID = "bank_id";
    public static final String CARD_ID = "card_id";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String CLASS_ID = "class_id";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String COURSE_ID = "course_id";
    public static final String FROM_TYPE = "from_type";
    public static final String COURSE_INTRODUCE = "course_introduce";
    public static final String LESSON_NAME = "lesson_name";
    public static final String CURRENT_FORUM = "current_fragment";
    public static final String SEARCH_TYPE = "search_type";

    /**
     * Cache names; once a name changes, data written under the old name is no longer looked up by
     * it.
     */
    public static final String CACHE_FILE = "fordFile";
    public static final String CACHE_IMAGE = "fordCacheImage";
    public static final String PdfCache = "fordPdf";


    /**
     * Prefix ending in a query parameter; the document address is appended after the "=", so it
     * should be percent-encoded, or any '&' in it starts a new parameter.
     */
    public static final String prefixOfficeUrl = "https://view.officeapps.live.com/op/view.aspx?src=";//office365 pdf pre_url
    /**
     * Same pattern: the document address goes after the trailing "_xdoc=", while the earlier
     * parameters fix the output format and caching.
     */
    public static final String prefixXDocUrl = "http://www.xdocin.com/xdoc?_func=to&_format=html&_cache=true&_xdoc=";//xdoc xdoc pre_url

    public static final String TYPE = "type";        //类型
    public static final String FACE_COUNT = "face_count";  //人脸数
    public static final String IS_FACE_CAMERA_FRONT = "is_face_camera_front";  //人脸是否前置
    public static final String IMAGE_BASE64 = "image_base64";
    public static final String STATUS = "status";
    public static final String IS_ALL_MODULE_COURSE = "is_all_module_course";
    public static final String IS_LEAVE = "is_leave";//是否离开后退回保存数据
    public static final String DURATION = "duration";//读取课件实时时间 s
    /**
     * 59 * 1000 + 999 = 59999 ms, one millisecond under TIME_MINUTE, so 59.999 seconds fits within
     * it and a full 60000 ms minute does not.
     */
    public static final long videoMaxTime = 59 *1000 + 999;

    //技能大赛进入 题目对应的位置
    public static final String QUEST_INDEX = "quest_index";

    //底部导航栏切换标识符 待审核 学员 部门经理
    public static final String EXAM_CURRENT_FRAG = "exam_current_frag";
    public static final String IS_HEADER_BACK = "IS_HEADER_BACK";
    public static final String EXAMINATION_INFO = "examination_info";

    //启动页面刷新标志
    public static final String IS_UPDATE = "is_update";

    /**
     * Role codes run 0 to 8 with no gaps; the FRAG_ tab codes below reuse the same numbers, so a
     * role must never be compared with a tab code.
     */
    public static final int USER_VISIT = 0; //访客
    public static final int USER_COLLEGE = 1; //大学管理员
    public static final int USER_REGIONAL = 2;//各个大区管理员
    public static final int USER_AUDIT = 3; //审核员
    public static final int USER_TRAINING_MANAGER = 4;
    public static final int USER_DEALER_HR = 5;
    public static final int USER_DEALER_OTHER = 6;
    public static final int USER_MANAGER = 7;//部门经理
    public static final int USER_DEALER_MANAGE = 8;//经销商管理者
    /**
     * Each tab has its own code from 0 to 8, so a new tab needs 9 or higher to stay distinct.
     */
    public static final int FRAG_PERSON_AUDIT = 0;
    public static final int FRAG_STUDY = 1;
    public static final int FRAG_FORUM = 2;
    public static final int FRAG_PERSON= 3;
    public static final int FRAG_HR_FORM = 4;
    public static final int FRAG_MINE = 5;
    public static final int FRAG_COLLEGE_FORM = 6;
    public static final int FRAG_COLLEGE_PERSON = 7;
    public static final int FRAG_APPROVE = 8;
    /**
     * Course type codes skip 4; TYPE_CULTIVATE (4), TYPE_SINGLE_EXAMINATION (6) and
     * TYPE_SINGLE_QUESTION (7) below fill the same range, and 8 and 9 are the daily-question
     * types, so a new type must avoid 1 through 9.
     */
    public static final int TYPE_ON_LINE = 1;  //1 线上
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_DOWN_LINE = 3;
    public static final int TYPE_EXAMINATION = 5;

    public static final String EXAM_TYPE = "exam_type";
    public static final String EXAM_UP = "exam_up";

    public static final String PARAM = "param";

    //业务型 员工信息Map KEY
    public static final String ACCOUNT = "account";    //人员工号
    public static final String DEALER_ID = "dealer_id";
    public static final String DEPARTMENT_ID = "department_id";

    //动态运营
    /** emptyActivity的flag的key
    * */
    public static final String FLAG = "flag";
    public static final String TITLE = "title";
    public static final String ID = "id";
    /**
     * The value is upper case while TITLE and ID use lower case; string comparison is
     * case-sensitive, so the exact case must be kept.
     */
    public static final String CONTENT = "CONTENT";

    public static final int TYPE_SINGLE_QUESTION = 7;//单个题型
    public static final int TYPE_SINGLE_EXAMINATION = 6;//单次考试
    public static final int TYPE_CULTIVATE = 4;//培养

    public static final String CULTIVATE_TYPE = "cultivate_type";//培养类型

    public static final String MODULAR_ID = "modular_id";

    public static final String PLAN_ID = "plan_id";

    //动态类型
    public static final String DYNAMIC_SQUARE = "square";    //学社广场
    public static final String DYNAMIC_QUESTION = "question"; //每日一题

    /**
     * The four codes 1 to 4 across these two pairs are all distinct, so a single value tells the
     * four cases apart.
     */
    public static final int TYPE_MY_PART_RESPOND = 1; //我参与的  我的回复
    public static final int TYPE_MY_PART_PUBLISH = 2; // 我参与的  我的评论

    public static final int TYPE_DYNAMIC_RESPOND = 3; //动态  每日一题回复
    public static final int TYPE_DYNAMIC_COMMENT = 4; //动态  每日一题评论

    public static final int TYPE_EVERY_DAY_COMMON_ANSWER = 8;  //每日一题普通  考试时间
    public static final int TYPE_EVERY_DAY_SPECIAL_ANSWER = 9; //每日一题专业  考试时间

    /**
     * Face codes 1 and 2 overlap TYPE_ID_CARD and TYPE_OLD_NO below; which meaning applies depends
     * on where the value is read.
     */
    public static final int TYPE_FACE_REGISTER = 1; //刷脸注册
    public static final int TYPE_FACE_CLOCK = 2;    //刷脸打卡

    public static final int TYPE_ID_CARD = 1; //身份证
    public static final int TYPE_OLD_NO = 2;  //原工号

    public static final String EVENT_AUDIT_PERSON = "event_refresh_person"; //个人信息审核
    public static final String EVENT_NOTIFY_FACE = "event_notify_face"; //通知是否绑定百度人脸
    public static final String EVENT_CLOSE_FACELIVENESSEXP = "event_close_facelivenessexp" ;//关闭百度faceLiveness
    public static final String EVENT_FINISH_AUTH_FACE = "event_finish_auth_face" ;//百度faceLiveness认证成功，关闭页面
    public static final String EVENT_UPDATE_PERSON = "event_update_person" ; //根据偏好标签刷新首页
    public static final String EVENT_SWITCH_LIBRARY_SORT = "event_switch_library_sort" ;

    public static final String EVENT_HANDLE_BANK = "event_add_bank"; //添加/编辑 银行卡

    public static final String EVENT_LEARN_ONLINE_VIDEO = "event_learn_online_video" ;//线上学习浏览课件
    public static final String EVENT_ONLINE_LIST_BY_LESSON = "event_online_list_by_lesson";//学习时，点击线上课程选择观看视频
    public static final String EVENT_ONLINE_LIST_BY_JOIN = "event_online_list_by_join" ;//首页点击开课字体/即将开课选择课程观看视频
    public static final String EVENT_ONLINE_STUDY_LESSON = "event_online_study_lesson" ;//顶背景背景点击线上学习课程
    public static final String EVENT_REFRESH_APPROVE = "event_refresh_approve"; //审批刷新

    /**
     * 加载类型
     */
    public static final String WEB_URL = "web_url";
    public static final String EVENT_REFRESH_EXAMINATION = "event_refresh_examination";//刷新考试列表
    public static final String EVENT_FINISH_EXAM_LIST = "event_finish_exam_list";//结束考试

    //课堂离开标记
    public static final String CALL_SIGN = "callSign";//呼叫学员
    public static final String HANG_UP_SIGN = "hangUpSign";//挂起
    public static final String CALL_REPLY_SIGN = "callReplySign"; //API回复后保存标记
    public static final String HANG_UP_REPLY_SIGN = "hangUpReplySign";//API回复后保存标记
    public static final String CHECK_IN_SIGN = "checkinSign"; //签退

    public static final String EVENT_REFRESH_ESTIMATE = "event_finish_exam_list";//结束问卷评估

    public static final String EVENT_REMIND_EXAM_COUNTS = "EVENT_REMIND_EXAM_COUNTS" ;//考试后刷新考试次数

    /**
     * These four codes 0 to 3 are distinct from one another.
     */
    public static final int CODE_REQUEST_ADD_AVATAR = 0;//头像

    public static final int CODE_REQUEST_REMARK = 1;//课堂笔记、课件备注

    public static final int CODE_REQUEST_SERIES = 2;//系列

    public static final int CODE_REQUEST_POST = 3;//岗位

    public static final int CODE_REQUEST_GET_BD_FACE = 0;//百度人脸识别拍照

    public static final int TYPE_SELECT_CAR_BRAND = 1;//车型

    public static final int TYPE_SELECT_POST = 2;//岗位选择

    public static final String EVENT_FINISH_COURSE_DETAIL = "event_finish_course_detail"; //结束课程详情页面

    public static final String MODEL = "model";
    public static final String CODE = "code";

    public static final String isNeedRefresh = "isNeedRefresh"; //是否要刷新;查看审批页面需要用到
    public static final String isNeedApproveauth = "isNeedApproveauth"; //审批新增时用到

    public static final String EVENT_LIBRARY_REFRESH = "event_library_refresh";

    /**
     * Values are not in declaration order: STATUS_ING 1, STATUS_WAIT 2, STATUS_ALL 3, STATUS_END
     * 4, so sorting by value puts STATUS_ALL third, not first.
     */
    public static final int STATUS_ALL = 3;
    public static final int STATUS_ING = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_END = 4;
    public static final String PERSON_DETAIL = "person_detail";//认证人信息详情
    public static final String PERSON_DETAIL_SELF = "person_detail_self";//个人信息详情
    public static final String PERSON_ADD = "person_add";//个人信息添加

    public static final String ALERT = "alert";
    /**
     * A cap of 3 titles; a fourth exceeds it.
     */
    public static final int HONOUR_MAX_SIZE = 3;//荣誉称号最大个数
}
