/*
 * Collects the server endpoint paths and embedded H5 page paths the app requests, as plain string
 * constants. Entries under /APPH5/ start with a slash and name HTML pages. The api/ entries have
 * no leading slash and are relative, so a base address has to be joined in front of them before
 * use. Two entries are templates: GET_DYNAMIC_DETAIL ends with a slash and needs a value appended,
 * and SET_MESSAGES_READED holds an {Id} placeholder to be replaced.
 */
package com.android.develop.http;

/**
 * Every member is a public static final String initialized with a literal, so each is a
 * compile-time constant that Java inlines into the classes reading it, and changing a value means
 * recompiling those callers too. LOGIN_OUT and CHECK_LOGIN both hold the same logout path.
 */
public class Urls {
    /*
    webView
       */
    public static final String H5_DEALER_FORM_DETAIL = "/APPH5/reportFormDealerDetail.html";
    /**
     * All H5 pages sit under /APPH5/; only the file name differs between them.
     */
    public static final String H5_FORUM_LIST = "/APPH5/forumList.html";
    public static final String H5_DEALER_DATA_DETAIL = "/APPH5/reportFormDealerDetailChart.html";
    public static final String H5_FORM_DATA_OVER_VIEW = "/APPH5/reportFormDataOverview.html";

    /**
     * The forum H5 pages here and the api/WebForum endpoints further down are separate: one is a
     * page path, the other a data request.
     */
    public static final String H5_DYNAMIC_MY_JOIN = "/APPH5/forumMyPartakeRecord.html";
    //动态发布
    public static final String H5_DYNAMIC_PUBLISH = "/APPH5/forumPublishPost.html";

    public static final String H5_DYNAMIC_DETAIL = "/APPH5/forumPostDetail.html";
    //考试列表
    public static final String GET_EXAMINATION_LIST = "api/AppExaminationBank/GetExaminationTitle";


    /*
      登录相关
      loadRegions、position、职务、部门
       */
    public static final String LOGIN = "api/SysStaff/AppLogin";
    /**
     * These lookups and GET_BASE_DATA sit under api/Meta, api/WebRegion and api/AppMeta rather
     * than api/SysStaff, though they are grouped with login.
     */
    public static final String loadPositions = "api/Meta/GetEmployeeEnterType";
    public static final String loadJobs = "api/Meta/GetDealerTypeJobAndIsEnableList";
    public static final String loadRegions = "api/WebRegion/GetRegionAllList";
    public static final String loadJobTypeList = "api/Meta/GetJobTypeList";
    public static final String GET_BASE_DATA = "api/AppMeta/GetAppDropDownList";

    /*
      忘记密码
       */
    public static final String UPDATE_PWD_BY_EMAIL = "api/SysStaff/UpdatePWDByEmail";
    /**
     * Three reset routes are offered: by email, by staff id, and by phone number with a
     * verification code, each a separate path under api/SysStaff.
     */
    public static final String UPDATE_PWD_BY_ID = "api/SysStaff/UpdatePWDByStaffId";
    public static final String FIND_PW_CODE = "api/SysStaff/UpdatePWDByPhoneNumberVC";

    public static final String Get_FACTORY_PERSONAL = "api/SysStaff/GetStaffDetail";
    public static final String SUBMIT_PASSPORT_FILE = "api/SysStaff/SavePassport";
    public static final String UPLOAD_PASSPORT_FILE = "api/SysStaff/UploadStaffImage";
    /**
     * GET_VERFICATION_CODE sends a code and VERFICATION_CODE checks it, per their
     * SendVerficationCode and CheckVerficationCode paths; the spelling inside these strings is
     * exactly what the server receives.
     */
    public static final String GET_VERFICATION_CODE = "api/SysStaff/SendVerficationCode";
    public static final String VERFICATION_CODE = "api/SysStaff/CheckVerficationCode";
    public static final String SUBMIT_ID_CARD_FILE = "api/SysStaff/SaveIdCard";

    /*
      工厂人员查询
     */
    public static final String GET_DEPARTMENTS_HR = "api/AppStaffInfo/GetDepartmentNumList";
    /**
     * Three lookups of increasing detail: department numbers, staff info lists, and one record
     * fetched by employee code.
     */
    public static final String GET_DEPARTMENTS_PERSON_HR = "api/AppStaffInfo/GetStaffInfoList";
    public static final String GET_PERSON_DETAIL = "api/AppStaffInfo/GetStaffInfoDetailByEmpCode";

