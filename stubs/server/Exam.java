// Stands in for the app server's exam paths: prerequisites, papers, grading against the stored answers and pass mark,
// attempts left, single-exam lists and the daily question; computed from the data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Server.*;

class Exam {
    static void routes() {
        on("api/AppExaminationBank/ExaminationPrerequisites", q -> {
            String course = q.s("COURSE_ID") == null ? "" : q.s("COURSE_ID"), cls = q.s("CLASS_ID") == null ? "" : q.s("CLASS_ID");
            JsonObject c = cls.isEmpty() ? null : row("classes", "CLASS_ID", cls);
            if (c != null) {
                if ("C".equals(str(c, "Kind")) && Mine.classStatus(c) != 9) throw new Fail("PARAM_VERIFICATION_FAILED", "培训结束后才能考试");
                String n = str(c, "QuestionnaireId", "");
                if (!n.isEmpty() && !Study.filled(q.me, n, str(c, "COURSE_ID"), cls)) throw new Fail("PARAM_VERIFICATION_FAILED", "请先完成课程反馈");
            } else if (!course.isEmpty() && row("courses", "CourseID", course) != null) {
                JsonObject oc = Study.mine(q.me, course);
                for (JsonElement l : arr(oc, "LessonList")) {
                    JsonObject r = Study.learn(q.me, str(l.getAsJsonObject(), "ID"));
                    if (r == null || !bool(r, "IsLearned")) throw new Fail("PARAM_VERIFICATION_FAILED", "请先学完全部课时");
                }
            }
            return true;
        });
        on("api/AppExaminationBank/GetExaminationStaff", q -> {
            JsonObject e = exam(q.me, q.need("EXAMINATION_BANK_ID"));
            String course = ctx(q, e, "COURSE_ID"), cls = ctx(q, e, "CLASS_ID");
            int w = Server.when(str(e, "ExamStartTime"), str(e, "ExamEndTime"));
            if (w != 0) throw new Fail("PARAM_VERIFICATION_FAILED", w < 0 ? "考试未开始" : "考试已结束");
            int left = remaining(q.meId(), e, course, cls);
            JsonArray questions = arr(e, "_questions").deepCopy();
            for (JsonElement x : questions) if (!x.getAsJsonObject().has("OPTION")) x.getAsJsonObject().add("OPTION", new JsonArray());
            JsonObject d = obj("EXAMINATION_BANK_ID", str(e, "EXAMINATION_BANK_ID"), "EXAMINATION_NAME", str(e, "EXAMINATION_NAME"),
                    "COURSE_ID", course, "CLASS_ID", cls, "Number", arr(e, "_questions").size(), "TotalScore", total(e),
                    "PlanDuration", num(e, "PlanDuration"), "FaceNumber", num(e, "FaceNumber"), "RemainingTimes", left,
                    "QuestionList", questions);
            table("examStarts").add(obj("StaffId", q.meId(), "Bank", str(e, "EXAMINATION_BANK_ID"), "At", System.currentTimeMillis()));
            return d;
        });
        Route submit = q -> {
            JsonObject e = exam(q.me, q.need("EXAMINATION_BANK_ID"));
            String course = ctx(q, e, "COURSE_ID"), cls = ctx(q, e, "CLASS_ID");
            if (remaining(q.meId(), e, course, cls) <= 0) throw new Fail("PARAM_VERIFICATION_FAILED", "考试次数已用完");
            boolean started = false;
            for (JsonObject s : rows("examStarts", s -> q.meId().equals(str(s, "StaffId")) && str(e, "EXAMINATION_BANK_ID").equals(str(s, "Bank"))))
                started = true;
            if (!started) throw new Fail("PARAM_VERIFICATION_FAILED", "请先开始考试");
            JsonArray given = q.j("QuestionList") == null ? new JsonArray() : q.j("QuestionList").getAsJsonArray();
            double score = 0;
            int right = 0, wrong = 0;
            boolean manual = false;
            JsonArray marks = new JsonArray();
            for (JsonElement qe : arr(e, "_questions")) {
                JsonObject question = qe.getAsJsonObject(), a = null;
                for (JsonElement g : given)
                    if (str(question, "QUESTION_BANK_ID").equals(str(g.getAsJsonObject(), "QUESTION_BANK_ID"))) a = g.getAsJsonObject();
                Boolean ok;
                if (num(question, "QUESTION_TYPE") == 4) {
                    ok = null;
                    manual = true;
                } else {
                    List<String> want = strings(arr(question, "_answer"));
                    List<String> got = a == null ? new ArrayList<>() : strings(arr(a, num(question, "QUESTION_TYPE") == 5 ? "PANSWER" : "SJANSWER"));
                    ok = num(question, "QUESTION_TYPE") == 5 ? want.equals(got) : want.size() == got.size() && want.containsAll(got);
                    if (ok) {
                        score += num(question, "_score");
                        right++;
                    } else wrong++;
                }
                marks.add(obj("SEQUENCE", str(question, "SEQUENCE"), "IsRight", ok == null ? "" : ok ? "1" : "0"));
            }
            long start = q.j("StartTime") == null ? 0 : q.j("StartTime").getAsLong(), end = q.j("EndTime") == null ? 0 : q.j("EndTime").getAsLong();
            boolean faceOk = !"false".equals(q.s("FaceVerificationPassed")) && q.i("PassiveSubmit", 1) != 2;
            int status = !faceOk ? 2 : manual ? 4 : score >= num(e, "_passScore") ? 1 : 2;
            int graded = right + wrong;
            JsonObject r = obj("_staff", q.meId(), "EXAMINATION_BANK_ID", str(e, "EXAMINATION_BANK_ID"), "COURSE_ID", course, "CLASS_ID", cls,
                    "Status", status, "FinalScore", score, "RightCount", right, "MistakenCount", wrong,
                    "StartTime", start, "EndTime", end, "ActualDuration", start > 0 && end >= start ? (end - start) / 1000 : 0,
                    "QuestionStaffAnswerList", marks, "AccuracyRate", graded == 0 ? "0%" : Math.round(right * 100.0 / graded) + "%",
                    "ScoreDescription", !faceOk ? "人脸验证未通过" : manual ? "待讲师批改" : "", "PassiveSubmit", q.i("PassiveSubmit", 1),
                    "PassedNumber", q.i("PassedNumber", 0), "FailNumber", q.i("FailNumber", 0), "_answers", given, "Time", now(),
                    "Day", now().substring(0, 10));
            table("examResults").add(r);
            return info(r, e, q.meId());
        };
        on("api/AppExaminationBank/AddOnLineExaminationStaff", submit);
        on("api/AppExaminationBank/AddExaminationStaff", submit);
        on("api/AppExaminationBank/GetExaminationTitle", q -> {
            List<JsonObject> l = new ArrayList<>();
            String name = q.s("COURSE_NAME");
            for (JsonObject e : rows("exams", e -> "single".equals(str(e, "Kind")) && has(arr(e, "_staff"), q.meId())
                    && like(e, name, "EXAMINATION_NAME"))) {
                JsonObject r = latest(q.meId(), str(e, "EXAMINATION_BANK_ID"), "", "");
                JsonObject i = r != null ? info(r, e, q.meId()) : info(obj("Status", 0), e, q.meId());
                if (r == null) i.addProperty("StatusName", "未考试");
                l.add(i);
            }
            return page(q, l);
        });
        on("api/AppExaminationBank/GetMyQRCodeSingleExaminationById", q -> {
            JsonObject e = exam(q.me, q.need("EXAMINATION_BANK_ID"));
            JsonObject r = latest(q.meId(), str(e, "EXAMINATION_BANK_ID"), "", "");
            JsonObject i = info(r != null ? r : obj("Status", 0), e, q.meId());
            if (r == null) i.addProperty("StatusName", "未考试");
            return i;
        });
        on("api/AppExaminationBank/GetMyEachDayExamination", q -> {
            JsonArray a = new JsonArray();
            String today = now().substring(0, 10);
            for (JsonObject e : rows("exams", e -> "daily".equals(str(e, "Kind")) && num(e, "DailyType") == q.i("type", 3)
                    && has(arr(e, "_staff"), q.meId()))) {
                int used = rows("examResults", r -> q.meId().equals(str(r, "_staff")) && str(e, "EXAMINATION_BANK_ID").equals(str(r, "EXAMINATION_BANK_ID"))
                        && today.equals(str(r, "Day"))).size();
                a.add(obj("ExamID", str(e, "EXAMINATION_BANK_ID"), "ExamName", str(e, "EXAMINATION_NAME"), "CurDate", today,
                        "CurWeek", "星期" + "日一二三四五六".charAt(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1),
                        "ExamDuration", num(e, "PlanDuration"), "QuestionCount", arr(e, "_questions").size(),
                        "UseTimes", used, "RemainingTimes", Math.max(0, num(e, "_attempts") - used)));
            }
            return a;
        });
    }

