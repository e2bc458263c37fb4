// Stand-in for Baidu FaceSDK's LivenessTypeEnum (not served): the head actions a liveness check asks for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight
}
