/*
 * Wraps one AuthCertfyInfo under ResultObject, defaulting to an empty instance.
 */
package com.android.develop.bean

class AuthInfo(
    var ResultObject: AuthCertfyInfo = AuthCertfyInfo()
)
