/*
 * Covers the offline-training screens under Robolectric on a tall w360dp-h1600dp screen: offline
 * courses by status, course and plan details, the schedule calendar, and the Mine rows for
 * training records, scores, certificates, honours, sign-ins and enrolments. signIn stores user
 * 100001 before each test. Screens are reached by building the activity with start, through
 * Router, or from the program's start through fromMine. The helpers page, click and tap wait for
 * pager pages, climb to the ancestor that listens for clicks, and space taps by more than the
 * app's 500 ms window. Some tests first add or change classes and examResults rows in Server.db to
 * create the case they check.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.develop.router.Router;
import com.android.develop.ui.course.DownLineActivity;
import com.android.develop.ui.course.PlanDetailActivity;
import com.android.develop.ui.course.UnderLineActivity;
import com.android.develop.ui.cultivate.CultivateActivity;
import com.android.develop.ui.cultivate.CultivateListActivity;
import com.android.develop.ui.examination.StartExaminationActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.mine.MySignTrianActivity;
import com.android.develop.ui.main.mine.achievement.AchievementActivity;
import com.android.develop.ui.main.mine.certificate.MyCertActivity;
import com.android.develop.ui.main.mine.certificate.MyCertificateActivity;
import com.android.develop.ui.main.mine.enroll.MyEnrollActivity;
import com.android.develop.ui.schedule.ScheduleActivity;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** J34–J36, J39–J45: offline courses, plans, the calendar and the training records of Mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OfflineTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // A fresh instance is enough because settle uses no instance state.
        new MineTest().settle();
    }

    private static final String CL1 = "试驾流程实训", CL2 = "售后接待实训", PLAN = "2025年度销售培训计划";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in S1001 the way the sign-in screen does: login, HTTP head, stored user and token. */
    @Before
    public void signIn() throws Exception {
        // This is the same staff number the Mine tests use, so the classes and sign-ins below
        // belong to S1001.
        AccountSteps.storedUser("100001");
    }

    @Test
    public void j34_myOfflineCoursesByStatus() throws Exception {
        // Built directly from an intent, without passing through the main screen.
        UnderLineActivity a = start(new Intent(app, UnderLineActivity.class), UnderLineActivity.class);
        ViewPager pager = a.findViewById(R.id.underLinePager);
        // The count of the "all" tab is awaited first; the other two are then read from the same
        // answer. Tab 0 shows 0, tab 1 (waiting) shows 1, and tab 2 (all) shows 2.
        until(() -> "2".equals(tabCount(a, 2)));
        assertEquals("0", tabCount(a, 0));
        assertEquals("1", tabCount(a, 1));
        View waiting = page(pager, 1), all = page(pager, 2);
        until(() -> has(waiting, CL2) && has(all, CL1));
        assertFalse(has(waiting, CL1));
        assertTrue(has(all, CL2));
        click(waiting, CL2);
        // Clicking CL2 on the waiting page starts a screen whose "id" extra is the class CT2.
        assertEquals("CT2", nextIntent().getStringExtra("id"));
    }

    @Test
    public void j35_offlineCourseFromTrainingRecords() throws Exception {
        CultivateActivity records = fromMine(R.id.zvTrain, CultivateActivity.class);
        // The offline row of the training records opens the list, and page 0 of that list holds
        // every offline course.
        tap(records.findViewById(R.id.rvDownLine));
        CultivateListActivity list = next(CultivateListActivity.class);
        View all = page(list.findViewById(R.id.viewPager), 0);
        until(() -> has(all, CL1));
        click(all, CL1);
        DownLineActivity d = next(DownLineActivity.class);
        until(() -> CL1.contentEquals(text(d, R.id.tvTitle)));
        assertEquals("北京培训中心-201", text(d, R.id.tvPlanContent));
        assertEquals("陈杰", text(d, R.id.tvChName));
        assertEquals("未填写", text(d, R.id.tvCommitEstimate));
        assertEquals("未考试", text(d, R.id.tvExam));
        // the exam waits for the feedback
        tap(d.findViewById(R.id.rvExam));
        // The toast is read at once and no screen starts, so the feedback check happens before any
        // request.
        assertEquals("请先提交课程反馈", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a material opens in the browser and the download is counted
        click(root(d), "下载");
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("files/MAT1/params.pdf"));
        // Opening the material also makes the server raise DownloadCount on CL1 from 0 to 1.
        until(() -> clazz("CL1").get("DownloadCount").getAsInt() == 1);
        // the feedback opens the questionnaire of the course
        tap(d.findViewById(R.id.rvEstimate));
        // The feedback row opens the course's questionnaire, identified by the "id" extra Q2.
        assertEquals("Q2", nextIntent().getStringExtra("id"));
    }

    @Test
    public void j36_planFromTheCalendar() throws Exception {
        ScheduleActivity s = start(new Intent(app, ScheduleActivity.class), ScheduleActivity.class);
        RecyclerView list = s.findViewById(R.id.recycleView);
        until(() -> has(list, PLAN));
        click(list, PLAN);
        PlanDetailActivity p = next(PlanDetailActivity.class);
        until(() -> PLAN.contentEquals(text(p, R.id.tvTitle)));
        assertEquals("北京培训中心", text(p, R.id.tvPlanContent));
        assertEquals("陈杰", text(p, R.id.tvChName));
        assertEquals("2025-01-01 09:00:00- 2030-12-31 17:00:00", text(p, R.id.tvTime));
        // the plan's materials are listed and open in the browser
        assertTrue(has(root(p), "销售话术手册.pdf") && has(root(p), "展厅接待流程.docx"));
        // withText finds one match, the first 下载, which here opens the handbook PDF.
        click(root(p), "下载");
        assertTrue(nextIntent().getDataString().endsWith("files/LIB3/handbook.pdf"));
    }

    @Test
    public void j39_calendarByMonth() throws Exception {
        ScheduleActivity s = fromMine(R.id.zvCalendar, ScheduleActivity.class);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 in the title year年month月.
        String title = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        assertEquals(title, text(s, R.id.z_bar_tv_center_title));
        RecyclerView list = s.findViewById(R.id.recycleView);
        until(() -> has(list, PLAN));
        assertTrue(has(list, (now.get(Calendar.MONTH) + 1) + "月"));
        // the same courses run every day of this and the next month: as many rows for each day
        int perDay = (list.getAdapter().getItemCount() - 1) / now.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertTrue(perDay > 0);
        // a day of the next month (the greyed cells at the end of the grid) turns the month
        CalendarView calendar = s.findViewById(R.id.calendarView);
        // Index 6 is the seventh child both times, the last row of the grid and its last cell; the
        // test relies on that cell falling in the following month.
        ViewGroup lastRow = (ViewGroup) calendar.getChildAt(6);
        tap(lastRow.getChildAt(6));
        // Calendar.add carries over into the year, so from the last month of a year the expected
        // title moves to month 1 of the next year.
        now.add(Calendar.MONTH, 1);
        String next = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        assertEquals(next, text(s, R.id.z_bar_tv_center_title));
        int nextDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The next month must show perDay × its own day count + 1 items; substring(5) drops the
        // four-digit year and 年, leaving for example "4月".
        until(() -> list.getAdapter().getItemCount() == perDay * nextDays + 1 && has(list, next.substring(5)));
        assertTrue(has(list, (now.get(Calendar.MONTH) + 1) + "月"));
    }

    @Test
    public void j40_trainingRecordsAndASingleExam() throws Exception {
        CultivateActivity records = fromMine(R.id.zvTrain, CultivateActivity.class);
        // Each count of the training records reads done/total, with 0 of 2 done in every kind.
        until(() -> "0/2".equals(text(records, R.id.tvDownlineCount)));
        assertEquals("0/2", text(records, R.id.tvSingleExamCount));
        assertEquals("0/2", text(records, R.id.tvLiveCount));
        tap(records.findViewById(R.id.rvSingleExam));
        CultivateListActivity list = next(CultivateListActivity.class);
        assertEquals("我的独立考试", text(list, R.id.z_bar_tv_center_title));
        View all = page(list.findViewById(R.id.viewPager), 0);
        until(() -> has(all, "销售礼仪单项考试") && has(all, "售后服务单项考试"));
        until(() -> "2".equals(tabCount(list, 0)) && "2".equals(tabCount(list, 1)));
        assertEquals("0", tabCount(list, 2));
        click(all, "销售礼仪单项考试");
        Intent exam = nextIntent();
        // An exam row starts StartExaminationActivity directly, with no detail screen in between.
        assertEquals(StartExaminationActivity.class.getName(), exam.getComponent().getClassName());
    }

    @Test
    public void j41_scoresByKind() throws Exception {
        // Adds a failed result for exam EX2 with score 40, status 2 and a reason, not tied to any
        // course or class.
        server.Server.db().getAsJsonArray("examResults").add(result("EX2", 40, 2, "成绩未达到合格线"));
        AchievementActivity a = fromMine(R.id.zvAchievement, AchievementActivity.class);
        ViewPager pager = a.findViewById(R.id.achievementPager);
        // Page 3 is selected first so its fragment view gets created; the result must appear there
        // and not on page 0.
        pager.setCurrentItem(3);
        View single = page(pager, 3);
        until(() -> has(single, "销售礼仪单项考试"));
        assertTrue(has(single, "40"));
        assertTrue(has(single, "成绩未达到合格线"));
        assertFalse(has(page(pager, 0), "销售礼仪单项考试"));
    }

    @Test
    public void j42_certificatesByTypeAndFullScreen() throws Exception {
        MyCertificateActivity a = fromMine(R.id.zvCertificate, MyCertificateActivity.class);
        ViewPager pager = a.findViewById(R.id.certificatePager);
        View level = page(pager, 0);
        until(() -> has(level, "销售顾问二级认证"));
        // A level certificate shows its expiry date, and the course certificate is kept off this
        // page.
        assertTrue(has(level, "2027-04-30"));
        assertFalse(has(level, "新车型产品知识结业证书"));
        pager.setCurrentItem(1);
        View course = page(pager, 1);
        until(() -> has(course, "新车型产品知识结业证书"));
        assertFalse(has(course, "长期有效"));
        tap(course.findViewById(R.id.certificateCoverIv));
        Intent preview = nextIntent();
        // Tapping the cover opens a preview whose "model" extra names the certificate image.
        assertTrue(preview.getStringExtra("model").contains("cert2.png"));
    }

    @Test
    public void j43_myCertifications() throws Exception {
        MyCertActivity a = fromMine(R.id.zvMyCert, MyCertActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleViewCerts);
        until(() -> list.getAdapter().getItemCount() == 2);
        // Idling lays out the rows, so getChildAt can reach both; the tall screen keeps them on
        // screen.
        ShadowLooper.idleMainLooper();
        assertEquals("获得2024年度金牌销售顾问", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("获得2024年第三季度服务之星", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void j44_mySignIns() throws Exception {
        MySignTrianActivity a = fromMine(R.id.zvSignTrain, MySignTrianActivity.class);
        // Each sign-in row joins the class name and its code with " - ".
        until(() -> has(root(a), CL1 + " - OFF-2025-01"));
        assertTrue(has(root(a), "2025-03-01 08:55:00"));
    }

    @Test
    public void j45_myEnrolmentsByStatus() throws Exception {
        MyEnrollActivity a = fromMine(R.id.zvEnroll, MyEnrollActivity.class);
        ViewPager pager = a.findViewById(R.id.enrollPager);
        View all = page(pager, 0);
        until(() -> has(all, CL1) && has(all, CL2));
        pager.setCurrentItem(2);
        View enrolled = page(pager, 2);
        until(() -> has(enrolled, CL2));
        assertFalse(has(enrolled, CL1));
        assertTrue(has(enrolled, "上海培训中心"));
        pager.setCurrentItem(3);
        View done = page(pager, 3);
        until(() -> has(done, CL1));
        assertFalse(has(done, CL2));
    }

    @Test
    public void signInsPageByTwentyAndLoadMoreAppends() throws Exception {
        JsonObject cl2 = clazz("CL2");
        // Adds 24 sign-ins to CL2, with the day padded to two digits: i = 0 gives day 01 and i =
        // 23 gives day 24.
        for (int i = 0; i < 24; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("StaffId", "S1001");
            s.addProperty("Time", String.format("2031-05-%02d 09:00:00", i + 1));
            cl2.getAsJsonArray("_signIns").add(s);
        }
        Router.goSignTrain(app);
        MySignTrianActivity a = next(MySignTrianActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleViewTrains);
        // The first page holds 20 rows; after the load-more there are 25, the 24 added plus one
        // already present.
        until(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the last loaded row puts the list at its end before the gesture.
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        pullUp(a.findViewById(R.id.mRefreshLayout));
        until(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void examOfARunningOrFutureCourseWaitsForTheTrainingToEnd() throws Exception {
        JsonObject cl2 = clazz("CL2");
        // Giving CL2 an exam bank gives the exam row something to open, so the course's timing is
        // what blocks it.
        cl2.addProperty("EXAMINATION_BANK_ID", "EX3");
        Router.goDownLineDetail(app, "CT2");
        DownLineActivity d = next(DownLineActivity.class);
        until(() -> CL2.contentEquals(text(d, R.id.tvTitle)));
        // For this course, the feedback row and the material section are hidden.
        assertEquals(View.GONE, d.findViewById(R.id.rvEstimate).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.textFiles).getVisibility());
        tap(d.findViewById(R.id.rvExam));
        assertEquals("请等待培训结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** From the program's start: the Mine tab, then the row with the given id. */
    private <T extends Activity> T fromMine(int row, Class<T> c) throws Exception {
        // Starts from the program's start as a user would, so the Mine row must exist and be
        // visible for the signed-in user.
        Activity main = Start.launch();
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.rbMine).performClick();
        ShadowLooper.idleMainLooper();
        View v = main.findViewById(row);
        assertNotNull(v);
        assertEquals(View.VISIBLE, v.getVisibility());
        // The row is clicked through tap, which spaces it from any earlier tap.
        tap(v);
        return next(c);
    }

    /** A finger drawn upwards over the list: the gesture that loads the next page. */
    private static void pullUp(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture starts at the horizontal centre, 10 px above the bottom, and drags 200 px
        // upwards.
        int x = layout.getWidth() / 2, y = layout.getHeight() - 10;
        // All three events share the down time t, at offsets of 0, 50 and 100 ms, so they form a
        // single gesture.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 200, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /**
     * Returns the live classes row with that CLASS_ID; an unknown id fails with an AssertionError
     * that names it.
     */
    private static JsonObject clazz(String id) {
        for (com.google.gson.JsonElement e : server.Server.db().getAsJsonArray("classes"))
            if (id.equals(e.getAsJsonObject().get("CLASS_ID").getAsString())) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    /**
     * Builds an examResults row for S1001 with empty course and class ids, in the form j41 adds.
     */
    private static JsonObject result(String bank, int score, int status, String reason) {
        JsonObject r = new JsonObject();
        r.addProperty("_staff", "S1001");
        r.addProperty("EXAMINATION_BANK_ID", bank);
        r.addProperty("COURSE_ID", "");
        r.addProperty("CLASS_ID", "");
        r.addProperty("Status", status);
        r.addProperty("FinalScore", score);
        r.addProperty("ScoreDescription", reason);
        return r;
    }

    private static String tabCount(Activity a, int i) {
        // UnderLineActivity keeps its tabs under underLineTab, while the other screens use
        // xTabLayout; the count is read from each tab's custom view.
        View tab = ((com.androidkun.xtablayout.XTabLayout) a.findViewById(a instanceof UnderLineActivity ? R.id.underLineTab : R.id.xTabLayout))
                .getTabAt(i).getCustomView();
        return ((TextView) tab.findViewById(R.id.tvCount)).getText().toString();
    }

    /** The view of the pager's page i. */
    private static View page(ViewPager pager, int i) throws Exception {
        // The page's fragment has no view until it has been created, so the view is awaited before
        // it is returned.
        until(() -> ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Clicks the view showing the text, or the nearest ancestor that listens for clicks. */
    private static void click(View root, String text) throws InterruptedException {
        // A missing text fails with its own message; the loop then climbs parents until it finds a
        // view with a click listener, or stops at the root.
        View v = withText(root, text);
        if (v == null) fail("not shown: " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** A tap as a user makes it: the app drops a second tap within 500 ms anywhere. */
    private static void tap(View v) throws InterruptedException {
        // 520 ms exceeds the app's 500 ms window, so this tap is never dropped as a double tap.
        Thread.sleep(520);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T extends Activity> T start(Intent intent, Class<T> c) {
        // setup runs the activity through create, start and resume, and idling then lets its first
        // posted work run.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }
}
