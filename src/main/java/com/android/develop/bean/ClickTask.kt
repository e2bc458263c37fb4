package com.android.develop.bean

/**
 * Describe 点击任务类
 */
class ClickTask(
    var Id: String = "",
    var PushedCount: Int = 0,
    var SigninName: String? = "",
    var CompletionStatus: Int = 0,
    var SignInStatus: Int = 0,
    var BeginTime: String? = "",
    var EndTime: String? = "",
    var SingnTime: String? = "",
    var isFinish: Boolean = false
)
