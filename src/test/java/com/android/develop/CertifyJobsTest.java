package com.android.develop;

import static com.android.develop.AccountSteps.PASSWORD;
import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.signIn;
import static com.android.develop.AccountSteps.staff;
import static com.android.develop.AccountSteps.start;
import static com.android.develop.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.android.develop.common.SPManager;
import com.android.develop.ui.account.BindBankActivity;
import com.android.develop.ui.account.BindPassportActivity;
import com.android.develop.ui.face.FaceLivenessExpActivity;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.sign.AuthTipActivity;
import com.android.develop.ui.sign.SignInActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/** J05–J08: what sign-in asks of a user before the main screen: real-name check, passport, face avatar, bank card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertifyJobsTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        new MineTest().settle();
    }

    @Before
    public void grantPermissions() {
        // the user allows what the screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The certification choice that sign-in shows to a user not yet certified. */
    private static Dialog authChoice() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.aliAuthTv) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** J05: real-name face verification certifies the user, then sign-in goes on to the face avatar. */
    @Test
    public void realNameVerificationCertifiesTheUser() throws Exception {
        signIn(start(), "100002", PASSWORD);
        authChoice().findViewById(R.id.aliAuthTv).performClick();
        next(AuthTipActivity.class).findViewById(R.id.confirmGoAuth).performClick();
        next(FaceLivenessExpActivity.class);
        assertTrue(staff("100002").get("IsCertified").getAsBoolean());
    }

    /** J05 rule: with no verification attempts left, sign-in offers manual review instead and signs nobody in. */
    @Test
    public void noAttemptsLeftOffersManualReview() throws Exception {
        signIn(start(), "100005", PASSWORD);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.artificialConfirmTv) != null);
        Dialog review = ShadowDialog.getLatestDialog();
        review.findViewById(R.id.artificialConfirmTv).performClick();
        assertFalse(review.isShowing());
        assertNull(SPManager.getInstance().getCurrUser());
    }

    /** J06: the three passport photos are uploaded and sent for review, then the face avatar is asked for. */
    @Test
    public void passportPhotosAreSentForReview() throws Exception {
        signIn(start(), "100002", PASSWORD);
        authChoice().findViewById(R.id.passportAuthRv).performClick();
        BindPassportActivity a = next(BindPassportActivity.class);
        File photo = new File(a.getCacheDir(), "passport.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode(server.Server.db().getAsJsonArray("files").get(0)
                    .getAsJsonObject().get("_base64").getAsString()));
        }
        for (int id : new int[]{R.id.faceIv, R.id.signIv, R.id.withCardIv}) {
            a.findViewById(id).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        until(() -> a.getFacePhotoInfo() != null && a.getSignPhotoInfo() != null && a.getWithCardPhotoInfo() != null);
        a.findViewById(R.id.passportConfirmTv).performClick();
        next(FaceLivenessExpActivity.class);
        JsonObject material = staff("100002").getAsJsonObject("_certMaterial");
        assertEquals(0, material.get("Status").getAsInt());
        assertTrue(material.has("FaceAvatar") && material.has("Signature") && material.has("Passport"));
    }

    /** J07: the camera's face is uploaded as the system avatar; a user without a bank card goes on to bind one. */
    @Test
    public void faceCaptureUploadsTheAvatar() throws Exception {
        signIn(start(), "100003", PASSWORD);
        FaceLivenessExpActivity face = next(FaceLivenessExpActivity.class);
        Camera camera = ReflectionHelpers.getField(face, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        next(BindBankActivity.class);
        assertTrue(staff("100003").has("_face"));
    }

    /** Taps the card-photo icon of the bank card screen and picks the photo in the system picker. */
    private static void pickCardPhoto(BindBankActivity a, File photo) {
        a.findViewById(R.id.selectBankImgIv).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * J08: a first bank card is chosen from the bank list, then its photo (one the server knows) fills in the bank and
     * number, where an unknown photo is refused; the card is saved and, signed in, the main screen opens.
     */
    @Test
    public void firstBankCardIsBound() throws Exception {
        SignInActivity signIn = start();
        staff("100003").addProperty("_face", "FACE1"); // the face avatar was captured before
        signIn(signIn, "100003", PASSWORD);
        BindBankActivity a = next(BindBankActivity.class);
        until(() -> !a.getBankInfos().isEmpty());
        a.findViewById(R.id.selectBankTv).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.loopView)).setValue(1);
        picker.getContentView().findViewById(R.id.window_confirm_btn).performClick();
        ((EditText) a.findViewById(R.id.inputBranchName)).setText("上海徐汇支行");
        ((EditText) a.findViewById(R.id.inputCardNo)).setText("6217001234567890123");

        // the other card's picture turned upside down looks much like this one, but is no copy of a held picture
        BufferedImage ccb = ImageIO.read(new File("stubs/server/cards/card-ccb.png")), turned = new BufferedImage(ccb.getWidth(), ccb.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = turned.createGraphics();
        g.rotate(Math.PI, ccb.getWidth() / 2.0, ccb.getHeight() / 2.0);
        g.drawImage(ccb, 0, 0, null);
        File notACard = new File(a.getCacheDir(), "turned.png");
        ImageIO.write(turned, "png", notACard);
        pickCardPhoto(a, notACard);
        until(() -> "未能识别银行卡，请手动填写".equals(ShadowToast.getTextOfLatestToast()));
        pickCardPhoto(a, new File("stubs/server/cards/card-cmb.png").getAbsoluteFile());
        until(() -> "6225880137654321".equals(((EditText) a.findViewById(R.id.inputCardNo)).getText().toString()));
        a.findViewById(R.id.tvConfirm).performClick();
        next(MainActivity.class);
        assertEquals("S1003", SPManager.getInstance().getCurrUser().STAFF_ID);
        JsonArray cards = staff("100003").getAsJsonArray("BankCardList");
        assertEquals(1, cards.size());
        assertEquals("招商银行", cards.get(0).getAsJsonObject().get("BankName").getAsString());
        assertEquals("6225880137654321", cards.get(0).getAsJsonObject().get("BankAccount").getAsString());
    }
}
