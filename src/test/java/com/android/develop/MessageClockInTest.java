/*
 * Tests the message centre and face-checked clock-in for user 900001, whose main screen is opened
 * through MineTest.start. The message test goes from the audit tab's unread badge through the
 * message types and a notice list. It then checks that the server marked the notice read and that
 * the notice's target screen started. The clock-in test sets up the camera, permissions and
 * location, and clockIn drives the task list, the face screen and the hand-back of its result.
 * nv21 turns a face picture stored in the server's files into the preview frame the face screen
 * receives.
 */
package com.android.develop;

import static com.android.develop.CourseSteps.count;
import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.placeDeviceAt;
import static com.android.develop.MineTest.row;
import static com.android.develop.MineTest.start;
import static com.android.develop.MineTest.started;
import static com.android.develop.MineTest.tap;
import static com.android.develop.MineTest.tapRow;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.router.Router;
import com.android.develop.ui.advise.AdviseActivity;
import com.android.develop.ui.advise.AdviseListActivity;
import com.android.develop.ui.clockin.ClockInActivity;
import com.android.develop.ui.face.FaceLivenessExpActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.main.mine.UpdatePwdActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import server.Server;

/** J54 the message centre and J60 clock-in, for the head-office user who has the audit tab and a sign-in task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageClockInTest {

    @After
    public void settle() throws Exception {
        // Shares MineTest's settle step.
        new MineTest().settle();
    }


    @Test
    public void messageCentreShowsTypesAndANoticeIsMarkedReadAndOpensItsTarget() throws Exception {
        MainActivity main = start("900001");
        main.findViewById(R.id.rbCheck).performClick();
        // Runs the work the click posted, so the audit fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View audit = main.getPersonAuditFragment().requireView();
        // The unread badge must reach 2 once the counts load.
        until(() -> "2".equals(((TextView) audit.findViewById(R.id.tvUnReadCount)).getText().toString()));
        tap(audit.findViewById(R.id.rvMsg));
        AdviseActivity types = next(AdviseActivity.class);
        // Three message types must be listed.
        until(() -> count(types.getWindow().getDecorView(), R.id.recycleView) == 3);
        tapRow(types.findViewById(R.id.recycleView), "系统通知");
        AdviseListActivity list = next(AdviseListActivity.class);
        assertEquals("系统通知", list.getCenterTitleView().getText().toString());
        // The notice list loads asynchronously, and the notice starts unread.
        until(() -> withText(list.findViewById(R.id.recycleView), "请修改初始密码") != null);
        assertNotNull(withText(list.findViewById(R.id.recycleView), "未读"));
        tapRow(list.findViewById(R.id.recycleView), "请修改初始密码");
        // Opening the notice marks message Id 5 read on the server, and its target is the
        // password-change screen.
        until(() -> row("messages", "Id", "5").get("IsRead").getAsBoolean());
        started(UpdatePwdActivity.class);
    }

    @Test
    public void clockInNeedsTheOwnFaceAndThenMovesTheTaskToDone() throws Exception {
        // Camera, storage and location are granted up front, so clock-in reaches the face screen
        // without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera with id 0 for the face screen to open.
        ShadowCamera.addCameraInfo(0, front);
        // This location is checked later as the clock-in's Lat.
        placeDeviceAt(39.9, 116.4);

        MainActivity main = start("900001");
        Router.goClockInfo(main);
        // started returns the intent goClockInfo sent. Building the screen from it keeps a
        // controller that clockIn can pause and resume.
        ActivityController<ClockInActivity> c = Robolectric.buildActivity(ClockInActivity.class, started(ClockInActivity.class)).setup();
        RecyclerView tasks = c.get().findViewById(R.id.recycleView);
        until(() -> withText(tasks, "每日到岗打卡") != null);
        assertNotNull(withText(tasks, "未打卡任务1"));

        // someone else's face: no clock-in
        clockIn(c, tasks, "FACE1");
        // A refused face writes nothing to clockIns.
        until(() -> "人脸比对不通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Server.db().getAsJsonArray("clockIns").size());

        // With FACE9, exactly one clock-in must be recorded, for staff S9001 on task ST1.
        clockIn(c, tasks, "FACE9");
        until(() -> Server.db().getAsJsonArray("clockIns").size() == 1);
        JsonObject done = Server.db().getAsJsonArray("clockIns").get(0).getAsJsonObject();
        assertEquals("S9001", done.get("StaffId").getAsString());
        assertEquals("ST1", done.get("TaskId").getAsString());
        assertEquals(39.9, done.get("Lat").getAsDouble(), 1e-6);
        // After the result, the task moves to the done rows and is marked passed.
        until(() -> withText(tasks, "已打卡任务1") != null);
        assertNotNull(withText(tasks, "已通过"));
    }

    /** Taps the open task's 打卡, then shows the face screen the camera frame of a stored face picture. */
    private static void clockIn(ActivityController<ClockInActivity> c, RecyclerView tasks, String faceFile) throws Exception {
        withText(tasks, "每日到岗打卡");
        // The holder at adapter position 1 must exist, so at least two rows must be laid out.
        // Tapping its tvClockStatus starts the face screen.
        tap(tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvClockStatus));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started(FaceLivenessExpActivity.class);
        // Robolectric does not run a started activity, so the clock-in screen is paused and
        // stopped and the face screen is built from the captured intent.
        c.pause().stop();
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        // The face screen's camera is read by reflection and fed one frame in the preview size the
        // camera is set to.
        Camera camera = ReflectionHelpers.getField(face, "mCamera");
        shadowOf(camera).invokePreviewCallback(nv21(camera.getParameters().getPreviewSize(), faceFile));
        // The face screen finishes after judging the frame.
        until(face::isFinishing);
        // Restarting, handing over the face screen's result code and data, then resuming, matches
        // a return to the clock-in screen.
        c.restart();
        shadowOf(c.get()).receiveResult(intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        c.resume();
    }

    /** The stored face picture as an NV21 preview frame. */
    private static byte[] nv21(Camera.Size size, String faceFile) throws Exception {
        BufferedImage img = null;
        // Finds the files entry whose Id equals faceFile and decodes its base64 _base64 field into
        // an image.
        for (JsonElement f : Server.db().getAsJsonArray("files"))
            if (faceFile.equals(f.getAsJsonObject().get("Id").getAsString()))
                img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(f.getAsJsonObject().get("_base64").getAsString())));
        int w = size.width, h = size.height;
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // so it needs w*h*3/2 bytes; a 640x480 frame takes 460800.
        byte[] out = new byte[w * h * 3 / 2];
        // Every chroma byte is 128, the neutral value, so the frame carries brightness only.
        java.util.Arrays.fill(out, w * h, out.length, (byte) 128);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // Nearest-neighbour scaling: each frame pixel samples the image at the same
                // relative position, so a picture of any size fills the frame.
                int rgb = img.getRGB(x * img.getWidth() / w, y * img.getHeight() / h);
                // This is BT.601 luma from 8-bit RGB, 16 plus (66R+129G+25B+128)>>8, because the
                // shift binds more loosely than addition. White gives 16+(56228>>8)=235, and black
                // gives 16.
                out[y * w + x] = (byte) (16 + (66 * (rgb >> 16 & 255) + 129 * (rgb >> 8 & 255) + 25 * (rgb & 255) + 128 >> 8));
            }
        return out;
    }
}
