/*
 * Tests sign-in and session handling end to end against the test server. The flows covered are the
 * start, the sign-in form's checks, the privacy page, the update download, two password resets and
 * two forced sign-outs. The tests check two kinds of state. One is the server's staff records,
 * read with staff(...) through fields such as _regId and _pwd. The other is SPManager's stored
 * user and token. Most flows are driven by taps followed by next or nextIntent. The call helper
 * posts JSON straight to the server, outside the app's own requests, to change the server side
 * under a running session.
 */
package com.android.develop;

import static com.android.develop.AccountSteps.PASSWORD;
import static com.android.develop.AccountSteps.launchTo;
import static com.android.develop.AccountSteps.next;
import static com.android.develop.AccountSteps.nextIntent;
import static com.android.develop.AccountSteps.signIn;
import static com.android.develop.AccountSteps.staff;
import static com.android.develop.AccountSteps.start;
import static com.android.develop.AccountSteps.storedUser;
import static com.android.develop.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.develop.app.MyApp;
import com.android.develop.common.SPManager;
import com.android.develop.http.SpecialCode;
import com.android.develop.jpush.MyJPushMessageReceiver;
import com.android.develop.ui.main.MainActivity;
import com.android.develop.ui.sign.FindPwdCodeActivity;
import com.android.develop.ui.sign.FindPwdVerificationActivity;
import com.android.develop.ui.sign.OtherSignActivity;
import com.android.develop.ui.sign.SetNewPwdActivity;
import com.android.develop.ui.sign.SignInActivity;
import com.android.develop.ui.upate.AppUpdateActivity;
import com.android.develop.ui.web.CommonWebActivity;
import com.android.develop.utils.AESUtil;
import com.google.gson.JsonObject;

