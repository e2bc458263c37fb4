/*
 * Holds, as public mutable static strings, the asset license file name and the credentials and
 * group ID used for face recognition.
 */
package com.android.develop.face;

public class Config {
    /**
     * 证书文件名称，放在assets目录内，与官网上申请的包名、license文件名一一对应
     */
    public static String licenseFileName = "idl-license.face-android";
    /**
     * 去官网申请 "人脸识别"应用的服务，得到相应的 licenseID 和 apikey secretkey。
     */
    public static String licenseID = "YOUR_LICENSE_ID";

    public static String apiKey = "替换为你的apiKey(ak)";
    public static String secretKey = "替换为你的secretKey(sk)";
    public static String groupID = "替换为你的人脸组groupID";
}
