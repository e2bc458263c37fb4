// Stands in for the app server's study paths: the study home, online courses (lists, filters, topics, tags, detail,
// learning progress, likes and collections, materials), face checks and questionnaires; computed from the data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Server.*;

class Study {
    static void routes() {
        on("api/AppHome/GetAppLearnHome", q -> {
            JsonArray topics = new JsonArray();
            for (JsonObject t : rows("topics", null)) {
                JsonObject topic = pick(t, "TopicId", "TopicName", "Type");
                topic.add("CourseList", list(courseList(q.me, c -> has(arr(t, "_courses"), str(c, "CourseID")))));
                if (topic.getAsJsonArray("CourseList").size() > 0) topics.add(topic);
            }
            JsonArray live = new JsonArray();
            for (JsonObject c : Mine.myClasses(q.me, "L")) if (Mine.classStatus(c) != 9) live.add(Mine.liveInfo(c));
            return obj("Avatar", str(q.me, "Avatar", ""), "StaffName", str(q.me, "Name"), "MyOnLiveCourse", live,
                    "MyTopics", topics, "Banners", table("banners"), "FastInlets", table("fastInlets"));
        });
        on("api/AppOnlineCourse/GetMyOnlineCourseRate", q -> {
            int all = 0, learned = 0;
            JsonObject last = null;
            for (JsonObject c : myCourses(q.me, null)) for (JsonElement l : arr(c, "LessonList")) {
                all++;
                JsonObject r = learn(q.me, str(l.getAsJsonObject(), "ID"));
                if (r != null && bool(r, "IsLearned")) learned++;
                if (r != null && (last == null || str(r, "Time").compareTo(str(last, "Time")) > 0)) last = r;
            }
            JsonObject c = last == null ? null : row("courses", "CourseID", str(last, "CourseId"));
            return obj("All", all, "Learned", learned, "Rate", String.format("%.1f", all == 0 ? 0.0 : learned * 100.0 / all),
                    "CourseID", str(c, "CourseID", ""), "Name", str(c, "CourseName", ""), "IsPrev", c != null,
                    "ButtonText", c == null ? "开始学习" : "继续学习");
        });
        on("api/AppOnlineCourse/QueryMyOnlineCourseTab", q -> {
            List<JsonObject> mine = myCourses(q.me, null);
            int ing = 0, wait = 0, elective = 0;
            for (JsonObject c : mine) {
                int s = status(q.me, c);
                if (s == 1) ing++;
                if (s == 0) wait++;
                if (num(c, "RequiredStudy") == 0) elective++;
            }
            return obj("AllCount", mine.size(), "TraningCount", ing, "WaitingCount", wait, "ElectiveCount", elective);
        });
        on("api/AppOnlineCourse/QueryMyOnlineCourseLearnRecordFormat", q -> {
            int tab = q.i("Tab", 20);
            List<String> modules = q.list("TrainModuleCodes");
            return page(q, courseList(q.me, c -> (tab == 1 ? status(q.me, c) == 1 : tab != 3 || status(q.me, c) == 0)
                    && (modules.isEmpty() || inModule(c, modules))));
        });
        on("api/AppOnlineCourse/SearchMyOnlineCourseAPPLearnRecordFormat", q -> {
            String staffCode = q.params.get("staffCode");
            if (staffCode != null && !staffCode.equals(str(q.me, "STAFF_NO"))) throw new Fail("PARAM_VERIFICATION_FAILED", "只能查询自己的课程");
            return page(q, courseList(q.me, c -> like(c, q.s("CourseName"), "CourseName", "CourseCode")));
        });
        on("api/WebOnlineCourse/GetMyOnlineDiffLeveTree", q -> tree("0"));
        on("api/AppOnlineCourse/GetCoursesByModule", q -> list(courseList(q.me, c -> inModule(c, single(q.need("moduleId"))))));
        on("api/AppOnlineCourse/GetCourseTopicFormat", q -> {
            JsonObject t = need("topics", "TopicId", q.need("TopicId"));
            JsonObject topic = pick(t, "TopicId", "TopicName", "Type");
            topic.add("CourseList", list(courseList(q.me, c -> has(arr(t, "_courses"), str(c, "CourseID")))));
            return topic;
        });
        on("api/Meta/GetMultipleCoursePageList", q -> {
            List<String> tags = q.list("TagIds");
            return page(q, courseList(q.me, c -> {
                for (JsonElement t : arr(c, "Tags")) if (tags.contains(str(t.getAsJsonObject(), "TagId"))) return true;
                return false;
            }));
        });
        on("api/AppOnlineCourse/GetOnlineCoursePreview", q -> preview(q.me, mine(q.me, q.need("ID")), true));
        on("api/AppOnlineCourse/CollectClass", q -> toggle(mine(q.me, q.need("LessonId")), "_collect", q.meId(), q.b("IsCollect")));
        on("api/Meta/SetBehaviorRecord", q -> {
            if (q.i("ObjType", 1) != 1 || q.i("Type", 2) != 2) throw new Fail("PARAM_VERIFICATION_FAILED", "不支持的行为类型");
            return toggle(mine(q.me, q.need("ObjId")), "_likes", q.meId(), !q.b("IsCancel"));
        });
        on("api/AppOnlineCourse/MyCollectClass", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : myCourses(q.me, c -> has(arr(c, "_collect"), q.meId()))) {
                int s = status(q.me, c);
                l.add(obj("LessonId", str(c, "CourseID"), "LessonName", str(c, "CourseName"), "Cover", str(c, "Cover"),
                        "StartDate", str(c, "StartDate"), "EndDate", str(c, "EndDate"), "OldStartDate", str(c, "StartDate"),
                        "OldEndDate", str(c, "EndDate"), "TrainTypeNmae", str(c, "TrainTypeName"), "TrainModelNmae", str(c, "TrainModuleName"),
                        "TrainModel", str(c, "_module"), "LessonStatus", s, "LessonStatusName", s == 0 ? "未开始" : s == 1 ? "进行中" : "已完成",
                        "Tags", c.get("Tags"), "RequiredStudy", num(c, "RequiredStudy")));
            }
            return page(q, l);
        });
        on("api/AppOnlineCourse/LearnLesson", q -> {
            JsonObject[] cl = lesson(q.me, q.need("ID"));
            JsonObject r = record(q.me, cl[0], cl[1]);
            r.addProperty("IsLearned", true);
            r.addProperty("Progress", 100);
            return true;
        });
        on("api/AppOnlineCourse/LearnLessonProgress", q -> {
            JsonObject[] cl = lesson(q.me, q.need("ID"));
            JsonObject r = record(q.me, cl[0], cl[1]);
            int progress = Math.max(0, Math.min(100, q.i("Progress", 0)));
            r.addProperty("Progress", Math.max(progress, num(r, "Progress")));
            r.addProperty("LastPlayTime", q.i("LastPlayTime", 0));
            r.addProperty("PassedNumber", q.i("PassedNumber", 0));
            r.addProperty("FailNumber", q.i("FailNumber", 0));
            if (progress >= num(cl[1], "Condition")) r.addProperty("IsLearned", true);
            return bool(r, "IsLearned");
        });
        on("api/AppMaterial/GetMaterialFile", q -> {
            String fid = q.need("Id");
            for (JsonObject c : myCourses(q.me, null))
                for (JsonElement f : arr(c, "CourseFileList"))
                    if (fid.equals(str(f.getAsJsonObject(), "fileid")) && FILES.containsKey(fid)) return FILES.get(fid);
            // as a file server: a file it doesn't hold is answered 404
            throw new Fail("404", "文件不存在");
        });
        on("api/AppOnlineCourse/ReJoinCourse", q -> {
            String id = q.need("ID");
            // A live or offline course is found by the user's class of that course; its exam results are archived alike.
            if (row("courses", "CourseID", id) != null || rows("classes", k -> id.equals(str(k, "COURSE_ID")) && has(arr(k, "_staff"), q.meId())).isEmpty()) {
                JsonObject c = mine(q.me, id);
                if (Server.when(str(c, "StartDate"), str(c, "EndDate")) != 0) throw new Fail("PARAM_VERIFICATION_FAILED", "不在课程学习时间内");
                rows("learns", r -> q.meId().equals(str(r, "StaffId")) && id.equals(str(r, "CourseId"))).forEach(r -> table("learns").remove(r));
            }
            rows("examResults", r -> q.meId().equals(str(r, "_staff")) && id.equals(str(r, "COURSE_ID")))
                    .forEach(r -> r.addProperty("_archived", true));
            return true;
        });
        on("api/AppFace/FaceVerification", q -> {
            String type = q.need("ObjectType"), objectId = q.need("ObjectId");
            boolean same = Account.sameFace(q.me, q.need("Image"));
            JsonObject check = obj("StaffId", q.meId(), "ObjectType", type, "ObjectId", objectId, "Passed", same, "Time", now(),
                    "Lat", q.s("Lat"), "Lng", q.s("Lng"));
            table("faceChecks").add(check);
            if (!same) throw new Fail("FACE_NOT_MATCH", "人脸比对不通过");
            if ("4".equals(type)) Mine.clockIn(q.me, objectId, check);
            return true;
        });

        // questionnaires
        on("api/AppQuestionnaire/GetQuestionnaire", q -> {
            JsonObject n = questionnaire(q.me, q.need("Id"));
            return pick(n, "Id", "QuestionnaireName", "QuestionnaireCode", "QuestionnairePreface", "QuestionList");
        });
        Route submit = q -> {
            JsonObject n = questionnaire(q.me, q.need("Id"));
            String course = q.s("COURSE_ID") == null ? "" : q.s("COURSE_ID"), cls = q.s("CLASS_ID") == null ? "" : q.s("CLASS_ID");
            if (filled(q.me, str(n, "Id"), course, cls)) throw new Fail("PARAM_VERIFICATION_FAILED", "问卷已填写");
            JsonArray given = q.j("QuestionStaffList") == null ? new JsonArray() : q.j("QuestionStaffList").getAsJsonArray();
            int score = 0;
            for (JsonElement qe : arr(n, "QuestionList")) {
                JsonObject question = qe.getAsJsonObject();
                List<JsonObject> parts = new ArrayList<>();
                if (question.has("SubQuestionTitle")) for (JsonElement s : arr(question, "SubQuestionTitle")) parts.add(s.getAsJsonObject());
                else parts.add(question);
                for (JsonObject part : parts) {
                    JsonObject a = null;
                    for (JsonElement g : given) if (str(part, "Id").equals(str(g.getAsJsonObject(), "questionnaire_question_Id"))) a = g.getAsJsonObject();
                    JsonArray chosen = a == null ? new JsonArray() : arr(a, "SJANSWER");
                    boolean text = num(question, "QuestionType") == 4;
                    boolean answered = text ? a != null && str(a, "QANSWER", "").trim().length() > 0 : chosen.size() > 0;
                    if (!answered && !bool(question, "_optional")) throw new Fail("PARAM_VERIFICATION_FAILED", "请完成第" + num(question, "Sort") + "题");
                    if (num(question, "QuestionType") == 1 && chosen.size() > 1) throw new Fail("PARAM_VERIFICATION_FAILED", "第" + num(question, "Sort") + "题只能选一项");
                    for (JsonElement ch : chosen) {
                        JsonObject opt = null;
                        for (JsonElement o : arr(question, "OptionList")) if (ch.getAsString().equals(str(o.getAsJsonObject(), "Id"))) opt = o.getAsJsonObject();
                        if (opt == null) throw new Fail("PARAM_VERIFICATION_FAILED", "选项无效");
                        score += num(opt, "Score");
                    }
                }
            }
            table("answers").add(obj("Questionnaire", str(n, "Id"), "StaffId", q.meId(), "COURSE_ID", course, "CLASS_ID", cls,
                    "Answers", given, "Score", score, "Time", now()));
            return true;
        };
        on("api/AppQuestionnaire/AddOnLineQuestionnaireStaff", submit);
        on("api/AppQuestionnaire/AddQuestionnaireStaff", submit);
        on("api/AppQuestionnaire/QueryMyAppQuestionnaire", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : rows("questionnaires", n -> num(n, "Type") == 7 && has(arr(n, "_staff"), q.meId())))
                l.add(questionnaireInfo(q.me, n));
            return page(q, l);
        });
        on("api/AppQuestionnaire/VerificationQuestionnaireStatus", q -> {
            JsonObject n = questionnaire(q.me, q.need("Id"));
            if (filled(q.me, str(n, "Id"), "", "")) throw new Fail("PARAM_VERIFICATION_FAILED", "问卷已填写");
            return questionnaireInfo(q.me, n);
        });
    }

    // ---- online courses ----

    interface Filter {
        boolean test(JsonObject c);
    }

    static List<JsonObject> myCourses(JsonObject me, Filter f) {
        return rows("courses", c -> has(arr(c, "_staff"), str(me, "STAFF_ID")) && (f == null || f.test(c)));
    }

    static JsonObject mine(JsonObject me, String courseId) {
        JsonObject c = row("courses", "CourseID", courseId);
        if (c == null || !has(arr(c, "_staff"), str(me, "STAFF_ID"))) throw new Fail("PARAM_VERIFICATION_FAILED", "课程不存在或未分配给您");
        return c;
    }

    static List<JsonObject> courseList(JsonObject me, Filter f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : myCourses(me, f)) l.add(courseInfo(me, c));
        return l;
    }

    /** A CourseInfo row: Status is the staff's progress (0 not started, 1 learning, 2 done). */
    static JsonObject courseInfo(JsonObject me, JsonObject c) {
        JsonObject o = pick(c, "CourseID", "CourseCode", "CourseName", "Cover", "StartDate", "EndDate", "RequiredStudy", "SubText",
                "Tags", "TrainModuleName", "TrainTypeName");
        o.addProperty("Status", status(me, c));
        o.addProperty("ClassStatus", Server.when(str(c, "StartDate"), str(c, "EndDate")) + 1);
        o.addProperty("Type", "E");
        o.addProperty("Category", "Common_Grade");
        return o;
    }

    static int status(JsonObject me, JsonObject c) {
        int learned = 0, all = arr(c, "LessonList").size();
        for (JsonElement l : arr(c, "LessonList")) {
            JsonObject r = learn(me, str(l.getAsJsonObject(), "ID"));
            if (r != null && bool(r, "IsLearned")) learned++;
        }
        JsonObject exam = Exam.latest(str(me, "STAFF_ID"), str(c, "ExamID"), str(c, "CourseID"), "");
        boolean examDone = str(c, "ExamID", "").isEmpty() || (exam != null && num(exam, "Status") == 1);
        if (learned == all && examDone) return 2;
        return learned == 0 && exam == null ? 0 : 1;
    }

    static boolean inModule(JsonObject c, List<String> modules) {
        String m = str(c, "_module");
        JsonObject mod = row("modules", "Id", m);
        return modules.contains(m) || (mod != null && modules.contains(str(mod, "PId")));
    }

    static List<String> single(String s) {
        List<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    static JsonArray tree(String parent) {
        JsonArray a = new JsonArray();
        for (JsonObject m : rows("modules", m -> parent.equals(str(m, "PId")))) {
            JsonObject o = m.deepCopy();
            o.add("SubList", tree(str(m, "Id")));
            a.add(o);
        }
        return a;
    }

    static JsonObject learn(JsonObject me, String lessonId) {
        for (JsonObject r : rows("learns", r -> str(me, "STAFF_ID").equals(str(r, "StaffId")) && lessonId.equals(str(r, "LessonId"))))
            return r;
        return null;
    }

    /** {course, lesson} of one of the staff's lessons inside the course period. */
    static JsonObject[] lesson(JsonObject me, String lessonId) {
        for (JsonObject c : myCourses(me, null))
            for (JsonElement l : arr(c, "LessonList"))
                if (lessonId.equals(str(l.getAsJsonObject(), "ID"))) {
                    int w = Server.when(str(c, "StartDate"), str(c, "EndDate"));
                    if (w != 0) throw new Fail("PARAM_VERIFICATION_FAILED", w < 0 ? "课程未开始" : "课程已结束");
                    return new JsonObject[]{c, l.getAsJsonObject()};
                }
        throw new Fail("PARAM_VERIFICATION_FAILED", "课时不存在");
    }

    static JsonObject record(JsonObject me, JsonObject c, JsonObject l) {
        JsonObject r = learn(me, str(l, "ID"));
        if (r == null) {
            r = obj("StaffId", str(me, "STAFF_ID"), "CourseId", str(c, "CourseID"), "LessonId", str(l, "ID"), "Progress", 0,
                    "LastPlayTime", 0, "IsLearned", false);
            table("learns").add(r);
        }
        r.addProperty("Time", now() + String.format("%04d", table("learns").size()));
        return r;
    }

    static JsonObject preview(JsonObject me, JsonObject c, boolean count) {
        String staff = str(me, "STAFF_ID");
        if (count) c.addProperty("PreviewCount", num(c, "PreviewCount") + 1);
        JsonObject o = pick(c, "CourseName", "Cover", "ExamID", "Introduce", "CourseJobList", "RecommendPlatformList", "CourseFileList",
                "CourseCatalog", "PreviewCount", "QuestionnaireID");
        o.addProperty("StrStartDate", str(c, "StartDate"));
        o.addProperty("StrEndDate", str(c, "EndDate"));
        o.addProperty("StrExamStartDate", str(c, "ExamStartDate"));
        o.addProperty("StrExamEndDate", str(c, "ExamEndDate"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : arr(c, "Tags")) tags.add(str(t.getAsJsonObject(), "TagName"));
        o.add("Tags", tags);
        JsonArray lessons = new JsonArray();
        JsonObject last = null;
        boolean allLearned = true;
        for (JsonElement le : arr(c, "LessonList")) {
            JsonObject l = le.getAsJsonObject().deepCopy(), r = learn(me, str(l, "ID"));
            boolean learned = r != null && bool(r, "IsLearned");
            allLearned &= learned;
            l.addProperty("IsLearned", learned);
            l.addProperty("CompletionStatus", learned);
            l.addProperty("Progress", String.valueOf(r == null ? 0 : num(r, "Progress")));
            l.addProperty("LastPlayTime", r == null ? 0 : num(r, "LastPlayTime"));
            l.addProperty("Status", r == null ? 0 : learned ? 2 : 1);
            l.addProperty("IsLastLearned", false);
            if (r != null && (last == null || str(r, "Time").compareTo(str(learn(me, str(last, "ID")), "Time")) > 0)) last = l;
            lessons.add(l);
        }
        if (last != null) last.addProperty("IsLastLearned", true);
        o.add("LessonList", lessons);
        int learnedCount = 0;
        for (String s : staffOf(c)) {
            for (JsonElement le : arr(c, "LessonList")) {
                JsonObject r = learn(row("staff", "STAFF_ID", s), str(le.getAsJsonObject(), "ID"));
                if (r != null) {
                    learnedCount++;
                    break;
                }
            }
        }
        o.addProperty("LearnedCount", learnedCount);
        o.addProperty("IsThumbsUp", true);
        o.addProperty("ThumbUpCompleted", has(arr(c, "_likes"), staff));
        o.addProperty("ThumbUpCount", arr(c, "_likes").size());
        o.addProperty("IsCollect", has(arr(c, "_collect"), staff));
        o.addProperty("CollectCount", arr(c, "_collect").size());
        JsonObject n = row("questionnaires", "Id", str(c, "QuestionnaireID"));
        o.addProperty("QuestionnaireName", str(n, "QuestionnaireName", ""));
        o.addProperty("QuestionnaireIsComplete", n != null && filled(me, str(n, "Id"), str(c, "CourseID"), ""));
        JsonObject exam = row("exams", "EXAMINATION_BANK_ID", str(c, "ExamID"));
        if (exam != null) {
            JsonObject res = Exam.latest(staff, str(exam, "EXAMINATION_BANK_ID"), str(c, "CourseID"), "");
            int status = res != null ? num(res, "Status") : 0;
            if (status == 2 && Exam.remaining(staff, exam, str(c, "CourseID"), "") > 0) status = 3;
            if (res == null && allLearned && Server.when(str(c, "ExamStartDate"), str(c, "ExamEndDate")) == 0) status = 3;
            o.addProperty("ExamStatus", status);
            o.addProperty("ExamStatusName", status == 1 ? "已通过" : status == 2 ? "未通过" : status == 4 ? "待批改" : "未考试");
            o.addProperty("ExamName", str(exam, "EXAMINATION_NAME"));
            o.addProperty("ExamTotalScore", Exam.total(exam));
            o.addProperty("ExamQuestionCount", arr(exam, "_questions").size());
            o.add("ExamStaffAnswer", res == null ? null : Exam.info(res, exam, staff));
        }
        return o;
    }

    static List<String> staffOf(JsonObject c) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : arr(c, "_staff")) l.add(e.getAsString());
        return l;
    }

    // ---- questionnaires ----

    static JsonObject questionnaire(JsonObject me, String id) {
        JsonObject n = row("questionnaires", "Id", id);
        if (n == null || !has(arr(n, "_staff"), str(me, "STAFF_ID"))) throw new Fail("PARAM_VERIFICATION_FAILED", "问卷不存在");
        if (Server.when(str(n, "_from"), str(n, "_to")) != 0) throw new Fail("PARAM_VERIFICATION_FAILED", "不在问卷填写时间内");
        return n;
    }

    static boolean filled(JsonObject me, String id, String course, String cls) {
        return !rows("answers", a -> id.equals(str(a, "Questionnaire")) && str(me, "STAFF_ID").equals(str(a, "StaffId"))
                && course.equals(str(a, "COURSE_ID", "")) && cls.equals(str(a, "CLASS_ID", ""))).isEmpty();
    }

    static JsonObject questionnaireInfo(JsonObject me, JsonObject n) {
        boolean f = filled(me, str(n, "Id"), "", "");
        int count = 0;
        for (JsonElement e : arr(n, "QuestionList")) count += e.getAsJsonObject().has("SubQuestionTitle") ? arr(e.getAsJsonObject(), "SubQuestionTitle").size() : 1;
        return obj("Id", str(n, "Id"), "QuestionnaireName", str(n, "QuestionnaireName"), "TimeFrame", str(n, "TimeFrame"),
                "Type", num(n, "Type"), "Filled", f, "QuestionnaireCount", count, "status", f ? 1 : 2);
    }
}
