// Stands in for OkGo's PostRequest: a form, multipart, JSON or given body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();
    private boolean isMultipart;
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        List<File> one = new ArrayList<>();
        one.add(file);
        return addFileParams(key, one);
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (key != null && files != null && !files.isEmpty()) {
            if (!fileParams.containsKey(key)) fileParams.put(key, new ArrayList<File>());
            fileParams.get(key).addAll(files);
        }
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> upJson(JSONObject json) {
        return upRequestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString()));
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder, HttpUrl url) {
        RequestBody body = requestBody;
        if (body == null && (isMultipart || !fileParams.isEmpty())) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
        } else if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return builder.url(url).post(body);
    }
}
