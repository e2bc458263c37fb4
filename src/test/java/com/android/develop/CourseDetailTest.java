/*
 * Robolectric tests that take a signed-in user through an online course, with requests answered by
 * the in-process Server, whose JSON db the tests read for what the app stored. openCourse opens a
 * course through the Router, waits for the started activity and its detail, and switches to a tab.
 * Tabs 0, 1 and 2 hold the summary with like and collect, the lesson list and the materials. Each
 * test checks the screen and the matching server records: likes, learn records, face checks and
 * downloads. The frame helper turns a stored face picture into an NV21 camera preview frame for
 * the face-check dialog.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.placeDeviceAt;
import static com.android.develop.AccountSteps.until;
import static com.android.develop.CourseSteps.tap;
import static com.android.develop.CourseSteps.tapRow;
import static com.android.develop.CourseSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.android.develop.router.Router;
import com.android.develop.ui.course.OnLineCourseDetailActivity;
import com.android.develop.ui.course.OnLineLessonWebActivity;
import com.android.develop.ui.course.OnlineVideoActivity;
import com.android.develop.ui.widget.FaceDeteView;
import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.Base64;

import javax.imageio.ImageIO;

import server.Server;

/** J20–J23: a course's detail with like and collect, a web lesson, a video lesson and a course material. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseDetailTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        new MineTest().settle();
    }

    @Before
    public void signIn() throws Exception {
        // Every test starts from the signed-in state that CourseSteps.signIn sets up.
        CourseSteps.signIn();
    }

    /**
     * The tab's custom view sits inside the tab view, so the tab view (its parent) takes the
     * click. Idling the main looper afterwards runs the tab switch before the caller looks for
     * views on that tab.
     */
    static OnLineCourseDetailActivity openCourse(String id, int tab) throws Exception {
        Router.goOnlineCourseDetail(RuntimeEnvironment.getApplication(), id);
        OnLineCourseDetailActivity a = next(OnLineCourseDetailActivity.class);
        // The detail arrives through an HTTP callback, so the test idles the looper until it has
        // been set.
        until(() -> a.getMDetail() != null);
        ((View) ((XTabLayout) a.findViewById(R.id.xTabLayout)).getTabAt(tab).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the first course with a matching CourseID, or null when none matches.
     */
    private static JsonObject course(String id) {
        for (JsonElement c : Server.db().getAsJsonArray("courses"))
            if (id.equals(c.getAsJsonObject().get("CourseID").getAsString())) return c.getAsJsonObject();
        return null;
    }

    /**
     * Returns the first learn record for the lesson, or null when there is none; the web-lesson
     * test relies on the null.
     */
    private static JsonObject learned(String lessonId) {
        for (JsonElement r : Server.db().getAsJsonArray("learns"))
            if (lessonId.equals(r.getAsJsonObject().get("LessonId").getAsString())) return r.getAsJsonObject();
        return null;
    }

    @Test
    public void detailShowsCourseAndKeepsLikeAndCollect() throws Exception {
        OnLineCourseDetailActivity a = openCourse("OC1", 0);
        assertEquals("新车型产品知识", text(a, R.id.tvLessonName));
        assertEquals("0", text(a, R.id.courseLikeTv));
        tap(a.findViewById(R.id.courseLikeTv));
        until(() -> "1".equals(text(a, R.id.courseLikeTv)));
        tap(a.findViewById(R.id.courseCollectTv));
        until(() -> "1".equals(text(a, R.id.courseCollectTv)));
        // After one like, the server holds exactly one entry for course OC1.
        assertEquals(1, course("OC1").getAsJsonArray("_likes").size());

        // A second detail screen reads both flags back from the server, which shows that like and
        // collect were stored there and not only shown. Tapping like again removes the like, and
        // the count returns to 0.
        OnLineCourseDetailActivity again = openCourse("OC1", 0);
        assertTrue(again.getMDetail().ThumbUpCompleted && again.getMDetail().IsCollect);
        tap(again.findViewById(R.id.courseLikeTv));
        until(() -> "0".equals(text(again, R.id.courseLikeTv)));
        assertEquals(0, course("OC1").getAsJsonArray("_likes").size());
    }

    @Test
    public void webLessonIsMarkedLearnedOnlyOnFirstOpen() throws Exception {
        OnLineCourseDetailActivity a = openCourse("OC2", 1);
        tapRow(a.findViewById(R.id.recycleView), "迎客与需求分析");
        OnLineLessonWebActivity web = next(OnLineLessonWebActivity.class);
        // The web lesson is opened with the server's base URL joined to the lesson file's path.
        assertEquals(Server.url() + "files/DOC21/l21.html", web.getIntent().getStringExtra("web_url"));
        assertTrue(learned("L21").get("IsLearned").getAsBoolean());

        // Deleting the server record and opening the same row again checks that the second open
        // writes no new learn record.
        Server.db().getAsJsonArray("learns").remove(learned("L21"));
        tapRow(a.findViewById(R.id.recycleView), "迎客与需求分析");
        next(OnLineLessonWebActivity.class);
        assertEquals(null, learned("L21"));
    }

    /** Course OC1 → its first video lesson, once the player has its detail. */
    static OnlineVideoActivity playFirstVideoLesson() throws Exception {
        OnLineCourseDetailActivity a = openCourse("OC1", 1);
        tapRow(a.findViewById(R.id.recycleView), "第一节 车型定位");
        OnlineVideoActivity v = next(OnlineVideoActivity.class);
        until(() -> v.getOnLineCourseDetail() != null);
        return v;
    }

    @Test
    public void videoLessonReportsProgressBlocksSeekingAndChecksTheFace() throws Exception {
        // The face check needs the camera, and a front-facing camera is registered as camera 0 so
        // that the dialog has one to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        OnlineVideoActivity v = playFirstVideoLesson();
        SeekBar bar = v.findViewById(R.id.progress);

        // the player stand-in decodes nothing: it would report these positions (ms) of a 100 s video
        v.progressCallback(1_000, 100_000, bar);
        // At 1 s of 100 s, the seek bar must be disabled so the user cannot skip ahead.
        assertFalse(bar.isEnabled());
        // Reaching the halfway point (50 000 of 100 000 ms) must open the face-check dialog.
        v.progressCallback(50_000, 100_000, bar);
        assertTrue(v.getFaceDialog().isShowing());
        // Moves the main looper clock on by 4 s, so work the dialog posts with a delay runs before
        // a frame arrives.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A frame built from stored face file FACE1 passes the check, which closes the dialog and
        // counts one success.
        frame(v.getFaceDialog().getFaceDecteView(), "FACE1");
        until(() -> !v.getFaceDialog().isShowing());
        assertEquals(1, v.getFaceSuccessCount());
        until(() -> learned("L11") != null && !v.isLoading());

        // 95 000 of 100 000 ms is reported as Progress 95. PassedNumber 1 matches the single face
        // check passed above.
        v.progressCallback(95_000, 100_000, bar);
        until(() -> learned("L11") != null && learned("L11").get("IsLearned").getAsBoolean());
        assertEquals(95, learned("L11").get("Progress").getAsInt());
        assertEquals(1, learned("L11").get("PassedNumber").getAsInt());
    }

    @Test
    public void failedFaceCheckClosesThePlayer() throws Exception {
        // Location permissions, together with the device position set next, let the face-check
        // record carry a latitude; 39.9 is asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        placeDeviceAt(39.9, 116.4);
        OnlineVideoActivity v = playFirstVideoLesson();
        SeekBar bar = v.findViewById(R.id.progress);
        v.progressCallback(1_000, 100_000, bar);
        v.progressCallback(50_000, 100_000, bar);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A null face file feeds a plain grey frame, which fails the check, and the player must
        // finish.
        frame(v.getFaceDialog().getFaceDecteView(), null);
        until(v::isFinishing);
        assertTrue(ShadowToast.showedToast("人脸核验失败"));
        JsonObject check = Server.db().getAsJsonArray("faceChecks").get(0).getAsJsonObject();
        assertEquals("L11", check.get("ObjectId").getAsString());
        assertFalse(check.get("Passed").getAsBoolean());
        assertEquals(39.9, check.get("Lat").getAsDouble(), 1e-6);
    }

    @Test
    public void materialIsDownloadedAndOpenedAsPdf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnLineCourseDetailActivity a = openCourse("OC1", 2);
        // Lays out the material list so that its row, and the tvDownLoad view in it, exists before
        // the lookup.
        CourseSteps.layout(a.findViewById(R.id.recycleMaterial));
        tap(a.findViewById(R.id.tvDownLoad));
        Intent[] view = new Intent[1];
        // Waits on the next started activity, as AccountSteps.nextIntent does, but without
        // requiring a component, because a view intent names none.
        until(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        assertEquals("content", view[0].getData().getScheme());
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes read back intact, and the \A
        // delimiter makes the whole stream one token.
        String pdf = new Scanner(a.getContentResolver().openInputStream(view[0].getData()), "ISO-8859-1").useDelimiter("\\A").next();
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("wheelbase 2900"));

        // the server no longer holds the file: the download fails and nothing opens
        ReflectionHelpers.<Map<String, byte[]>>getStaticField(Server.class, "FILES").remove("MAT1");
        tap(a.findViewById(R.id.tvDownLoad));
        until(() -> "文件下载出现了问题".equals(ShadowToast.getTextOfLatestToast()));
        // The failed download must start no viewer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Feeds the front camera one preview frame: the stored face file's picture, or a blank one. */
    private static void frame(FaceDeteView view, String faceFile) throws Exception {
        // Reads the view's private camera by reflection; its preview size sets the frame's width
        // and height.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage face = null;
        if (faceFile != null) {
            // Scans every stored file without stopping, so the last match with that Id wins. No
            // match leaves face null, which gives the grey frame.
            for (JsonElement f : Server.db().getAsJsonArray("files"))
                if (faceFile.equals(f.getAsJsonObject().get("Id").getAsString()))
                    face = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(f.getAsJsonObject().get("_base64").getAsString())));
        }
        int w = size.width, h = size.height;
        // NV21 holds a full-size Y plane of w*h bytes, then interleaved V and U bytes at half
        // resolution in both directions (w*h/2 bytes). A 4×2 frame takes 8 + 4 = 12 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // Nearest-neighbour sampling scales the picture to the preview size. 0x808080 is
                // mid grey.
                int rgb = face == null ? 0x808080 : face.getRGB(x * face.getWidth() / w, y * face.getHeight() / h);
                int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                // Integer BT.601 luma. Here + binds tighter than >>, so the sum is shifted as a
                // whole. For mid grey (128, 128, 128), (220*128 + 128) >> 8 = 110, so Y = 126.
                nv21[y * w + x] = (byte) (16 + (66 * r + 129 * g + 25 * b + 128 >> 8));
                if (y % 2 == 0 && x % 2 == 0) {
                    // One V,U pair is written for each even pixel of each even row, at the start
                    // of chroma row y/2; V comes first in NV21. For grey, both coefficient sums
                    // are 0, so V = U = 128.
                    nv21[w * h + (y / 2) * w + x] = (byte) (128 + (112 * r - 94 * g - 18 * b + 128 >> 8));
                    nv21[w * h + (y / 2) * w + x + 1] = (byte) (128 + (-38 * r - 74 * g + 112 * b + 128 >> 8));
                }
            }
        // The shadow camera hands this buffer to the view's preview callback, as a real camera
        // frame would arrive.
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
