package com.android.develop.bean

/**
 * All parameters have defaults, so a no-argument constructor exists too.
 */
class EveryDayQuestionResult(
    var RemainingTimes : Int = 0,
    var UseTimes : Int = 0,
    var ExamID : String = "",
    var CurDate : String = "",
    var CurWeek : String = "",
    var ExamName : String = "",
    var ExamDuration : Int = 0,
    var QuestionCount : Int = 0
)
