package com.android.develop.ui.course;

import static com.android.develop.ui.course.Screens.count;
import static com.android.develop.ui.course.Screens.next;
import static com.android.develop.ui.course.Screens.text;
import static com.android.develop.ui.course.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.R;
import com.android.develop.router.Router;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J15–J19: my online courses, the module filter, a topic, a tag and the course search. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCoursesTest {

    @Before
    public void signIn() throws Exception {
        Screens.signIn("100001", "Abc12345");
    }

    private static OnLineActivity openMyCourses() throws Exception {
        Router.go(RuntimeEnvironment.getApplication(), OnLineActivity.class);
        OnLineActivity a = next(OnLineActivity.class);
        until(() -> count(a.getWindow().getDecorView(), R.id.recycleView) == 3);
        return a;
    }

    private static String tabCount(OnLineActivity a, int tab) {
        XTabLayout tabs = a.findViewById(R.id.xTabLayout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void myCoursesShowProgressTabCountsAndList() throws Exception {
        OnLineActivity a = openMyCourses();
        until(() -> "4".equals(text(a, R.id.tvAllCount)) && "3".equals(tabCount(a, 0)));
        assertEquals("0", text(a, R.id.tvHasCount));
        assertEquals("0", tabCount(a, 1));
        assertEquals("3", tabCount(a, 2));
        assertNotNull(Screens.find(a.findViewById(R.id.recycleView), "新车型产品知识"));
    }

    @Test
    public void filterByModuleTreeListsTheModulesCourses() throws Exception {
        OnLineActivity a = openMyCourses();
        a.findViewById(R.id.filterTv).performClick();
        CourseFilterActivity top = next(CourseFilterActivity.class);
        until(() -> count(top.getWindow().getDecorView(), R.id.filterRecycle) == 2);
        Screens.clickRow(top.getWindow().getDecorView(), R.id.filterRecycle, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        CourseFilterActivity second = next(CourseFilterActivity.class);
        assertEquals(2, count(second.getWindow().getDecorView(), R.id.filterRecycle));
        Screens.clickRow(second.getWindow().getDecorView(), R.id.filterRecycle, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        CourseFilterResultActivity result = next(CourseFilterResultActivity.class);
        until(() -> count(result.getWindow().getDecorView(), R.id.recycleView) == 1);
        assertNotNull(Screens.find(result.findViewById(R.id.recycleView), "新车型产品知识"));
    }

    @Test
    public void topicListsItsCourses() throws Exception {
        Router.goOnLineTopic(RuntimeEnvironment.getApplication(), "新人必修", "T1");
        OnlineTopicActivity a = next(OnlineTopicActivity.class);
        until(() -> count(a.getWindow().getDecorView(), R.id.topicRecycle) == 2);
        assertNotNull(Screens.find(a.findViewById(R.id.topicRecycle), "展厅接待流程"));
    }

    @Test
    public void tagChipListsTheCoursesSharingTheTag() throws Exception {
        OnLineActivity a = openMyCourses();
        RecyclerView list = a.findViewById(R.id.recycleView);
        View chip = Screens.find(list, "新车");
        chip.performClick();
        TagCourseActivity tag = next(TagCourseActivity.class);
        until(() -> count(tag.getWindow().getDecorView(), R.id.tagicRecycle) == 1);
        assertNotNull(Screens.find(tag.findViewById(R.id.tagicRecycle), "新车型产品知识"));
    }

    @Test
    public void searchFindsMyCourseByName() throws Exception {
        OnLineActivity a = openMyCourses();
        a.getEndIvView().performClick();
        CourseSearchActivity s = next(CourseSearchActivity.class);
        EditText input = s.findViewById(R.id.evInput);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        input.setText("保养");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> count(s.getWindow().getDecorView(), R.id.recycleView) == 1);
        assertNotNull(Screens.find(s.findViewById(R.id.recycleView), "保养服务规范"));
    }
}
