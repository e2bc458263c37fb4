/*
 * Checks the main screen and what it leads to: which bottom tabs a role sees and which starts
 * checked, the study home's data and links, class-code scanning, global search and the sign-in
 * result. Most tests go through main(), which stores user 100001, launches the app start and waits
 * for the study home. Other tests store a user and build one activity directly. Navigation is
 * checked through the next started intent's component and extras, and server effects through
 * server.Server.db().
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.nextIntent;
import static com.android.develop.AccountSteps.storedUser;
import static com.android.develop.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.common.SPManager;
import com.android.develop.router.Router;
import com.android.develop.ui.clockin.SignResultActivity;
import com.android.develop.ui.course.DownLineActivity;
import com.android.develop.ui.course.OnLineActivity;
import com.android.develop.ui.course.OnlineTopicActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.MulitySearchActivity;
import com.android.develop.ui.zxing.CaptureActivity;
import com.android.develop.ui.zxing.ScanResultActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import scanner.QrScanner;

/** J13 main screen, J14 study home, J37 scan a class code, J79 global search, J84 sign-in result. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        new MineTest().settle();
    }

    /**
     * Searches v's tree depth-first, testing a view before its children, and returns the first
     * TextView whose text equals s, or null. contentEquals compares plain characters, so styled
     * text still matches.
     */
    static TextView text(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    /** Signed in as 100001 (menu ids 1,2,3,6,8), the start leads to the main screen; waits for the study home. */
    static MainActivity main() throws Exception {
        storedUser("100001");
        // The shown activity must be MainActivity for this stored user.
        Activity shown = Start.launch();
        assertEquals(MainActivity.class, shown.getClass());
        // Once the 新人必修 section shows, the study home's data has been displayed.
        until(() -> text(shown.getWindow().getDecorView(), "新人必修") != null);
        return (MainActivity) shown;
    }

    /** Taps a shortcut of the study home's grid. */
    static void shortcut(Activity main, String name) {
        ((View) text(main.getWindow().getDecorView(), name).getParent().getParent()).performClick();
    }

    @Test
    public void mainShowsTheTabsOfTheRoleCachesBaseDataAndExitsOnSecondBack() throws Exception {
        MainActivity main = main();
        // These five tabs must show for this user's menus, and the four checked next must stay
        // hidden.
        for (int id : new int[]{R.id.rbStudy, R.id.rbHrForm, R.id.rbPerson, R.id.rbForum, R.id.rbMine})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.rbCheck, R.id.rbApprove, R.id.rbCollegeForm, R.id.rbCollagePerson})
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        // Study is checked at start.
        assertTrue(((RadioButton) main.findViewById(R.id.rbStudy)).isChecked());
        // The test waits until SPManager holds the cached base data.
        until(() -> SPManager.getInstance().getBaseDataResult() != null);

        // The first back press only warns by toast, and the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstTabFollowsThePriorityAndGoMainWithAModuleOpensTheForum() throws Exception {
        storedUser("900001"); // menu ids 4,5,6,7,8,9: the forum (6) comes before 4
        // The activity is built directly, so the test keeps the controller to deliver a new intent
        // later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertEquals(View.GONE, main.findViewById(R.id.rbStudy).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rbCollegeForm).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.rbForum)).isChecked());

        ((RadioButton) main.findViewById(R.id.rbMine)).setChecked(true);
        // After switching to Mine, goMain with module 2 starts MainActivity again. Handing that
        // intent to the existing controller as a new intent must check the forum tab again.
        Router.goMain(main, 2);
        c.newIntent(nextIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) main.findViewById(R.id.rbForum)).isChecked());
    }

    @Test
    public void studyHomeShowsTheServerDataAndItsSectionsLead() throws Exception {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        assertEquals("张伟", ((TextView) main.findViewById(R.id.studyNameTv)).getText().toString());
        assertNotNull(text(root, "每日一答"));
        assertNotNull(text(root, "直播课程"));
        assertNotNull(text(root, "服务提升"));

        ((View) text(root, "新人必修").getParent()).findViewById(R.id.moreTv).performClick();
        // The section's moreTv opens the topic screen with the section id T1.
        Intent topic = nextIntent();
        assertEquals(OnlineTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("T1", topic.getStringExtra("id"));

        // The 线上课程 grid cell opens the online-course list.
        shortcut(main, "线上课程");
        assertEquals(OnLineActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void scanningAClassCodeSignsInAndOpensTheOfflineCourse() throws Exception {
        MainActivity main = main();
        // Edits the fixture in place: index 1 is the class CL2 that is scanned below, and its
        // dates are set so that sign-in is allowed.
        JsonObject cl2 = server.Server.db().getAsJsonArray("classes").get(1).getAsJsonObject();
        cl2.addProperty("TRAINING_DATE_FROM", "2020-01-01 00:00:00"); // the class is running
        cl2.addProperty("TRAINING_DATE_TO", "2099-01-01 00:00:00");
        shortcut(main, "扫一扫");
        CaptureActivity capture = next(CaptureActivity.class);

        // Hands the capture screen decoded code text naming a class, a course and a type.
        QrScanner.show("{\"ClassID\":\"CL2\",\"CourseID\":\"FC2\",\"Type\":1}");
        ScanResultActivity scanned = next(ScanResultActivity.class);
        // A successful scan finishes the capture screen and opens the result screen.
        assertTrue(capture.isFinishing());
        // The sign-in lands in CL2's _signIns with staff id S1001.
        assertEquals("S1001", cl2.getAsJsonArray("_signIns").get(0).getAsJsonObject().get("StaffId").getAsString());
        assertEquals("售后接待实训", ((TextView) scanned.findViewById(R.id.tvCourseName)).getText().toString());
        assertEquals("OFF-2031-01", ((TextView) scanned.findViewById(R.id.tvCourseNo)).getText().toString());

        // The result's detail link opens the offline course CT2.
        scanned.findViewById(R.id.tvCheckDetail).performClick();
        Intent detail = nextIntent();
        assertEquals(DownLineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CT2", detail.getStringExtra("id"));
    }

    @Test
    public void aRefusedOrUnknownCodeKeepsScanning() throws Exception {
        storedUser("100001");
        // The capture screen is built directly, so any started activity afterwards would come only
        // from scanning.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        QrScanner.show("{\"ClassID\":\"CL1\",\"CourseID\":\"FC1\",\"Type\":1}"); // CL1 ended in 2025
        // The refusal toast arrives once the server answers, so the test polls for it.
        until(() -> "课程已结束，不能签到".equals(ShadowToast.getTextOfLatestToast()));
        // One looper idle is enough for this code before the toast is checked.
        QrScanner.show("not a class code");
        ShadowLooper.idleMainLooper();
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
        // Neither code finishes the capture screen or starts another one.
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void globalSearchListsMatchesOfEveryKind() throws Exception {
        shortcut(main(), "搜索");
        MulitySearchActivity search = next(MulitySearchActivity.class);
        EditText input = search.findViewById(R.id.evInput);
        // Searching with empty input only shows the prompt toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        input.setText("实训");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        // 实训 matches an offline course, listed under a 线下课程 heading.
        until(() -> text(root, "试驾流程实训") != null);
        assertNotNull(text(root, "线下课程"));
        ((View) text(root, "试驾流程实训").getParent()).performClick();
        // Tapping the match opens DownLineActivity for CT1.
        Intent detail = nextIntent();
        assertEquals(DownLineActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CT1", detail.getStringExtra("id"));
    }

    @Test
    public void signResultLeadsToMyOnlineCourses() throws Exception {
        storedUser("100001");
        // lastClickTime is static and carries over between tests in one process; zeroing it keeps
        // earlier clicks from affecting the click below.
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
        SignResultActivity result = Robolectric.buildActivity(SignResultActivity.class).setup().get();
        // tvGoDetail leads to the online-course list.
        result.findViewById(R.id.tvGoDetail).performClick();
        assertEquals(OnLineActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
