/*
 * Sets up, once per process start, the third-party SDKs the rest of the app relies on, and keeps a
 * static handle to the Application. The static block installs the default pull-to-refresh header
 * and footer before any refresh layout is built. onCreate stores the instance, then gives WebView
 * a per-process data directory where needed. It then initializes crash reporting, push, analytics,
 * the OkGo HTTP client with its shared headers, location, live and short video, the chat UI and
 * the X5 browser core. It also holds a list of AppActivity screens that callers register and later
 * finish together.
 */
package com.android.develop.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.android.develop.BuildConfig;
import com.android.develop.R;
import com.android.develop.base.AppActivity;
import com.android.develop.bean.UserInfo;
import com.android.develop.common.SPManager;
import com.android.zjctools.utils.ZTools;
import com.baidu.location.LocationClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.liteav.liveroom.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ugc.TXUGCBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MyApp extends Application {
    /**
     * Assigned in onCreate, so it is null until the Application has been created; getInstance
     * returns it.
     */
    public static MyApp mInstance;
    public UserInfo tempUser;
    public static final String TAG = "zjun";

    /**
     * Screens registered through addExaminationActivity; entries stay here, even after an activity
     * is destroyed on its own, until clearExaminationActivity or finishExaminationActivity empties
     * the list.
     */
    List<AppActivity> listExaminations = new LinkedList<>();
    
    static {
        //设置默认的Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // SmartRefreshLayout calls this for any refresh layout that sets no header of its own,
            // so each such list shows a ClassicsHeader.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        //设置默认的Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Called per layout without a footer: it fixes the footer height at 50 and tints the
            // ball animation with the theme colour read from the given context's resources.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setFooterHeight(50);
                BallPulseFooter footer = new BallPulseFooter(context);//指定为 BallPulseFooter
                footer.setAnimatingColor(context.getResources().getColor(R.color.app_theme_color));
                return footer;
            }
        });
    }

    /**
     * The same URL and key pair is passed to both the live and the short-video SDK in onCreate.
     */
    String licenceUrl = "请替换成您的licenseUrl";
    String licenseKey = "请替换成您的licenseKey";
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initJpush and initUMeng, which pass mInstance as their context and
        // would otherwise get null.
        mInstance = this;
        // The WebView data-directory suffix only takes effect if set before any WebView is created
        // in this process, hence this early call; webViewSetPath repeats the version check itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            webViewSetPath(this);
        }
        // Crash reporting starts before the other SDKs, so failures in their init calls happen
        // while it is active; false turns off the SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ZTools.init(this);
        initJpush();
        initUMeng();
        // Besides building the client, this reads the saved login from SPManager to seed the
        // common request headers.
        initOkGo();

        LocationClient.setAgreePrivacy(true);

        // Live SDK console output is on and, below, the log level is set to 1.
        TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.getInstance().setLicence(this, licenceUrl, licenseKey);
        TXUGCBase.getInstance().setLicence(this, licenceUrl, licenseKey);
        //开启log
        TXLiveBase.setLogLevel(1);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // The chat UI gets fresh default SDK, face and general config objects, then is initialized
        // with the app ID held by GenerateTestUserSig.
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(this, GenerateTestUserSig.SDKAPPID, configs);
        // The callback only logs whether the X5 core is in use; onCoreInitFinished does nothing.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApp getInstance() {
        return mInstance;
    }

    //添加Activity到容器中
    public void addExaminationActivity(AppActivity att) {
        listExaminations.add(att);
    }
    
    //清除存的activity
    public void clearExaminationActivity() {
        // Drops the references without finishing any screen, unlike finishExaminationActivity.
        listExaminations.clear();
    }
    
    //关闭容器中所有未结束的Activity并清空容器
    public void finishExaminationActivity() {
        if (listExaminations.size() == 0) {
            return;
        }
        for (int i = 0; i < listExaminations.size(); i++) {
            // Null entries are skipped, and the isFinishing check avoids calling finish again on a
            // screen already closing, including one added twice.
            if (listExaminations.get(i) != (null)) {
                if (!listExaminations.get(i).isFinishing()) {
                    listExaminations.get(i).finish();
                }
            }
        }
        // Emptied after the loop so finished screens are not held or finished again on the next
        // call.
        listExaminations.clear();
    }

    private final void initJpush() {
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(mInstance);            // 初始化 JPush
    }

    //友盟统计
    private void initUMeng() {
        // With MANUAL page mode, page views are only recorded where code reports them itself;
        // AppActivity reports session resume and pause.
        UMConfigure.init(mInstance,1,null);
        UMConfigure.setLogEnabled(false);   // 关闭日志
        //设置页面收集模式为手动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    //初始化OkGo
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.OFF);               //log颜色级别，决定了log在控制台显示的颜色
        //超时时间设置，60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // With NO_CACHE, responses are never served from cache; a failed request is retried up to
        // 3 times.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)        //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)   //全局统一缓存时间，永不过期
                .setRetryCount(3);                               //全局统一超时重连次数

        UserInfo currUser = SPManager.getInstance().getCurrUser();
        // With no stored user, token and staffid are still sent, as empty strings.
        if(currUser != null){
            setHttpHead(SPManager.getInstance().getToken(),SPManager.getInstance().getUid());
        }else{
            setHttpHead("","");
        }
    }

    /**
     * 设置http头 token userid相关
     */
    public void setHttpHead(String token, String uid){
        // Each header is added to OkGo's common headers, so it goes out with every later request;
        // call again after login to send the new token and uid.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("token", token));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("staffid", uid));
        // clienttype is always 1; model, OS release and appVersion (from BuildConfig, 1.2.5)
        // describe the device and build.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("clienttype", "1"));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("deviceModel", Build.MODEL));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("osVersion", Build.VERSION.RELEASE));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("appVersion", BuildConfig.VERSION_NAME));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("Platform", "android"));
    }

    /**
     * From Android P, processes of one app may not share a WebView data directory; the main
     * process keeps the default, and any other process, for example one named package:remote, gets
     * its process name as suffix.
     */
    public void webViewSetPath(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final String processName = getProcessName(context);
        String packageName = getApplicationContext().getPackageName();
        if (!packageName.equals(processName)) {
            //判断不等于默认进程名称
            WebView.setDataDirectorySuffix(processName);
        }
    }


    /**
     * Scans the running processes for the entry whose pid matches this process; returns null when
     * context is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
