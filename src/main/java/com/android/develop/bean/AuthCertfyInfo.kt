/*
 * Holds a certification id, its URL and a pass flag stored as text.
 */
package com.android.develop.bean

class AuthCertfyInfo(
    var CertifyId: String = "",
    var CertifyUrl: String = "",
    var Passed: String = ""
)
