// Stand-in for Baidu FaceSDK's FaceStatusNewEnum (not served).
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
