// Stands in for the app server's class and personal paths: live and offline classes, plans, the calendar, training
// records, scores, certificates, honours, sign-ins, enrolments, points, messages and clock-in; computed from the data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static server.Server.*;

class Mine {
    static void routes() {
        // live classes
        on("api/AppOnLive/GetAppOnLiveCourseListFormat", q -> {
            int st = q.i("CLASS_STATUS", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : myClasses(q.me, "L"))
                if ((st == 0 || liveStatus(c) == st) && like(c, q.s("COURSE_NAME"), "COURSE_NAME", "LIVE_NAME")) l.add(courseInfo(c));
            return page(q, l);
        });
        on("api/AppOnLive/GetLiveStatusByID", q -> {
            JsonObject c = myClass(q.me, q.need("ClassId"));
            return obj("LIVE_STATUS", liveStatus(c), "CLASS_STATUS", classStatus(c));
        });
        on("api/LiveCloud/GenSig", q -> {
            JsonObject cloud = db.getAsJsonObject("liveCloud");
            String user = q.s("UserId") == null ? q.meId() : q.s("UserId");
            if (!user.equals(q.meId())) throw new Fail("PARAM_VERIFICATION_FAILED", "只能为本人签名");
            long expire = System.currentTimeMillis() / 1000 + 7 * 86400;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(cloud, "_secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((user + ":" + num(cloud, "SdkAppId") + ":" + expire).getBytes(StandardCharsets.UTF_8));
            return obj("Sig", java.util.Base64.getEncoder().encodeToString(sig) + "." + expire, "AppId", num(cloud, "AppId"), "SdkAppId", num(cloud, "SdkAppId"));
        });
        on("api/AppOnLive/GetAppOnLiveCourseDetail", q -> {
            JsonObject c = myClass(q.me, q.need("ClassId"));
            JsonObject o = pick(c, "COURSE_ID", "COURSE_NAME", "LIVE_IMAGE_URL", "LIVE_NAME", "LIVE_CLOUD_FILEID", "CLASS_ID", "ROOMID",
                    "LIVE_REMARK", "LIVE_SIGN_TIMES", "LIVE_SIGN_TIMESPAN", "TRAINING_DATE_FROM", "TRAINING_DATE_TO", "QuestionnaireId");
            o.addProperty("CREAT_DATE", str(c, "TRAINING_DATE_FROM"));
            o.addProperty("LIVE_STATUS", String.valueOf(liveStatus(c)));
            o.addProperty("CLASS_STATUS", String.valueOf(classStatus(c)));
            o.addProperty("TRAINING_DATE_FROM_DESC", str(c, "TRAINING_DATE_FROM"));
            o.addProperty("TRAINING_DATE_TO_DESC", str(c, "TRAINING_DATE_TO"));
            o.addProperty("TEACHER_NAMES", teachers(c));
            o.addProperty("TEACHER_NAME_EN", teachers(c, true));
            o.add("LIST_TEACHER_NAME", arr(c, "TEACHERS"));
            questionnaireAndExam(q.me, c, o);
            JsonArray files = new JsonArray();
            for (JsonElement f : arr(c, "FileList")) {
                JsonObject m = f.getAsJsonObject().deepCopy();
                m.addProperty("type", 0);
                files.add(m);
            }
            o.add("FileList", files);
            return o;
        });
        on("api/AppOnLive/OnLiveSignIn", q -> {
            JsonObject c = myClass(q.me, q.need("ClassId"));
            if (liveStatus(c) != 2) throw new Fail("PARAM_VERIFICATION_FAILED", "直播未在进行中");
            return signIn(c, q.meId());
        });

        // offline classes and plans
        on("api/AppOffLine/MyOffLineCourseTab", q -> tabCount(myClasses(q.me, "C")));
        on("api/AppOffLine/MyOffLineCourseLearnRecordFormat", q -> {
            int st = q.i("ProgressStatus", 4);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : myClasses(q.me, "C"))
                if ((st == 4 || (st == 1 && Server.when(from(c), to(c)) == 0) || (st == 2 && Server.when(from(c), to(c)) < 0))
                        && like(c, q.s("COURSE_NAME"), "COURSE_NAME")) l.add(courseInfo(c));
            return page(q, l);
        });
        on("api/AppOffLine/GetCourseInfo", q -> {
            JsonObject c = null;
            for (JsonObject k : myClasses(q.me, "C")) if (q.need("CourseTeacherId").equals(str(k, "CourseTeacherId"))) c = k;
            if (c == null) throw new Fail("PARAM_VERIFICATION_FAILED", "课程不存在或未分配给您");
            JsonObject o = detail(c);
            o.addProperty("CLASS_CODE", str(c, "CLASS_CODE"));
            o.addProperty("IsTrainingOver", Server.when(from(c), to(c)) > 0);
            questionnaireAndExam(q.me, c, o);
            return o;
        });
        on("api/AppSignin/StaffSignin", q -> {
            // the scanned class code signs the staff in while the class is running
            JsonObject c = myClass(q.me, q.need("ClassID"));
            if (!"C".equals(str(c, "Kind"))) throw new Fail("PARAM_VERIFICATION_FAILED", "不是线下课程二维码");
            int w = Server.when(from(c), to(c));
            if (w != 0) throw new Fail("PARAM_VERIFICATION_FAILED", w < 0 ? "课程未开始，不能签到" : "课程已结束，不能签到");
            signIn(c, q.meId());
            return obj("CourseName", str(c, "COURSE_NAME"), "Time", from(c) + " ~ " + to(c), "CourseID", str(c, "COURSE_ID"),
                    "ClassID", str(c, "CLASS_ID"), "CourseTeacherId", str(c, "CourseTeacherId"), "CourseCode", str(c, "CLASS_CODE"),
                    "TrainingModule", str(c, "TrainModuleName"), "TrainingType", str(c, "TrainTypeName"));
        });
        on("api/WebOffLine/AddDownloadCount", q -> {
            for (JsonObject c : myClasses(q.me, "C"))
                if (q.need("CourseID").equals(str(c, "COURSE_ID"))) {
                    c.addProperty("DownloadCount", num(c, "DownloadCount") + 1);
                    return num(c, "DownloadCount");
                }
            throw new Fail("PARAM_VERIFICATION_FAILED", "课程不存在");
        });
        on("api/AppOffLine/GetTrainingPlanByID", q -> {
            JsonObject p = need("plans", "TrainingPlanID", q.need("TrainingPlanID"));
            if (!has(arr(p, "_staff"), q.meId())) throw new Fail("PARAM_VERIFICATION_FAILED", "培训计划不存在");
            return detail(p);
        });
        on("api/AppOffLine/GetMyCalendarList", q -> {
            int year = q.i("Year", 0), month = q.i("Month", 0);
            JsonArray days = new JsonArray();
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year, month - 1, 1);
            while (cal.get(Calendar.MONTH) == month - 1) {
                String day = String.format("%04d-%02d-%02d", year, month, cal.get(Calendar.DAY_OF_MONTH));
                JsonArray list = new JsonArray();
                for (JsonObject c : myClasses(q.me, null)) if (during(day, from(c), to(c))) list.add(schedule(c, "C".equals(str(c, "Kind")) ? 2 : 1));
                for (JsonObject p : rows("plans", p -> has(arr(p, "_staff"), q.meId()))) if (during(day, from(p), to(p))) list.add(schedule(p, 3));
                for (JsonObject c : Study.myCourses(q.me, null)) if (during(day, str(c, "StartDate"), str(c, "EndDate"))) list.add(schedule(c, 4));
                if (list.size() > 0) days.add(obj("Day", cal.get(Calendar.DAY_OF_MONTH), "Week", week(cal.getTime()), "CourseList", list));
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            return days;
        });

        // training records (Type 1 online, 2 offline, 3 live, 4 single exam; Tab 20 all, 1 ongoing, 2 waiting, 3 ended)
        on("api/AppTrainRecord/GetTrainRecordHomeInfo", q -> {
            JsonObject o = new JsonObject();
            int[] online = passed(records(q.me, 1)), offline = passed(records(q.me, 2)), live = passed(records(q.me, 3)), single = passed(records(q.me, 4));
            o.addProperty("OnlineCoursePassedCount", online[0]);
            o.addProperty("OnlineCourseAllCount", online[1]);
            o.addProperty("OfflineCoursePassedCount", offline[0]);
            o.addProperty("OfflineCourseAllCount", offline[1]);
            o.addProperty("LiveCoursePassedCount", live[0]);
            o.addProperty("LiveCourseAllCount", live[1]);
            o.addProperty("SingleExamPassedCount", single[0]);
            o.addProperty("SingleExamAllCount", single[1]);
            return o;
        });
        on("api/AppTrainRecord/GetTab", q -> {
            List<JsonObject> l = records(q.me, q.i("Type", 1));
            int ing = 0, wait = 0, end = 0;
            for (JsonObject r : l) {
                int w = num(r, "_when");
                if (w == 0) ing++;
                else if (w < 0) wait++;
                else end++;
            }
            return obj("TraningCount", ing, "WaitingCount", wait, "AllCount", l.size(), "TranEnd", end);
        });
        on("api/AppTrainRecord/QueryRecordListFormat", q -> {
            int tab = q.i("Tab", 20);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : records(q.me, q.i("Type", 1))) {
                int w = num(r, "_when");
                if ((tab == 20 || (tab == 1 && w == 0) || (tab == 2 && w < 0) || (tab == 3 && w > 0))
                        && like(r, q.s("Search"), "CourseName", "ExamName")) l.add(r);
            }
            return page(q, l);
        });
        on("api/WebStaffInfo/GetMyTrainResult", q -> {
            int type = q.i("Type", 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : rows("examResults", r -> q.meId().equals(str(r, "_staff")) && !bool(r, "_archived"))) {
                JsonObject e = row("exams", "EXAMINATION_BANK_ID", str(r, "EXAMINATION_BANK_ID"));
                JsonObject c = row("classes", "CLASS_ID", str(r, "CLASS_ID")), oc = row("courses", "CourseID", str(r, "COURSE_ID"));
                int t = c != null ? ("C".equals(str(c, "Kind")) ? 1 : 2) : oc != null ? 3 : "single".equals(str(e, "Kind")) ? 4 : 0;
                if (t != type) continue;
                boolean face = num(r, "FailNumber") == 0 && num(r, "PassiveSubmit") != 2;
                l.add(obj("ClassId", str(r, "CLASS_ID"), "ClassCode", str(c, "CLASS_CODE", ""), "CourseId", str(r, "COURSE_ID"),
                        "CourseCode", str(oc, "CourseCode", ""), "HasFace", num(e, "FaceNumber") > 0, "Type", String.valueOf(t),
                        "CourseName", c != null ? str(c, "COURSE_NAME") : oc != null ? str(oc, "CourseName") : str(e, "EXAMINATION_NAME"),
                        "TrainingStartDate", c != null ? from(c) : str(oc, "StartDate", str(e, "ExamStartTime")),
                        "TrainingEndDate", c != null ? to(c) : str(oc, "EndDate", str(e, "ExamEndTime")),
                        "TrainTypeName", str(oc, "TrainTypeName", str(c, "TrainTypeName", "")), "TrainModuleName", str(oc, "TrainModuleName", str(c, "TrainModuleName", "")),
                        "ExamId", str(e, "EXAMINATION_BANK_ID"), "ExamCode", str(e, "EXAMINATION_BANK_ID"), "ExamName", str(e, "EXAMINATION_NAME"),
                        "FaceResult", num(e, "FaceNumber") == 0 ? "" : face ? "通过" : "未通过", "ExamScore", String.valueOf(num(r, "FinalScore")),
                        "ExamStatus", String.valueOf(num(r, "Status")), "PassStatus", num(r, "Status") == 1,
                        "Reason", str(r, "ScoreDescription", "")));
            }
            return page(q, l);
        });
        on("api/WebStaffInfo/GetMyCertificate", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : rows("certificates", c -> q.meId().equals(str(c, "StaffId")) && q.s("Type") != null && q.s("Type").equals(str(c, "Type")))) {
                JsonObject o = c.deepCopy();
                o.remove("StaffId");
                o.addProperty("CreateTimeStr", str(c, "CreateTime"));
                o.addProperty("ExpirationTimeStr", str(c, "ExpirationTime", "").isEmpty() ? "长期有效" : str(c, "ExpirationTime"));
                l.add(o);
            }
            return page(q, l);
        });
        on("api/AppPersonal/GetHonourList", q -> honours(q.me));
        on("api/AppPersonal/GetHonourOrCourseCount", q -> {
            JsonArray h = honours(q.me);
            return obj("SignInCount", signIns(q.me).size(), "HonourName", h.size() == 0 ? null : str(h.get(0).getAsJsonObject(), "ActivityName"));
        });
        on("api/AppPersonal/GetCourseSignInList", q -> page(q, signIns(q.me)));
        on("api/WebOffLine/GetMySigSignUp", q -> {
            String type = String.valueOf(q.i("Type", 0));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : rows("enrolls", e -> q.meId().equals(str(e, "StaffId")) && ("0".equals(type) || type.equals(str(e, "Status"))))) {
                JsonObject c = need("classes", "CLASS_ID", str(e, "CLASS_ID"));
                l.add(obj("CourseCode", str(c, "CLASS_CODE"), "CourseName", str(c, "COURSE_NAME"), "CourseType", "C".equals(str(c, "Kind")) ? "1" : "2",
                        "CourseTypeNmae", "C".equals(str(c, "Kind")) ? "线下课程" : "直播课程", "TrainStartDate", from(c), "TrainStartDateStr", from(c),
                        "TrainEndDate", to(c), "TrainEndDateStr", to(c), "RegistStartDateStr", str(e, "RegistStart"), "RegistEndDateStr", str(e, "RegistEnd"),
                        "SiteAddress", str(c, "SITE_NAME", "线上"), "TeacherName", teachers(c), "Status", str(e, "Status")));
            }
            return page(q, l);
        });
        on("api/AppStaffInfo/GetMyPoints", q -> num(q.me, "Points"));

        // messages
        on("api/AppMessage/GetNoticeTypeList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : rows("noticeTypes", null)) {
                List<JsonObject> msgs = messages(q.me, num(t, "NoticeType"));
                JsonObject o = t.deepCopy();
                int unread = 0;
                for (JsonObject m : msgs) if (!bool(m, "IsRead")) unread++;
                o.addProperty("NoticeCount", unread);
                o.addProperty("NoticeTitle", msgs.isEmpty() ? "" : str(msgs.get(0), "MsgTitle"));
                o.addProperty("NoticeTimeStr", msgs.isEmpty() ? "" : str(msgs.get(0), "CreateTime"));
                a.add(o);
            }
            return a;
        });
        on("api/AppMessage/GetPushMessList", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : messages(q.me, q.i("NoticeType", 1))) {
                JsonObject o = m.deepCopy();
                o.addProperty("CreateTimeStr", str(m, "CreateTime"));
                l.add(o);
            }
            return page(q, l);
        });
        on("api/AppMessage/NoticeIsRead", q -> {
            String id = q.s("Id") != null ? q.s("Id") : q.arg;
            JsonObject m = row("messages", "Id", id);
            if (m == null || !q.meId().equals(str(m, "StaffId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "消息不存在");
            m.addProperty("IsRead", true);
            return true;
        });
        on("api/AppMessage/GetNotReadCount", q -> {
            int n = 0;
            for (JsonObject m : messages(q.me, 0)) if (!bool(m, "IsRead")) n++;
            return n;
        });

        // clock-in
        on("api/AppFace/QuerySignInList", q -> {
            String ym = String.format("%04d-%02d", q.i("Year", 0), q.i("Month", 0));
            JsonArray cur = new JsonArray(), history = new JsonArray();
            for (JsonObject t : rows("signTasks", t -> has(arr(t, "_staff"), q.meId()))) {
                JsonObject done = null;
                for (JsonObject c : rows("clockIns", c -> q.meId().equals(str(c, "StaffId")) && str(t, "Id").equals(str(c, "TaskId")))) done = c;
                JsonObject o = pick(t, "Id", "SigninName", "BeginTime", "EndTime", "PushedCount");
                o.addProperty("isFinish", done != null);
                o.addProperty("CompletionStatus", done != null ? 1 : 0);
                o.addProperty("SignInStatus", done != null ? 1 : 0);
                o.addProperty("SingnTime", done == null ? "" : str(done, "Time"));
                if (done != null && str(done, "Time").startsWith(ym)) history.add(o);
                else if (done == null && Server.when(str(t, "BeginTime"), str(t, "EndTime")) == 0) cur.add(o);
            }
            return obj("CurSignIn", cur, "HistoryList", history);
        });
    }

    static void clockIn(JsonObject me, String taskId, JsonObject check) {
        JsonObject t = row("signTasks", "Id", taskId);
        if (t == null || !has(arr(t, "_staff"), str(me, "STAFF_ID"))) throw new Fail("PARAM_VERIFICATION_FAILED", "打卡任务不存在");
        if (Server.when(str(t, "BeginTime"), str(t, "EndTime")) != 0) throw new Fail("PARAM_VERIFICATION_FAILED", "不在打卡时间内");
        if (!rows("clockIns", c -> str(me, "STAFF_ID").equals(str(c, "StaffId")) && taskId.equals(str(c, "TaskId"))).isEmpty())
            throw new Fail("PARAM_VERIFICATION_FAILED", "已打卡");
        table("clockIns").add(obj("StaffId", str(me, "STAFF_ID"), "TaskId", taskId, "Time", now(), "Lat", str(check, "Lat"), "Lng", str(check, "Lng")));
    }

    // ---- classes ----

    static List<JsonObject> myClasses(JsonObject me, String kind) {
        return rows("classes", c -> (kind == null || kind.equals(str(c, "Kind"))) && has(arr(c, "_staff"), str(me, "STAFF_ID")));
    }

    static JsonObject myClass(JsonObject me, String id) {
        JsonObject c = row("classes", "CLASS_ID", id);
        if (c == null || !has(arr(c, "_staff"), str(me, "STAFF_ID"))) throw new Fail("PARAM_VERIFICATION_FAILED", "课程不存在或未分配给您");
        return c;
    }

    static String from(JsonObject c) {
        return str(c, "TRAINING_DATE_FROM");
    }

    static String to(JsonObject c) {
        return str(c, "TRAINING_DATE_TO");
    }

    /** 1 not started, 7 (offline) or 8 (live) running, 9 over. */
    static int classStatus(JsonObject c) {
        int w = Server.when(from(c), to(c));
        return w < 0 ? 1 : w > 0 ? 9 : "C".equals(str(c, "Kind")) ? 7 : 8;
    }

    /** 1 not started, 2 live, 3 over. */
    static int liveStatus(JsonObject c) {
        return Server.when(from(c), to(c)) + 2;
    }

    static String teachers(JsonObject c) {
        return teachers(c, false);
    }

    /** The class's teachers' names, or their English names, as its TEACHERS entries hold them. */
    static String teachers(JsonObject c, boolean english) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement t : arr(c, "TEACHERS"))
            sb.append(sb.length() > 0 ? (english ? ", " : "、") : "").append(str(t.getAsJsonObject(), english ? "TEACHER_NAME_EN" : "TEACHER_NAME", ""));
        return sb.toString();
    }

    static JsonObject courseInfo(JsonObject c) {
        JsonObject o = obj("CourseID", str(c, "COURSE_ID"), "CourseCode", str(c, "CLASS_CODE"), "CourseName", str(c, "COURSE_NAME"),
                "Cover", str(c, "Cover"), "StartDate", from(c), "EndDate", to(c), "ClassStatus", classStatus(c), "LiveStatus", liveStatus(c),
                "ClassId", str(c, "CLASS_ID"), "CourseTeacherId", str(c, "CourseTeacherId", ""), "TeacherName", teachers(c),
                "TrainingTimeFrom", from(c), "TrainingTimeTo", to(c), "LiveName", str(c, "LIVE_NAME", ""), "RoomId", str(c, "ROOMID", ""),
                "LiveImageURL", str(c, "LIVE_IMAGE_URL", ""), "Type", str(c, "Kind"), "RequiredStudy", num(c, "RequiredStudy"),
                "TrainTypeName", str(c, "TrainTypeName"), "TrainModuleName", str(c, "TrainModuleName"),
                "Category", "C".equals(str(c, "Kind")) ? "Offline_Train" : "Common_Grade", "Status", classStatus(c) == 9 ? 2 : classStatus(c) == 1 ? 0 : 1);
        o.add("Tags", arr(c, "Tags"));
        o.add("ListTeacherName", arr(c, "TEACHERS"));
        return o;
    }

    static JsonObject liveInfo(JsonObject c) {
        JsonObject o = obj("COURSE_ID", str(c, "COURSE_ID"), "COURSE_NAME", str(c, "COURSE_NAME"), "CLASS_ID", str(c, "CLASS_ID"),
                "ROOMID", str(c, "ROOMID"), "LIVE_NAME", str(c, "LIVE_NAME"), "LIVE_IMAGE_URL", str(c, "LIVE_IMAGE_URL"), "COVER", str(c, "Cover"),
                "TEACHER_NAMES", teachers(c), "StartDate", from(c), "EndDate", to(c), "StrStartDate", from(c), "StrEndDate", to(c),
                "TRAINING_DATE_FROM_DESC", from(c), "TRAINING_DATE_TO_DESC", to(c), "CREAT_DATE", from(c), "CATEGORY", "Common_Grade",
                "LIVE_STATUS", liveStatus(c), "CLASS_STATUS", classStatus(c), "RequiredStudy", num(c, "RequiredStudy"));
        o.add("Tags", arr(c, "Tags"));
        JsonArray t = new JsonArray();
        for (JsonElement e : arr(c, "TEACHERS")) t.add(pick(e.getAsJsonObject(), "TEACHER_ID", "TEACHER_NAME"));
        o.add("LIST_TEACHER_NAME", t);
        return o;
    }

    /** DownLineDetailResult of an offline class or a plan. */
    static JsonObject detail(JsonObject c) {
        JsonObject teacher = arr(c, "TEACHERS").size() > 0 ? arr(c, "TEACHERS").get(0).getAsJsonObject() : null;
        JsonObject instructor = row("staff", "STAFF_ID", teacher != null ? str(teacher, "TEACHER_ID") : str(c, "INSTRUCTOR_STAFF_ID"));
        JsonObject o = obj("COURSE_ID", str(c, "COURSE_ID", str(c, "TrainingPlanID")), "COURSE_NAME", str(c, "COURSE_NAME"),
                "StartTime", from(c), "EndTime", to(c), "s_StartTime", from(c), "s_EndTime", to(c), "SITE_NAME", str(c, "SITE_NAME"),
                "CLASSROOM_NAME", str(c, "CLASSROOM_NAME"), "CLASS_ID", str(c, "CLASS_ID", ""),
                "INSTRUCTOR_STAFF_ID", str(instructor, "STAFF_ID", ""), "INSTRUCTOR_STAFF_NAME", str(instructor, "Name", ""),
                "INSTRUCTOR_STAFF_ENNAME", str(instructor, "NAME_EN", ""), "FACE_AVATAR", str(instructor, "Avatar", ""),
                "HeadPortraitUrl", str(instructor, "Avatar", ""));
        o.add("FileList", arr(c, "FileList"));
        return o;
    }

    /** Questionnaire and exam state of a class (live or offline), added to o. */
    static void questionnaireAndExam(JsonObject me, JsonObject c, JsonObject o) {
        String staff = str(me, "STAFF_ID"), n = str(c, "QuestionnaireId", "");
        JsonObject qn = row("questionnaires", "Id", n);
        o.addProperty("QuestionnaireId", n);
        o.addProperty("QuestionnaireName", str(qn, "QuestionnaireName", ""));
        o.addProperty("QuestionnaireStatus", qn == null ? 0 : Study.filled(me, n, str(c, "COURSE_ID"), str(c, "CLASS_ID")) ? 1 : 2);
        JsonObject e = row("exams", "EXAMINATION_BANK_ID", str(c, "EXAMINATION_BANK_ID"));
        o.addProperty("EXAMINATION_BANK_ID", e == null ? "" : str(e, "EXAMINATION_BANK_ID"));
        o.addProperty("EXAMINATION_NAME", e == null ? "" : str(e, "EXAMINATION_NAME"));
        if (e == null) return;
        JsonObject r = Exam.latest(staff, str(e, "EXAMINATION_BANK_ID"), str(c, "COURSE_ID"), str(c, "CLASS_ID"));
        int status = r == null ? 3 : num(r, "Status");
        if (status == 2 && Exam.remaining(staff, e, str(c, "COURSE_ID"), str(c, "CLASS_ID")) > 0) status = 3;
        o.addProperty("EXAMINATION_STATUS", status);
        o.addProperty("Number", arr(e, "_questions").size());
        o.addProperty("TotalScore", Exam.total(e));
        o.addProperty("Duration", num(e, "PlanDuration"));
        o.add("ExaminationStaff", r == null ? null : Exam.info(r, e, staff));
    }

    static boolean signIn(JsonObject c, String staff) {
        for (JsonElement s : arr(c, "_signIns")) if (staff.equals(str(s.getAsJsonObject(), "StaffId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "已签到");
        arr(c, "_signIns").add(obj("StaffId", staff, "Time", now()));
        return true;
    }

    static List<JsonObject> signIns(JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : rows("classes", null))
            for (JsonElement s : arr(c, "_signIns"))
                if (str(me, "STAFF_ID").equals(str(s.getAsJsonObject(), "StaffId")))
                    l.add(obj("CourseName", str(c, "COURSE_NAME"), "ClassCode", str(c, "CLASS_CODE"), "SignInTime", str(s.getAsJsonObject(), "Time"),
                            "SignInTimeStr", str(s.getAsJsonObject(), "Time")));
        return l;
    }

    static JsonObject tabCount(List<JsonObject> classes) {
        int ing = 0, wait = 0, end = 0;
        for (JsonObject c : classes) {
            int w = Server.when(from(c), to(c));
            if (w == 0) ing++;
            else if (w < 0) wait++;
            else end++;
        }
        return obj("TraningCount", ing, "WaitingCount", wait, "AllCount", classes.size(), "TranEnd", end);
    }

    static boolean during(String day, String from, String to) {
        return from != null && to != null && day.compareTo(from.substring(0, 10)) >= 0 && day.compareTo(to.substring(0, 10)) <= 0;
    }

    static String week(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    static JsonObject schedule(JsonObject c, int type) {
        boolean online = type == 4, plan = type == 3;
        return obj("CourseName", online ? str(c, "CourseName") : str(c, "COURSE_NAME"), "CourseType", type,
                "Time", online ? str(c, "StartDate") + " - " + str(c, "EndDate") : from(c).substring(11, 16) + " - " + to(c).substring(11, 16),
                "CourseID", online ? str(c, "CourseID") : str(c, "COURSE_ID", ""), "ClassID", str(c, "CLASS_ID", ""),
                "CourseTeacherId", str(c, "CourseTeacherId", ""), "CourseCode", online ? str(c, "CourseCode") : str(c, "CLASS_CODE", ""),
                "TrainingPlanID", plan ? str(c, "TrainingPlanID") : "", "TrainingCategory", type == 1 ? "直播课程" : type == 2 ? "线下课程" : plan ? "培训计划" : "线上课程",
                "TrainingModule", str(c, "TrainModuleName", ""), "TrainingType", str(c, "TrainTypeName", ""));
    }

    /** Training records of one type, each with _when (-1 waiting, 0 ongoing, 1 ended). */
    static List<JsonObject> records(JsonObject me, int type) {
        String staff = str(me, "STAFF_ID");
        List<JsonObject> l = new ArrayList<>();
        if (type == 4) {
            for (JsonObject e : rows("exams", e -> "single".equals(str(e, "Kind")) && has(arr(e, "_staff"), staff))) {
                JsonObject r = Exam.latest(staff, str(e, "EXAMINATION_BANK_ID"), "", "");
                int w = Server.when(str(e, "ExamStartTime"), str(e, "ExamEndTime"));
                int st = r == null ? 1 : num(r, "Status") == 2 ? 3 : 2;
                l.add(obj("CourseID", "", "CourseName", str(e, "EXAMINATION_NAME"), "ExamId", str(e, "EXAMINATION_BANK_ID"),
                        "ExamName", str(e, "EXAMINATION_NAME"), "Cover", "", "SubText", "", "StartTime", str(e, "ExamStartTime"),
                        "EndTime", str(e, "ExamEndTime"), "ClassID", "", "FinalScore", r == null ? 0 : num(r, "FinalScore"), "Status", st,
                        "StatusName", st == 1 ? "未考试" : st == 2 ? "已考试" : "未通过", "formType", "1",
                        "ProgressStatusName", w < 0 ? "未开始" : w == 0 ? "进行中" : "已结束", "_when", w, "_passed", r != null && num(r, "Status") == 1));
            }
            return l;
        }
        if (type == 1) {
            for (JsonObject c : Study.myCourses(me, null)) {
                int s = Study.status(me, c), w = Server.when(str(c, "StartDate"), str(c, "EndDate"));
                JsonObject r = Exam.latest(staff, str(c, "ExamID"), str(c, "CourseID"), "");
                l.add(record(str(c, "CourseID"), str(c, "CourseName"), str(c, "SubText"), "", str(c, "StartDate"), str(c, "EndDate"),
                        r, s == 2, w, str(c, "TrainModuleName"), str(c, "TrainTypeName"), str(c, "Cover"), "", str(c, "CourseCode"),
                        str(c, "ExamID"), num(c, "RequiredStudy"), arr(c, "Tags")));
            }
            return l;
        }
        for (JsonObject c : myClasses(me, type == 2 ? "C" : "L")) {
            JsonObject r = Exam.latest(staff, str(c, "EXAMINATION_BANK_ID"), str(c, "COURSE_ID"), str(c, "CLASS_ID"));
            boolean signed = false;
            for (JsonElement s : arr(c, "_signIns")) signed |= staff.equals(str(s.getAsJsonObject(), "StaffId"));
            boolean done = str(c, "EXAMINATION_BANK_ID", "").isEmpty() ? signed : r != null && num(r, "Status") == 1;
            l.add(record(str(c, "COURSE_ID"), str(c, "COURSE_NAME"), str(c, "LIVE_NAME", ""), str(c, "CourseTeacherId", ""), from(c), to(c),
                    r, done, Server.when(from(c), to(c)), str(c, "TrainModuleName"), str(c, "TrainTypeName"), str(c, "Cover"),
                    str(c, "CLASS_ID"), str(c, "CLASS_CODE"), str(c, "EXAMINATION_BANK_ID", ""), num(c, "RequiredStudy"), arr(c, "Tags")));
        }
        return l;
    }

    static JsonObject record(String id, String name, String sub, String teacher, String start, String end, JsonObject exam, boolean passed,
                             int w, String module, String type, String cover, String cls, String code, String examId, int required, JsonArray tags) {
        JsonObject e = row("exams", "EXAMINATION_BANK_ID", examId);
        JsonObject o = obj("CourseID", id, "CourseName", name, "SubText", sub, "CourseTeacherId", teacher, "StartTime", start, "EndTime", end,
                "FinalScore", exam == null ? 0.0 : num(exam, "FinalScore"), "ProgressStatus", String.valueOf(w + 2),
                "ProgressStatusName", w < 0 ? "未开始" : w == 0 ? "进行中" : "已结束", "CourseStatus", passed ? 2 : w < 0 ? 0 : w == 0 ? 1 : 4,
                "TrainModuleName", module, "TrainTypeName", type, "Cover", cover, "ClassID", cls, "CourseCode", code,
                "StatusName", passed ? "已完成" : "未完成", "ExamId", examId, "ExamName", str(e, "EXAMINATION_NAME", ""), "RequiredStudy", required,
                "FaceStatus", exam == null ? "" : num(exam, "FailNumber") == 0 ? "通过" : "未通过", "_when", w, "_passed", passed);
        o.add("Tags", tags);
        return o;
    }

    static int[] passed(List<JsonObject> l) {
        int p = 0;
        for (JsonObject r : l) if (bool(r, "_passed")) p++;
        return new int[]{p, l.size()};
    }

    static JsonArray honours(JsonObject me) {
        JsonArray a = new JsonArray();
        List<JsonObject> l = rows("honours", h -> str(me, "STAFF_NO").equals(str(h, "EMP_CODE")));
        l.sort((x, y) -> str(y, "HonourTime").compareTo(str(x, "HonourTime")));
        for (JsonObject h : l) {
            JsonObject o = h.deepCopy();
            o.addProperty("HonourTimeStr", str(h, "HonourTime"));
            a.add(o);
        }
        return a;
    }

    static List<JsonObject> messages(JsonObject me, int type) {
        List<JsonObject> l = rows("messages", m -> str(me, "STAFF_ID").equals(str(m, "StaffId")) && (type == 0 || num(m, "NoticeType") == type));
        l.sort((x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime")));
        return l;
    }
}
