package com.android.develop.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.develop.BuildConfig;
import com.android.develop.bean.DynamicPublishBean;
import com.android.develop.callBack.CommonCallBack;
import com.android.zjctools.utils.ZFile;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @类描述：网络封装类
 */
public class HttpUtils {
    /**
     * Holder idiom: the singleton is built on the first getInstance call.
     */
    public static class SingonTon {
        public final static HttpUtils instance = new HttpUtils();
    }

    public static HttpUtils getInstance() {
        return SingonTon.instance;
    }


    /**
     * 单文件上传
     *
     * @param context
     * @param filePath
     * @param callBack
     */
    public void postFile(Context context, String urll, String filePath, MyStringCallBack callBack) {
        PostRequest<String> post = OkGo.<String>post(getUrl(urll));
        // The file is sent under the form field "CustomAvatar". The path is not checked before the
        // request.
        post.params("CustomAvatar", new File(filePath));
        // Tagging with the context lets OkGo cancel this request by that tag.
        post.tag(context).execute(callBack);
    }

    /**
     * 多文件上传
     *
     * @param context
     * @param urll
     * @param files
     * @param callBack
     */
    public void postAuditFiles(Context context, String urll, List<File> files, MyStringCallBack callBack) {
        PostRequest<String> post = OkGo.<String>post(getUrl(urll));
        // The multi-file uploads differ only in field name: AuditFile, StaffImage or File.
        post.addFileParams("AuditFile", files);
        post.tag(context)
                .execute(callBack);
    }

    /**
     * 多文件上传
     *
     * @param context
     * @param urll
     * @param files
     * @param callBack
     */
    public void postPassportFiles(Context context, String urll, List<File> files, MyStringCallBack callBack) {
        PostRequest<String> post = OkGo.<String>post(getUrl(urll));
        post.addFileParams("StaffImage", files);
        post.tag(context)
                .execute(callBack);
    }
    /**
     * 多文件上传
     *
     * @param context
     * @param urll
     * @param files
     * @param callBack
     */
    public void postFiles(Context context, String urll, List<File> files, MyStringCallBack callBack) {
        PostRequest<String> post = OkGo.<String>post(getUrl(urll));
        post.addFileParams("File", files);
        post.tag(context)
                .execute(callBack);
    }

