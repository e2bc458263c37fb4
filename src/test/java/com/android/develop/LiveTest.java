/*
 * Drives the live-lesson screens under Robolectric, signing in before each test and letting
 * outstanding requests settle after it. The helpers build on each other: openLiveList goes from
 * the main screen to the lesson list, and openRoom continues from there into the running lesson's
 * room. rowOf, tab and tabCount locate and press views inside those screens. signal injects a
 * teacher's custom group message through the IM message manager, so the room's reactions, such as
 * roll-call and mic calls, can be checked right away. Several tests check their results against
 * the fake server's database through server.Server.db().
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.count;
import static com.android.develop.CourseSteps.find;
import static com.android.develop.CourseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.IMGroupMsgInfo;
import com.android.develop.common.SPManager;
import com.android.develop.ui.course.EstimateActivity;
import com.android.develop.ui.course.LiveActivity;
import com.android.develop.ui.course.LiveDetailActivity;
import com.android.develop.ui.course.LiveDetailActivity1;
import com.android.develop.ui.course.LiveInteractFragment;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.widget.MicrView;
import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.liveroom.im.ChatLayout;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J29–J33, J83: live lessons by status, the live room (detail, chat, roll-call, mic, 测评 tab) and the old live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        // Delegates to MineTest's settle step, so the suites drain pending work the same way.
        new MineTest().settle();
    }
    /**
     * signal sends every message to this group, and the old-room test passes the same value as
     * room_id, so both reach one room.
     */
    private static final String ROOM = "880001";

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each one starts signed in.
        CourseSteps.signIn();
    }

    /** Taps the tab at position of the screen's tab row. */
    private static void tab(android.app.Activity a, int position) {
        ((XTabLayout) a.findViewById(R.id.xTabLayout)).getChildAt(position).performClick();
        // Idling runs any work the click posted to the main looper before the caller asserts on
        // the new page.
        ShadowLooper.idleMainLooper();
    }

    /** The program's start, then the study home's 直播课程 entry. */
    private static LiveActivity openLiveList() throws Exception {
        View home = AccountSteps.launchTo(MainActivity.class).getWindow().getDecorView();
        // The study home fills in asynchronously, so the test polls for the entry before tapping
        // it.
        until(() -> find(home, "直播课程") != null);
        CourseSteps.tapText(home, "直播课程");
        LiveActivity a = next(LiveActivity.class);
        // The list counts as ready only when the first tab's badge reads 1 and the running
        // lesson's title is listed, so callers can tap that row straight away.
        until(() -> "1".equals(tabCount(a, 0)) && find(a.getWindow().getDecorView(), "首保政策直播解读") != null);
        return a;
    }

    /**
     * Reads the count badge from the custom view of the tab at position tab; a tab without a
     * custom view or a tvCount view throws a NullPointerException.
     */
    private static String tabCount(LiveActivity a, int tab) {
        XTabLayout tabs = a.findViewById(R.id.xTabLayout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tvCount)).getText().toString();
    }

    /** From the live list, the running lesson's room with its detail loaded and the room entered. */
    private static LiveDetailActivity openRoom() throws Exception {
        LiveActivity list = openLiveList();
        // rowOf climbs from the title to the list row, whose click opens the room.
        tap(rowOf(list.getWindow().getDecorView(), "首保政策直播解读"));
        LiveDetailActivity a = next(LiveDetailActivity.class);
        // Waits for both the room-entry flag and the teacher name, so tests start only after the
        // detail has loaded and the room has been joined.
        until(() -> a.isEnterRoom() && "陈杰".equals(CourseSteps.text(a, R.id.tvTeachName)));
        return a;
    }

    private static View rowOf(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A teacher's custom signal into the lesson's group. */
    private static void signal(String description, String data) {
        IMGroupMsgInfo info = new IMGroupMsgInfo();
        info.description = description;
        info.data = data;
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // Sends the info as JSON in a custom message to group ROOM, with no single receiver,
        // default priority, online users only, no offline push and no callback.
        im.sendMessage(im.createCustomMessage(new Gson().toJson(info).getBytes()), null, ROOM, 0, true, null, null);
        // Idles the main looper so the room has handled the message before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void liveListShowsLessonsByStatus() throws Exception {
        LiveActivity a = openLiveList();
        // Tab 1 lists the lesson that has not started, and its badge must read 1 before the row is
        // tapped.
        tab(a, 1);
        until(() -> "1".equals(tabCount(a, 1)) && find(a.getWindow().getDecorView(), "新品发布会直播") != null);
        tap(rowOf(a.getWindow().getDecorView(), "新品发布会直播"));
        // The room answers the tap on a lesson that has not started with this toast.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomShowsDetailAndChatMessageSent() throws Exception {
        LiveDetailActivity a = openRoom();
        View root = a.getWindow().getDecorView();
        // The lesson description comes with the loaded detail, so the test polls until it shows.
        until(() -> find(root, "讲解最新首保政策。") != null);
        // Tab 1 holds the chat input and the message list.
        tab(a, 1);
        EditText input = root.findViewById(R.id.chat_message_input);
        input.setText("老师好");
        root.findViewById(R.id.send_btn).performClick();
        until(() -> find(root.findViewById(R.id.chat_message_layout), "老师好") != null);
        // Sending the message also clears the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void rollCallLeadsToSignInRecordedByServer() throws Exception {
        LiveDetailActivity a = openRoom();
        // checkinSign with no data is the roll-call signal, and it must reveal the sign-in panel.
        signal("checkinSign", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvSign).getVisibility());
        tap(a.findViewById(R.id.tvSignMills));
        // Tapping the countdown text hides the panel at once; the success toast arrives only when
        // the request returns.
        assertEquals(View.GONE, a.findViewById(R.id.rvSign).getVisibility());
        until(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps sign-ins in a _signIns array on the class row, and LV1's first entry
        // must carry the stored user's id as StaffId.
        JsonElement signIns = server.Server.db().getAsJsonArray("classes").get(classIndex("LV1")).getAsJsonObject().get("_signIns");
        assertEquals(SPManager.getInstance().getUid(), signIns.getAsJsonArray().get(0).getAsJsonObject().get("StaffId").getAsString());
    }

    /**
     * Gives the position of the class whose CLASS_ID equals id by a linear scan of the server's
     * classes. An unknown id fails the test with an AssertionError instead of returning -1.
     */
    private static int classIndex(String id) {
        int i = 0;
        for (JsonElement c : server.Server.db().getAsJsonArray("classes")) {
            if (id.equals(c.getAsJsonObject().get("CLASS_ID").getAsString())) return i;
            i++;
        }
        throw new AssertionError("no class " + id);
    }

    @Test
    public void micCallAcceptMuteAndHangUp() throws Exception {
        LiveDetailActivity a = openRoom();
        // Collects the text payload of every custom message the message manager delivers. The
        // assertions below rely on the room's own outgoing signals reaching this list.
        List<String> sent = new ArrayList<>();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) sent.add(new String(msg.getCustomElem().getData()));
            }
        });
        // Granted up front, so accepting the call is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MicrView micr = a.findViewById(R.id.micrView);
        // A callSign addressed to another user id must leave the mic panel hidden.
        signal("callSign", "someone-else");
        assertEquals(View.GONE, micr.getVisibility());
        signal("callSign", SPManager.getInstance().getUid());
        assertEquals(View.VISIBLE, micr.getVisibility());
        tap(micr.findViewById(R.id.tvAccept));
        // Accepting finishes asynchronously, so getMIsMircing is polled.
        until(() -> a.getMIsMircing());
        // The newest collected payload must be the accept reply; sent.toString() serves as the
        // failure message and lists every payload.
        assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("\"data\":\"accept\""));
        assertEquals(1, a.getMMircInfos().size());
        // The first tap on ivMicr reports muting by toast.
        tap(micr.findViewById(R.id.ivMicr));
        assertEquals("已静音", ShadowToast.getTextOfLatestToast());
        tap(micr.findViewById(R.id.tvStopLink));
        // Advances the main looper by one second so the work delayed by hanging up has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.getMIsMircing());
        assertEquals(View.GONE, micr.getVisibility());
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.contains("hangUpSign")));
        // Hanging up also empties the mic-participant list, which held one entry after accepting.
        assertEquals(0, a.getMMircInfos().size());
    }

    @Test
    public void examTabListsMaterialsFeedbackAndLockedExam() throws Exception {
        LiveDetailActivity a = openRoom();
        // Tab 2 is the exam tab, and its fragment's list must reach three rows: materials,
        // feedback and exam.
        tab(a, 2);
        View exam = a.getLiveExamFragment().requireView();
        until(() -> count(exam, R.id.recycleView) == 3);
        assertNotNull(find(exam, "下载资料"));
        assertNotNull(find(exam, "未完成"));
        // The exam row answers with a toast while the feedback is unfinished.
        tap(rowOf(exam, "未考试"));
        assertEquals("请先完成反馈", ShadowToast.getTextOfLatestToast());
        // Tapping the unfinished feedback row opens EstimateActivity.
        tap(rowOf(exam, "未完成"));
        next(EstimateActivity.class);
    }

    @Test
    public void oldLiveRoomOpensWithItsDetailAndInteractTabs() throws Exception {
        // The user is stored before the activity is built, so the room reads this account.
        AccountSteps.storedUser("100002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity1.class)
                .putExtra("room_id", ROOM).putExtra("class_id", "LV1").putExtra("pusher_name", "陈杰").putExtra("pusher_id", "S9001");
        // The old room is built straight from an intent carrying the room, class and presenter
        // extras instead of being reached through the list.
        LiveDetailActivity1 a = Robolectric.buildActivity(LiveDetailActivity1.class, intent).setup().get();
        // Three seconds of idling lets the old room's delayed loading run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("陈杰", CourseSteps.text(a, R.id.tvTeachName));
        until(() -> CourseSteps.has(a.getWindow().getDecorView(), "讲解最新首保政策。"));
        assertEquals("Jie Chen", CourseSteps.text(a, R.id.tvEngName));
        LiveInteractFragment chat = a.getLiveInteractFragment();
        tab(a, 1);
        // rvSendMsg opens a dialog; its first EditText takes the text and its 发送 view sends it.
        tap(chat.requireView().findViewById(R.id.rvSendMsg));
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        ((EditText) CourseSteps.all(dv, "").stream().filter(v -> v instanceof EditText).findFirst().get()).setText("大家好");
        find(dv, "发送").performClick();
        ShadowLooper.idleMainLooper();
        // The user's own line shows on the right side of the row.
        View line = CourseSteps.withText(chat.requireView().findViewById(R.id.recycleViewMsg), "大家好");
        assertEquals(R.id.rvRight, ((View) line.getParent()).getId());
        // the teacher enters the room: a second later the 互动1 tab gets the room's chat input
        tab(a, 3);
        ((TRTCLiveRoomDelegate) ReflectionHelpers.getField(TRTCLiveRoom.sharedInstance(a), "mDelegate")).onAnchorEnter("S9001");
        // onAnchorEnter is called with the same id passed as pusher_id, on the delegate read by
        // reflection from the shared room instance. The test then idles past the delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, ((ChatLayout) a.getLiveIMFragment().requireView().findViewById(R.id.chatLayout)).getInputLayout().getVisibility());
    }

    @Test
    public void endedLessonPlaysItsReplay() throws Exception {
        // The replay is checked for user 100002.
        AccountSteps.storedUser("100002");
        LiveActivity list = openLiveList();
        // Tab 2 lists ended lessons, and its badge must read 1.
        tab(list, 2);
        View root = list.getWindow().getDecorView();
        until(() -> "1".equals(tabCount(list, 2)) && find(root, "冬季保养直播回放") != null);
        tap(rowOf(root, "冬季保养直播回放"));
        LiveDetailActivity a = next(LiveDetailActivity.class);
        // Entering an ended lesson's room loads its replay into the player.
        until(a::isEnterRoom);
        // The player's model is read by reflection, and its fileId must equal LV3's
        // LIVE_CLOUD_FILEID in the server database.
        SuperPlayerModel played = ReflectionHelpers.getField(a.findViewById(R.id.mSuperPlayerView), "mModel");
        String replay = server.Server.db().getAsJsonArray("classes").get(classIndex("LV3")).getAsJsonObject().get("LIVE_CLOUD_FILEID").getAsString();
        assertEquals(replay, played.videoIdV2.fileId);
    }
}
