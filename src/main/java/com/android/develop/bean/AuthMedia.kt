package com.android.develop.bean

/**
 * Describe 人脸信息
 */
class AuthMedia(
    var faceAttack: String = "",//是否攻击
    var faceOcclusion: String = "",//是否遮挡
    var facialPictureFront: AuthPictureFront = AuthPictureFront()//人脸图
)
