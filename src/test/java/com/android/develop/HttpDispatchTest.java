/*
 * Checks that HttpUtils sends the stored token and staffid headers with a one-parameter JSON body,
 * and that MyStringCallBack picks a callback from the answer's Code. A loopback HttpServer records
 * each request into seen and replies with whatever JSON answer[0] holds at that moment. call()
 * posts once and polls until the callback adds an entry to got. The three answers run in a fixed
 * order, success then expired then error, because each assertion reads got by index.
 */
package com.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.develop.app.MyApp;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.http.SpecialCode;
import com.android.develop.ui.sign.OtherSignActivity;
import com.android.develop.ui.sign.SignInActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** HttpUtils through the OkGo stand-in: common headers and parameters go out, MyStringCallBack dispatches by Code. */
@RunWith(RobolectricTestRunner.class)
public class HttpDispatchTest {

    /**
     * One "token|staffid|body" entry per request received, added on the server's handler thread.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * One entry per callback run, so index 0, 1 and 2 match the first, second and third call.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void headersGoOutAndAnswersAreDispatchedByCode() throws Exception {
        TestServer.start();
        String[] answer = new String[1];
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // The "\\A" delimiter makes next() return the whole request body as a single token.
            seen.add(ex.getRequestHeaders().getFirst("token") + "|" + ex.getRequestHeaders().getFirst("staffid") + "|"
                    + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] b = answer[0].getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which is not always the character count
            // of the JSON.
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        http.start();
        try {
            // Port 0 at creation lets the system pick a free port, which is read back here.
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/Test";
            Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
            // Set before the first call so that its headers carry these values, giving the
            // expected "tok|S1|..." entry.
            MyApp.getInstance().setHttpHead("tok", "S1");

            answer[0] = "{\"Code\":\"200\",\"Msg\":\"\",\"Entity\":\"done\"}";
            call(activity, url);
            assertEquals("tok|S1|{\"Key\":\"v\"}", seen.get(0));
            // main=true shows that onSuccess was delivered on the main looper and not on a network
            // thread.
            assertEquals("success done main=true", got.get(0));

            answer[0] = "{\"Code\":\"" + SpecialCode.DECODE_EXPIRED_ERROR + "\",\"Msg\":\"expired\"}";
            call(activity, url);
            assertEquals("other " + SpecialCode.DECODE_EXPIRED_ERROR, got.get(1));
            // Besides reaching onOtherCode, the expired code also makes the activity start
            // OtherSignActivity.
            assertEquals(OtherSignActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            answer[0] = "{\"Code\":\"500\",\"Msg\":\"wrong password\"}";
            call(activity, url);
            assertEquals("error 500 wrong password", got.get(2));
            assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs in finally so the server stops even when an assertion fails; 0 means no grace
            // period.
            http.stop(0);
        }
    }

    private void call(Activity activity, String url) throws InterruptedException {
        // The size before the post lets the wait loop notice the one new entry.
        int before = got.size();
        HttpUtils.getInstance().postOneParam(activity, url, "Key", "v", new MyStringCallBack<String>(activity, false) {
            @Override
            protected void onSuccess(String entity) {
                got.add("success " + entity + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onOtherCode(String code, String msg) {
                got.add("other " + code);
            }

            @Override
            public void onErrorCodeMsg(String code, String msg) {
                got.add("error " + code + " " + msg);
            }
        });
        // Waits up to 200 × 20 ms, about 4 s, and idles the main looper on each pass so that
        // callbacks posted to it run.
        for (int i = 0; i < 200 && got.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here when none of the three callbacks ran in time.
        assertTrue("no answer", got.size() > before);
    }
}