    /*报表*/
    public static final String GET_COLLAGE_REPORT_DATA = "api/AppReport/GetCollegeDataOverView";
    public static final String GET_HR_REPORT_DATA = "api/AppReport/GetDealerDataOverView";

    /*线下课程详情*/
    public static final String GET_DOWN_LINE_DETAIL = "api/AppOffLine/GetCourseInfo";
    //预览
    public static final String GET_ONLINE_PREVIEW_DETAIL = "api/AppOnlineCourse/GetOnlineCoursePreview";
    public static final String GET_COURSE_RATE = "api/AppOnlineCourse/GetMyOnlineCourseRate";

    public static final String GET_CERTS = "api/AppPersonal/GetHonourList";
    //获取课程签到列表
    public static final String GET_SIGN_LIST = "api/AppPersonal/GetCourseSignInList";

    /**
     * GET_ONLINE_COURSE_LIST and SEARCH_ONLINE_LIST both read online-course learn records, the
     * second through a search route.
     */
    public static final String GET_ONLINE_COURSE_LIST = "api/AppOnlineCourse/QueryMyOnlineCourseLearnRecordFormat";
    //按模块获取在线课程
    public static final String GET_ONLINE_COURSE_BY_MODULE = "api/AppOnlineCourse/GetCoursesByModule";
    //获取我的线下课程列表
    public static final String LOAD_UNDERLINE_LIST = "api/AppOffLine/MyOffLineCourseLearnRecordFormat";

    public static final String SEARCH_ONLINE_LIST = "api/AppOnlineCourse/SearchMyOnlineCourseAPPLearnRecordFormat";


    /*人员信息审核*/
    public static final String loadApproves = "api/AppStaffInfo/GetStaffInfoAuditList";
    /**
     * Rejection goes through StaffInfoXYAudit while approval uses BatchApprovaAudit, so passing
     * and rejecting an audit are two distinct endpoints.
     */
    public static final String rejectApprove = "api/AppStaffInfo/StaffInfoXYAudit";
    public static final String passApprove = "api/AppStaffInfo/BatchApprovaAudit";


    /*我的积分*/
    public static final String GET_INTEGRAL = "api/AppStaffInfo/GetMyPoints";

    /*荣誉、课程数量*/
    public static final String GET_SIGN_HONOUR_COUNT = "api/AppPersonal/GetHonourOrCourseCount";
    //学习课时
    public static final String LEARN_LESSON = "api/AppOnlineCourse/LearnLesson";
    //学习进度
    public static final String LEARN_VIDEO_PROGRESS = "api/AppOnlineCourse/LearnLessonProgress";
    /*个人中心*/
    public static final String VERIFY_PERSON = "api/AppStaffInfo/StaffInfoIsExist";
    /**
     * Four StaffInfo routes: an existence check, add, edit, and a separate EditByAPP edit.
     */
    public static final String ADD_PERSON = "api/AppStaffInfo/StaffInfoAdd";
    public static final String EDIT_PERSON = "api/AppStaffInfo/StaffInfoEdit";
    public static final String UPDATE_PERSONAL = "api/AppStaffInfo/StaffInfoEditByAPP";
    /**
     * Two avatar uploads with different server actions: UploadAppFastInletPath and
     * UploadCustomAvatar.
     */
    public static final String PERSON_UPDATE_AVATAR = "api/AppStaffInfo/UploadAppFastInletPath";
    public static final String UPDATE_AVATAR = "api/AppStaffInfo/UploadCustomAvatar";
    //申请参加课程
    public static final String JOIN_COURSE = "api/AppOnlineCourse/JoinCourse";
    /**
     * Re-joining a course is its own ReJoinCourse path rather than JoinCourse called again.
     */
    public static final String JOIN_COURSE_REPEAT = "api/AppOnlineCourse/ReJoinCourse";
    public static final String COLLECT_ONLINE_COURSE = "api/AppOnlineCourse/CollectClass";
    public static final String LOAD_COLLECT_ONLINE_COURSE = "api/AppOnlineCourse/MyCollectClass";

    public static final String DYNAMIC_COLLECT = "api/WebForum/GetMyStoreUpList";

