package com.android.develop.bean

/**
 * Describe 人脸图实体
 */
class AuthPictureFront(

    var pictureUrl: String = ""

)