    static JsonObject exam(JsonObject me, String id) {
        JsonObject e = row("exams", "EXAMINATION_BANK_ID", id);
        if (e == null || !has(arr(e, "_staff"), str(me, "STAFF_ID"))) throw new Fail("PARAM_VERIFICATION_FAILED", "试卷不存在或未分配给您");
        return e;
    }

    /** The course or class an exam belongs to: the exam's own, else what the request says. */
    static String ctx(Server.Req q, JsonObject e, String key) {
        String own = str(e, key, "");
        return !own.isEmpty() ? own : q.s(key) == null ? "" : q.s(key);
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    static double total(JsonObject e) {
        double t = 0;
        for (JsonElement q : arr(e, "_questions")) t += num(q.getAsJsonObject(), "_score");
        return t;
    }

    static List<JsonObject> results(String staff, String bank, String course, String cls) {
        return rows("examResults", r -> staff.equals(str(r, "_staff")) && bank != null && bank.equals(str(r, "EXAMINATION_BANK_ID"))
                && !bool(r, "_archived") && (course == null || course.equals(str(r, "COURSE_ID", "")))
                && (cls == null || cls.isEmpty() || cls.equals(str(r, "CLASS_ID", ""))));
    }

    static JsonObject latest(String staff, String bank, String course, String cls) {
        List<JsonObject> l = results(staff, bank, course, cls);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Attempts left; a daily paper counts today's only. */
    static int remaining(String staff, JsonObject e, String course, String cls) {
        List<JsonObject> l = results(staff, str(e, "EXAMINATION_BANK_ID"), course, cls);
        if ("daily".equals(str(e, "Kind"))) l.removeIf(r -> !now().substring(0, 10).equals(str(r, "Day")));
        return Math.max(0, num(e, "_attempts") - l.size());
    }

    /** An ExaminationInfo from a result row and its paper. */
    static JsonObject info(JsonObject r, JsonObject e, String staff) {
        JsonObject i = r.deepCopy();
        String course = str(r, "COURSE_ID", str(e, "COURSE_ID", "")), cls = str(r, "CLASS_ID", str(e, "CLASS_ID", ""));
        int status = num(r, "Status");
        i.addProperty("EXAMINATION_BANK_ID", str(e, "EXAMINATION_BANK_ID"));
        i.addProperty("ExaminationBankID", str(e, "EXAMINATION_BANK_ID"));
        i.addProperty("EXAMINATION_NAME", str(e, "EXAMINATION_NAME"));
        i.addProperty("COURSE_ID", course);
        i.addProperty("CLASS_ID", cls);
        i.addProperty("TotalScore", total(e));
        i.addProperty("FaceNumber", num(e, "FaceNumber"));
        i.addProperty("Duration", num(e, "PlanDuration"));
        i.addProperty("ExamStartTime", str(e, "ExamStartTime"));
        i.addProperty("ExamEndTime", str(e, "ExamEndTime"));
        i.addProperty("RemainingTimes", remaining(staff, e, course, cls));
        i.addProperty("StatusName", status == 1 ? "合格" : status == 2 ? "不合格" : status == 4 ? "待批改" : "未考试");
        JsonObject c = row("courses", "CourseID", course), k = row("classes", "CLASS_ID", cls);
        i.addProperty("COURSE_NAME", c != null ? str(c, "CourseName") : k != null ? str(k, "COURSE_NAME") : str(e, "EXAMINATION_NAME"));
        i.addProperty("COURSE_TYPE", c != null ? "E" : k != null ? str(k, "Kind") : "");
        i.addProperty("CourseTeacherId", k == null ? "" : str(k, "CourseTeacherId", ""));
        if (!i.has("StartTime") || i.get("StartTime").isJsonPrimitive() && i.get("StartTime").getAsJsonPrimitive().isNumber()) {
            i.addProperty("StartTime", r.has("StartTime") ? fmt(r.get("StartTime").getAsLong()) : "");
            i.addProperty("EndTime", r.has("EndTime") ? fmt(r.get("EndTime").getAsLong()) : "");
        }
        return i;
    }

    static String fmt(long millis) {
        return millis <= 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }
}
