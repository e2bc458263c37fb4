/*
 * Robolectric tests of the forum: the square and Q&A pages of the main screen, a post's detail
 * with comments, replies and likes, publishing with a picture or a video, search, another user's
 * home, a module's pages and the older publish screens. Each test drives the screens by shown text
 * and then checks both what they show and what the server stored, read through server.Server.db()
 * as JSON arrays of posts and comments. tap gets past the app's double-click guard by advancing
 * the looper 600 ms and clearing NoDoubleClick.lastClickTime before each click, then runs posted
 * work. click, row and below locate views through CourseSteps.withText, which lays out the root
 * first.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.nextIntent;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.has;
import static com.android.develop.CourseSteps.layout;
import static com.android.develop.CourseSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.router.Router;
import com.android.develop.ui.dynamic.DynamicDetailActivity;
import com.android.develop.ui.dynamic.DynamicSearchActivity;
import com.android.develop.ui.dynamic.FragmentComment;
import com.android.develop.ui.dynamic.ModularActivity;
import com.android.develop.ui.dynamic.PersonalHomeActivity;
import com.android.develop.ui.dynamic.PublishActivity;
import com.android.develop.ui.dynamic.PublishQuestionActivity;
import com.android.develop.ui.dynamic.PublishSquareActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.forum.DynamicSelfJoinActivity;
import com.android.develop.ui.main.forum.DynamicWebDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** J55–J59, J80–J82: the forum square and Q&A, a post's detail, publishing, search and the older forum screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // Reuses MineTest's end-of-test wait so every test class ends the same way.
        new MineTest().settle();
    }

    /**
     * Used for Router calls, permission grants, the cache folder for picked files, and the shadow
     * that holds the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in S1001 (张伟) the way the sign-in screen does: login, HTTP head, stored user and token. */
    @Before
    public void signIn() throws Exception {
        AccountSteps.storedUser("100001");
    }

    @Test
    public void j55_squareRecommendedAndNewestLikeAndCollect() throws Exception {
        // forumPage launches the program, opens the forum tab and returns the square page's view.
        View square = forumPage(0);
        until(() -> has(square, "展厅新布置") && has(square, "本月成交三台新车型"));
        // The default order shows 展厅新布置 above 本月成交三台新车型; tapping 推荐 must reverse it.
        assertTrue(below(square, "展厅新布置", "本月成交三台新车型"));
        click(square, "推荐");
        until(() -> below(square, "本月成交三台新车型", "展厅新布置"));
        View row = row(square, "展厅新布置");
        // After the like, the row is looked up again inside the wait, because the list may rebind
        // its rows when the count changes.
        tap(row.findViewById(R.id.dynamicLikeTv));
        until(() -> "1".contentEquals(((TextView) row(square, "展厅新布置").findViewById(R.id.dynamicLikeTv)).getText()));
        // One stored like on post 2 backs the count of 1 shown on the row.
        assertEquals(1, likes("2").size());
        tap(row(square, "展厅新布置").findViewById(R.id.dynamicCollectTv));
        // The collect tap is checked on the server: post 2's _stores list ends empty.
        until(() -> post("2").getAsJsonArray("_stores").size() == 0);
    }

    @Test
    public void j56_questionsByModule() throws Exception {
        View qa = forumPage(1);
        until(() -> has(qa, "保养灯如何复位？") && has(qa, "客户犹豫时怎么跟进？"));
        // below compares screen positions, so the pinned question must be laid out above the newer
        // one.
        assertTrue("the pinned question comes first", below(qa, "客户犹豫时怎么跟进？", "保养灯如何复位？"));
        assertTrue(has(qa, "张伟：在仪表菜单的保养设置里长按确认即可复位。"));
        // The 售后技术 module filter keeps only that module's question and shows no square posts.
        click(qa, "售后技术");
        until(() -> !has(qa, "客户犹豫时怎么跟进？"));
        assertTrue(has(qa, "保养灯如何复位？"));
        assertFalse(has(qa, "本月成交三台新车型"));
    }

    @Test
    public void j57_detailCommentReplyAndLikes() throws Exception {
        View qa = forumPage(1);
        until(() -> has(qa, "保养灯如何复位？"));
        // Tapping the question's row opens its detail screen.
        tap(row(qa, "保养灯如何复位？"));
        DynamicDetailActivity d = next(DynamicDetailActivity.class);
        View root = d.getWindow().getDecorView();
        until(() -> has(root, "新车型首保后保养提示灯怎么复位？") && has(root, "在仪表菜单的保养设置里长按确认即可复位。"));
        assertTrue(has(root, "回复 张伟：试过了，可以，谢谢！"));
        // a comment on the question
        send(d, "长按复位键也可以");
        until(() -> has(root, "长按复位键也可以"));
        // An empty parent id marks a comment on the post itself; comment() returns the last stored
        // match.
        assertEquals("长按复位键也可以", comment("3", "").get("DetailsText").getAsString());
        // a reply to the first comment
        tap(row(root, "在仪表菜单的保养设置里长按确认即可复位。").findViewById(R.id.commentTv));
        assertEquals("回复：张伟", ((TextView) d.findViewById(R.id.evInput)).getHint().toString());
        send(d, "谢谢分享");
        // The reply is shown as from 自己 because the sender is the signed-in user; it is stored
        // under parent comment 1.
        until(() -> has(root, "回复 自己：谢谢分享"));
        assertEquals("谢谢分享", comment("3", "1").get("DetailsText").getAsString());
        // likes on a comment and on the question
        tap(row(root, "在仪表菜单的保养设置里长按确认即可复位。").findViewById(R.id.likeTv));
        // Comment 1 ends with two stored likes after the tap.
        until(() -> commentRow("1").getAsJsonArray("_likes").size() == 2);
        tap(row(root, "新车型首保后保养提示灯怎么复位？").findViewById(R.id.dynamicLikeTv));
        until(() -> "1".contentEquals(((TextView) row(root, "新车型首保后保养提示灯怎么复位？").findViewById(R.id.dynamicLikeTv)).getText()));
        assertEquals(1, likes("3").size());
    }

    @Test
    public void j58_publishSquarePostWithPicture() throws Exception {
        View square = forumPage(0);
        // The page's context is the main activity, which owns the publish button.
        Activity main = (Activity) square.getContext();
        tap(main.findViewById(R.id.ivPublish));
        PublishActivity p = next(PublishActivity.class);
        // The main screen's publish button opens the publish screen with type "square".
        assertEquals("square", p.getIntent().getStringExtra("type"));
        ((TextView) p.findViewById(R.id.evTheme)).setText("试驾活动现场");
        ((TextView) p.findViewById(R.id.evContent)).setText("周末试驾活动，来了二十组客户。");
        // the add tile, then 选择图片 in the sheet, then the system picker hands back a file
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opens the add sheet from the grid's add tile; its first entry picks a picture.
        android.widget.PopupWindow sheet = addMedia(p);
        tap(sheet.getContentView().findViewById(R.id.selectFirstTv));
        pick(p, picture());
        androidx.recyclerview.widget.RecyclerView grid = p.findViewById(R.id.recyclePictures);
        // One picked picture plus the add tile make two grid items.
        assertEquals("the picture and the add tile", 2, grid.getAdapter().getItemCount());
        // The end view is the send action; the screen finishes once the post is accepted.
        tap(p.getEndTvView());
        until(p::isFinishing);
        JsonObject post = lastPost();
        assertEquals("试驾活动现场", post.get("Title").getAsString());
        // FileType is stored as a string: "4" for this picture post, "1" in the video test below.
        assertEquals("4", post.get("FileType").getAsString());
        assertEquals(1, post.getAsJsonArray("FileUrl").size());
        assertEquals("S1001", post.get("StaffId").getAsString());
        // the square list reloads with the new post on top
        until(() -> has(square, "试驾活动现场"));
        // The new post must be laid out above the older square post.
        assertTrue(below(square, "试驾活动现场", "展厅新布置"));
    }

    @Test
    public void j59_searchPosts() throws Exception {
        View square = forumPage(0);
        Activity main = (Activity) square.getContext();
        // The search bar on the main screen opens the search screen.
        tap(main.findViewById(R.id.searchRv));
        DynamicSearchActivity s = next(DynamicSearchActivity.class);
        View root = s.getWindow().getDecorView();
        android.widget.EditText input = s.findViewById(R.id.evInput);
        input.setText("保养");
        // Fires the keyboard's search action as the search key would, which starts the query for
        // "保养".
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until(() -> has(root, "保养灯如何复位？"));
        assertFalse(has(root, "展厅新布置"));
        tap(row(root, "保养灯如何复位？"));
        // The tapped result is checked on the started intent: detail of post "3" with type
        // "question".
        Intent detail = nextIntent();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals("question", detail.getStringExtra("type"));
    }

    @Test
    public void j80_personalHomeOfAnotherUser() throws Exception {
        // Opens another user's home; followStatus is shown there.
        Router.goPersonalHome(app, "S1002");
        PersonalHomeActivity h = next(PersonalHomeActivity.class);
        assertEquals(View.VISIBLE, h.findViewById(R.id.followStatus).getVisibility());
        ViewPager pager = h.findViewById(R.id.personalPager);
        // Page 0 lists only that user's square posts, so the signed-in user's post must be absent.
        View square = page(pager, 0);
        until(() -> has(square, "展厅新布置"));
        assertFalse(has(square, "本月成交三台新车型"));
        // Switching to page 1 lets its fragment create a view; page() waits for it.
        pager.setCurrentItem(1);
        View qa = page(pager, 1);
        until(() -> has(qa, "客户犹豫时怎么跟进？"));
        assertFalse("only the person's questions", has(qa, "保养灯如何复位？"));
        // like and collect are stored as in the forum
        tap(row(square, "展厅新布置").findViewById(R.id.dynamicLikeTv));
        // A like from another user's home is stored on the same post as in the forum.
        until(() -> likes("2").size() == 1);
        tap(row(qa, "客户犹豫时怎么跟进？").findViewById(R.id.dynamicCollectTv));
        // The collect tap on question 4 leaves exactly one store on it.
        until(() -> post("4").getAsJsonArray("_stores").size() == 1);
    }

    @Test
    public void j81_olderPublishScreens() throws Exception {
        // The older screens are built directly with Robolectric instead of through Router.
        PublishSquareActivity s = start(new Intent(app, PublishSquareActivity.class), PublishSquareActivity.class);
        View root = s.getWindow().getDecorView();
        until(() -> has(root, "新车体验") && has(root, "北京销售圈"));
        // Choosing a topic and a circle stores their ids, TK2 and CC1, with the post.
        click(root, "新车体验");
        click(root, "北京销售圈");
        ((TextView) s.findViewById(R.id.evTheme)).setText("新车到店");
        ((TextView) s.findViewById(R.id.evContent)).setText("新车型已到店，欢迎预约试驾。");
        tap(s.getEndTvView());
        until(s::isFinishing);
        JsonObject post = lastPost();
        assertEquals("新车到店", post.get("Title").getAsString());
        assertEquals("TK2", post.getAsJsonArray("_talks").get(0).getAsString());
        assertEquals("CC1", post.getAsJsonArray("_circles").get(0).getAsString());

        PublishQuestionActivity q = start(new Intent(app, PublishQuestionActivity.class), PublishQuestionActivity.class);
        View qRoot = q.getWindow().getDecorView();
        ((TextView) q.findViewById(R.id.evTheme)).setText("试驾车保险怎么买？");
        ((TextView) q.findViewById(R.id.evContent)).setText("试驾车的保险有什么要求？");
        tap(q.getEndTvView());
        // Without a module chosen, the send shows 请选择模块 and the screen stays open.
        assertEquals("请选择模块", ShadowToast.getTextOfLatestToast());
        until(() -> has(qRoot, "销售交流"));
        // The module list fills after loading, so the test waits for 销售交流 before tapping it.
        click(qRoot, "销售交流");
        tap(q.getEndTvView());
        until(q::isFinishing);
        post = lastPost();
        assertEquals("试驾车保险怎么买？", post.get("Title").getAsString());
        // A question is stored with Type 1, and 销售交流 as ModularId 1.
        assertEquals(1, post.get("Type").getAsInt());
        assertEquals(1, post.get("ModularId").getAsInt());
    }

    @Test
    public void j82_moduleForumWebPagesAndCommentList() throws Exception {
        // Module 2's screen; its Q&A page lists only that module's questions.
        Router.goModular(app, 2);
        ModularActivity m = next(ModularActivity.class);
        ViewPager pager = m.findViewById(R.id.dynamicPager);
        pager.setCurrentItem(1);
        View qa = page(pager, 1);
        until(() -> has(qa, "保养灯如何复位？"));
        assertFalse(has(qa, "客户犹豫时怎么跟进？"));
        // the comment list fragment of a post
        m.getSupportFragmentManager().beginTransaction().add(R.id.layoutFragment, FragmentComment.newInstance("3", 0), "c").commitNow();
        View comments = m.getSupportFragmentManager().findFragmentByTag("c").getView();
        until(() -> has(comments, "在仪表菜单的保养设置里长按确认即可复位。"));

        // The web detail screen loads the address it is given, read back from the shadow WebView.
        Router.goDynamicWebDetail(app, "https://h5.portal.example/post.html");
        DynamicWebDetailActivity w = next(DynamicWebDetailActivity.class);
        assertEquals("https://h5.portal.example/post.html", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        Router.goDynamicSelfJoin(app);
        DynamicSelfJoinActivity j = next(DynamicSelfJoinActivity.class);
        // The participation screen loads its own page ending in forumMyPartakeRecord.html.
        assertTrue(shadowOf((WebView) j.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("forumMyPartakeRecord.html"));
    }

    @Test
    public void publishChecksInputAndSendsOneVideo() throws Exception {
        Router.goDynamicPublish(app, -1, "square");
        PublishActivity s = next(PublishActivity.class);
        // Validation order: with neither text nor media the toast is 图片和详情不可都为空; with text but no
        // title it is 请输入标题.
        tap(s.getEndTvView());
        assertEquals("图片和详情不可都为空", ShadowToast.getTextOfLatestToast());
        ((TextView) s.findViewById(R.id.evContent)).setText("只有正文");
        tap(s.getEndTvView());
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // a square post of one video and no text is sent
        ((TextView) s.findViewById(R.id.evContent)).setText("");
        ((TextView) s.findViewById(R.id.evTheme)).setText("报警灯视频");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A small file named .mp4 in the cache folder stands as the picked video.
        File video = new File(app.getCacheDir(), "warning_light.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The sheet's second entry is the video choice, as the FileType "1" checks below show.
        tap(addMedia(s).getContentView().findViewById(R.id.selectSecondTv));
        pick(s, video);
        tap(s.getEndTvView());
        until(s::isFinishing);
        assertEquals("1", lastPost().get("FileType").getAsString());

        Router.goDynamicPublish(app, 2, "question");
        PublishActivity q = next(PublishActivity.class);
        ((TextView) q.findViewById(R.id.evTheme)).setText("仪表报警灯常亮");
        // A question needs details even with a title: 请输入详情.
        tap(q.getEndTvView());
        assertEquals("请输入详情", ShadowToast.getTextOfLatestToast());
        ((TextView) q.findViewById(R.id.evContent)).setText("见视频");
        tap(addMedia(q).getContentView().findViewById(R.id.selectSecondTv));
        pick(q, video);
        // After a video the grid holds only that item, with no add tile.
        assertEquals("a video leaves no add tile", 1, ((androidx.recyclerview.widget.RecyclerView) q.findViewById(R.id.recyclePictures)).getAdapter().getItemCount());
        tap(q.getEndTvView());
        until(q::isFinishing);
        JsonObject post = lastPost();
        assertEquals(1, post.get("Type").getAsInt());
        assertEquals(2, post.get("ModularId").getAsInt());
        assertEquals("1", post.get("FileType").getAsString());
        // The question keeps Type 1 and module 2 from the Router call and stores one file URL.
        assertEquals(1, post.getAsJsonArray("FileUrl").size());
    }

    @Test
    public void reviewHoldsBannedWordsAndASecondLikeUndoesTheFirst() throws Exception {
        // Opens the detail of square post 2, which has no comments yet.
        Router.goDynamicDetail(app, "2", "square");
        DynamicDetailActivity d = next(DynamicDetailActivity.class);
        View root = d.getWindow().getDecorView();
        until(() -> has(root, "新车型展台已布置完成，欢迎参观。") && has(root, "暂无评论"));
        send(d, "找广告代理请联系");
        // Text with banned words is held: the toast says it went to review and the stored comment
        // has State 2.
        until(() -> "回复已进入审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, comment("2", "").get("State").getAsInt());
        // After a second of looper time the held comment is still not shown and 暂无评论 remains.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(has(root, "找广告代理请联系"));
        assertTrue(has(root, "暂无评论"));
        View like = row(root, "新车型展台已布置完成，欢迎参观。").findViewById(R.id.dynamicLikeTv);
        // The same like view is tapped twice; the count goes 1 then 0 and post 2 ends with no
        // stored likes.
        tap(like);
        until(() -> "1".contentEquals(((TextView) like).getText()));
        tap(like);
        until(() -> "0".contentEquals(((TextView) like).getText()));
        assertEquals(0, likes("2").size());
    }

    @Test
    public void moduleTagOfAQuestionFiltersTheForumToItsModule() throws Exception {
        View qa = forumPage(1);
        Activity main = (Activity) qa.getContext();
        until(() -> has(qa, "客户犹豫时怎么跟进？") && has(qa, "保养灯如何复位？"));
        Router.goDynamicDetail(app, "4", "question");
        DynamicDetailActivity d = next(DynamicDetailActivity.class);
        View root = d.getWindow().getDecorView();
        until(() -> has(root, "客户试驾后一直犹豫，大家怎么跟进？"));
        tap(row(root, "客户试驾后一直犹豫，大家怎么跟进？").findViewById(R.id.dynamicModularTv));
        // The module tag starts the main screen with modular_id 1, the module of question 4.
        Intent back = nextIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("modular_id", -1));
        // The started intent is handed to the running main activity through onNewIntent, as a
        // single-top start would deliver it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        // The Q&A page then shows only module 1, so the other module's question disappears.
        until(() -> !has(qa, "保养灯如何复位？"));
        assertTrue(has(qa, "客户犹豫时怎么跟进？"));
    }

    // ---- steps ----

    /** Taps the picture grid's add tile; returns the sheet it opens. */
    private static android.widget.PopupWindow addMedia(Activity a) {
        // The grid is laid out first so it has children; child 0 is the add tile while nothing has
        // been picked.
        androidx.recyclerview.widget.RecyclerView grid = a.findViewById(R.id.recyclePictures);
        layout(grid);
        tap(grid.getChildAt(0));
        // The sheet is read as the latest popup window the application shadow saw; the test fails
        // if none opened.
        android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        return sheet;
    }

    /** Answers the system picker the app opened with a file. */
    private static void pick(Activity a, File f) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The app must have asked for ACTION_GET_CONTENT; the result is answered with RESULT_OK
        // and the file's Uri, then posted work runs.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ShadowLooper.idleMainLooper();
    }

    /** A small JPEG in the app's cache folder, as a picker would hand back. */
    private File picture() throws Exception {
        File f = new File(app.getCacheDir(), "test_drive.jpg");
        // A 40 × 30 bitmap compressed at JPEG quality 90, enough for a real image file.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static JsonObject lastPost() {
        com.google.gson.JsonArray posts = server.Server.db().getAsJsonArray("posts");
        // Takes the final entry of the stored posts array, which the publish tests read as the
        // post just sent.
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** The view of the pager's page i. */
    private static View page(ViewPager pager, int i) throws Exception {
        // Polls until the fragment the adapter returns for page i has a view.
        until(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private <T extends Activity> T start(Intent intent, Class<T> c) {
        // setup takes the activity through create, start, resume and visible; idling then runs its
        // posted work.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Types into the detail screen's input and taps 发送. */
    private static void send(DynamicDetailActivity d, String text) {
        ((TextView) d.findViewById(R.id.evInput)).setText(text);
        // Uses tap, so a send right after another tap still gets past the double-click guard.
        tap(d.findViewById(R.id.tvSendMsg));
    }

    /** The stored comment of a post under a parent ("" for a comment on the post itself), written last. */
    private static JsonObject comment(String post, String parent) {
        // Every match overwrites last, so the newest matching comment wins; the assertion fails
        // when none matches.
        JsonObject last = null;
        for (JsonElement e : server.Server.db().getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (post.equals(c.get("PostsId").getAsString()) && parent.equals(c.get("ParentId").getAsString())) last = c;
        }
        assertNotNull(last);
        return last;
    }

    private static JsonObject commentRow(String id) {
        for (JsonElement e : server.Server.db().getAsJsonArray("comments"))
            if (id.equals(e.getAsJsonObject().get("CommentId").getAsString())) return e.getAsJsonObject();
        // A missing id fails the test with that id as the message.
        throw new AssertionError(id);
    }

    /** The forum tab of the main screen reached from the program's start; the view of its pager's page i. */
    private View forumPage(int i) throws Exception {
        Activity main = Start.launch();
        assertEquals(MainActivity.class, main.getClass());
        // Switches the main screen to the forum tab; idling lets the tab's pager attach before it
        // is read.
        main.findViewById(R.id.rbForum).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.dynamicPager);
        pager.setCurrentItem(i);
        return page(pager, i);
    }

    private static JsonObject post(String id) {
        for (JsonElement e : server.Server.db().getAsJsonArray("posts"))
            if (id.equals(e.getAsJsonObject().get("PostsId").getAsString())) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    private static com.google.gson.JsonArray likes(String id) {
        return post(id).getAsJsonArray("_likes");
    }

    /** Whether text b is shown below text a. */
    private static boolean below(View root, String a, String b) {
        // Compares the two views' y positions in the window; a missing view or the same y gives
        // false.
        View va = withText(root, a), vb = withText(root, b);
        if (va == null || vb == null) return false;
        int[] pa = new int[2], pb = new int[2];
        va.getLocationInWindow(pa);
        vb.getLocationInWindow(pb);
        return pb[1] > pa[1];
    }

    /** The list row showing text. */
    private static View row(View root, String text) {
        View v = withText(root, text);
        assertNotNull("not shown: " + text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Clicks a view after the 500 ms window in which the app drops a second click (measured on the wall clock). */
    private static void tap(View v) {
        // The 600 ms of looper time runs delayed UI work; clearing lastClickTime to 0 makes the
        // guard see the previous tap as long past.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
        v.performClick();
        // Runs the work the click posted, so the caller sees its effect at once.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view showing the text, or the nearest ancestor that listens for clicks. */
    private static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) fail("not shown: " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }
}
