/*
 * Drives the app's staff, report, audit and approval screens end to end under Robolectric. Each
 * test signs in through MineTest.start, opens a bottom tab or screen, and acts as a user would: it
 * taps rows found by their text, types, turns picker wheels and confirms. Screens opened along the
 * way are taken over with next, child screens' results are handed back with receiveResult, and
 * until polls for each step's asynchronous outcome. Outcomes are checked both on screen and in the
 * server's stored rows read with row. settle runs after each test so requests left in flight land
 * before the next one.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.MineTest.row;
import static com.android.develop.MineTest.tap;
import static com.android.develop.MineTest.tapRow;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.develop.bean.PersonInfo;
import com.android.develop.router.Router;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.SomeApproveActivity;
import com.android.develop.ui.main.approve.ApproveDetailActivity;
import com.android.develop.ui.main.approve.SearchApproveActivity;
import com.android.develop.ui.main.audit.CheckDetailActivity;
import com.android.develop.ui.main.audit.DealerCenterActivity;
import com.android.develop.ui.main.collageperson.CollageAreaPersonActivity;
import com.android.develop.ui.main.collegeform.DealerFormActivity;
import com.android.develop.ui.main.hrform.FormDetailActivity;
import com.android.develop.ui.main.person.AddPersonActivity;
import com.android.develop.ui.main.person.DepartmentActivity;
import com.android.develop.ui.main.person.PersonDetailActivity;
import com.android.develop.ui.main.person.RemarkActivity;
import com.android.develop.ui.main.person.SearchPersonActivity;
import com.android.develop.ui.main.person.SelectCarSeriesActivity;
import com.android.develop.ui.widget.ZSetInputView;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

import server.Server;

/** J67–J77: staff, HR and college reports, audits and approvals, from the program's start on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {

    /** Signs in (dealer HR 100001 or head office 900001), starts the program and opens the tab of radio button rb. */
    static View tab(String staffNo, int rb, java.util.function.Function<MainActivity, Fragment> f) throws Exception {
        // 100001 signs in as dealer HR and 900001 as head office, which decides which tabs and
        // data the test sees.
        MainActivity main = MineTest.start(staffNo);
        main.findViewById(rb).performClick();
        // Runs the pending main-thread work so the tab's fragment is attached and has a view;
        // requireView would throw on a fragment whose view is not yet created.
        shadowOf(Looper.getMainLooper()).idle();
        return f.apply(main).requireView();
    }

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // Reuses MineTest's cleanup through a fresh instance, so both test classes wait out stray
        // requests in the same way.
        new MineTest().settle();
    }

    static void search(View root, String words) {
        EditText ev = root.findViewById(R.id.evInput);
        ev.setText(words);
        // Fires the field's editor-action listener as the keyboard's search key would; setting the
        // text alone starts no search.
        ev.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Turns a wheel to the entry showing text, as a user's scroll does (its listener hears it). */
    static void turn(NumberPicker wheel, String text) {
        // Drains pending work first, so entries loaded just before the call are already the
        // wheel's displayed values.
        shadowOf(Looper.getMainLooper()).idle();
        int i = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        assertTrue("no entry " + text, i >= 0);
        // The public setValue calls setValueInternal with notify false, so its
        // OnValueChangeListener stays silent; passing true makes the wheel report the change as a
        // scroll would.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ClassParameter.from(int.class, i), ClassParameter.from(boolean.class, true));
        // Lets whatever the listener started, such as refilling a dependent wheel, finish before
        // the caller turns the next wheel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the add form and picks entry in the wheel window it opens. */
    static void pick(View form, String row, String entry) {
        tapRow(form, row);
        // The row opens a PopupWindow rather than a dialog or a screen, so the wheel is found in
        // the latest popup's content.
        View w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn(w.findViewById(R.id.loopView), entry);
        w.findViewById(R.id.window_confirm_btn).performClick();
    }

    /** Types text into the input row of the add form titled title. */
    static void type(View form, String title, String text) {
        // The title is a TextView inside a ZSetInputView row; climbing the parents reaches the row
        // that owns the evDesc input beside that title.
        View v = withText(form, title);
        while (!(v instanceof ZSetInputView)) v = (View) v.getParent();
        ((EditText) v.findViewById(R.id.evDesc)).setText(text);
    }

    /** Opens a filter of an approval list (tapping again until its choices have loaded), turns its wheels and confirms. */
    static void filter(View root, int lv, String... entries) throws Exception {
        View mask = root.findViewById(R.id.pickerMaskLL);
        until(() -> {
            tap(root.findViewById(lv));
            return mask.getVisibility() == View.VISIBLE;
        });
        // One entry turns the single wheelPicker; two entries turn the province wheel and then the
        // city wheel. For example, ("服务东区", "服务杭州小区") sets the region first and then its
        // sub-region, each turn followed by an idle.
        int[] wheels = entries.length == 1 ? new int[]{R.id.wheelPicker} : new int[]{R.id.commonPickerProvince, R.id.commonPickerCity};
        for (int i = 0; i < entries.length; i++) turn(mask.findViewById(wheels[i]), entries[i]);
        tap(mask.findViewById(R.id.pickerConfirmTV));
    }

    /** The face screen's answer: a face picture, base64. */
    static void face() {
        LiveEventBus.get("event_notify_face").post(row("files", "Id", "FACE1").get("_base64").getAsString());
        // The bus delivers to its observers on the main looper, so the picture reaches the form
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J67: Staff tab → a department → a colleague's profile (read-only). */
    @Test
    public void browseDepartmentsAndColleague() throws Exception {
        View tab = tab("100001", R.id.rbPerson, MainActivity::getPersonFragment);
        until(() -> withText(tab, "售后服务部") != null);
        tapRow(tab, "售后服务部");
        DepartmentActivity dep = next(DepartmentActivity.class);
        View list = dep.getWindow().getDecorView();
        until(() -> withText(list, "王强") != null);
        // 张伟 is absent, which shows the list holds only the tapped department's staff and not
        // everyone at the dealer.
        assertNull(withText(list, "张伟"));
        tapRow(list, "王强");
        PersonDetailActivity p = next(PersonDetailActivity.class);
        // The detail screen loads the profile by request, so the name is polled until it appears.
        until(() -> "王强".equals(text(p.getWindow().getDecorView(), R.id.tvName)));
    }

    /** J68: the Staff tab's search box finds staff by keyword. */
    @Test
    public void searchStaff() throws Exception {
        View tab = tab("100001", R.id.rbPerson, MainActivity::getPersonFragment);
        tap(tab.findViewById(R.id.evInput));
        SearchPersonActivity s = next(SearchPersonActivity.class);
        View root = s.getWindow().getDecorView();
        search(root, "王");
        until(() -> withText(root, "王强") != null);
        // 李娜 lacks the keyword 王, so the result list is filtered and not just loaded.
        assertNull(withText(root, "李娜"));
    }

    /** J69: "+" → ID-card check → the add form, its pickers and the car-series screen → submit: the approval carries what was entered. */
    @Test
    public void addStaffMember() throws Exception {
        View tab = tab("100001", R.id.rbPerson, MainActivity::getPersonFragment);
        // The bar's end icon is the "+" that opens the ID-card dialog.
        tap(tab.findViewById(R.id.z_bar_iv_end));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.evInput)).setText("110101199809091233");
        d.findViewById(R.id.tvNext).performClick();
        AddPersonActivity add = next(AddPersonActivity.class);
        // The number typed in the dialog reaches the add form's model through the screen's launch.
        assertEquals("110101199809091233", add.getMDetailBean().IDCARD);
        // The form needs a face picture; it is uploaded on submit and comes back as a file URL
        // (see the Avatar check below).
        face();
        View form = add.findViewById(R.id.recycleViewBase);
        type(form, "姓名", "周新");
        type(form, "英文名", "Zhou");
        type(form, "手机号", "13900000099");
        pick(form, "性别", "男");
        // the date windows write into the form's model
        add.getMDetailBean().REQ_NUM = "1998-09-09";
        add.getMDetailBean().DEALERJOIN_DATE = "2025-01-01";
        pick(form, "岗位类型", "销售部");
        pick(form, "岗位名称", "销售经理");
        tapRow(form, "备注");
        RemarkActivity remark = next(RemarkActivity.class);
        ((EditText) remark.findViewById(R.id.evInput)).setText("老员工推荐");
        assertEquals("保存", remark.getEndTvView().getText().toString());
        tap(remark.getEndTvView());
        // Robolectric does not pass a result from one built activity to another, so the remark
        // screen's result intent is handed to the add screen here.
        shadowOf(add).receiveResult(remark.getIntent(), Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        tapRow(form, "历史服务车系");
        SelectCarSeriesActivity cars = next(SelectCarSeriesActivity.class);
        tapRow(cars.findViewById(R.id.recycleChild), "紧凑型轿车");
        assertEquals("保存", cars.getEndTvView().getText().toString());
        tap(cars.getEndTvView());
        // An empty intent is enough; the check on C11 below shows the chosen series is already in
        // the form's model.
        shadowOf(add).receiveResult(cars.getIntent(), Activity.RESULT_OK, new Intent());
        assertEquals("C11", add.getMDetailBean().LsStaffServicecarHistory.get(0).SERVICE_CARSER);
        tap(add.getEndTvView());
        // The add screen finishes once the server has accepted the submit, so this waits for the
        // request to complete.
        until(add::isFinishing);
        JsonObject s = row("staff", "IDCARD", "110101199809091233");
        // The new staff row exists with EMP_STATUS 0 before any approval; the change itself goes
        // through the approvals table.
        assertEquals(0, s.get("EMP_STATUS").getAsInt());
        JsonObject a = row("approvals", "STAFF_ID", s.get("STAFF_ID").getAsString());
        // ENTER_TYPE "1" marks a new hire; the re-hire test expects "2" for a former employee.
        assertEquals("1", a.get("ENTER_TYPE").getAsString());
        JsonObject c = a.getAsJsonObject("_changes");
        // The job picked as 销售经理 is sent as its id, not its name.
        assertEquals("J02", c.get("SYSJOB_ID").getAsString());
        assertEquals("1998-09-09", c.get("BIRTHDAY").getAsString());
        assertEquals("2025-01-01", c.get("JOIN_DATE").getAsString());
        // The base64 face picture has been stored as a server file, and the change holds its URL.
        assertTrue(c.get("Avatar").getAsString().startsWith(Server.url() + "files/"));
        assertEquals("老员工推荐", c.get("COMMENTS").getAsString());
        assertEquals("紧凑型轿车", c.getAsJsonArray("LsStaffServicecarHistory").get(0).getAsJsonObject().get("SERVICE_CARSER_DESC").getAsString());
    }

    /** J69: a former employee, found by number, is re-hired with the ID-card number on record. */
    @Test
    public void rehireFormerEmployee() throws Exception {
        View tab = tab("100001", R.id.rbPerson, MainActivity::getPersonFragment);
        tap(tab.findViewById(R.id.z_bar_iv_end));
        Dialog d = ShadowDialog.getLatestDialog();
        // Switches the dialog from ID-card lookup to lookup by staff number.
        tap(d.findViewById(R.id.tvType));
        ((EditText) d.findViewById(R.id.evInput)).setText("100006");
        d.findViewById(R.id.tvNext).performClick();
        AddPersonActivity add = next(AddPersonActivity.class);
        // The form arrives prefilled from the former employee's record, including their service
        // history.
        assertEquals("紧凑型SUV", add.getMDetailBean().LsStaffServicecarHistory.get(0).SERVICE_CARSER_DESC);
        face();
        add.getMDetailBean().REQ_NUM = "1996-07-07";
        tap(add.getEndTvView());
        until(add::isFinishing);
        // Exactly one approval of entry type "2" is expected for staff S1006.
        assertEquals(1, MineTest.approvals("S1006", "2"));
    }

    /** J70: HR report of my dealer (shortage against plan) and its chart page. */
    @Test
    public void hrReport() throws Exception {
        View tab = tab("100001", R.id.rbHrForm, MainActivity::getHrFormFragment);
        // The report loads by request; a shortfall of 3 against the standard means it has arrived.
        until(() -> "3".equals(text(tab, R.id.tvNoStandardNumber)));
        assertEquals("5", text(tab, R.id.tvLackNumber));
        assertEquals("BJ001", text(tab, R.id.tvDealerNo));
        tap(tab.findViewById(R.id.lvLackDetail));
        FormDetailActivity f = next(FormDetailActivity.class);
        // The chart page is a WebView whose URL carries the report type and the dealer code shown
        // on the report.
        assertTrue(shadowOf((WebView) f.findViewById(R.id.webView)).getLastLoadedUrl().contains("type=1&dealerCode=BJ001"));
    }

    /** J71: college report → one dealer's HR report. */
    @Test
    public void collegeReportAndDealer() throws Exception {
        View tab = tab("900001", R.id.rbCollegeForm, MainActivity::getCollegeFormFragment);
        until(() -> withText(tab, "北京东方") != null);
        tapRow(tab, "北京东方");
        DealerFormActivity d = next(DealerFormActivity.class);
        View root = d.getWindow().getDecorView();
        until(() -> "BJ001".equals(text(root, R.id.tvDealerNo)));
        assertEquals("3", text(root, R.id.tvNoStandardNumber));
    }

    /** J72: college staff: find a dealer, then its departments. */
    @Test
    public void collegeStaffByDealer() throws Exception {
        View tab = tab("900001", R.id.rbCollagePerson, MainActivity::getCollagePersonFragment);
        until(() -> withText(tab, "北京东方") != null);
        search(tab, "上海");
        // Both conditions are needed: waiting only for 上海浦江 would pass while the unfiltered list
        // still shows every dealer.
        until(() -> withText(tab, "上海浦江") != null && withText(tab, "北京东方") == null);
        tapRow(tab, "上海浦江");
        CollageAreaPersonActivity a = next(CollageAreaPersonActivity.class);
        View root = a.getWindow().getDecorView();
        until(() -> withText(root, "销售部") != null);
        // Only the chosen dealer's departments show; 售后服务部 belongs to another dealer.
        assertNull(withText(root, "售后服务部"));
    }

    /** J73: audit tab → a dealer → its departments → staff. */
    @Test
    public void auditDealersDepartmentsStaff() throws Exception {
        View tab = tab("900001", R.id.rbCheck, MainActivity::getPersonAuditFragment);
        until(() -> withText(tab, "北京东方") != null);
        tapRow(tab, "北京东方");
        DealerCenterActivity c = next(DealerCenterActivity.class);
        View root = c.getWindow().getDecorView();
        until(() -> withText(root, "售后服务部") != null);
        tapRow(root, "售后服务部");
        DepartmentActivity dep = next(DepartmentActivity.class);
        View list = dep.getWindow().getDecorView();
        until(() -> withText(list, "王强") != null);
    }

    /** J74 (no caller: opened through its Router method): audit one person's materials. */
    @Test
    public void auditPerson() throws Exception {
        MainActivity main = MineTest.start("900001");
        PersonInfo p = new PersonInfo();
        p.code = "100003";
        p.name = "王强";
        // No screen links to this one, so the test opens it through the Router method with a
        // person built by hand.
        Router.goPersonCheck(main, p);
        CheckDetailActivity c = next(CheckDetailActivity.class);
        // Gives work running off the main thread time to post its results, which the idle then
        // delivers; tapping before that would act on an unloaded screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        tap(c.findViewById(R.id.svSameFace));
        tap(c.getEndTvView());
        until(() -> row("audits", "StaffCode", "100003") != null);
        // Marking the face as the same person and submitting stores an audit with status 1 for
        // that staff code.
        assertEquals(1, row("audits", "StaffCode", "100003").get("status").getAsInt());
    }

    /** J75: approve tab → the service sub-region filter → a pending change → reject with a reason. */
    @Test
    public void rejectApproval() throws Exception {
        View tab = tab("900001", R.id.rbApprove, MainActivity::getApproveFragment);
        until(() -> withText(tab, "刘洋") != null);
        // Filtering to the Hangzhou sub-region hides 刘洋, and switching to Shanghai brings 刘洋 back,
        // so the filter is proved in both directions.
        filter(tab, R.id.serviceRegionLv, "服务东区", "服务杭州小区");
        until(() -> withText(tab, "刘洋") == null);
        filter(tab, R.id.serviceRegionLv, "服务东区", "服务上海小区");
        until(() -> withText(tab, "刘洋") != null);
        // 王强's pending change is outside the Shanghai sub-region, so it stays hidden.
        assertNull(withText(tab, "王强"));
        tapRow(tab, "刘洋");
        ApproveDetailActivity a = next(ApproveDetailActivity.class);
        tap(a.findViewById(R.id.tvReject));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.evInput)).setText("岗位不符");
        d.findViewById(R.id.rejectTv).performClick();
        // A rejection sets AUDIT_STATUS to "2"; the batch test expects "3" after approval.
        until(() -> "2".equals(row("approvals", "Id", "2").get("AUDIT_STATUS").getAsString()));
        assertEquals("岗位不符", row("approvals", "Id", "2").get("AUDIT_REMARK").getAsString());
    }

    /** J76: batch approval of the pending changes the service sub-region and 岗位 filters list. */
    @Test
    public void batchApproval() throws Exception {
        View tab = tab("900001", R.id.rbApprove, MainActivity::getApproveFragment);
        tap(tab.findViewById(R.id.approveSomeTv));
        SomeApproveActivity s = next(SomeApproveActivity.class);
        View root = s.getWindow().getDecorView();
        until(() -> withText(root, "刘洋") != null);
        filter(root, R.id.serviceRegionLv, "服务东区", "服务杭州小区");
        until(() -> withText(root, "刘洋") == null);
        // "全部" on both wheels clears the region filter, so 刘洋 must reappear before the job filter
        // is tried.
        filter(root, R.id.serviceRegionLv, "全部", "全部");
        until(() -> withText(root, "刘洋") != null);
        filter(root, R.id.positionLv, "销售经理");
        until(() -> withText(root, "刘洋") == null);
        filter(root, R.id.positionLv, "销售顾问"); // both pending changes are for 销售顾问
        until(() -> withText(root, "刘洋") != null);
        // Select-all acts on the filtered list, so only the 销售顾问 changes are approved.
        tap(s.findViewById(R.id.allSelectTv));
        tap(s.findViewById(R.id.tvApprove));
        // Approval needs the confirmation dialog's 确认通过 button; without it, nothing is sent.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认通过").performClick();
        until(() -> "3".equals(row("approvals", "Id", "2").get("AUDIT_STATUS").getAsString()));
        assertEquals("3", row("approvals", "Id", "1").get("AUDIT_STATUS").getAsString());
        // Approving applies the change to the staff row: S1003 now belongs to DEP01.
        assertEquals("DEP01", row("staff", "STAFF_ID", "S1003").get("SYSDEPARTMENT_ID").getAsString());
    }

    /** J77: search approvals by name. */
    @Test
    public void searchApprovals() throws Exception {
        View tab = tab("900001", R.id.rbApprove, MainActivity::getApproveFragment);
        tap(tab.findViewById(R.id.evInput));
        SearchApproveActivity s = next(SearchApproveActivity.class);
        View root = s.getWindow().getDecorView();
        search(root, "刘洋");
        // The search box itself shows "刘洋", so the lookup is limited to the result list; a match
        // on the whole screen would find the box.
        View list = root.findViewById(R.id.recycleView);
        until(() -> withText(list, "刘洋") != null);
        assertNull(withText(list, "王强"));
    }
}
