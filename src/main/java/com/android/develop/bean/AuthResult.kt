/*
 * Top-level auth response: Body nests AuthInfo, beside a ResultValue string.
 */
package com.android.develop.bean

class AuthResult(
    var Body: AuthInfo = AuthInfo(),
    var ResultValue: String = ""
)
