/*
 * Gathers the app's screen navigation into static methods. Each method builds an Intent for one
 * target screen, fills it with extras under fixed string keys, and passes it to the overlay,
 * overlayResult or forward methods inherited from ZRouter. The class keeps no state of its own.
 * The only shared state it touches is the pair of MemoryManager filter lists, which
 * goCourseFilterActivity empties on a first-level entry. Every route that calls overlayResult
 * takes a request code so the caller can match the returned result. Overloads such as goPreView
 * and goRegisterFace fill in default flags and then delegate to their fullest form. The extra keys
 * are a contract: a screen reading one must use the same spelling and value type as the method
 * that writes it.
 */
package com.android.develop.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.develop.R;
import com.android.develop.base.AppFragment;
import com.android.develop.bean.Approve;
import com.android.develop.bean.Bank;
import com.android.develop.bean.ExaminationInfo;
import com.android.develop.bean.MediaFileInfo;
import com.android.develop.bean.OnLineLessonInfo;
import com.android.develop.bean.PersonDetailInfo;
import com.android.develop.bean.PersonInfo;
import com.android.develop.bean.QuestionnaireInfo;
import com.android.develop.bean.ScheduleCourseInfo;
import com.android.develop.bean.Tag;
import com.android.develop.common.MemoryManager;
import com.android.develop.ui.account.BankDetailActivity;
import com.android.develop.ui.account.BindBankActivity;
import com.android.develop.ui.account.BindPassportActivity;
import com.android.develop.ui.advise.AdviseActivity;
import com.android.develop.ui.advise.AdviseListActivity;
import com.android.develop.ui.clockin.ClockInActivity;
import com.android.develop.ui.common.SingleInputActivity;
import com.android.develop.ui.course.CourseFilterActivity;
import com.android.develop.ui.course.CourseFilterResultActivity;
import com.android.develop.ui.course.CourseSearchActivity;
import com.android.develop.ui.course.DownLineActivity;
import com.android.develop.ui.course.EsimateResultActivity;
import com.android.develop.ui.course.EstimateActivity;
import com.android.develop.ui.course.LiveActivity;
import com.android.develop.ui.course.LiveDetailActivity;
import com.android.develop.ui.course.OnLineActivity;
import com.android.develop.ui.course.OnLineCourseDetailActivity;
import com.android.develop.ui.course.OnLineLessonWebActivity;
import com.android.develop.ui.course.OnlineTopicActivity;
import com.android.develop.ui.course.OnlineVideoActivity;
import com.android.develop.ui.course.PlanDetailActivity;
import com.android.develop.ui.course.TagCourseActivity;
import com.android.develop.ui.cultivate.CultivateListActivity;
import com.android.develop.ui.dynamic.DynamicDetailActivity;
import com.android.develop.ui.dynamic.DynamicSearchActivity;
import com.android.develop.ui.dynamic.ModularActivity;
import com.android.develop.ui.dynamic.MyJoinActivity;
import com.android.develop.ui.dynamic.PersonalHomeActivity;
import com.android.develop.ui.dynamic.PublishActivity;
import com.android.develop.ui.examination.EveryAnswerResultActivity;
import com.android.develop.ui.examination.EveryDayAnswerActivity;
import com.android.develop.ui.examination.ExaminationActivity;
import com.android.develop.ui.examination.ExaminationPassActivity;
import com.android.develop.ui.examination.ExaminationUnPassActivity;
import com.android.develop.ui.examination.StartExaminationActivity;
import com.android.develop.ui.face.FaceLivenessExpActivity;
import com.android.develop.ui.library.LibraryFolderActivity;
import com.android.develop.ui.library.LibraryPdfActivity;
import com.android.develop.ui.library.LibraryVideoActivity;
import com.android.develop.ui.library.LibraryWebActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.approve.ApproveDetailActivity;
import com.android.develop.ui.main.approve.SearchApproveActivity;
import com.android.develop.ui.main.audit.CheckDetailActivity;
import com.android.develop.ui.main.audit.DealerCenterActivity;
import com.android.develop.ui.main.collageperson.CollageAreaPersonActivity;
import com.android.develop.ui.main.collegeform.DealerFormActivity;
import com.android.develop.ui.main.forum.DynamicSelfJoinActivity;
import com.android.develop.ui.main.forum.DynamicWebDetailActivity;
import com.android.develop.ui.main.hrform.FormDetailActivity;
import com.android.develop.ui.main.mine.MySignTrianActivity;
import com.android.develop.ui.main.mine.SettingActivity;
import com.android.develop.ui.main.mine.UpdatePwdActivity;
import com.android.develop.ui.main.mine.certificate.MyCertActivity;
import com.android.develop.ui.main.person.AddPersonActivity;
import com.android.develop.ui.main.person.DepartmentActivity;
import com.android.develop.ui.main.person.PersonDetailActivity;
import com.android.develop.ui.main.person.RemarkActivity;
import com.android.develop.ui.main.person.SearchPersonActivity;
import com.android.develop.ui.main.person.SelectCarSeriesActivity;
import com.android.develop.ui.preview.PreviewActivity;
import com.android.develop.ui.queset.QuestionnaireDescActivity;
import com.android.develop.ui.schedule.ScheduleActivity;
import com.android.develop.ui.sign.AuthTipActivity;
import com.android.develop.ui.sign.FindPwdCodeActivity;
import com.android.develop.ui.sign.FindPwdVerificationActivity;
import com.android.develop.ui.sign.OtherSignActivity;
import com.android.develop.ui.sign.SetNewPwdActivity;
import com.android.develop.ui.sign.SignInActivity;
import com.android.develop.ui.upate.AppUpdateActivity;
import com.android.develop.ui.web.CommonWebActivity;
import com.android.develop.ui.zxing.CaptureActivity;
import com.android.develop.ui.zxing.ScanResultActivity;
import com.android.zjctools.appupdate.ZAppUpdateBean;
import com.android.zjctools.display.ZDisplayMultiActivity;
import com.android.zjctools.router.ZParams;
import com.android.zjctools.router.ZRouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import com.android.develop.common.Constants;