    //按tab标签查询课程
    public static final String LOAD_COURSE_BY_TAG = "api/Meta/GetMultipleCoursePageList";
//退出登录
    public static final String LOGIN_OUT = "api/SysStaff/AppLogOut";
//单个考试前置条件
    public static final String IS_CAN_EXAM = "api/AppExaminationBank/ExaminationPrerequisites";
    //扫码获取单个考试
    public static final String LOAD_SINGLE_EXAMINATION = "api/AppExaminationBank/GetMyQRCodeSingleExaminationById";
//试卷获取
    public static final String GET_EXAMINATION_QUESTS = "api/AppExaminationBank/GetExaminationStaff";
    //试卷多次答题
    public static final String SUBMIT_EXAMINATION_ANSWER = "api/AppExaminationBank/AddExaminationStaff";
    /**
     * Online exam answers use AddOnLineExaminationStaff, separate from the AddExaminationStaff
     * route above.
     */
    public static final String SUBMIT_ONLINE_EXAMINATION_ANSWER = "api/AppExaminationBank/AddOnLineExaminationStaff";

    /*每日一答*/
    public static final String GET_EVERY_DAY_DETAIL = "api/AppExaminationBank/GetMyEachDayExamination";
    public static final String MULTIY_SEARCH = "api/Meta/GetMultiplePageList";
    /**
     * Same GetMultipleCoursePageList path as LOAD_COURSE_BY_TAG, so both names reach one endpoint.
     */
    public static final String MULTIY_SEARCH_BY_TAG = "api/Meta/GetMultipleCoursePageList";

    /*学习考试整合*/
    public static final String LOAD_ACHIEVEMENT = "api/WebStaffInfo/GetMyTrainResult";
    /**
     * Both use the api/WebStaffInfo prefix rather than an App one.
     */
    public static final String LOAD_CERTIFICATE = "api/WebStaffInfo/GetMyCertificate";
    /* 自我培训*/
    public static final String UPLOAD_AUDIT_FILE = "api/AppAudit/UploadAuditFile";
    /**
     * Self-training audits: UPLOAD_AUDIT_FILE sends a file and SUBMIT_AUDIT the audit itself, with
     * AUDIT_DETAIL for reading it back.
     */
    public static final String SUBMIT_AUDIT = "api/AppAudit/SubmitAuditStuff";
    public static final String AUDIT_DETAIL = "api/AppAudit/GetAuditInfoDeatil";
    /*线下课程tab数量*/
    public static final String UNDER_LINE_TAB_COUNT = "api/AppOffLine/MyOffLineCourseTab";
    /*培训记录*/
    public static final String GET_CULTIVATE_COUNT = "api/AppTrainRecord/GetTrainRecordHomeInfo";
    /**
     * GET_CULTIVATE_COUNT above shares the GetTrainRecordHomeInfo path with LOAD_TRAIN further
     * down.
     */
    public static final String GET_CULTIVATE_LIST = "api/AppTrainRecord/QueryRecordListFormat";
    public static final String GET_CULTIVATE_TAB_COUNT = "api/AppTrainRecord/GetTab";
    //经销商审核列表
    public static final String GET_DEALER_LIST = "api/AppAudit/QueryAuditDealerList";
    //部门审核列表
    public static final String GET_DEPARTMENT_LIST = "api/AppAudit/QueryAuditDepartmentList";
    //员工审核列表
    public static final String GET_PERSON_LIST = "api/AppAudit/QueryAuditJobFunList";
    //所有审核列表
    public static final String SEARCH_PERSON_LIST = "api/AppAudit/QueryAllAuditJobFunList";
    //公告类型
    public static final String GET_MESSAGE_TYPE = "api/AppMessage/GetNoticeTypeList";
    //课程日历
    public static final String GET_COURSE_SCHEDULE = "api/AppOffLine/GetMyCalendarList";
    //打卡

    public static final String GET_CLOCK_IN_SHOW = "api/AppFace/GetSignInDeadLine";
    /**
     * Face attendance: GET_CLOCK_IN_SHOW reads the sign-in deadline and CLOCK_IN posts the
     * clock-in.
     */
    public static final String CLOCK_IN = "api/AppFace/ClockIn";
    //签到列表
    public static final String GET_SIGN_IN_LIST = "api/AppFace/QuerySignInList";

