package com.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.android.develop.app.MyApp;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.UserInfo;
import com.android.develop.common.SPManager;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.ui.sign.SignInActivity;
import com.android.develop.utils.AESUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Steps of the account jobs: the program's start on a fresh server, the sign-in form, waiting for answers. */
final class AccountSteps {
    static final String PASSWORD = "Abc12345";

    private AccountSteps() {
    }

    /** Fresh server data, then the program's start: with no stored user it shows the sign-in screen. */
    static SignInActivity start() throws Exception {
        TestServer.start();
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
        return (SignInActivity) Start.launch();
    }

    /** Fills the form, ticks the privacy consent and taps 登录. */
    static void signIn(SignInActivity a, String staffNo, String password) {
        ((EditText) a.findViewById(R.id.evAccount)).setText(staffNo);
        ((EditText) a.findViewById(R.id.evPwd)).setText(password);
        a.findViewById(R.id.policyLv).performClick();
        a.findViewById(R.id.tvLogin).performClick();
    }

    /** A user signed in earlier (the sign-in request, then what the app stores): fresh server data. */
    static UserInfo storedUser(String staffNo) throws Exception {
        TestServer.start();
        Map<String, Object> params = new HashMap<>();
        params.put("StaffNo", staffNo);
        params.put("Password", AESUtil.encrypt(PASSWORD));
        params.put("IsAgree", true);
        UserInfo[] user = new UserInfo[1];
        HttpUtils.getInstance().postMap(RuntimeEnvironment.getApplication(), "api/SysStaff/AppLogin", params,
                new MyStringCallBack<UserInfo>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    protected void onSuccess(UserInfo t) {
                        user[0] = t;
                    }
                });
        until(() -> user[0] != null);
        MyApp.getInstance().setHttpHead(user[0].getToken(), user[0].STAFF_ID);
        SPManager.getInstance().setSignUser(user[0]);
        return user[0];
    }

    static JsonObject staff(String staffNo) {
        for (com.google.gson.JsonElement e : server.Server.db().getAsJsonArray("staff")) {
            if (staffNo.equals(e.getAsJsonObject().get("STAFF_NO").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no staff " + staffNo);
    }

    /** The next screen the app starts (waiting for it), created and shown. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent;
        do intent = nextIntent(); while (intent.getComponent() == null); // pickers and viewers of other apps
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The program's start, following the screens it opens (as the user sees them) until one of type shows. */
    static <T extends Activity> T launchTo(Class<T> type) throws Exception {
        Activity shown = Start.launch();
        while (!type.isInstance(shown)) {
            Intent intent = nextIntent();
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }
        return type.cast(shown);
    }

    static Intent nextIntent() throws Exception {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Idles the main looper until the condition holds (the HTTP stand-in answers on a background thread). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The device's GPS is on and reports this place. */
    static void placeDeviceAt(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(lm).simulateLocation(here);
    }
}
