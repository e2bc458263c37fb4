/*
 * Robolectric tests that walk the online course screens by tapping views and check the titles and
 * counts the test server sends back. Each test signs in first. Most tests start from
 * openMyCourses, which leaves the course list holding exactly three rows. Every tap that opens a
 * screen is followed by next, which picks up the activity that tap started, so the tap must happen
 * before the matching next call. Data arrives after the screens open, so each assertion is
 * preceded by an until wait on the rows or texts it checks.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.count;
import static com.android.develop.CourseSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.ui.course.CourseFilterActivity;
import com.android.develop.ui.course.CourseFilterResultActivity;
import com.android.develop.ui.course.CourseSearchActivity;
import com.android.develop.ui.course.OnLineActivity;
import com.android.develop.ui.course.OnlineTopicActivity;
import com.android.develop.ui.course.TagCourseActivity;
import com.android.develop.ui.main.MainActivity;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J15–J19: my online courses, the module filter, a topic, a tag and the course search. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCoursesTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // A new MineTest is created only to reuse its settle step, so every test class shares one
        // teardown.
        new MineTest().settle();
    }

    @Before
    public void signIn() throws Exception {
        // Each test here opens MainActivity or a course screen and expects a user to be signed in
        // already.
        CourseSteps.signIn();
    }

    /** The program's start with a signed-in user, then the study home's 线上课程 entry. */
    private static OnLineActivity openMyCourses() throws Exception {
        // The decor view is used so text lookups reach every view in the window, not only the
        // content area.
        View home = AccountSteps.launchTo(MainActivity.class).getWindow().getDecorView();
        // The home sections load after launch, so tapping before the text appears would find
        // nothing to tap.
        until(() -> CourseSteps.find(home, "线上课程") != null);
        CourseSteps.tapText(home, "线上课程");
        OnLineActivity a = next(OnLineActivity.class);
        // Three rows is what the server holds for this user. The tag test below also relies on
        // these rows being bound, because it looks for a chip inside them.
        until(() -> count(a.getWindow().getDecorView(), R.id.recycleView) == 3);
        return a;
    }

    /**
     * Reads the tvCount label of the custom view on tab number tab. If a tab has no custom view,
     * this throws a NullPointerException instead of returning text.
     */
    private static String tabCount(OnLineActivity a, int tab) {
        XTabLayout tabs = a.findViewById(R.id.xTabLayout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void myCoursesShowProgressTabCountsAndList() throws Exception {
        OnLineActivity a = openMyCourses();
        // The header total and the first tab count fill in separately, so the wait covers both
        // before the other values are compared.
        until(() -> "4".equals(text(a, R.id.tvAllCount)) && "3".equals(tabCount(a, 0)));
        // With these records, the header reads 4 in all and 0 learned, while the tabs read 3, 0
        // and 3.
        assertEquals("0", text(a, R.id.tvHasCount));
        assertEquals("0", tabCount(a, 1));
        assertEquals("3", tabCount(a, 2));
        assertNotNull(CourseSteps.find(a.findViewById(R.id.recycleView), "新车型产品知识"));
    }

    @Test
    public void filterByModuleTreeListsTheModulesCourses() throws Exception {
        OnLineActivity a = openMyCourses();
        a.findViewById(R.id.filterTv).performClick();
        CourseFilterActivity top = next(CourseFilterActivity.class);
        until(() -> count(top.getWindow().getDecorView(), R.id.filterRecycle) == 2);
        // Tapping the first top-level module opens a second CourseFilterActivity for its children.
        CourseSteps.tapRow(top.getWindow().getDecorView(), R.id.filterRecycle, 0);
        // Idling the main looper for 300 ms lets the delayed work that follows the tap run, so the
        // next screen is started before next is called.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // This is a second instance of the same class, so next must return the newer activity, not
        // top.
        CourseFilterActivity second = next(CourseFilterActivity.class);
        assertEquals(2, count(second.getWindow().getDecorView(), R.id.filterRecycle));
        // The first child module is a leaf, so tapping it opens the result screen instead of a
        // third filter level.
        CourseSteps.tapRow(second.getWindow().getDecorView(), R.id.filterRecycle, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        CourseFilterResultActivity result = next(CourseFilterResultActivity.class);
        until(() -> count(result.getWindow().getDecorView(), R.id.recycleView) == 1);
        assertNotNull(CourseSteps.find(result.findViewById(R.id.recycleView), "新车型产品知识"));
    }

    @Test
    public void topicListsItsCourses() throws Exception {
        // The topic entry sits on the main screen, so this test does not go through openMyCourses.
        View home = AccountSteps.launchTo(MainActivity.class).getWindow().getDecorView();
        until(() -> CourseSteps.find(home, "新人必修") != null);
        // The parent of the title text is the section header that also holds moreTv. If the title
        // were nested deeper, findViewById would return null and the click would throw.
        View title = (View) CourseSteps.find(home, "新人必修").getParent();
        title.findViewById(R.id.moreTv).performClick();
        OnlineTopicActivity a = next(OnlineTopicActivity.class);
        until(() -> count(a.getWindow().getDecorView(), R.id.topicRecycle) == 2);
        assertNotNull(CourseSteps.find(a.findViewById(R.id.topicRecycle), "展厅接待流程"));
    }

    @Test
    public void tagChipListsTheCoursesSharingTheTag() throws Exception {
        OnLineActivity a = openMyCourses();
        RecyclerView list = a.findViewById(R.id.recycleView);
        // The tag chip is found by its text inside the bound course rows, not in a separate tag
        // list.
        View chip = CourseSteps.find(list, "新车");
        chip.performClick();
        TagCourseActivity tag = next(TagCourseActivity.class);
        until(() -> count(tag.getWindow().getDecorView(), R.id.tagicRecycle) == 1);
        assertNotNull(CourseSteps.find(tag.findViewById(R.id.tagicRecycle), "新车型产品知识"));
    }

    @Test
    public void searchFindsMyCourseByName() throws Exception {
        OnLineActivity a = openMyCourses();
        // The end icon of the title bar opens the search screen.
        a.getEndIvView().performClick();
        CourseSearchActivity s = next(CourseSearchActivity.class);
        EditText input = s.findViewById(R.id.evInput);
        // Submitting an empty field is refused on the screen with a toast before any search runs.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        input.setText("保养");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> count(s.getWindow().getDecorView(), R.id.recycleView) == 1);
        assertNotNull(CourseSteps.find(s.findViewById(R.id.recycleView), "保养服务规范"));
        // a second search counts its own results alone
        input.setText("ON-2025");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait is on three rows, against one row for the first search.
        until(() -> count(s.getWindow().getDecorView(), R.id.recycleView) == 3);
        assertNotNull(CourseSteps.withText(s.findViewById(R.id.recycleView), "共3个搜索结果"));
    }
}