    /**
     * REST_FACE points at RegisterFace; UPLOAD_FACE_COUNT lives under AppOnlineCourse, not
     * AppFace.
     */
    public static final String REST_FACE = "api/AppFace/RegisterFace";
    public static final String UPLOAD_FACE = "api/AppFace/UploadFace";
    public static final String UPLOAD_FACE_COUNT = "api/AppOnlineCourse/UpdateFaceVerification";
    public static final String GET_QUESTIONNAIRE = "api/AppQuestionnaire/GetQuestionnaire";
    /**
     * Offline and online questionnaire answers have separate submit routes, and
     * VERIFY_QUESTION_STATUS checks a questionnaire's status.
     */
    public static final String SUBMIT_QUESTIONNAIRE = "api/AppQuestionnaire/AddQuestionnaireStaff";
    public static final String SUBMIT_ONLINE_QUESTIONNAIRE = "api/AppQuestionnaire/AddOnLineQuestionnaireStaff";
    public static final String VERIFY_QUESTION_STATUS = "api/AppQuestionnaire/VerificationQuestionnaireStatus";

    //直播签到
    public static final String LIVE_SIGN_IN = "api/AppOnLive/OnLiveSignIn";

    /**
     * In this forum block GET_DYNAMIC_DETAIL ends in a slash, so it only forms a full path once a
     * value is appended directly after it.
     */
    public static final String GET_FORUM_MODULAR_LIST = "api/WebForum/GetForumModeularList";
    // 论坛列表
    public static final String GET_DYNAMIC = "api/WebForum/GetForumPostsList";
    //论坛详情
    public static final String GET_DYNAMIC_DETAIL = "api/WebForum/GetForumPostsDetails/";
    //新建论坛
    public static final String PUBLISH = "api/WebForum/AddNewsForum";
    //我参与的回复
    public static final String MY_PART_REPLY = "api/WebForum/GetMyCommentPostsResult";
    //个人主页
    public static final String LOAD_PERSONAL_HOME = "api/WebForum/GetPersonalHomepageList";

    public static final String GET_COURSE_FILTER = "api/WebOnlineCourse/GetMyOnlineDiffLeveTree";

    public static final String SEARCH_LIBRARY = "api/WebMiniMustFolderName/GetSearchList";

    /*
      获取未读消息消息
      */
    public static final String GET_UNREAD_COUNT = "api/AppMessage/GetNotReadCount";
    //获取推送消息列表
    public static final String GET_MESSAGES = "api/AppMessage/GetPushMessList";
    //论坛评论消息列表
    public static final String GET_FORUM_MESSAGES = "api/AppMessage/GetForumCommentMessList";
    //在线课程tab数量
    public static final String GET_COURSE_COUNTS = "api/AppOnlineCourse/QueryMyOnlineCourseTab";
    //直播课程列表
    public static final String GET_LIVE_LIST = "api/AppOnLive/GetAppOnLiveCourseListFormat";
    //直播详情

    public static final String GET_LIVE_DETAIL = "api/AppOnLive/GetAppOnLiveCourseDetail";

    //直播详情状态

    public static final String GET_LIVE_STATUS = "api/AppOnLive/GetLiveStatusByID";
    /*保存银行卡信息*/
    public static final String SAVE_BANK_CARD = "api/SysStaff/SaveStaffBank";
    //银行卡识别
    public static final String BANK_OCR = "api/BankCard/OcrBankCard";
    /**
     * Counts a download under api/WebOffLine.
     */
    public static final String NOTIFY_DOWNLOAD = "api/WebOffLine/AddDownloadCount";

    //我参与的发布
    public static final String MY_PART_PUBLISH = "api/WebForum/GetMyPostsList";
    //回复评论
    public static final String REPLY_COMMENT = "api/WebForum/AddCommentReplyPosts";
    //评论动态
    public static final String COMMENT_DYNAMIC = "api/WebForum/AddReplyPosts";

