/*
 * Reads and writes app settings and login state through ZSPUtil's key-value store, as a single
 * shared instance. setSignUser records a login: it stores the token encrypted with AESUtil, the
 * uid, and the user JSON under both the current and previous user keys. signOut clears the current
 * user, token, uid, avatar and status flags, but keeps the previous user, so getMainTabIds still
 * works after logout. The guide check compares the stored run version with the installed version
 * code.
 */
package com.android.develop.common;

import android.content.Context;
import android.text.TextUtils;

import com.android.develop.app.MyApp;
import com.android.develop.bean.BaseDataResult;
import com.android.develop.bean.ExaminationQuestInfo;
import com.android.develop.bean.UserInfo;
import com.android.develop.router.Router;
import com.android.develop.utils.AESUtil;
import com.android.zjctools.utils.ZSPUtil;
import com.android.zjctools.utils.ZSystem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：sp管理类
 */
public class SPManager {
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization ensures it is built once.
     */
    private static class InnerHolder {
        private static final SPManager INSTANCE = new SPManager();
    }
    private final String KEY_BASE_DATA = "key_base_data";//公用配置类
    private final String KEY_RUN_VERSION = "key_run_version";
    private final String KEY_UID = "key_uid";
    /**
     * The value stored under this key is always the AES-encrypted token, never the plain one.
     */
    private final String KEY_TOKEN = "key_t";
    private final String KEY_PREV_USER = "key_prev_user";
    private final String KEY_CURR_USER = "key_curr_user";
    private final String KEY_USER_PAGE = "key_user_page";
    private final String KEY_QUESTION = "key_question";
    private final String KEY_AVATAR = "key_avatar";
    private final String KEY_IS_AGREE_PRIVACY = "key_is_agree_privacy";
    private final String KEY_AUTH = "key_auth";//是否完成个人认证
    private final String KEY_BIND_BANK_CARD = "key_bind_bank_card";//是否绑定了银行卡
    private final String KEY_LIBRARY_SEARCH_HISTORY = "KEY_LIBRARY_SEARCH_HISTORY";   //资料库搜索记录
    private final String KEY_LIBRARY_SORT = "key_library_sort";   //资料库排序规则



    public static final SPManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    private SPManager() {

    }

    /*******************************
     * 版本更新控制
     ********************************/

    public void putRunVersion(long versionCode) {
        ZSPUtil.put(KEY_RUN_VERSION, versionCode);
    }

    public long getRunVersion() {
        // The default must be a `long`, because casting an `Integer` object to `long` throws
        // `ClassCastException`.
        return (long) ZSPUtil.get(KEY_RUN_VERSION, (long) 0);
    }

    /**
     * 是否显示启动导航页
     * @return
     */
    public boolean isShowGuide() {
        long runVersion = getRunVersion();
        // Example: on a first install the stored value is 0 and the version code is 5, so this is
        // true. After setGuideState stores 5, it is false until a version code above 5 is
        // installed.
        return ZSystem.getVersionCode() > runVersion;
    }

    /**
     * 设置已经显示了启动导航页
     */
    public void setGuideState() {
        putRunVersion(ZSystem.getVersionCode());
    }

    /*******************************
     * token管理
     ********************************/

