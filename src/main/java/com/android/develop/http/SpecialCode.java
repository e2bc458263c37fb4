/*
 * Sorts server error codes for the HTTP layer. Token-invalidation codes redirect to the re-sign-in
 * screen through Router.goOtherSign, at most once per two-second window. The special codes are
 * only flagged, so each screen can handle them itself.
 */
package com.android.develop.http;

import android.content.Context;

import com.android.develop.router.Router;

import java.util.Arrays;
import com.android.develop.common.Constants;

/*
  token 失效：账号在另外一台设备上登录或token已过期
 */
public class SpecialCode {
    public static final String DECODE_EXPIRED_ERROR = "DECODE_EXPIRED_ERROR";//账号过期
    public static final String DECODE_SIGNATURE_FAILED = "DECODE_SIGNATURE_FAILED";//签名失败
    public static final String DECODE_NULL_ERROR = "DECODE_NULL_ERROR";//token为空
    public static final String DECODE_OTHER_ERROR = "DECODE_OTHER_ERROR";//其他
    public static final String DECODE_STOP_ERROR = "DECODE_STOP_ERROR";//账号停用
    /**
     * Membership is tested by exact, case-sensitive string equality, so a null or differently
     * cased code never matches.
     */
    public static final String[] tokenCodes = {DECODE_EXPIRED_ERROR, DECODE_SIGNATURE_FAILED,
            DECODE_NULL_ERROR, DECODE_OTHER_ERROR, DECODE_STOP_ERROR};
    /*
        特殊code:在各个界面特殊处理
      */
    public static final String STAFF_NOTFOUND = "STAFF_NOTFOUND";
    public static final String STAFF_PASSWORD_ERROR = "STAFF_PASSWORD_ERROR";
    public static final String[] specialCodes = {STAFF_NOTFOUND, STAFF_PASSWORD_ERROR};
    public static final String STAFF_ROLE_NOTFOUND = "STAFF_ROLE_NOTFOUND";//登录人没有角色或者角色不完整
    public static final String STAFF_STATUS_BLOCK = "STAFF_STATUS_BLOCK";//用户已封锁
    public static final String FILE_NOTFOUND = "FILE_NOTFOUND";//文件不存在
    public static final String PARAM_VERIFICATION_FAILED = "PARAM_VERIFICATION_FAILED";//参数校验失败
    /**
     * Starting at 0 lets the first token error after launch redirect at once.
     */
    public static long otherLoginTime=0;
    public static boolean isSpecialCode(Context context,String errorCode) {
        if (Arrays.asList(tokenCodes).contains(errorCode)) {
            // A token error inside the window still returns true; only the navigation is skipped.
            long nowTime=System.currentTimeMillis();
            //两秒内只跳转一次
            if((nowTime-otherLoginTime)>=2*Constants.TIME_SECOND){
                otherLoginTime=System.currentTimeMillis();
                Router.goOtherSign(context,errorCode);
            }
            return true;
        }
        if (Arrays.asList(specialCodes).contains(errorCode)) {
            return true;
        }
        // Null, unlisted codes and the standalone constants such as STAFF_STATUS_BLOCK fall
        // through to false.
        return false;
    }

}