    /**
     * 获取文件
     *
     * @param context
     * @param urll
     * @param Id
     * @param commonCallBack
     */
    public void postGetFile(Context context, String urll, String Id, CommonCallBack<File> commonCallBack) {
        String url = getUrl(urll);
        Map map = new HashMap();
        map.put("Id", Id);
        // The file is named after the current millis, e.g. 1234567890123.pdf, and saved in the
        // download directory.
        String name = System.currentTimeMillis() + ".pdf";
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<File>post(url)
                .tag(this)
                .upJson(jsonObject)
                .execute(new FileCallback(ZFile.getDownload(), name) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        commonCallBack.callBack(response.body());
                        Log.e("HttpUtils", "file:onSuccess");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("HttpUtils", "onError");
                        // On failure the callback receives null, so callers must accept a null
                        // File.
                        commonCallBack.callBack(null);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Every progress update is logged at error level.
                        Log.e("HttpUtils", "progress:" + progress);
                    }
                });

    }

    /**
     * 发布动态
     *
     * @param context
     * @param urll
     * @param files
     * @param dynamicPublishBean
     * @param callBack
     */
    public void postDynamic(Context context, String urll, List<File> files,
                            DynamicPublishBean dynamicPublishBean, MyStringCallBack callBack) {
        PostRequest<String> post = OkGo.<String>post(getUrl(urll));
        // Forces multipart so the text fields go as parts even when files is empty.
        post.isMultipart(true);//强制当前请求为multipart
        post.params("Type", dynamicPublishBean.getType());//类型
        if (dynamicPublishBean.getType() == 1) {
            // ModularId is sent only for type 1.
            post.params("ModularId", dynamicPublishBean.getModularId());//类型为1时传入
        }
        post.params("Title", dynamicPublishBean.getTitle());//标题
        // Only an exact empty string omits FileType; null still reaches params.
        if (!"".equals(dynamicPublishBean.getFileType())) {
            post.params("FileType", dynamicPublishBean.getFileType());
        }
        post.params("Details", dynamicPublishBean.getDetails());//详情
        // TalkIds and CircleIds are omitted when null or empty.
        if (!TextUtils.isEmpty(dynamicPublishBean.getTalkId())) {
            post.params("TalkIds", dynamicPublishBean.getTalkId());//话题Id
        }
        if (!TextUtils.isEmpty(dynamicPublishBean.getCircleId())) {
            post.params("CircleIds", dynamicPublishBean.getCircleId());//圈子Id
        }
        post.addFileParams("Images", files);
        post.tag(context)
                .execute(callBack);


    }


    /**
     * 无参数申请
     *
     * @param context
     * @param urll
     * @param callBack
     */
    public void postNoneParam(Context context, String urll, MyStringCallBack callBack) {
        OkGo.<String>post(getUrl(urll))
                .tag(context)
                .execute(callBack);
    }

    /**
     * 一个参数的 POST 请求
     *
     * @param context
     * @param urll
     * @param key
     * @param pram
     * @param callBack
     */
    public void postOneParam(Context context, String urll, String key, String pram, MyStringCallBack callBack) {
        // Sent as a JSON body through postMap, not as form fields.
        Map map = new HashMap();
        map.put(key, pram);
        postMap(context, urll, map, callBack);
    }

    /**
     * 两个参数的 POST 请求
     *
     * @param context
     * @param urll
     * @param key
     * @param pram
     * @param callBack
     */
    public void postTwoParam(Context context, String urll, String key, String pram, String key2, String pram2, MyStringCallBack callBack) {
        Map map = new HashMap();
        map.put(key, pram);
        map.put(key2, pram2);
        postMap(context, urll, map, callBack);
    }

    /**
     * hashMap POST 请求
     *
     * @param context
     * @param urll
     * @param hashMap
     * @param callBack
     */
    public void postMap(Context context, String urll, Map hashMap, MyStringCallBack callBack) {
        String url = getUrl(urll);
        // The map becomes the JSON request body; its keys are the JSON field names.
        JSONObject jsonObject = new JSONObject(hashMap);
        OkGo.<String>post(url)
                .tag(context)
                .upJson(jsonObject)
                .execute(callBack);
    }

    /**
     * Class  POST 请求
     *
     * @param context
     * @param urll
     * @param t
     * @param clazz
     * @param callBack
     */
    public <T> void postClass(Context context, String urll, T t, Class<?> clazz, MyStringCallBack callBack) {
        String url = getUrl(urll);
        // Gson serialises t as clazz, so fields of a subclass not declared in clazz are left out.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(t, clazz));
        OkGo.<String>post(url)
                .tag(context)
                .upRequestBody(body)
                .execute(callBack);
    }
    /**
     * Class  POST 请求
     *
     * @param context
     * @param urll
     * @param t
     * @param clazz
     * @param callBack
     */
    public <T> void postOneKeyClass(Context context, String urll, T t, Class<?> clazz, MyStringCallBack callBack) {
        String url = getUrl(urll);
        // Builds exactly the same request as postClass.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(t, clazz));
        OkGo.<String>post(url)
                .tag(context)
                .upRequestBody(body)
                .execute(callBack);
    }
    /**
     * 一个参数的 GET 请求
     *
     * @param context
     * @param urll
     * @param key
     * @param pram
     * @param callBack
     */
    public void getOneParam(Context context, String urll, String key, String pram, MyStringCallBack callBack) {
        // GET parameters are appended to the query string.
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .params(key, pram)
                .execute(callBack);
    }

    /**
     * 一个参数的 GET 请求
     *
     * @param context
     * @param urll
     * @param key
     * @param pram
     * @param callBack
     */
    public void getOneParam(Context context, String urll, String key, int pram, MyStringCallBack callBack) {
        // Same request as the String overload, with an int value.
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .params(key, pram)
                .execute(callBack);
    }

    /**
     * 两个参数的 GET 请求
     *
     * @param context
     * @param urll
     * @param key1
     * @param param1
     * @param key2
     * @param param2
     * @param callBack
     */
    public void getTwoParam(Context context, String urll, String key1, String param1, String key2, String param2, MyStringCallBack callBack) {
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .params(key1, param1)
                .params(key2, param2)
                .execute(callBack);
    }

    /**
     * hashmap的 GET 请求
     *
     * @param context
     * @param urll
     * @param hashMap
     * @param callBack
     */
    public void getMapParam(Context context, String urll, HashMap<String, String> hashMap, MyStringCallBack callBack) {
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .params(hashMap)
                .execute(callBack);
    }

    /**
     * 三个参数的 GET 请求
     *
     * @param context
     * @param urll
     * @param key1
     * @param param1
     * @param key2
     * @param param2
     * @param key3
     * @param param3
     * @param callBack
     */
    public void getThereParam(Context context, String urll, String key1, String param1, String key2, String param2, String key3, String param3, MyStringCallBack callBack) {
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .params(key1, param1)
                .params(key2, param2)
                .params(key3, param3)
                .execute(callBack);
    }

    /**
     * 无参的 GET 请求
     *
     * @param context
     * @param urll
     * @param callBack
     */
    public void getNoneParam(Context context, String urll, MyStringCallBack callBack) {
        OkGo.<String>get(getUrl(urll))
                .tag(context)
                .execute(callBack);
    }

    private String getUrl(String url) {
        // A relative path such as "user/login" gets the base address prepended. Anything starting
        // with "http" (so https too), and null or empty input, is returned unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = BuildConfig.API_HOST + url;
        }
        return url;
    }
}
