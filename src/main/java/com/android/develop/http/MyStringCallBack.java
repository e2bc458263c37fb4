/*
 * Wraps an OkGo string callback so each request reports a uniform result. The constructor can show
 * a loading dialog, and onFinish hides it. The response body is read as text, and its code is
 * checked: "200" is parsed into a CommonResult typed by the subclass's type argument, and its
 * entity goes to the abstract onSuccess. Codes that SpecialCode flags go to onOtherCode. Any other
 * code calls onError, then onErrorCodeMsg, then shows the message as a toast.
 */
package com.android.develop.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.develop.base.AppActivity;
import com.android.develop.bean.BaseResult;
import com.android.develop.bean.CommonResult;
import com.android.zjctools.utils.ZToast;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * @类描述：对OkGo的String回调进行封装，返回统一数据格式
 */
public abstract class MyStringCallBack<T> extends AbsCallback<String> {
    /**
     * Remembered so closeDialog dismisses only a dialog this callback asked to show.
     */
    private boolean isShowDialog;
    private Context mContext;
    private StringConvert convert;
    public MyStringCallBack(Context context) {
        this(context, true);
    }

    public MyStringCallBack(Context context, boolean isShowDialog) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
        // The dialog appears when the callback is constructed, not in onStart, so the callback
        // should be created right before the request executes.
        if (isShowDialog) {
            if(context!=null &&context instanceof AppActivity){
                AppActivity activity=(AppActivity)context;
                if(!activity.isFinishing()){
                    activity.showLoading();
                }
            }
        }
        convert = new StringConvert();
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = convert.convertResponse(response);
        // The response is closed once its body has been read into a string.
        response.close();
        return s;
    }

    /**
     * 请求之前
     *
     * @param request
     */
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        closeDialog();
    }

    /**
     * 关闭弹窗
     */
    private void closeDialog() {
        if (isShowDialog && mContext!=null && mContext instanceof AppActivity) {
            AppActivity activity=(AppActivity)mContext;
            if(!activity.isFinishing()){
                activity.dismissDialog();
            }
        }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        BaseResult baseResult = BaseResult.objectFromData(response.body());
        if (baseResult != null && baseResult.Code != null && baseResult.Code.equals("200")) {
            CommonResult<T> result;
            // This is a ParameterizedType only when the subclass gives a concrete type argument.
            // For example, `new MyStringCallBack<UserInfo>(ctx){...}` gives UserInfo, and Gson
            // parses `CommonResult<UserInfo>`. A raw subclass falls back to objectFromData.
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Class<CommonResult> rawType = CommonResult.class;//最外层数据类型
                Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                Type realType = typeArguments[0];//实际数据类型
                ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(rawType, new Type[]{realType});
                result = new Gson().fromJson(response.body(), parameterizedType);
            } else {
                result = CommonResult.objectFromData(response.body());
            }
            convertObject(result);
        } else {
            // If the body cannot be parsed into a BaseResult, no result callback runs; only
            // onFinish follows.
            if (baseResult != null && isSpecialCode(baseResult.Code)) {
                onOtherCode(baseResult.Code, baseResult.Msg);
            } else if (baseResult != null) {
                setErrorMes(baseResult.Code, baseResult.Msg);
            }
        }
    }

    private void convertObject(CommonResult<T> result) {
        onSuccess(result.getEntity());
    }

    protected abstract void onSuccess(T entity);

    private boolean isSpecialCode(String code) {
        return SpecialCode.isSpecialCode(mContext, code);
    }

    /**
     * 接口返回错误码
     */
    public void onError() {
    }

    /**
     * 错误码自定义提示
     *
     * @param code
     * @param msg
     */
    public void onErrorCodeMsg(String code, String msg) {
    }

    private void setErrorMes(String code, String msg) {
        // Order: the two overridable hooks run first, then a toast appears only when the message
        // is non-empty.
        onError();
        onErrorCodeMsg(code, msg);
        if (!TextUtils.isEmpty(msg))
            ZToast.create().showNormal(msg);
    }

    /**
     * 特殊登录之类的状态码给开发自己处理
     *
     * @param code
     * @param msg
     */
    public void onOtherCode(String code, String msg) {
    }

}