/**
 * Extends ZRouter to reach its static overlay, overlayResult, forward and putParams helpers. Every
 * member here is static.
 */
public class Router extends ZRouter {
    /**
     * Plain route with no extras, using the inherited overlay overload that takes a Class rather
     * than an Intent.
     */
    public static void go(Context context, Class clazz) {
        overlay(context, clazz);
    }

    /**
     * Puts the single string under the generic key "param". goOtherSign uses the same key, so a
     * screen reached by both reads one name.
     */
    public static void goWithParam(Context context, Class clazz, String param) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("param", param);
        overlay(context, intent);
    }

    public static void goMain(Context context) {
        // Uses forward with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not
        // an Activity, for example an application context.
        forward(context, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void goCourseFilterActivity(Context context, String title, boolean isFirstLevel) {
        // When isFirstLevel is true, both MemoryManager filter lists are emptied before opening,
        // so a new filter session starts with no selections. Deeper levels pass false and keep the
        // lists, letting each nested screen build on the levels chosen above it. The filter state
        // travels through the shared singleton, not the Intent, so the title is the only extra.
        if (isFirstLevel) {
            MemoryManager.getInstance().getAllFilterLevels().clear();
            MemoryManager.getInstance().getCurrentLevels().clear();
        }
        Intent intent = new Intent(context, CourseFilterActivity.class);
        intent.putExtra("title", title);
        overlay(context, intent);
    }


    public static void goAppUpdate(Activity activity, ZAppUpdateBean appUpdateBean, int requestCode) {
        Intent intent = new Intent(activity, AppUpdateActivity.class);
        // The update bean goes through the inherited putParams rather than a named extra, so the
        // update screen must read it back the same way. The request code lets the calling activity
        // recognise this screen's result.
        putParams(intent, appUpdateBean);
        overlayResult(activity, intent, requestCode);
    }

    public static void goPersonalHome(Context context, String userId) {
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        // The user id is sent under the plain key "id", which many routes here share with
        // different meanings.
        intent.putExtra("id", userId);
        overlay(context, intent);
    }

    public static void goMain(Context context, int modularId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("modular_id", modularId);
        // setFlags replaces any earlier flags on the Intent with NEW_TASK alone. The module id
        // travels as an int under "modular_id".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        overlay(context, intent);
        // Only an Activity can override its transition, so a non-Activity context skips this step.
        // An enter animation of 0 means the main screen appears with no animation, while the slide
        // resource is used as the exit animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    /**
     * 签证页面
     *
     * @param context
     */
    public static void goAuthTip(Context context) {
        overlay(context, new Intent(context, AuthTipActivity.class));
    }

    /**
     * 绑定护照
     *
     * @param context
     */
    public static void goBindPassport(Context context, int type) {
        Intent intent = new Intent(context, BindPassportActivity.class);
        // type is the only extra and is forwarded unchanged as an int.
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    /**
     * 绑定银行卡
     *
     * @param context
     */
    public static void goBindBankCard(Context context) {
        overlay(context, new Intent(context, BindBankActivity.class));
    }

    public static void goBankDetail(Context context, Bank bank, int request) {
        Intent intent = new Intent(context, BankDetailActivity.class);
        // The bank goes under "model" and the screen opens for a result, so the caller can match
        // the reply by the request value.
        intent.putExtra("model", bank);
        overlayResult(context, intent, request);
    }

    /**
     * @param context
     * @param bank
     * @param request
     */
    public static void updateBindBankCard(Context context, Bank bank, int request) {
        Intent intent = new Intent(context, BindBankActivity.class);
        // Opens the same screen as goBindBankCard, but for a result. A null bank adds no "model"
        // extra at all, so an edit and a fresh binding differ only by that extra being present.
        if (bank != null)
            intent.putExtra("model", bank);
        overlayResult(context, intent, request);
    }

    //跳转登录
    public static void goLogin(Context context) {
        Intent intent = new Intent();
        // Builds the Intent with setClass instead of the constructor, which has the same effect.
        // NEW_TASK lets the login screen open from any kind of context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SignInActivity.class);
        overlay(context, intent);
    }

    /**
     * 查找人员
     *
     * @param context
     */
    public static void goSearchPerson(Context context) {
        overlay(context, SearchPersonActivity.class);
    }

    /**
     * 查找审批
     *
     * @param context
     */
    public static void goSearchApprove(Context context) {
        overlay(context, SearchApproveActivity.class);
    }

    /**
     * 人脸打卡
     *
     * @param context
     * @param code
     */
    public static void goClock(Context context, String id, int code, double lat, double lon) {
        // Unlike goRegisterFace, this route always asks for the front camera. It sends the
        // location as doubles under "lat" and "lon", tags the launch with
        // Constants.TYPE_FACE_CLOCK, and opens for a result under code.
        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("is_face_camera_front", true);
        intent.putExtra("type", Constants.TYPE_FACE_CLOCK);
        overlayResult(context, intent, code);
    }

    public static void goRegisterFace(Context context, String id, int request) {
        // Defaults isFrontOfCamera to false before delegating to the four-argument form.
        goRegisterFace(context, id, request, false);
    }

    /**
     * 注册人脸
     *
     * @param context
     * @param id
     * @param request
     */
    public static void goRegisterFace(Context context, String id, int request, boolean isFrontOfCamera) {
        Intent intent = new Intent();
        // SINGLE_TOP stops a second launch from stacking another face screen when one is already
        // on top. The shared face screen learns which flow it serves from the "type" extra, here
        // TYPE_FACE_REGISTER.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, FaceLivenessExpActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", Constants.TYPE_FACE_REGISTER);
        intent.putExtra("is_face_camera_front", isFrontOfCamera);
        overlay(context, intent);
    }

    /**
     * 注册人脸
     *
     * @param context
     * @param id
     * @param isFrontOfCamera
     * @param isVerify        是否需要审批认证
     */
    public static void getBdFaceAvatar(Context context, String id, boolean isFrontOfCamera, boolean isVerify) {
        // Uses the same face screen and SINGLE_TOP launch as goRegisterFace. Here the type extra
        // is the literal 0 rather than a Constants value, and isVerify is added under
        // "isNeedApproveauth".
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, FaceLivenessExpActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isNeedApproveauth", isVerify);
        intent.putExtra("type", 0);
        intent.putExtra("is_face_camera_front", isFrontOfCamera);
        overlay(context, intent);
    }

    /**
     * 找回登录密码
     *
     * @param context
     */
    public static void goFindPwd(Context context) {
        overlay(context, FindPwdCodeActivity.class);
    }

    public static void goFindPwdNext(Context context, String account, String code) {
        // The account is stored under the key "mobile", not "account", and the code under "code".
        Intent intent = new Intent(context, FindPwdVerificationActivity.class);
        intent.putExtra("mobile", account);
        intent.putExtra("code", code);
        overlay(context, intent);
    }

    //设置新密码
    public static void goSetNewPwd(Context context, String account, String email) {
        // goSetNewPwd has two forms. This one carries account and email; the other opens the same
        // screen with no extras, so the screen must cope with both being absent.
        Intent intent = new Intent(context, SetNewPwdActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("email", email);
        overlay(context, intent);
    }

    public static void goSetNewPwd(Context context) {
        overlay(context, SetNewPwdActivity.class);
    }

    /**
     * 人脸考勤信息
     *
     * @param context
     */
    public static void goClockInfo(Context context) {
        overlay(context, ClockInActivity.class);
    }

    /**
     * 查看人员信息
     *
     * @param context
     * @param id
     * @param fromType
     * @param isLeave
     */
    public static void goPersonMaterial(Context context, String id, String fromType, boolean isLeave) {
        // Person-detail route without a result. goSelfMaterial opens the same screen with the same
        // three extras but expects a result.
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from_type", fromType);
        intent.putExtra("is_leave", isLeave);
        overlay(context, intent);
    }

    /**
     * 查看人员信息
     *
     * @param context
     */
    public static <T> void goSelfMaterial(T actOrFrag, Context context, String id, String fromType, boolean isLeave, int reqCode) {
        // actOrFrag decides who receives the result because it is what gets passed to
        // overlayResult. context is used only to build the Intent, and getContext at the end of
        // the class can derive it from the same activity or fragment.
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from_type", fromType);
        intent.putExtra("is_leave", isLeave);
        overlayResult(actOrFrag, intent, reqCode);
    }

    /**
     * 查看完善资料信息
     *
     * @param context
     * @param personInfo
     */
    public static void goPersonCheck(Context context, PersonInfo personInfo) {
        Intent intent = new Intent(context, CheckDetailActivity.class);
        intent.putExtra("model", personInfo);
        overlay(context, intent);
    }

    /**
     * 查看人力资源表
     *
     * @param context
     * @param isCheck
     */
    public static void goDealerForm(Context context, String dealerId, boolean isCheck) {
        Intent intent = new Intent(context, DealerFormActivity.class);
        // isCheck is stored under "IS_HEADER_BACK", a key unlike the parameter name, so trace it
        // by the key.
        intent.putExtra("dealer_id", dealerId);
        intent.putExtra("IS_HEADER_BACK", isCheck);
        overlay(context, intent);
    }

    /**
     * 添加人员
     *
     * @param context
     * @param result
     */
    public static void goAddPerson(Context context, PersonDetailInfo result) {
        Intent intent = new Intent(context, AddPersonActivity.class);
        // The detail info is passed whole under "model".
        intent.putExtra("model", result);
        overlay(context, intent);
    }

    /**
     * 设置界面
     *
     * @param context
     */
    public static void goSet(Context context) {
        overlay(context, SettingActivity.class);
    }


    public static void goMyCert(Context context) {
        overlay(context, MyCertActivity.class);
    }

    /**
     * 签到排训
     *
     * @param context
     */
    public static void goSignTrain(Context context) {
        overlay(context, MySignTrianActivity.class);
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public static void goUpdatePwd(Context context) {
        overlay(context, UpdatePwdActivity.class);
    }

    /**
     * 课表
     *
     * @param context
     */
    public static void goSchedule(Context context) {
        overlay(context, ScheduleActivity.class);
    }

    /**
     * 在线课程
     *
     * @param context
     */
    public static void goOnLine(Context context) {
        overlay(context, OnLineActivity.class);
    }

    /**
     * 查询该标签下的课程
     *
     * @param context
     */
    public static void goSearchCourseByTag(Context context, Tag tag, int courseType) {
        Intent intent = new Intent(context, TagCourseActivity.class);
        // tag must not be null: its name becomes the "title" extra and its id the "id" extra, with
        // courseType under "type".
        intent.putExtra("title", tag.getTagName());
        intent.putExtra("type", courseType);
        intent.putExtra("id", tag.getTagId());
        overlay(context, intent);
    }

    /**
     * 在线模块查询结果界面
     *
     * @param context
     */
    public static void goOnlineModule(Context context, String title, String moduleId, boolean isAllCourse) {
        // Opens the filter-result screen directly with a module id, bypassing
        // goCourseFilterActivity, so the MemoryManager filter lists are not cleared here.
        Intent intent = new Intent(context, CourseFilterResultActivity.class);
        intent.putExtra("is_all_module_course", isAllCourse);
        intent.putExtra("title", title);
        intent.putExtra("id", moduleId);
        overlay(context, intent);
    }

    /**
     * 在线课程Topic界面
     *
     * @param context
     */
    public static void goOnLineTopic(Context context, String title, String moduleId) {
        Intent intent = new Intent(context, OnlineTopicActivity.class);
        intent.putExtra("id", moduleId);
        intent.putExtra("title", title);
        overlay(context, intent);
    }

    /**
     * 直播
     *
     * @param context
     */
    public static void goLive(Context context, int type) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    /**
     * 直播详情
     *
     * @param context
     * @param liveId
     * @param status
     */
    public static void goLiveDetail(Context context, String liveId, int status) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        // The live id is sent under "class_id", not "id", together with the int status.
        intent.putExtra("class_id", liveId);
        intent.putExtra("status", status);
        overlay(context, intent);
    }

    /**
     * 在线课程详情
     *
     * @param context
     * @param id
     */
    public static void goOnlineCourseDetail(Context context, String id) {
        Intent intent = new Intent(context, OnLineCourseDetailActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }

    /**
     * 在线课程课时详情
     *
     * @param context
     */
    public static void goLessonDetail(Context context, String title, String webUrl) {
        Intent intent = new Intent(context, OnLineLessonWebActivity.class);
        // The URL and title go under "web_url" and "title", the same keys goCommonWeb writes.
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        overlay(context, intent);
    }

    /**
     * 线下课程详情
     *
     * @param context
     */
    public static void goDownLineDetail(Context context, String codeStr) {
        Intent intent = new Intent(context, DownLineActivity.class);
        // codeStr is sent under the shared "id" key.
        intent.putExtra("id", codeStr);
        overlay(context, intent);
    }

    /**
     * 线下课程计划详情
     *
     * @param context
     */
    public static void goPlanDetail(Context context, String planId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("plan_id", planId);
        overlay(context, intent);
    }

    /**
     * 线下课程评估课时首页
     *
     * @param context
     */
    public static void goEstimate(Context context, int type, String courseId, String classId, String codeId, String title) {
        // Five values travel separately: type, course id, class id, the code id under "id", and
        // title. "course_id" and "class_id" match the keys the examination routes use.
        Intent intent = new Intent(context, EstimateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        intent.putExtra("id", codeId);
        intent.putExtra("title", title);
        overlay(context, intent);
    }

    /**
     * 课程评估问卷描述界面
     *
     * @param context
     */
    public static void goEstimateDesc(Context context, QuestionnaireInfo questionnaire) {
        Intent intent = new Intent(context, QuestionnaireDescActivity.class);
        intent.putExtra("model", questionnaire);
        overlay(context, intent);
    }

    /**
     * 问卷反馈结果
     *
     * @param context
     */
    public static void goEstimateResult(Context context, String title, String alert, String content) {
        Intent intent = new Intent(context, EsimateResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("alert", alert);
        // The content goes under the upper-case key "CONTENT", as in goSingleInputActivity and
        // goRemark. Extra keys are case-sensitive, so a lookup of "content" would not find it.
        intent.putExtra("CONTENT", content);
        overlay(context, intent);
    }

    /**
     * 播放视频
     *
     * @param context
     * @param model
     * @param requestCode
     */
    public static void goPlayLesson(Activity context, OnLineLessonInfo model, String courseId, int requestCode) {
        // Takes an Activity rather than a Context because the video screen opens for a result that
        // returns to that activity under requestCode.
        Intent intent = new Intent(context, OnlineVideoActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("id", courseId);
        overlayResult(context, intent, requestCode);
    }

    /**
     * 每日一答
     *
     * @param context
     */
    public static void goEveryDayAnswer(Context context) {
        overlay(context, new Intent(context, EveryDayAnswerActivity.class));
    }

    /**
     * 开始考试
     *
     * @param context
     */
    public static void goStartExamination(Context context, int type, String courseId, String examId, String classId) {
        Intent intent = new Intent(context, StartExaminationActivity.class);
        // The exam id is sent under "bank_id". goExamination uses the same key, so the two exam
        // screens agree on it.
        intent.putExtra("bank_id", examId);
        intent.putExtra("type", type);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        overlay(context, intent);
    }

    /**
     * 开始答题
     *
     * @param context
     * @param type
     * @param duration
     */
    public static void goExamination(Context context, int type, int duration, String courseId, String examId, String classId, int faceCount) {
        // Repeats the start-screen keys and adds duration and faceCount as ints passed through
        // unchanged.
        Intent intent = new Intent(context, ExaminationActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("type", type);
        intent.putExtra("bank_id", examId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        intent.putExtra("face_count", faceCount);
        overlay(context, intent);
    }

    public static void goPassExamination(Context context, ExaminationInfo info) {
        // ExaminationInfo goes under "examination_info" on the pass, unpass and every-answer
        // result screens alike.
        Intent intent = new Intent(context, ExaminationPassActivity.class);
        intent.putExtra("examination_info", info);
        overlay(context, intent);
    }

    public static void goEveryAnswerResult(Context context, int type, ExaminationInfo info) {
        Intent intent = new Intent(context, EveryAnswerResultActivity.class);
        intent.putExtra("examination_info", info);
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    public static void goUnPassExamination(Context context, ExaminationInfo info) {
        Intent intent = new Intent(context, ExaminationUnPassActivity.class);
        intent.putExtra("examination_info", info);
        overlay(context, intent);
    }

    /**
     * 单行输入页面
     *
     * @param context
     * @param title
     * @param content
     * @param type     输入类型
     * @param reqCoode
     */
    public static void goSingleInputActivity(Context context, String title, String content, String type, int reqCoode) {
        // The existing text goes under "CONTENT" and the input type under "type". The screen opens
        // for a result under reqCoode so the edited value can come back.
        Intent intent = new Intent(context, SingleInputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("type", type);
        overlayResult(context, intent, reqCoode);
    }

    /**
     * 搜索课程界面
     *
     * @param context
     * @param searchType
     * @param cultivateType
     * @param examType
     */
    public static void goSearchLesson(Context context, int searchType, int cultivateType, int examType) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        // Three ints go under separate keys, and nothing here checks how they combine.
        intent.putExtra("search_type", searchType);
        intent.putExtra("cultivate_type", cultivateType);
        intent.putExtra("exam_type", examType);
        overlay(context, intent);
    }

    /**
     * 考核
     *
     * @param context
     * @param type
     */
    public static void goCultivateListActivity(Context context, int type) {
        Intent intent = new Intent(context, CultivateListActivity.class);
        // type is passed through as an int under "type".
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    /**
     * 扫码界面
     *
     * @param context
     */
    public static void goScan(Context context) {
        overlay(context, CaptureActivity.class);
    }

    /**
     * 扫码结果界面
     *
     * @param context
     * @param result
     */
    public static void goScanResult(Context context, ScheduleCourseInfo result) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        // The scanned schedule course is passed whole under "model".
        intent.putExtra("model", result);
        overlay(context, intent);
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void goAdvise(Context context) {
        overlay(context, AdviseActivity.class);
    }

    /**
     * 意见反馈搜索列表
     *
     * @param context
     * @param codeStr
     * @param code
     */
    public static void goAdviseDetail(Context context, String codeStr, int code) {
        Intent intent = new Intent(context, AdviseListActivity.class);
        // codeStr goes to "title" and code to "type", so the title key here holds a search code.
        intent.putExtra("title", codeStr);
        intent.putExtra("type", code);
        overlay(context, intent);
    }

    /**
     * 搜索经销商人员
     *
     * @param context
     * @param dealerId
     * @param key
     */
    public static void goDealerCenter(Context context, String dealerId, String key) {
        Intent intent = new Intent(context, DealerCenterActivity.class);
        // The search key travels under "title". goCollegeAreaCenter sends the same two keys to a
        // different screen.
        intent.putExtra("dealer_id", dealerId);
        intent.putExtra("title", key);
        overlay(context, intent);
    }

    /**
     * 搜索学院人员
     */
    public static void goCollegeAreaCenter(Context context, String dealerId, String key) {
        Intent intent = new Intent(context, CollageAreaPersonActivity.class);
        intent.putExtra("dealer_id", dealerId);
        intent.putExtra("title", key);
        overlay(context, intent);
    }

    /**
     * 查看科室详情
     *
     * @param context
     * @param key
     */
    public static void goDepartmentActivity(Context context, String dealerId, String departId, String key) {
        Intent intent = new Intent(context, DepartmentActivity.class);
        // Adds the department id under "department_id" to the dealer id and search key used by the
        // other search routes.
        intent.putExtra("dealer_id", dealerId);
        intent.putExtra("department_id", departId);
        intent.putExtra("title", key);
        overlay(context, intent);
    }

    /////////////////人员界面跳转///////////////////////

    /**
     * 选择汽车/岗位界面
     *
     * @param type
     * @param code
     */
    public static void goSelectCarOrPost(Context context, int type, int code) {
        Intent intent = new Intent(context, SelectCarSeriesActivity.class);
        // type is the only extra, and the selector opens for a result under code.
        intent.putExtra("type", type);
        overlayResult(context, intent, code);
    }

    /**
     * 备注修改页面
     *
     * @param context
     * @param remark
     * @param code
     */
    public static void goRemark(Context context, String remark, int code) {
        Intent intent = new Intent(context, RemarkActivity.class);
        // The current remark goes under "CONTENT", and the edit screen opens for a result under
        // code.
        intent.putExtra("CONTENT", remark);
        overlayResult(context, intent, code);
    }

    ///////////////DYNAMIC/////////////////////

    /**
     * 模块首页
     *
     * @param context
     * @param modularId
     */
    public static void goModular(Context context, int modularId) {
        Intent intent = new Intent(context, ModularActivity.class);
        // modularId is an int under "id", while goDynamicDetail puts a String under the same key.
        // Each target must read "id" with the matching type.
        intent.putExtra("id", modularId);
        overlay(context, intent);
    }

    /**
     * 详情页面
     *
     * @param context
     * @param detailId
     * @param type     详情类型（原生、web）
     */
    public static void goDynamicDetail(Context context, String detailId, String type) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("id", detailId);
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    /**
     * 详情页面（web）
     *
     * @param context
     * @param webUrl
     */
    public static void goDynamicWebDetail(Context context, String webUrl) {
        Intent intent = new Intent(context, DynamicWebDetailActivity.class);
        // Only the URL is sent, under "web_url".
        intent.putExtra("web_url", webUrl);
        overlay(context, intent);
    }

    /**
     * 自己参与的主题界面
     *
     * @param context
     */
    public static void goDynamicSelfJoin(Context context) {
        overlay(context, new Intent(context, DynamicSelfJoinActivity.class));
    }

    /**
     * 人力表单发送
     *
     * @param context
     * @param type
     * @param dealerId
     */
    public static void goFormDetail(Context context, int type, String dealerId) {
        Intent intent = new Intent(context, FormDetailActivity.class);
        // The int type and the dealer id are sent under "type" and "dealer_id".
        intent.putExtra("type", type);
        intent.putExtra("dealer_id", dealerId);
        overlay(context, intent);
    }

    /**
     * 大图预览
     *
     * @param context
     * @param position
     * @param pictures
     */
    public static void goPreviewPicture(Context context, int position, List<String> pictures) {
        // Uses ZParams instead of Intent extras: what holds the start index and strList holds the
        // picture list, both handed to the overlay overload that takes params.
        ZParams zParams = new ZParams();
        zParams.what = position;
        zParams.strList = pictures;
        overlay(context, ZDisplayMultiActivity.class, zParams);
    }

    public static void goOtherSign(Context context, String codeStr) {
        Intent intent = new Intent();
        // Uses NEW_TASK like goLogin, with codeStr under the generic "param" key.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, OtherSignActivity.class);
        intent.putExtra("param", codeStr);
        overlay(context, intent);
    }

    public static void goDynamicPublish(Context context, int modularId, String type) {
        // Sends the same id-and-type pair as goDynamicDetail, but with an int id.
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("id", modularId);
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    public static void goPreView(Context context, int position, ArrayList<MediaFileInfo> infoList) {
        // Shortest form: it sets isWatermark to false, and the next overload then sets isNeedTitle
        // to true.
        goPreView(context, position, infoList, false);
    }

    /**
     * 文件预览
     *
     * @param context
     * @param position
     */
    public static void goPreView(Context context, int position, ArrayList<MediaFileInfo> infoList, boolean isWatermark) {
        // Sets isNeedTitle to true and forwards to the full form.
        goPreView(context, position, infoList, isWatermark, true);
    }

    /**
     * 文件预览
     *
     * @param context
     * @param position
     */
    public static void goPreView(Context context, int position, ArrayList<MediaFileInfo> infoList, boolean isWatermark, boolean isNeedTitle) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // The start position is stored under "id", not under a position key.
        intent.putExtra("id", position);
        intent.putExtra("isNeedWater", isWatermark);
        intent.putExtra("isNeedTitle", isNeedTitle);
        // Uri 转为字符串路径，便于序列化为 JSON
        for (int i = 0; i < infoList.size(); i++) {
            MediaFileInfo info = infoList.get(i);
            if (info.getUri() != null) {
                info.setUriPath(info.getUri().toString());
                info.setUri(null);
            }
        }
        // The whole list is sent as one JSON string under "model", so the preview screen must
        // parse it back into MediaFileInfo items. Gson leaves out the now-null Uri fields by
        // default.
        String json = new Gson().toJson(infoList);
        intent.putExtra("model", json);
        overlay(context, intent);
    }

    /**
     * @param context
     * @param id
     */
    public static void goPreViewLibraryFile(Context context, String id) {
        // Each library route sends only a file or folder id under "id". goPdfViewImgFile opens
        // this same web screen.
        Intent intent = new Intent(context, LibraryWebActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }


    public static void goPdfViewLibraryFile(Context context, String id) {
        // This is the only route that opens LibraryPdfActivity.
        Intent intent = new Intent(context, LibraryPdfActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }

    public static void goPdfViewImgFile(Context context, String id) {
        // Targets LibraryWebActivity, the same screen as goPreViewLibraryFile, with the same
        // single extra.
        Intent intent = new Intent(context, LibraryWebActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }

    /**
     * @param context
     * @param id
     */
    public static void goPreViewLibraryVideo(Context context, String id) {
        Intent intent = new Intent(context, LibraryVideoActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }

    /**
     * 文件夹
     *
     * @param context
     * @param id
     */
    public static void goLibraryFolder(Context context, String id) {
        Intent intent = new Intent(context, LibraryFolderActivity.class);
        intent.putExtra("id", id);
        overlay(context, intent);
    }

    /**
     * 我参与的界面
     *
     * @param context
     */
    public static void goMyPartTake(Context context, String type) {
        Intent intent = new Intent(context, MyJoinActivity.class);
        // The type string is sent under "type".
        intent.putExtra("type", type);
        overlay(context, intent);
    }

    /**
     * 搜索界面
     *
     * @param context
     */
    public static void goDynamicSearch(Context context) {
        overlay(context, DynamicSearchActivity.class);
    }

    /**
     * 加载网页
     *
     * @param context
     * @param url
     */
    public static void goCommonWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        // The title and URL use the same keys as goLessonDetail, "title" and "web_url".
        intent.putExtra("title", title);
        intent.putExtra("web_url", url);
        overlay(context, intent);
    }

    /**
     * 审批信息详情
     *
     * @param context
     * @param info
     */
    public static void goApproveDetail(Context context, Approve info) {
        Intent intent = new Intent(context, ApproveDetailActivity.class);
        // The approval record is passed whole under "model".
        intent.putExtra("model", info);
        overlay(context, intent);
    }

    /**
     * actOrFra must be a Fragment or an Activity. A Fragment is cast to AppFragment and its host
     * activity is returned, which is null while the fragment is not attached. Anything else is
     * cast to Activity, so any other type throws ClassCastException.
     */
    public static <T> Context getContext(T actOrFra) {
        if (actOrFra instanceof Fragment) {
            return ((AppFragment) actOrFra).getActivity();
        } else {
            return (Activity) actOrFra;
        }
    }

}