    //好友圈
    public static final String LOAD_FRIEND_CIRCLE = "api/webTalkCircle/GetAllCircle";
    //获取动态评论列表
    public static final String GET_DYNAMIC_COMMENT = "api/WebForum/GetForumPostsCommentDetails";
    //删除回复评论
    public static final String DELETE_COMMENT = "api/WebForum/DeleteReplyPosts";
    //获取主题列表
    public static final String LOAD_TOPIC = "api/webTalkCircle/GetAllTalk";
    /**
     * Listing questionnaires is QueryMyAppQuestionnaire, separate from GET_QUESTIONNAIRE.
     */
    public static final String LOAD_QUESTIONNAIRE_LIST = "api/AppQuestionnaire/QueryMyAppQuestionnaire";
    //删除动态
    public static final String DELETE_POSTS = "api/WebForum/DeleteForumPosts";
    //获取课题列表
    public static final String LOAD_TOPIC_LESSON = "api/AppOnlineCourse/GetCourseTopicFormat";
    //直播签名
    public static final String LIVE_APP_SIGN = "api/LiveCloud/GenSig";

    //获取我的报名列表
    public static final String LOAD_ENROLL = "api/WebOffLine/GetMySigSignUp";
    //学习页面
    public static final String GET_LEARN_HOME = "api/AppHome/GetAppLearnHome";
    //获取版本号（安卓）
    public static final String GET_LINE_VERSION = "api/AppVersion/GetDownVersion";
    //获取我的培训历程（获取积分 兑换 当前 申请）
    public static final String LOAD_TRAIN = "api/AppTrainRecord/GetTrainRecordHomeInfo";
    //获取我的计划详情
    public static final String GET_PLAN_DETAIL = "api/AppOffLine/GetTrainingPlanByID";
    //线下课程签到
    public static final String SIGN_DOWN_LINE = "api/AppSignin/StaffSignin";

    //登出
    public static final String CHECK_LOGIN = "api/SysStaff/AppLogOut";


    /**
     * Two face-verification material calls, a description fetch and an init call, going by their
     * GetDescribeFace and GetInitFaceVerify paths.
     */
    public static final String GET_AUTH_MESSAGE = "api/VerifyMaterial/GetDescribeFace";
    public static final String GET_AUTH_CERTFYID = "api/VerifyMaterial/GetInitFaceVerify";


    /*用户注册ID*/
    public static final String UPDATE_REGISTER_ID = "api/SysStaff/UpdateRegistrationId";
    /**
     * Bank data: GET_BANK_LIST lists banks, and LOAD_BANK and REMOVE_BANK read and delete a staff
     * card; saving uses SAVE_BANK_CARD above.
     */
    public static final String GET_BANK_LIST = "api/SysStaff/GetAllBankList";
    public static final String LOAD_BANK = "api/AppStaffInfo/GetStaffInfoBankCard";
    public static final String REMOVE_BANK = "api/AppStaffInfo/DelStaffInfoBankCard";

    /*线上课程我喜欢*/
    public static final String LIKE_ONLINE_COURSE = "api/Meta/SetBehaviorRecord";
    /**
     * Forum thumbs-up, unlike LIKE_ONLINE_COURSE, which records behavior under api/Meta.
     */
    public static final String LIKE_COLLECT = "api/WebForum/UpdateThumbsUp";


    /**
     * Library actions on files in the WebMiniMustFolderName controller: comment, thumbs up,
     * collect, file detail and folder list.
     */
    public static final String LIBRARY_COMMENT = "api/WebMiniMustFolderName/SubmitComment";
    public static final String LIBRARY_THUMBS_UP = "api/WebMiniMustFolderName/ThumbsUp";
    public static final String LIBRARY_COLLECT = "api/WebMiniMustFolderName/CollectFile";
    public static final String LOAD_LIBRARY_DETAIL = "api/WebMiniMustFolderName/GetFileDetail";
    public static final String LOAD_LIBRARY_FOLDER = "api/WebMiniMustFolderName/GetFolderDetailList";


    /**
     * The trailing underscore is part of the constant's name and must be kept by callers.
     */
    public static final String LOAD_COLLAGE_DEALER_ = "api/AppDealer/GetPageDealerList";

    //获取库列表
    public static final String LOAD_LIBRARY = "api/WebMiniMustFolderName/GetAllFileList";

    /**
     * Fetches a material file under api/AppMaterial.
     */
    public static final String GET_ONLINE_FILE = "api/AppMaterial/GetMaterialFile";

    /**
     * SET_MESSAGES_READED below is a template: {Id} has to be replaced with a notice id before the
     * path is requested.
     */
    public static final String FACE_VERIFICATION = "api/AppFace/FaceVerification";

    //公告查看状态
    public static final String SET_MESSAGES_READED = "api/AppMessage/NoticeIsRead/{Id}";
}