    public String getToken() {
        String result = "";
        try {
            String encryptedToken = (String) ZSPUtil.get(KEY_TOKEN, "");
            // An empty stored value skips decryption. Any decryption failure is swallowed, and the
            // method returns "", so callers read it as no token.
            if (!TextUtils.isEmpty(encryptedToken)) {
                result = AESUtil.decrypt(encryptedToken);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public void putToken(String str) {
        // Null or empty is stored as plain "", so getToken finds it empty and skips decryption.
        ZSPUtil.put(KEY_TOKEN, TextUtils.isEmpty(str)?"":AESUtil.encrypt(str));
    }

    public String getUid() {
        return (String) ZSPUtil.get(KEY_UID, "");
    }

    public void putUid(String str) {
        ZSPUtil.put(KEY_UID, str);
    }

    /*****************************************
     * 协议管理
     ********************************/

    public boolean getIsAgreePrivacy() {
        return (boolean) ZSPUtil.get(KEY_IS_AGREE_PRIVACY, false);
    }
    public void putAgreePrivacy(boolean b) {
        ZSPUtil.put(KEY_IS_AGREE_PRIVACY, b);
    }

    /*****************************************
     * LIBRAY管理
     ********************************/

    public String getLibraryHistorySearch() {
        return (String) ZSPUtil.get(KEY_LIBRARY_SEARCH_HISTORY, "");
    }
    public void putLibraryHistorySearch(String wordsStr) {
        ZSPUtil.put(KEY_LIBRARY_SEARCH_HISTORY, wordsStr);
    }

    /**
     * 获取头像url
     * @return
     */
    public String getAvatar() {
        return (String) ZSPUtil.get(KEY_AVATAR, "");
    }
    public void putAvatar(String picPath){
        ZSPUtil.put(KEY_AVATAR, picPath);
    }

    public int getLibrarySort() {
        // The sort rule is 2 until putLibrarySort has been called.
        return (int) ZSPUtil.get(KEY_LIBRARY_SORT, 2);
    }

    public void putLibrarySort(int sort) {
        ZSPUtil.put(KEY_LIBRARY_SORT, sort);
    }

    /**
     * 获取认证状态
     * @return
     */
    public boolean getIsAuth(){
        return (boolean) ZSPUtil.get(KEY_AUTH, false);
    }
    public void putAuth(boolean b){
        ZSPUtil.put(KEY_AUTH, b);
    }
    public boolean getIsBindBank() {
        return (boolean) ZSPUtil.get(KEY_BIND_BANK_CARD,false);
    }
    public void putBindBank(boolean b) {
        ZSPUtil.put(KEY_BIND_BANK_CARD,b);
    }
    /*****************************************
     * 一些临时变量的存储
     ********************************/
    /**
     * 获取首页tab
     */
    public List<String> getMainTabIds() {
        // Each getPrevUser call parses the stored JSON again, so this reads it twice.
        if(getPrevUser()==null){
            return new ArrayList<>();
        }
        return getPrevUser().AppRoleMenuIds;
    }

    public UserInfo getPrevUser() {
        String userJson = (String) ZSPUtil.get(KEY_PREV_USER, "");
        if (!TextUtils.isEmpty(userJson)) {
            // A new object is built on every call; changes to it are not saved unless the JSON is
            // put back.
            return new Gson().fromJson(userJson, UserInfo.class);
        }
        return null;
    }
    public void putPrevUser(String json) {
        ZSPUtil.put(KEY_PREV_USER, json);
    }

    /**
     * 获取当前登录用户信息
     * @return
     */
    public UserInfo getCurrUser() {
        String userJson = (String) ZSPUtil.get(KEY_CURR_USER, "");
        if (!TextUtils.isEmpty(userJson)) {
            return new Gson().fromJson(userJson, UserInfo.class);
        }
        return null;
    }

    public void putCurrUser(String json) {
        ZSPUtil.put(KEY_CURR_USER, json);
    }


    /**
     * 保存基础接口数据
     * @param jsonStr
     */
    public void saveBaseData(String jsonStr){
        ZSPUtil.put(KEY_BASE_DATA, jsonStr);
    }
    public BaseDataResult getBaseDataResult()
    {
        String baseDataJson = (String) ZSPUtil.get(KEY_BASE_DATA, "");
        if (!TextUtils.isEmpty(baseDataJson)) {
            return new Gson().fromJson(baseDataJson, BaseDataResult.class);
        }
        return null;
    }

    /**
     * 保存考题
     * @param jsonStr
     */
    public void saveTempQuests(String jsonStr){
        ZSPUtil.put(KEY_QUESTION, jsonStr);
    }
    public ArrayList<ExaminationQuestInfo> getTempQuests()
    {
        String baseDataJson = (String) ZSPUtil.get(KEY_QUESTION, "");
        if (!TextUtils.isEmpty(baseDataJson)) {
            return ExaminationQuestInfo.arrayTetFromData(baseDataJson);
        }
        // With nothing saved, this returns null rather than an empty list.
        return null;
    }

    /*****************************************
     * 重要操作
     ********************************/
    public void signOut(Context context){
        // Previous user, base data, search history, sort rule, privacy consent and run version are
        // not cleared, so they survive logout.
        putCurrUser("");
        putToken("");
        putUid("");
        putAvatar("");
        putAuth(false);
        putBindBank(false);
        //清除内存中的登录数据
        MyApp.getInstance().tempUser=null;
        Router.goLogin(context);
    }

    /**
     * 设置登录状态
     * @param user
     */
    public void setSignUser(UserInfo user){
        if(user!=null){
            // Token and uid are saved before `setToken("")` blanks the token on the object, so the
            // serialized user JSON holds no token.
            putToken(user.getToken());
            putUid(user.getSTAFF_ID());
            user.setToken("");        //去掉token
            user.setAESName();
            putCurrUser(new Gson().toJson(user));

            // The same JSON is kept as the previous user, which signOut leaves in place.
            putPrevUser(new Gson().toJson(user));
        }
    }
}
