/*
 * Robolectric tests that take the exam screens end to end, from the exam list or a direct Router
 * call through the start screen and question pages to the pass, fail, marking or daily result
 * screen. Each test signs in a stored user first, finds views by their shown text and waits with
 * until for data that appears only after loading. The private helpers carry the shared steps:
 * startExam grants the camera and taps 开始考试, choose taps options inside a question's list, submit
 * taps through to 交卷, and click climbs to a clickable ancestor. Every click call shares the static
 * lastClick time, so successive taps in a run stay 510 ms apart on the wall clock. After each
 * test, settle borrows MineTest's wait.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.nextIntent;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.has;
import static com.android.develop.CourseSteps.root;
import static com.android.develop.CourseSteps.text;
import static com.android.develop.CourseSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.EstimateInfo;
import com.android.develop.bean.ExaminationInfo;
import com.android.develop.router.Router;
import com.android.develop.ui.course.EsimateResultActivity;
import com.android.develop.ui.course.LiveDetailActivity;
import com.android.develop.ui.course.OnLineCourseDetailActivity;
import com.android.develop.ui.examination.EveryAnswerResultActivity;
import com.android.develop.ui.examination.EveryDayAnswerActivity;
import com.android.develop.ui.examination.ExaminationActivity;
import com.android.develop.ui.examination.ExaminationPassActivity;
import com.android.develop.ui.examination.ExaminationUnPassActivity;
import com.android.develop.ui.examination.OnlineExamActivity;
import com.android.develop.ui.examination.StartExaminationActivity;
import com.android.develop.ui.widget.FaceDeteView;
import com.android.develop.utils.ExaminationUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** J25–J28: taking an exam and its outcome, re-sit and restudy, the single-exam list, the daily question. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // A fresh MineTest is used only for its settle step, so both test classes end each test
        // with the same wait.
        new MineTest().settle();
    }

    /**
     * Paper and question texts exactly as the screens show them; the tests locate views by
     * matching these strings, so a changed wording breaks the lookups.
     */
    private static final String EX7 = "售后服务单项考试";
    private static final String EX7_Q1 = "客户投诉后首先应？", EX7_Q2 = "交车时应向客户说明哪些？";

    /**
     * Used for Router calls, camera permission grants and reading which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in S1001 the way the sign-in screen does: login, HTTP head, stored user and token. */
    @Before
    public void signIn() throws Exception {
        AccountSteps.storedUser("100001");
    }

    @Test
    public void j25_examFromStartIsGradedByTheServer() throws Exception {
        // The main screen's 在线考试 entry appears only after loading, so the test polls for it before
        // clicking.
        Activity main = Start.launch();
        until(() -> withText(root(main), "在线考试") != null);
        click(root(main), "在线考试");
        OnlineExamActivity list = next(OnlineExamActivity.class);
        until(() -> withText(root(list), EX7) != null);
        click(root(list), EX7);
        // "2次" is the attempt count the start screen must show before 开始考试 is tapped; startExam
        // waits for it.
        ExaminationActivity exam = startExam(next(StartExaminationActivity.class), "2次");
        choose(exam, EX7_Q1, "倾听并记录");     // right: 50 of 100
        choose(exam, EX7_Q2, "保养周期");       // one of the two wanted: wrong
        submit(exam);
        // One right answer out of two gives a score of 50 of 100, which is enough for the pass
        // screen here.
        ExaminationPassActivity pass = next(ExaminationPassActivity.class);
        assertEquals("50", text(pass, R.id.tvProgress));
        // The pass screen reports 1 wrong question (1题) and one attempt left (1次): two attempts at
        // the start minus the one just used.
        assertTrue(has(root(pass), "1题") && has(root(pass), "1次") && has(root(pass), "再次考试"));
        // J26: a passed paper with an attempt left is sat again from the list's pass page.
        pass.onBackPressed();
        // withText matches by containment, so "至20" matches any time span the list item shows once
        // it has reloaded after the submit.
        until(() -> has(root(list), "至20"));
        click(root(list), EX7);
        // The re-sit goes through a pass page opened from the list item and its 再次考试 button, not
        // the pass page reached from the exam.
        click(root(next(ExaminationPassActivity.class)), "再次考试");
        StartExaminationActivity again = next(StartExaminationActivity.class);
        // The start screen now offers 1次, one fewer than the 2次 seen before the first sitting.
        until(() -> has(root(again), "1次"));
    }

    @Test
    public void j26_failedExamIsResatFromTheListWithOneAttemptLess() throws Exception {
        // Opens the exam list directly rather than from the main screen, so this test does not
        // depend on the entry on the home page.
        Router.go(app, OnlineExamActivity.class);
        OnlineExamActivity list = next(OnlineExamActivity.class);
        until(() -> withText(root(list), EX7) != null);
        click(root(list), EX7);
        ExaminationActivity exam = startExam(next(StartExaminationActivity.class), "2次");
        // Both answers are wrong, so the score is 0 and the fail screen opens instead of the pass
        // screen.
        choose(exam, EX7_Q1, "解释原因");
        choose(exam, EX7_Q2, "竞品价格");
        submit(exam);
        ExaminationUnPassActivity failed = next(ExaminationUnPassActivity.class);
        assertEquals("0", text(failed, R.id.tvProgress));
        failed.onBackPressed();
        // The list refreshes after the submit: the item shows the attempt's time span and opens the failed result.
        until(() -> has(root(list), "至20"));
        // Tapping the item after a failed sitting opens the stored fail result rather than the
        // start screen.
        click(root(list), EX7);
        ExaminationUnPassActivity result = next(ExaminationUnPassActivity.class);
        assertTrue(has(root(result), "1次"));
        click(root(result), "再次考试");
        StartExaminationActivity again = next(StartExaminationActivity.class);
        until(() -> has(root(again), "1次"));
        // 再次考试 closes the fail screen while it opens the start screen, so back does not return to
        // the old result.
        assertTrue(result.isFinishing());
    }

    @Test
    public void j26_noAttemptsLeftRestudiesTheCourse() throws Exception {
        // A course of type "E" with an empty class id restudies in the online course detail; type
        // "L" with class id "LV1" restudies in the live detail.
        assertEquals(OnLineCourseDetailActivity.class.getName(), restudy("OC1", "E", ""));
        assertEquals(LiveDetailActivity.class.getName(), restudy("LC1", "L", "LV1"));
    }

    /** 重新学习 on a failed result with no attempts left: the screen it opens. */
    private String restudy(String course, String type, String cls) throws Exception {
        // The result data is built by hand so the fail screen opens without a sitting;
        // RemainingTimes 0 is the case in which 重新学习 is tapped instead of 再次考试.
        ExaminationInfo info = new ExaminationInfo();
        info.COURSE_ID = course;
        info.COURSE_TYPE = type;
        info.CLASS_ID = cls;
        info.TotalScore = 100;
        info.RemainingTimes = 0;
        Router.goUnPassExamination(app, info);
        ExaminationUnPassActivity result = next(ExaminationUnPassActivity.class);
        click(root(result), "重新学习");
        // The test reads the intent that 重新学习 started and returns the class it names.
        Intent opened = nextIntent();
        // The fail screen finishes as it hands over to the course screen.
        assertTrue(result.isFinishing());
        return opened.getComponent().getClassName();
    }

    @Test
    public void j27_singleExamFromTheListIsTakenWithItsEssayLeftForMarking() throws Exception {
        Router.go(app, OnlineExamActivity.class);
        OnlineExamActivity list = next(OnlineExamActivity.class);
        until(() -> withText(root(list), "销售礼仪单项考试") != null);
        assertTrue(has(root(list), EX7));
        click(root(list), "销售礼仪单项考试");
        StartExaminationActivity start = next(StartExaminationActivity.class);
        until(() -> has(root(start), "2次"));
        // The start screen must show the paper's title, its 2 questions, 100 points and a
        // 20-minute limit before the exam begins.
        for (String s : Arrays.asList("销售礼仪单项考试", "2题", "100分", "20分钟")) assertTrue(s, has(root(start), s));
        ExaminationActivity exam = startExam(start, "2次");
        choose(exam, "递交名片时应该？", "双手递交，文字朝向对方");
        // The essay page is the parent of its question text; the answer is written straight into
        // that page's evInput.
        View essay = (View) withText(root(exam), "简述展厅接待的第一步。").getParent();
        ((TextView) essay.findViewById(R.id.evInput)).setText("微笑问候并递上名片");
        submit(exam);
        // With an essay in the paper, the hand-in ends on the marking screen with its notice
        // instead of a score.
        EsimateResultActivity marking = next(EsimateResultActivity.class);
        assertTrue(has(root(marking), "等讲师批改"));
    }

    @Test
    public void j28_dailyQuestionShowsItsResult() throws Exception {
        Router.goEveryDayAnswer(app);
        EveryDayAnswerActivity daily = next(EveryDayAnswerActivity.class);
        // The daily screen's first fragment holds the question count and the 开始答题 button;
        // fragmentView waits for the fragment to exist.
        View general = fragmentView(daily, 0);
        until(() -> has(general, "本次答题共 1 题"));
        click(general, "开始答题");
        ExaminationActivity exam = next(ExaminationActivity.class);
        choose(exam, "客户投诉应在24小时内回复。", "正确");
        submit(exam);
        EveryAnswerResultActivity result = next(EveryAnswerResultActivity.class);
        // One right out of one: rightCountTv shows "1", TotalCountTv "/1", and the rate reads
        // 100%.
        assertEquals("1", text(result, R.id.rightCountTv));
        assertEquals("/1", text(result, R.id.TotalCountTv));
        assertTrue(has(root(result), "正确率：100%"));
        // The againTv button stays hidden on this result.
        assertEquals(View.GONE, result.findViewById(R.id.againTv).getVisibility());
        // Back on the daily screen, the first tab switches to 今日已答 once the answer is recorded.
        until(() -> has(general, "今日已答"));
    }

    @Test
    public void timeUpSubmitsWhatWasAnswered() throws Exception {
        // Starts the exam directly through Router, skipping the list.
        Router.goStartExamination(app, 6, "", "EX7", "");
        ExaminationActivity exam = startExam(next(StartExaminationActivity.class), "2次");
        choose(exam, EX7_Q1, "倾听并记录");
        // Fifteen minutes on the main looper let the exam's countdown run out with only the first
        // question answered; the automatic hand-in scores that one right answer as 50.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        ExaminationPassActivity pass = next(ExaminationPassActivity.class);
        assertEquals("50", text(pass, R.id.tvProgress));
    }

    @Test
    public void answerSheetRefusesToHandInWithAnUnansweredQuestion() throws Exception {
        Router.goStartExamination(app, 6, "", "EX7", "");
        ExaminationActivity exam = startExam(next(StartExaminationActivity.class), "2次");
        choose(exam, EX7_Q1, "倾听并记录");
        // On the answer sheet, 提交 with question 2 blank must be refused with a toast, the loading
        // dialog closed, no screen started and the exam kept open.
        click(root(exam), "答题卡");
        click(root(exam), "提交");
        assertEquals("第2题未作答", ShadowToast.getTextOfLatestToast());
        assertFalse("loading left open", ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(exam.isFinishing());
    }

    @Test
    public void failedFaceCheckSubmitsTheExamAsFailed() throws Exception {
        // A paper in course OC1 with three attempts, used here because it runs the face check.
        Router.goStartExamination(app, 1, "OC1", "EX1", "");
        ExaminationActivity exam = startExam(next(StartExaminationActivity.class), "3次");
        // The face dialog must be showing 200 ms after the exam opens.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(exam.getFaceDialog() != null && exam.getFaceDialog().isShowing());
        // Three more seconds let the face view's camera come up before a preview frame is fed in.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The camera is a private field of the face view, so it is read by reflection to reach its
        // shadow.
        Field f = FaceDeteView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(exam.getFaceDialog().getFaceDecteView());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame of width × height × 3 / 2 bytes, the 4:2:0 size; for a 640 × 480 preview
        // that is 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A frame of one uniform grey holds no face, so the check fails and the exam is handed in
        // as failed.
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        ExaminationUnPassActivity failed = next(ExaminationUnPassActivity.class);
        assertTrue(has(root(failed), "人脸验证未通过"));
    }

    @Test
    public void prerequisiteCheckKeepsTheExamClosedUntilLessonsAreLearned() throws Exception {
        // Checking the status of a paper whose lessons are not all learned shows a toast and opens
        // nothing.
        ExaminationUtils.getExamStatus(app, 1, "OC1", "EX1", "");
        until(() -> "请先学完全部课时".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void finishExamListEventClosesTheDailyQuestion() throws Exception {
        Router.goEveryDayAnswer(app);
        EveryDayAnswerActivity daily = next(EveryDayAnswerActivity.class);
        // Posting any EstimateInfo on the event_finish_exam_list channel makes the daily question
        // screen finish.
        LiveEventBus.get("event_finish_exam_list").post(new EstimateInfo());
        until(daily::isFinishing);
    }

    // ---------------------------------------------------------------- helpers

    /** Waits on the start screen for the attempts left, then starts the exam (camera allowed). */
    private ExaminationActivity startExam(StartExaminationActivity start, String attempts) throws Exception {
        // The attempt count is waited for because the start screen fills in only after loading;
        // the camera permission is granted so starting needs no prompt.
        until(() -> has(root(start), attempts));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(root(start), "开始考试");
        return next(ExaminationActivity.class);
    }

    /** Taps the named options on the page of the given question. */
    private static void choose(ExaminationActivity exam, String question, String... options) throws Exception {
        // The question's page is the parent of its question text; only that page's option list is
        // searched, so options with the same text on other pages are not tapped.
        until(() -> withText(root(exam), question) != null);
        View page = (View) withText(root(exam), question).getParent();
        RecyclerView list = page.findViewById(R.id.recycleViewItems);
        // The option list fills after the page, so the first option is waited for before any tap.
        until(() -> withText(list, options[0]) != null);
        // Each option goes through click, so a multi-choice answer taps every named option with
        // the 510 ms spacing between taps.
        for (String o : options) click(list, o);
    }

    /** Taps 下一题 until the last question, then 交卷. */
    private static void submit(ExaminationActivity exam) throws Exception {
        // At most ten taps; the loop also stops once the exam screen is finishing.
        for (int i = 0; i < 10 && !exam.isFinishing(); i++) {
            TextView next = exam.getExaminationFragment().requireView().findViewById(R.id.tvNext);
            // The label is read before the tap, because tapping 交卷 hands in the paper and the
            // button may not be readable afterwards.
            boolean last = "交卷".contentEquals(next.getText());
            next.performClick();
            // Runs the queued main-thread work so the next page and its button label are shown
            // before the next pass.
            ShadowLooper.idleMainLooper();
            if (last) return;
        }
    }

    private static View fragmentView(FragmentActivity a, int index) throws Exception {
        // Waits until the fragment manager holds more fragments than index, so get(index) cannot
        // run past the end.
        until(() -> a.getSupportFragmentManager().getFragments().size() > index);
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.requireView();
    }

    /** Clicks the view showing the text, or the nearest ancestor that listens for clicks. */
    private static long lastClick;

    private static void click(View root, String text) throws InterruptedException {
        // Fails the test with the text when no shown view contains it.
        View v = withText(root, text);
        if (v == null) fail("not shown: " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // NoDoubleClick drops a tap within 500 ms (wall clock) of the one before.
        long wait = lastClick + 510 - System.currentTimeMillis();
        // Sleeps only for what is left of the window: a tap 200 ms after the previous one sleeps
        // 310 ms.
        if (wait > 0) Thread.sleep(wait);
        v.performClick();
        // Stamped after the tap, so the next click measures from the tap that was delivered.
        lastClick = System.currentTimeMillis();
        // Runs the work the tap posted on the main thread, so the next step sees its effect.
        ShadowLooper.idleMainLooper();
    }
}