import cn.jpush.android.api.NotificationMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** J01–J04 and J09–J12: start, sign-in, the privacy page, the app update, password resets and sign-outs. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** Lets the requests still running reach their screens before the next test starts. */
    @After
    public void settle() throws Exception {
        new MineTest().settle();
    }

    /** J01: with a stored user the start opens the main screen and sends the push registration id. */
    @Test
    public void storedUserStartsOnMainAndUpdatesRegistrationId() throws Exception {
        storedUser("900001");
        // The registration id is removed first, so the wait below shows that the start sent it
        // again.
        staff("900001").remove("_regId");
        // Start.launch returns the first activity shown, which must be the main screen when a user
        // is stored.
        assertTrue(Start.launch() instanceof MainActivity);
        until(() -> staff("900001").has("_regId"));
    }

    /** J02: the staff number and password, after the consent, sign in: the user is stored and the main screen opens. */
    @Test
    public void signInStoresTheUserAndOpensMain() throws Exception {
        signIn(start(), "900001", PASSWORD);
        next(MainActivity.class);
        // Staff number 900001 signs in as staff id S9001, and the stored uid equals that staff id.
        assertEquals("S9001", SPManager.getInstance().getCurrUser().STAFF_ID);
        assertEquals("S9001", SPManager.getInstance().getUid());
        assertTrue(SPManager.getInstance().getToken().length() > 0);
    }

    /** J02 rules: an empty field or a missing consent is refused on the screen; the server's codes show on the form. */
    @Test
    public void signInFormRefusesAndShowsTheServerCodes() throws Exception {
        SignInActivity a = start();
        // With both fields empty, the account check comes first and shows its toast.
        a.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.evAccount)).setText("900001");
        ((EditText) a.findViewById(R.id.evPwd)).setText("wrong-pass");
        // Consent is checked on the screen before any request, so the wrong password is not sent
        // yet.
        a.findViewById(R.id.tvLogin).performClick();
        assertEquals("请阅读和同意隐私政策和人脸识别功能", ShadowToast.getTextOfLatestToast());

        // Ticking policyLv gives consent, so this tap sends the request and the server's password
        // error appears under the password field.
        a.findViewById(R.id.policyLv).performClick();
        a.findViewById(R.id.tvLogin).performClick();
        TextView pwdError = a.findViewById(R.id.tvErrorPwd);
        until(() -> pwdError.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", pwdError.getText().toString());

        ((EditText) a.findViewById(R.id.evAccount)).setText("199999");
        a.findViewById(R.id.tvLogin).performClick();
        TextView accountError = a.findViewById(R.id.tvErrorAccount);
        until(() -> accountError.getVisibility() == View.VISIBLE);
        assertEquals("账号不存在", accountError.getText().toString());
        assertNull(SPManager.getInstance().getCurrUser());
    }

    /** J03: the privacy link opens the policy page in the in-app browser. */
    @Test
    public void privacyLinkOpensThePolicyPage() throws Exception {
        start().findViewById(R.id.signPrivacyTV).performClick();
        CommonWebActivity web = next(CommonWebActivity.class);
        assertEquals("隐私政策", web.getCenterTitleView().getText().toString());
        WebView page = web.findViewById(R.id.mWebView);
        // The page's address is read from the WebView's shadow, which records the last URL it
        // loaded.
        assertEquals("https://portal-test.example/PrivacyPolicy.html", shadowOf(page).getLastLoadedUrl());
    }

    /** J04: a newer forced version opens the update screen, which downloads the package and hands it to the installer. */
    @Test
    public void newerVersionOpensUpdateThatDownloadsThePackage() throws Exception {
        // The server is started before its url() is used to build the download address.
        TestServer.start();
        JsonObject v = new JsonObject();
        v.addProperty("AppType", "2");
        v.addProperty("InnerNo", 31);
        v.addProperty("VersionNo", "1.2.6");
        v.addProperty("VersionLog", "新增在线考试");
        v.addProperty("DownloadUrl", server.Server.url() + "files/APK126/app-1.2.6.apk");
        // A forced update is why the cancel button is expected to be GONE below.
        v.addProperty("IsEnforceUpdate", true);
        v.addProperty("IsVerifySha", false);
        server.Server.db().getAsJsonArray("versions").add(v);
        AppUpdateActivity update = launchTo(AppUpdateActivity.class);
        assertEquals("发现新版本 V1.2.6", ((TextView) update.findViewById(R.id.updateVersionTv)).getText().toString());
        assertEquals("新增在线考试", ((TextView) update.findViewById(R.id.updateContentTv)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.updateCancelTv).getVisibility());

        // Confirming starts the download. The installer intent arrives through nextIntent only
        // after the file is saved.
        update.findViewById(R.id.updateConfirmTv).performClick();
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI with a read grant, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded bytes are read back through the resolver and compared with the text the
        // server serves for that file.
        try (InputStream in = update.getContentResolver().openInputStream(install.getData())) {
            assertEquals("PK installer package 1.2.6", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** J09: a number no account has is refused; a code sent by SMS and a new password reset the password; the new one signs in. */
    @Test
    public void smsCodeResetsThePassword() throws Exception {
        start().findViewById(R.id.tvForgetPwd).performClick();
        FindPwdCodeActivity code = next(FindPwdCodeActivity.class);
        ((EditText) code.findViewById(R.id.mobileEv)).setText("13700000000");
        // This number has no account, so the server answers with a toast and sends no SMS.
        code.findViewById(R.id.tvGetCode).performClick();
        until(() -> "该手机号未绑定账号".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button takes one tap a second
        ((EditText) code.findViewById(R.id.mobileEv)).setText("13800000002");
        code.findViewById(R.id.tvGetCode).performClick();
        // The server records each SMS it sends by number, so the wait ends when the code has gone
        // out.
        until(() -> server.Server.SMS.containsKey("13800000002"));
        String sms = server.Server.SMS.get("13800000002");
        ((EditText) code.findViewById(R.id.codeEv)).setText(sms.replaceAll("\\D", "").substring(0, 6));
        code.findViewById(R.id.tvConfirm).performClick();

        FindPwdVerificationActivity reset = next(FindPwdVerificationActivity.class);
        ((EditText) reset.findViewById(R.id.pwdEv)).setText("Newpass66");
        ((EditText) reset.findViewById(R.id.rePwdEv)).setText("Newpass66");
        reset.findViewById(R.id.resetTv).performClick();
        // A successful reset returns to the sign-in screen, where the new password is used.
        signIn(next(SignInActivity.class), "100002", "Newpass66");
        // MyApp's tempUser is set once the sign-in is accepted, and only then is the stored
        // password compared.
        until(() -> MyApp.getInstance().tempUser != null);
        assertEquals("Newpass66", staff("100002").get("_pwd").getAsString());
    }

    /** J10: the e-mail reset screen (no route leads to it) sets the password it is given; the new one signs in. */
    @Test
    public void emailResetSetsTheNewPassword() throws Exception {
        TestServer.start();
        // The screen is built straight from an intent carrying the email and account extras, since
        // nothing navigates to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPwdActivity.class)
                .putExtra("email", "lina@dealer.example").putExtra("account", "100002");
        SetNewPwdActivity a = Robolectric.buildActivity(SetNewPwdActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.evNewPwd)).setText("Mail8888");
        ((EditText) a.findViewById(R.id.evRepeatPwd)).setText("Mail8887");
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.evRepeatPwd)).setText("Mail8888");
        a.findViewById(R.id.tvConfirm).performClick();
        signIn(next(SignInActivity.class), "100002", "Mail8888");
        until(() -> MyApp.getInstance().tempUser != null);
        assertEquals("Mail8888", staff("100002").get("_pwd").getAsString());
    }

    /** J11: signed in elsewhere, the next answer carries a token code: the alert signs the user out. */
    @Test
    public void signInElsewhereSignsOutOnTheNextRequest() throws Exception {
        storedUser("900001");
        // The static otherLoginTime kept by SpecialCode is cleared so state from an earlier test
        // cannot affect this one.
        ReflectionHelpers.setStaticField(SpecialCode.class, "otherLoginTime", 0L);
        // A second sign-in with the same account, made outside the app, succeeds with code 200 and
        // leaves the app's stored token out of date.
        assertTrue(call("api/SysStaff/AppLogin", "", "{\"StaffNo\":\"900001\",\"Password\":\""
                + AESUtil.encrypt(PASSWORD) + "\",\"IsAgree\":true}").contains("\"Code\":\"200\""));

        // The app's next request gets the token error and opens OtherSignActivity with param
        // DECODE_OTHER_ERROR.
        assertEquals("DECODE_OTHER_ERROR", launchTo(OtherSignActivity.class).getIntent().getStringExtra("param"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("用户在其他设备登录",
                ((TextView) alert.findViewById(com.android.zjctools.R.id.zjc_dialog_message)).getText().toString());
        // Confirming the alert signs the user out: the sign-in screen opens, no user is stored,
        // and the token becomes an empty string.
        alert.findViewById(com.android.zjctools.R.id.zjc_dialog_confirm).performClick();
        next(SignInActivity.class);
        assertNull(SPManager.getInstance().getCurrUser());
        assertEquals("", SPManager.getInstance().getToken());
    }

    /** J12: the server's sign-out push (message type 26) ends the session and shows the sign-out alert. */
    @Test
    public void signOutPushEndsTheSession() throws Exception {
        storedUser("900001");
        // The token is kept so the server can be asked afterwards whether it still accepts it.
        String token = SPManager.getInstance().getToken();
        ReflectionHelpers.setStaticField(SpecialCode.class, "otherLoginTime", 0L);
        NotificationMessage push = new NotificationMessage();
        push.notificationExtras = "{\"MsgType\":26}";
        // The receiver is called directly with a notification whose extras carry MsgType 26.
        new MyJPushMessageReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), push);
        Intent intent = nextIntent();
        assertEquals(OtherSignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DECODE_SIGNATURE_FAILED", intent.getStringExtra("param"));
        // The old token is now rejected by the server with the same code the push carried.
        assertTrue(call("api/SysStaff/GetStaffDetail", token, "{}").contains("DECODE_SIGNATURE_FAILED"));
    }

    /** A request made outside the app (another device), as JSON with a token header. */
    private static String call(String path, String token, String json) throws Exception {
        // The request is a POST with a JSON body. The token header is sent even when it is empty,
        // as in the sign-in call.
        HttpURLConnection c = (HttpURLConnection) new URL(server.Server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Scanner with the \A delimiter reads the whole body as one token. An empty body makes
        // next throw, and an error status makes getInputStream throw an IOException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
