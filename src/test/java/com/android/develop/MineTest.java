/*
 * Drives the Mine tab end to end under Robolectric, checking both the screens and the rows of the
 * in-memory database that Server.db returns. Every test signs a staff member in through start,
 * opens the tab through mine, then taps through the profile, bank card, collection, post, settings
 * and password screens. The static helpers do the shared work: tap clears the double-click guard,
 * started and pickPicture consume the next intent the application recorded, and popupItem and
 * confirmDialog reach the latest popup or dialog. Tests edit Server.db rows to set up a case and
 * read them back to confirm that a request reached the server. settle, which OfflineTest also
 * reuses, waits for OkGo's queue to drain after each test.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.count;
import static com.android.develop.CourseSteps.text;
import static com.android.develop.CourseSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.common.SPManager;
import com.android.develop.ui.account.BankDetailActivity;
import com.android.develop.ui.account.BankListActivity;
import com.android.develop.ui.account.BindBankActivity;
import com.android.develop.ui.common.SingleInputActivity;
import com.android.develop.ui.dynamic.MyCollectActivity;
import com.android.develop.ui.dynamic.MyJoinActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.mine.SettingActivity;
import com.android.develop.ui.main.mine.UpdatePwdActivity;
import com.android.develop.ui.main.person.FactoryPersonalActivity;
import com.android.develop.ui.main.person.PersonDetailActivity;
import com.android.develop.ui.sign.SignInActivity;
import com.android.develop.ui.upate.AppUpdateActivity;
import com.android.zjctools.utils.ZFile;
import com.android.zjctools.widget.ZSettingView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import server.Server;

/** J46–J53: the Mine tab, from the program's start with a signed-in user, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Signs in as the sign-in screen does (the login request, then SPManager), then starts the program. */
    static MainActivity start(String staffNo) throws Exception {
        // storedUser takes the staff number, while the database rows are looked up by STAFF_ID;
        // the tests pair number 100001 with row S1001 and 900001 with S9001.
        AccountSteps.storedUser(staffNo);
        Activity shown = Start.launch();
        // Any screen other than MainActivity fails here with an assertion rather than with a
        // ClassCastException on the cast below.
        assertTrue(shown instanceof MainActivity);
        return (MainActivity) shown;
    }

    /** The Mine tab's view, after its points arrived. */
    static View mine(MainActivity main) throws Exception {
        // Clicking the radio button selects the tab, and idling the main looper runs the queued
        // fragment work, so requireView below has a view to return.
        main.findViewById(R.id.rbMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View v = main.getMineFragment().requireView();
        // A non-empty points text is the sign used for the points having arrived; rows such as the
        // honour description are filled by other answers, so tests wait for those separately.
        until(() -> ((TextView) v.findViewById(R.id.integralCountTv)).length() > 0);
        return v;
    }

    /** Lets the requests still running reach their screens before the next test starts the server again. */
    @After
    public void settle() throws Exception {
        // This is OkHttp's dispatcher behind OkGo's client, so its counts cover requests started
        // by any screen, not just the last one.
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // The exit condition is zero running and zero queued calls; a response still in flight
        // could otherwise reach the screens of the next test after the server is restarted.
        until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** Clicks as a user who paused: the double-click guard (wall-clock 500 ms) lets it through. */
    static void tap(View v) {
        // Idling first delivers whatever the previous action posted, so the click lands on the
        // current state of the view.
        shadowOf(Looper.getMainLooper()).idle();
        // With lastClickTime reset to 0, the time since the "last" click equals the whole
        // wall-clock reading, far above 500 ms, so the guard never drops this click; OfflineTest
        // sleeps 520 ms instead.
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
        v.performClick();
    }

    /** The intent of the screen the app started last. */
    static Intent started(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from Robolectric's record, so each call
        // consumes one start; calling started twice for a single start fails the null check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the list row that shows text. */
    static void tapRow(View list, String text) {
        View v = withText(list, text);
        // withText may return a text view nested inside the row; the loop climbs parents until it
        // reaches the direct child of the RecyclerView, the item view that the row's click is
        // tested on.
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    /** Clicks the tab that shows title. */
    static void tab(View tabs, String title) {
        // The title's parent is taken as the clickable tab view; this helper has no null check,
        // unlike tapRow.
        tap((View) withText(tabs, title).getParent());
    }

    /**
     * Reads the right-hand description of a ZSettingView row, such as the honour title or the
     * cache size; callers wait until it is non-empty before comparing.
     */
    static String desc(View root, int id) {
        return ((ZSettingView) root.findViewById(id)).getTvDesc().getText().toString();
    }

    /**
     * Scans the table in order and returns the first object whose key, read as a string, equals
     * value, or null if none does; objects without the key are skipped. The returned JsonObject is
     * the element held in the array, so later changes made by the server show through it.
     */
    static JsonObject row(String table, String key, String value) {
        for (JsonElement e : Server.db().getAsJsonArray(table))
            if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        return null;
    }

    /**
     * Counts only fragments of the requested type: the && stops i++ from running unless the type
     * test passes, so index 0 means the first LibraryFragment even if other fragments come before
     * it. Only this activity's support fragment manager is searched, not child managers.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> type, int index) {
        int i = 0;
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && i++ == index) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Answers the image picker (ACTION_GET_CONTENT) that activity a started with a PNG face picture. */
    static void pickPicture(Activity a) throws Exception {
        // The picker intent must be the next recorded start; if another screen was queued first,
        // the action check fails.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = new File(a.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The picture bytes are the decoded _base64 field of the files row with Id FACE9, so
            // the test data, not the test, decides the image content.
            out.write(Base64.getDecoder().decode(row("files", "Id", "FACE9").get("_base64").getAsString()));
        }
        // Returning RESULT_OK with a file Uri for the same intent stands for the user choosing
        // that file; the tests then look for the upload's effect as an approval row.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * Counts the approval rows that match both the staff id and the ENTER_TYPE; the avatar tests
     * expect exactly 1 of type "4", so a second submission would also fail them.
     */
    static int approvals(String staffId, String enterType) {
        int n = 0;
        for (JsonElement e : Server.db().getAsJsonArray("approvals"))
            if (staffId.equals(e.getAsJsonObject().get("STAFF_ID").getAsString())
                    && enterType.equals(e.getAsJsonObject().get("ENTER_TYPE").getAsString())) n++;
        return n;
    }

    /** The text view of the popup window (BindSelectWindow) shown last. */
    static TextView popupItem(int id) {
        // Only the most recent popup is reachable, and it must still be showing.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        // Returns null if the popup lacks that id; the add-card step relies on this while it waits
        // for the bank picker.
        return w.getContentView().findViewById(id);
    }

    static void confirmDialog() {
        // Idling lets a dialog shown from posted work exist before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.zjc_dialog_confirm).performClick();
    }

    @Test
    public void overviewShowsNamePointsHonourAndSignIns() throws Exception {
        View v = mine(start("100001"));
        assertEquals("张伟", ((TextView) v.findViewById(R.id.mineNameTV)).getText().toString());
        assertEquals("120", ((TextView) v.findViewById(R.id.integralCountTv)).getText().toString());
        // The honour description arrives separately from the points, so it is awaited before
        // comparing.
        until(() -> desc(v, R.id.zvMyCert).length() > 0);
        assertEquals("金牌销售", desc(v, R.id.zvMyCert));
        assertEquals("1", desc(v, R.id.zvSignTrain));
    }

    @Test
    public void headOfficeUserHasNoDealerRowsAndOpensTheHeadOfficeProfileAndSendsAnAvatar() throws Exception {
        // With the permissions granted up front, the camera tap is not interrupted by a permission
        // request, and the picker intent is the next one recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The head-office account hides the honour and sign-in rows, and its profile row opens
        // FactoryPersonalActivity.
        View v = mine(start("900001"));
        assertEquals(View.GONE, v.findViewById(R.id.zvMyCert).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.zvSignTrain).getVisibility());
        tap(v.findViewById(R.id.zvMaterial));
        FactoryPersonalActivity f = next(FactoryPersonalActivity.class);
        // JCHEN is checked without waiting because it comes in the same list as HQ-0001.
        until(() -> withText(f.findViewById(R.id.factoryRecycle), "HQ-0001") != null);
        assertNotNull(withText(f.findViewById(R.id.factoryRecycle), "JCHEN"));

        tap(f.findViewById(R.id.factoryCameraIv));
        pickPicture(f);
        until(() -> approvals("S9001", "4") == 1);
    }

    @Test
    public void dealerProfileEditsTheMobileAndSendsAnAvatarForReview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        View v = mine(start("100001"));
        tap(v.findViewById(R.id.zvMaterial));
        PersonDetailActivity p = next(PersonDetailActivity.class);
        until(() -> "张伟".equals(text(p, R.id.tvName)));
        // Tapping the row that shows the current mobile records a start of SingleInputActivity;
        // Robolectric does not launch it, so the test builds it from the recorded intent.
        tapRow(p.findViewById(R.id.recycleViewBase), "13800000001");
        Intent edit = started(SingleInputActivity.class);
        SingleInputActivity s = Robolectric.buildActivity(SingleInputActivity.class, edit).setup().get();
        ((EditText) s.findViewById(R.id.singleInput)).setText("13912345678");
        // The end text acts as save; the activity must be finishing with a result right after the
        // click.
        s.getEndTvView().performClick();
        assertTrue(s.isFinishing());
        // Passing the editor's result code and intent back to the profile completes the round
        // trip; the test then checks the database first and the list second.
        shadowOf(p).receiveResult(edit, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        until(() -> "13912345678".equals(row("staff", "STAFF_ID", "S1001").get("MOBILE_NO").getAsString()));
        assertNotNull(withText(p.findViewById(R.id.recycleViewBase), "13912345678"));

        tap(p.findViewById(R.id.ivUpdateCamera));
        pickPicture(p);
        until(() -> approvals("S1001", "4") == 1);
    }

    @Test
    public void bankCardsAreEditedDeletedAndAddedUpToThree() throws Exception {
        View v = mine(start("100001"));
        // me is the live S1001 row. Adding two copies of its first card makes three cards before
        // the profile loads, the count at which the add-card row is hidden.
        JsonObject me = row("staff", "STAFF_ID", "S1001");
        for (String n : new String[]{"2", "3"}) {
            // deepCopy keeps card 0 unchanged when Id and BankAccount are overwritten; the
            // suffixes 2 and 3 keep the new cards distinct.
            JsonObject card = me.getAsJsonArray("BankCardList").get(0).getAsJsonObject().deepCopy();
            card.addProperty("Id", "B" + n);
            card.addProperty("BankAccount", "622202020011223344" + n);
            me.getAsJsonArray("BankCardList").add(card);
        }
        tap(v.findViewById(R.id.zvMaterial));
        PersonDetailActivity p = next(PersonDetailActivity.class);
        until(() -> withText(p.findViewById(R.id.recycleViewBase), "已绑定3张") != null);
        tapRow(p.findViewById(R.id.recycleViewBase), "已绑定3张");
        BankListActivity list = next(BankListActivity.class);
        until(() -> count(list.getWindow().getDecorView(), R.id.bankRecycle) == 3);
        assertEquals(View.GONE, list.findViewById(R.id.addBankRv).getVisibility());
        withText(list.findViewById(R.id.bankRecycle), "中国工商银行");
        // Position 0 is the card that is edited and then deleted below; the view holder exists
        // only once the row has been laid out.
        tap(((RecyclerView) list.findViewById(R.id.bankRecycle)).findViewHolderForAdapterPosition(0).itemView);
        BankDetailActivity detail = next(BankDetailActivity.class);

        // The end icon opens the select popup: its first item edits the card, and its second
        // deletes it.
        detail.getEndIvView().performClick();
        popupItem(R.id.selectFirstTv).performClick();
        Intent editIntent = started(BindBankActivity.class);
        BindBankActivity edit = Robolectric.buildActivity(BindBankActivity.class, editIntent).setup().get();
        assertEquals("编辑银行卡", text(edit, R.id.bankTitleTv));
        ((EditText) edit.findViewById(R.id.inputBranchName)).setText("北京海淀支行");
        edit.findViewById(R.id.tvConfirm).performClick();
        // The new branch shows directly on card 0 of me, because me is the array's own object.
        until(edit::isFinishing);
        assertEquals("北京海淀支行", me.getAsJsonArray("BankCardList").get(0).getAsJsonObject().get("BranchName").getAsString());
        // Returning the editor's result lets the detail screen refresh before the delete step.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        detail.getEndIvView().performClick();
        popupItem(R.id.selectSecondTv).performClick();
        // The first click on the second item only changes its text to 确认删除; the second click on
        // the same item deletes, which is why it is pressed twice.
        assertEquals("确认删除", popupItem(R.id.selectSecondTv).getText().toString());
        popupItem(R.id.selectSecondTv).performClick();
        // Deleting finishes the detail screen, leaving 2 cards, so the list shrinks and the add
        // row returns.
        until(detail::isFinishing);
        assertFalse("the confirm window closes with the screen", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(2, me.getAsJsonArray("BankCardList").size());
        until(() -> count(list.getWindow().getDecorView(), R.id.bankRecycle) == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.addBankRv).getVisibility());

        list.findViewById(R.id.addBankRv).performClick();
        BindBankActivity add = next(BindBankActivity.class);
        assertEquals("添加银行卡", text(add, R.id.bankTitleTv));
        // The click is repeated inside the condition until the latest popup holds a confirm
        // button, which covers the bank list arriving late.
        until(() -> { add.findViewById(R.id.selectBankTv).performClick(); return popupItem(R.id.window_confirm_btn) != null; });
        // This confirms the picker's current choice without scrolling it.
        popupItem(R.id.window_confirm_btn).performClick();
        ((EditText) add.findViewById(R.id.inputBranchName)).setText("上海浦东支行");
        ((EditText) add.findViewById(R.id.inputCardNo)).setText("6217000010001234567");
        add.findViewById(R.id.tvConfirm).performClick();
        until(add::isFinishing);
        // Adding brings the list back to 3 cards, so the add row hides again.
        assertEquals(3, me.getAsJsonArray("BankCardList").size());
        until(() -> count(list.getWindow().getDecorView(), R.id.bankRecycle) == 3);
        assertEquals(View.GONE, list.findViewById(R.id.addBankRv).getVisibility());
    }

    @Test
    public void collectionsListCoursesLibraryAndPostsAndACourseIsRemoved() throws Exception {
        View v = mine(start("100001"));
        tap(v.findViewById(R.id.mineCollectTv));
        MyCollectActivity c = next(MyCollectActivity.class);
        View root = c.getWindow().getDecorView();
        // The course page is shown first; the other tabs are reached by clicking their titles.
        until(() -> withText(root.findViewById(R.id.courseCollectRecycle), "展厅接待流程") != null);
        tab(c.findViewById(R.id.collectTabLayout), "图书馆");
        // Each tab's page is found by fragment type at index 0 and read through its own view.
        until(() -> withText(fragment(c, com.android.develop.ui.library.LibraryFragment.class, 0).requireView(), "销售话术手册") != null);
        assertNotNull(withText(fragment(c, com.android.develop.ui.library.LibraryFragment.class, 0).requireView(), "销售工具"));
        tab(c.findViewById(R.id.collectTabLayout), "广场");
        until(() -> withText(fragment(c, com.android.develop.ui.dynamic.DynamicCollectFragment.class, 0).requireView(), "展厅新布置") != null);

        tab(c.findViewById(R.id.collectTabLayout), "课程");
        RecyclerView courses = root.findViewById(R.id.courseCollectRecycle);
        // Removing the first row must empty the _collect list of course OC2 and leave no rows, so
        // OC2 is the only collected course.
        tap(courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeIv));
        until(() -> row("courses", "CourseID", "OC2").getAsJsonArray("_collect").size() == 0);
        until(() -> count(root, R.id.courseCollectRecycle) == 0);
    }

    @Test
    public void myPostAndMyReplyAreDeleted() throws Exception {
        View v = mine(start("100001"));
        tap(v.findViewById(R.id.minePublishTv));
        MyJoinActivity square = next(MyJoinActivity.class);
        // The view is taken once and checked again after the delete, so it must be the same
        // fragment view that refreshes.
        View posts = fragment(square, com.android.develop.ui.dynamic.JoinPublishFragment.class, 0).requireView();
        until(() -> withText(posts, "本月成交三台新车型") != null);
        // The 删除 action asks for confirmation; confirmDialog presses the confirm button of the
        // latest dialog.
        tap(withText(posts, "删除"));
        confirmDialog();
        until(() -> row("posts", "PostsId", "1") == null);
        until(() -> withText(posts, "本月成交三台新车型") == null);

        // The question row opens a second MyJoinActivity, whose reply tab is chosen by its title.
        tap(v.findViewById(R.id.mineQuestionTv));
        MyJoinActivity question = next(MyJoinActivity.class);
        tab(question.findViewById(R.id.xTabLayout), "我的回答");
        View replies = fragment(question, com.android.develop.ui.dynamic.JoinReplyFragment.class, 0).requireView();
        // One reply is shown before the delete and none after, while CommentId 1 disappears from
        // the comments table.
        until(() -> count(replies, R.id.recycleView) == 1);
        tap(withText(replies, "删除"));
        confirmDialog();
        until(() -> row("comments", "CommentId", "1") == null);
        until(() -> count(replies, R.id.recycleView) == 0);
    }

    @Test
    public void settingsCheckTheVersionClearTheCacheAndSignOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View v = mine(start("100001"));
        // A 4096-byte file in the fordFile cache folder makes the cache size non-zero; the write
        // permission above lets it be created.
        File cached = new File(ZFile.getCacheFromSDCard() + "fordFile", "old.pdf");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        tap(v.findViewById(R.id.zvSet));
        SettingActivity s = next(SettingActivity.class);
        View root = s.getWindow().getDecorView();
        assertNotEquals0KB(desc(root, R.id.zvCache));

        s.findViewById(R.id.zvVersion).performClick();
        // With the versions table as loaded, the check reports that the app is up to date.
        until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A copy of the first version with InnerNo 31 and VersionNo 1.2.6 is appended, and the
        // second check then opens AppUpdateActivity.
        JsonObject newer = Server.db().getAsJsonArray("versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("InnerNo", 31);
        newer.addProperty("VersionNo", "1.2.6");
        Server.db().getAsJsonArray("versions").add(newer);
        s.findViewById(R.id.zvVersion).performClick();
        // peekNextStartedActivity does not consume the intent, so started can still take it and
        // check its class.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(AppUpdateActivity.class);

        s.findViewById(R.id.zvCache).performClick();
        // Clearing the cache resets the description to 0KB and deletes the planted file.
        until(() -> "0KB".equals(desc(root, R.id.zvCache)));
        assertFalse(cached.exists());

        // The token is read before signing out, so the server's session map can be checked for it
        // afterwards.
        String token = SPManager.getInstance().getToken();
        s.findViewById(R.id.tvLoginOut).performClick();
        confirmDialog();
        until(() -> SPManager.getInstance().getCurrUser() == null);
        started(SignInActivity.class);
        assertEquals("", SPManager.getInstance().getToken());
        // SESSIONS is a private static map of Server, read by reflection; the old token must no
        // longer be a key in it.
        assertFalse(ReflectionHelpers.<Map<String, ?>>getStaticField(Server.class, "SESSIONS").containsKey(token));
    }

    /**
     * Fails with the size as the message when it is empty or starts with "0": for example, 4.0KB
     * passes, and 0KB or 0.5KB fail.
     */
    private static void assertNotEquals0KB(String size) {
        assertFalse(size, size.isEmpty() || size.startsWith("0"));
    }

    @Test
    public void passwordChangesOnlyWithMatchingEntriesAndTheRightOldPassword() throws Exception {
        View v = mine(start("100001"));
        tap(v.findViewById(R.id.zvSet));
        SettingActivity s = next(SettingActivity.class);
        s.findViewById(R.id.zvUpdatePwd).performClick();
        UpdatePwdActivity u = next(UpdatePwdActivity.class);
        ((EditText) u.findViewById(R.id.evOldPwd)).setText("Abc12345");
        ((EditText) u.findViewById(R.id.evNewPwd)).setText("Xyz98765");
        ((EditText) u.findViewById(R.id.evRepeatPwd)).setText("Xyz98766");
        // The new and repeated entries differ only in their last digit; this toast is checked
        // without waiting, so the mismatch is caught before any request is sent.
        u.findViewById(R.id.tvConfirm).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) u.findViewById(R.id.evOldPwd)).setText("Wrong111");
        ((EditText) u.findViewById(R.id.evRepeatPwd)).setText("Xyz98765");
        u.findViewById(R.id.tvConfirm).performClick();
        // The wrong old password is only detected by the server's answer, so this toast is
        // awaited, and the screen stays open.
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(u.isFinishing());

        ((EditText) u.findViewById(R.id.evOldPwd)).setText("Abc12345");
        u.findViewById(R.id.tvConfirm).performClick();
        until(u::isFinishing);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        // The new password ends up in the row's _pwd field.
        assertEquals("Xyz98765", row("staff", "STAFF_ID", "S1001").get("_pwd").getAsString());
    }
}
