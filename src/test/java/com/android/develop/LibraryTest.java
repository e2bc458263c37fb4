/*
 * Drives the library screens end to end under Robolectric against server.Server and reads its db()
 * JSON back to check stored likes, collects and comments. Before each test a stored user is set
 * and storage permissions are granted. After each test, MineTest's settle lets pending requests
 * finish. The steps chain together, with home() feeding tab(), tab() feeding openFolder(),
 * openFolder() feeding openSearch() and openSearch() feeding openPdf(). Each step waits with
 * until() because every list loads asynchronously. Row helpers lay out a RecyclerView before they
 * look up view holders, because only rows that have been laid out have holders. withText() and
 * visible() search the view tree depth-first.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.layout;
import static com.android.develop.CourseSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.MediaFileInfo;
import com.android.develop.common.SPManager;
import com.android.develop.router.Router;
import com.android.develop.ui.library.LibraryActivity;
import com.android.develop.ui.library.LibraryFolderActivity;
import com.android.develop.ui.library.LibraryFragment;
import com.android.develop.ui.library.LibraryPdfActivity;
import com.android.develop.ui.library.LibraryVideoActivity;
import com.android.develop.ui.library.LibraryWebActivity;
import com.android.develop.ui.library.SearchLibraryActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.preview.PreviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** J61–J66 and J78: the library home, folders, search, PDF, web and video files, and the media preview. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // Borrows MineTest's settle through a throwaway instance so both test classes wait the
        // same way.
        new MineTest().settle();
    }

    @Before
    public void signIn() throws Exception {
        // Every test starts already signed in, so Start.launch() in home() lands on MainActivity.
        AccountSteps.storedUser("100001");
        // Grants the permissions on the shadow application, so screens that check them see them
        // granted without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void homeListsLatestCollectedAndAllAndSwitchesSortAndGrid() throws Exception {
        LibraryActivity a = home();
        // The first tab's list opens with 新车型宣传片 at the top, and its sort icon is hidden. It turns
        // visible only on 全部资料 (see the check further down).
        assertEquals("新车型宣传片", name(list(a.lastFragment), 0));
        assertEquals(View.GONE, a.findViewById(R.id.sortTimeIv).getVisibility());
        RecyclerView collected = tab(a, "我的收藏", a.collectFragment, 2);
        assertEquals("销售工具", name(collected, 0));
        assertEquals("销售话术手册", name(collected, 1));
        RecyclerView all = tab(a, "全部资料", a.allFragment, 4);
        assertEquals("产品资料", name(all, 0));
        assertEquals("新车型宣传片", name(all, 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sortTimeIv).getVisibility());
        // Sorting by time reorders the 全部资料 list so that 展厅布置示意 moves to the third row, and it
        // stores sort mode 1.
        a.findViewById(R.id.sortTimeIv).performClick();
        until(() -> "展厅布置示意".equals(name(all, 2)));
        assertEquals(1, SPManager.getInstance().getLibrarySort());

        // The show-type icon switches the same list from linear to grid layout.
        a.findViewById(R.id.showTypeIv).performClick();
        assertTrue(all.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void folderShowsBreadcrumbAndCollects() throws Exception {
        LibraryFolderActivity f = openFolder();
        RecyclerView files = f.findViewById(R.id.libraryRecycleView);
        // The sub-folder's files arrive asynchronously, so the test waits for the first row before
        // checking the title.
        until(() -> "新车型参数表".equals(name(files, 0)));
        assertEquals("新车型", ((TextView) f.findViewById(R.id.libraryFileName)).getText().toString());
        RecyclerView crumbs = f.findViewById(R.id.folderListRecycle);
        // The breadcrumb holds 产品资料 and 新车型, since openFolder() entered the first and then the
        // second.
        assertEquals(2, crumbs.getAdapter().getItemCount());

        f.findViewById(R.id.libraryCollectIv).performClick();
        // Waits until the icon is drawn from the collected drawable, then confirms on the server
        // that LF11 lists S1001 among its collectors.
        until(() -> R.drawable.ic_library_collect == shadowOf(((android.widget.ImageView) f.findViewById(R.id.libraryCollectIv)).getDrawable()).getCreatedFromResId());
        assertTrue(has(row("libraryFolders", "FolderId", "LF11"), "_collect", "S1001"));

        // Back goes up one folder level instead of closing the screen: the title returns to 产品资料
        // and the breadcrumb drops to 1 entry.
        f.onBackPressed();
        until(() -> "产品资料".equals(((TextView) f.findViewById(R.id.libraryFileName)).getText().toString()));
        assertEquals(1, crumbs.getAdapter().getItemCount());
    }

    @Test
    public void searchByKeywordAndTypeKeepsHistory() throws Exception {
        SearchLibraryActivity s = openSearch();
        search(s, "手册");
        RecyclerView results = s.findViewById(R.id.searchLibraryRecycle);
        until(() -> results.getAdapter().getItemCount() == 1 && "销售话术手册".equals(name(results, 0)));
        // History is stored as a JSON array string of the words searched.
        assertEquals("[\"手册\"]", SPManager.getInstance().getLibraryHistorySearch());

        search(s, "展厅");
        // 展厅 matches 3 files. Type filter row 6 narrows them to 展厅布置示意, and row 5 leaves none.
        until(() -> results.getAdapter().getItemCount() == 3);
        clickRow(s.findViewById(R.id.librarySearchTypeRecycle), 6);
        until(() -> results.getAdapter().getItemCount() == 1 && "展厅布置示意".equals(name(results, 0)));
        clickRow(s.findViewById(R.id.librarySearchTypeRecycle), 5);
        until(() -> results.getAdapter().getItemCount() == 0);
        // The history card stays shown with both words even when the filtered result is empty.
        assertEquals(View.VISIBLE, s.findViewById(R.id.historyCv).getVisibility());
        assertNotNull(withText(s.findViewById(R.id.historyZv), "手册"));
        assertNotNull(withText(s.findViewById(R.id.historyZv), "展厅"));
    }

    @Test
    public void pdfDownloadsWithWatermarkAndLikesCollectsAndComments() throws Exception {
        LibraryPdfActivity p = openPdf();
        assertEquals("销售话术手册", text(p, R.id.libraryFileName));
        assertEquals(View.VISIBLE, p.findViewById(R.id.waterWorkView).getVisibility());
        // The path stays empty until the download finishes. The saved bytes must then equal a
        // direct fetch of the file's URL, the same file under the watermark.
        until(() -> !p.getPdfPath().isEmpty());
        assertArrayEquals(fetch(p.getLibraryFile().getPathUrl()), Files.readAllBytes(new File(p.getPdfPath()).toPath()));
        // The PDF view gains its single child only once the downloaded file is rendered.
        until(() -> ((ViewGroup) p.findViewById(R.id.pdfView)).getChildCount() == 1);
        assertEquals("1", text(p, R.id.likeCountTv));
        assertEquals("1", text(p, R.id.collectCountTv));

        // Like goes from 1 to 2, while collect is a toggle that takes the existing 1 down to 0.
        p.findViewById(R.id.likeCountTv).performClick();
        until(() -> "2".equals(text(p, R.id.likeCountTv)));
        p.findViewById(R.id.collectCountTv).performClick();
        until(() -> "0".equals(text(p, R.id.collectCountTv)));
        p.findViewById(R.id.commentIv).performClick();
        ((EditText) p.findViewById(R.id.commentEv)).setText("很实用");
        p.findViewById(R.id.submitCommentTv).performClick();
        // The detail card hides once the comment is accepted, and the toast confirms submission.
        until(() -> p.findViewById(R.id.libraryDetailCv).getVisibility() == View.GONE);
        assertEquals("评论已提交", ShadowToast.getTextOfLatestToast());

        // the stand-in answers the next detail request with the new state
        LibraryPdfActivity again = openPdfAgain();
        assertEquals("2", text(again, R.id.likeCountTv));
        assertEquals("0", text(again, R.id.collectCountTv));
        // The server stored exactly one comment on LB2 for this run.
        assertEquals(1, row("libraryFiles", "FileId", "LB2").getAsJsonArray("_comments").size());
    }

    @Test
    public void officeZipAndImageFilesOpenInTheWebView() throws Exception {
        LibraryFolderActivity f = openFolder("销售工具");
        RecyclerView files = f.findViewById(R.id.libraryRecycleView);
        until(() -> files.getAdapter().getItemCount() == 3);
        clickRow(files, position(files, "展厅接待流程"));
        LibraryWebActivity word = next(LibraryWebActivity.class);
        until(() -> word.getLibraryFile() != null);
        // A Word file is not rendered locally; the page loads an online viewer with the file's
        // server URL as its src parameter.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + server.Server.url() + "files/LIB5/reception.docx",
                shadowOf(webView(word)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, word.findViewById(R.id.waterWorkView).getVisibility());

        clickRow(files, position(files, "展厅物料"));
        LibraryWebActivity zip = next(LibraryWebActivity.class);
        until(() -> zip.getLibraryFile() != null);
        assertEquals(View.VISIBLE, zip.findViewById(R.id.zipTv).getVisibility());
        // A zip only shows the zipTv notice and creates no web agent, so webView() must not be
        // used on it.
        assertNull(zip.getMAgentWeb());

        LibraryActivity home = home();
        RecyclerView all = tab(home, "全部资料", home.allFragment, 4);
        clickRow(all, position(all, "展厅布置示意"));
        LibraryWebActivity image = next(LibraryWebActivity.class);
        until(() -> image.getLibraryFile() != null);
        // Images are loaded as HTML data wrapping an img tag that points at the file URL, not as a
        // URL load.
        assertTrue(shadowOf(webView(image)).getLastLoadData().data.contains("<img  src='" + server.Server.url() + "files/FACE1/face1.png'"));
    }

    @Test
    public void videoPlaysTheFileUnderAWatermark() throws Exception {
        LibraryActivity home = home();
        RecyclerView all = tab(home, "全部资料", home.allFragment, 4);
        clickRow(all, position(all, "新车型宣传片"));
        LibraryVideoActivity v = next(LibraryVideoActivity.class);
        until(() -> "新车型宣传片".equals(text(v, R.id.libraryFileName)));
        StandardGSYVideoPlayer player = v.findViewById(R.id.videoPlayer);
        // The player's tag is the file's full URL, and its watermark view has a background drawn
        // on it.
        assertEquals(server.Server.url() + "files/VID1/promo.mp4", player.getPlayTag());
        assertTrue(player.findViewById(R.id.waterWorkView).getBackground() != null);
        // The look count shown is the server's value for this file.
        assertEquals("1", text(v, R.id.lookCountTv));
    }

    @Test
    public void previewShowsPicturesAndVideosWithWatermarkWhenAsked() throws Exception {
        ArrayList<MediaFileInfo> media = new ArrayList<>();
        media.add(new MediaFileInfo(server.Server.url() + "files/FACE1/face1.png", "", "", null, "", "", 1));
        media.add(new MediaFileInfo(server.Server.url() + "files/VID1/promo.mp4", "", "", null, "", "", 2));
        // Start index 1 with the watermark flag gives the title "2/2" and a watermarked video
        // player. The overload without the flag at index 0 gives "1/2" and no watermark view.
        Router.goPreView(RuntimeEnvironment.getApplication(), 1, media, true);
        PreviewActivity p = next(PreviewActivity.class);
        // One idle lets the pager lay out its current page before the title and watermark are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", p.getCenterTitleView().getText().toString());
        assertNotNull(visible(p.getWindow().getDecorView(), R.id.waterWorkView));
        until(() -> visible(p.getWindow().getDecorView(), R.id.waterVideoPlayer) != null);
        StandardGSYVideoPlayer water = visible(p.getWindow().getDecorView(), R.id.waterVideoPlayer);
        assertEquals(server.Server.url() + "files/VID1/promo.mp4", water.getPlayTag());

        Router.goPreView(RuntimeEnvironment.getApplication(), 0, media);
        PreviewActivity plain = next(PreviewActivity.class);
        assertEquals("1/2", plain.getCenterTitleView().getText().toString());
        assertNull(visible(plain.getWindow().getDecorView(), R.id.waterWorkView));
    }

    // ---- rules and error paths ----

    @Test
    public void blankOrBannedCommentIsNotStored() throws Exception {
        LibraryPdfActivity p = openPdf();
        p.findViewById(R.id.commentIv).performClick();
        ((EditText) p.findViewById(R.id.commentEv)).setText("  ");
        p.findViewById(R.id.submitCommentTv).performClick();
        // A blank comment is rejected on the screen before any request, so the toast can be read
        // without waiting.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The banned word is read from the server's own list, so the test follows whatever that
        // list holds.
        String banned = server.Server.db().getAsJsonArray("bannedWords").get(0).getAsString();
        ((EditText) p.findViewById(R.id.commentEv)).setText("这是" + banned);
        p.findViewById(R.id.submitCommentTv).performClick();
        // The server's rejection arrives asynchronously. The comment list stays visible and LB2
        // keeps no comments.
        until(() -> "评论包含敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, p.findViewById(R.id.libraryCommentRv).getVisibility());
        assertEquals(0, row("libraryFiles", "FileId", "LB2").getAsJsonArray("_comments").size());
    }

    @Test
    public void searchIgnoresBlankWordsAndKeepsEachWordOnce() throws Exception {
        SearchLibraryActivity s = openSearch();
        search(s, " ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // A blank search adds nothing to history, which stays the empty string.
        assertEquals("", SPManager.getInstance().getLibraryHistorySearch());
        search(s, "车型");
        // Searching the same word twice finds 2 files and stores the word only once.
        search(s, "车型");
        RecyclerView results = s.findViewById(R.id.searchLibraryRecycle);
        until(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("[\"车型\"]", SPManager.getInstance().getLibraryHistorySearch());
    }

    @Test
    public void likingTwiceTakesTheLikeBack() throws Exception {
        LibraryPdfActivity p = openPdf();
        p.findViewById(R.id.likeCountTv).performClick();
        until(() -> "2".equals(text(p, R.id.likeCountTv)));
        p.findViewById(R.id.likeCountTv).performClick();
        until(() -> "1".equals(text(p, R.id.likeCountTv)));
        // The second like removes S1001 from LB2's likes and brings the count back to 1.
        assertFalse(has(row("libraryFiles", "FileId", "LB2"), "_likes", "S1001"));
    }

    // ---- steps ----

    /** The program's start (signed in) to the study home, then its 资料库 shortcut. */
    private static LibraryActivity home() throws Exception {
        Activity main = Start.launch();
        // Fails early if the stored user did not take the program straight to the signed-in main
        // screen.
        assertEquals(MainActivity.class, main.getClass());
        until(() -> MainScreenTest.text(main.getWindow().getDecorView(), "资料库") != null);
        MainScreenTest.shortcut(main, "资料库");
        LibraryActivity a = next(LibraryActivity.class);
        // Lays out the whole window so that fragment lists have sizes before rows are counted; the
        // first tab must show 6 rows.
        layout(a.getWindow().getDecorView());
        until(() -> count(a.lastFragment) == 6);
        return a;
    }

    /** Clicks the home's tab and waits for its list. */
    private static RecyclerView tab(LibraryActivity a, String title, LibraryFragment f, int rows) throws Exception {
        View v = withText(a.findViewById(R.id.libraryTabLayout), title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // count() returns -1 until the fragment's view and adapter exist, so this waits for an
        // exact row count.
        until(() -> count(f) == rows);
        return list(f);
    }

    /** The home's "全部资料" list, a folder row, then (for 产品资料) its sub-folder. */
    private static LibraryFolderActivity openFolder(String... name) throws Exception {
        LibraryActivity home = home();
        RecyclerView all = tab(home, "全部资料", home.allFragment, 4);
        // With no argument it opens 产品资料 and then its 新车型 sub-folder. With a name, for example
        // openFolder("销售工具"), it stops inside that folder.
        clickRow(all, position(all, name.length > 0 ? name[0] : "产品资料"));
        LibraryFolderActivity f = next(LibraryFolderActivity.class);
        RecyclerView files = f.findViewById(R.id.libraryRecycleView);
        until(() -> files.getAdapter().getItemCount() > 0);
        if (name.length == 0) {
            clickRow(files, position(files, "新车型"));
        }
        return f;
    }

    /**
     * Search is reached from the search icon inside the 销售工具 folder.
     */
    private static SearchLibraryActivity openSearch() throws Exception {
        LibraryFolderActivity f = openFolder("销售工具");
        f.findViewById(R.id.librarySearchIv).performClick();
        return next(SearchLibraryActivity.class);
    }

    private static void search(SearchLibraryActivity s, String words) {
        EditText input = s.findViewById(R.id.evInput);
        input.setText(words);
        // Fires the keyboard's search action as a user would, then idles so the posted search work
        // runs.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LibraryPdfActivity openPdf() throws Exception {
        SearchLibraryActivity s = openSearch();
        // 手册 yields the single result 销售话术手册, which opens as a PDF.
        search(s, "手册");
        RecyclerView results = s.findViewById(R.id.searchLibraryRecycle);
        until(() -> results.getAdapter().getItemCount() == 1);
        clickRow(results, 0);
        LibraryPdfActivity p = next(LibraryPdfActivity.class);
        until(() -> p.getLibraryFile() != null);
        return p;
    }

    private static LibraryPdfActivity openPdfAgain() throws Exception {
        // Opens LB2 by id in a fresh activity, so its counts come from a new detail request.
        Router.goPdfViewLibraryFile(RuntimeEnvironment.getApplication(), "LB2");
        LibraryPdfActivity p = next(LibraryPdfActivity.class);
        until(() -> p.getLibraryFile() != null);
        return p;
    }

    private static WebView webView(LibraryWebActivity a) {
        // Only valid when the screen created a web agent; a zip leaves getMAgentWeb() null.
        return a.getMAgentWeb().getWebCreator().getWebView();
    }

    private static RecyclerView list(LibraryFragment f) {
        return f.getView().findViewById(R.id.libraryRecycleView);
    }

    private static int count(LibraryFragment f) {
        // Returns -1 for a list not built yet, unlike 0, which means a built but empty list.
        return f.getView() == null || list(f).getAdapter() == null ? -1 : list(f).getAdapter().getItemCount();
    }

    private static String name(RecyclerView r, int position) {
        // Lays out first, because findViewHolderForAdapterPosition returns null for rows that were
        // never laid out, and name() then returns null.
        layout(r);
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.libraryColumnTitleTv)).getText().toString();
    }

    private static int position(RecyclerView r, String name) {
        // Linear scan by title; it throws AssertionError when no row matches, naming the missing
        // title.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) if (name.equals(name(r, i))) return i;
        throw new AssertionError("no row " + name);
    }

    private static void clickRow(RecyclerView r, int position) {
        layout(r);
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles after the click so that the activity start or request the click posted is carried
        // out before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View root, String text) {
        // contentEquals compares the text as a CharSequence. The search is depth-first and returns
        // the first match in child order, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown view with id under root. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T visible(View root, int id) {
        // A hidden view ends the search of its whole subtree, so an id under a GONE parent yields
        // null.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = visible(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static JsonObject row(String table, String key, String value) {
        for (JsonElement e : server.Server.db().getAsJsonArray(table)) {
            // Returns the first row whose key equals value as a string, or null when the table has
            // none.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean has(JsonObject o, String key, String value) {
        JsonArray a = o.getAsJsonArray(key);
        // Exact string match against each element of the row's array, such as S1001 in _likes.
        for (JsonElement e : a) if (value.equals(e.getAsString())) return true;
        return false;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies the response in 4 KB chunks until the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }
}
