package com.android.develop.bean

/**
 * 证件认证
 */
class UploadPassportBean(
    var FaceAvatar: String? = null,
    var Signature: String? = null,
    var Passport: String? = null,
    var IdCardFront: String? = null,
    var IdCardBack: String? = null,
    var IdCardPerson: String? = null
)
