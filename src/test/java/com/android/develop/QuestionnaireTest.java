/*
 * Tests the questionnaire flows against the in-process server's JSON store. One path is a course
 * evaluation reached from a course's detail screen. The other is a standalone questionnaire
 * reached from its own list. A course evaluation opens only when every lesson is learned, so
 * openCourseQuestionnaire writes learn records into Server.db() before opening the course. The
 * gated test leaves those records out to see the refusal. Answers go through submit, and the tests
 * read the stored result back from the server's answers array.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.count;
import static com.android.develop.CourseSteps.tap;
import static com.android.develop.CourseSteps.tapRow;
import static com.android.develop.CourseSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.develop.router.Router;
import com.android.develop.ui.course.EsimateResultActivity;
import com.android.develop.ui.course.EstimateActivity;
import com.android.develop.ui.course.OnLineCourseDetailActivity;
import com.android.develop.ui.queset.QuestionnairActivity;
import com.android.develop.ui.queset.QuestionnaireDescActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** J24 and J38: a course questionnaire and my standalone questionnaires. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        new MineTest().settle();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in before each test, so the staff id S1001 used in the learn records applies to
        // the signed-in user.
        CourseSteps.signIn();
    }

    private static EstimateActivity openCourseQuestionnaire() throws Exception {
        // arranged on the server: the user has studied both lessons of the course already
        for (String lesson : new String[]{"L11", "L12"}) {
            // Each record marks one lesson of OC1 as fully learned (Progress 100, IsLearned true)
            // for staff S1001.
            JsonObject r = new JsonObject();
            r.addProperty("StaffId", "S1001");
            r.addProperty("CourseId", "OC1");
            r.addProperty("LessonId", lesson);
            r.addProperty("Progress", 100);
            r.addProperty("IsLearned", true);
            // The lesson id is appended so the two records carry different Time values.
            r.addProperty("Time", "2025-06-01 10:00:00" + lesson);
            // The records go straight into the server's learns array before the course opens, so
            // the detail screen sees both lessons as learned.
            Server.db().getAsJsonArray("learns").add(r);
        }
        OnLineCourseDetailActivity detail = CourseDetailTest.openCourse("OC1", 1);
        tapRow(detail.findViewById(R.id.recycleView), "新车型课程评估");
        EstimateActivity e = next(EstimateActivity.class);
        // More than one row means the questions have arrived and are not just the list's first
        // row.
        until(() -> count(e.getWindow().getDecorView(), R.id.recycleView) > 1);
        return e;
    }

    private static void submit(EstimateActivity e) {
        View list = e.findViewById(R.id.recycleView);
        // A layout pass is forced so the commit row at the end of the list is attached; otherwise
        // findViewById could miss tvCommit.
        CourseSteps.layout(list);
        tap(list.findViewById(R.id.tvCommit));
    }

    @Test
    public void courseQuestionnaireIsAnsweredAndThanked() throws Exception {
        EstimateActivity e = openCourseQuestionnaire();
        View list = e.findViewById(R.id.recycleView);
        tapRow(list, "满意");
        // Every view whose text is 好 is an option label inside an item row.
        for (View v : CourseSteps.all(list, "好")) {
            while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
            tap(v);
        }
        submit(e);
        EsimateResultActivity done = next(EsimateResultActivity.class);
        assertEquals("评估反馈已提交，谢谢您的反馈", text(done, R.id.tvContent));

        JsonObject answer = Server.db().getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals("Q1", answer.get("Questionnaire").getAsString());
        assertEquals("OC1", answer.get("COURSE_ID").getAsString());
        // The server stores the total score, which comes to 15 for the options chosen above.
        assertEquals(15, answer.get("Score").getAsInt());
    }

    @Test
    public void questionnaireOpensOnlyAfterEveryLesson() throws Exception {
        OnLineCourseDetailActivity detail = CourseDetailTest.openCourse("OC1", 1);
        tapRow(detail.findViewById(R.id.recycleView), "新车型课程评估");
        assertTrue(ShadowToast.showedToast("您还有未学习的课时"));
        // No activity starts, so the refusal stays on the detail screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unansweredQuestionIsRefusedByTheServer() throws Exception {
        EstimateActivity e = openCourseQuestionnaire();
        submit(e);
        // Nothing was chosen, and the server's refusal names question 1 in the toast.
        until(() -> ShadowToast.showedToast("请完成第1题"));
        // The refused submit leaves the answers array empty.
        assertEquals(0, Server.db().getAsJsonArray("answers").size());
    }

    @Test
    public void myQuestionnaireIsFilledFromItsDescription() throws Exception {
        // The questionnaire list is opened directly through Router from the application context.
        Router.go(RuntimeEnvironment.getApplication(), QuestionnairActivity.class);
        QuestionnairActivity list = next(QuestionnairActivity.class);
        until(() -> count(list.getWindow().getDecorView(), R.id.recycleQuestion) == 1);
        tapRow(list.findViewById(R.id.recycleQuestion), "员工满意度调查");
        QuestionnaireDescActivity desc = next(QuestionnaireDescActivity.class);
        assertEquals("本题问卷共 1 题", text(desc, R.id.questionCountTv));
        desc.findViewById(R.id.confirmFillQuestTv).performClick();
        EstimateActivity e = next(EstimateActivity.class);
        until(() -> count(e.getWindow().getDecorView(), R.id.recycleView) > 1);
        // a choice question shows no answer box
        CourseSteps.layout(e.findViewById(R.id.recycleView));
        assertFalse(e.findViewById(R.id.recycleView).findViewById(R.id.inputAnswer).isShown());
        // Both options belong to the same multiple-choice question, and each tap adds one choice.
        tapRow(e.findViewById(R.id.recycleView), "宽敞");
        tapRow(e.findViewById(R.id.recycleView), "明亮");
        submit(e);
        next(EsimateResultActivity.class);
        // After the result screen, the list row's status changes to filled. The wait goes through
        // list because that screen updates its own row.
        until(() -> "已填写".equals(text(list, R.id.statusTv)));
        JsonArray chosen = Server.db().getAsJsonArray("answers").get(0).getAsJsonObject()
                .getAsJsonArray("Answers").get(0).getAsJsonObject().getAsJsonArray("SJANSWER");
        // The first answer's SJANSWER array holds both chosen options.
        assertEquals(2, chosen.size());
        // Opening the fill screen leaves the description screen finishing, so going back skips it.
        assertTrue(desc.isFinishing());
    }
}
