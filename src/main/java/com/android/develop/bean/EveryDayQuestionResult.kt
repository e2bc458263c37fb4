/*
 * Holds one daily question result that Gson fills from JSON, with remaining and used attempt
 * counts, the exam's ID, name, duration and question count, and the current date and week.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class EveryDayQuestionResult(
    @SerializedName("RemainingTimes") var remainingTimes : Int = 0,
    @SerializedName("UseTimes") var useTimes : Int = 0,
    @SerializedName("ExamID") var examID : String = "",
    var CurDate : String = "",
    var CurWeek : String = "",
    @SerializedName("ExamName") var examName : String = "",
    @SerializedName("ExamDuration") var examDuration : Int = 0,
    @SerializedName("QuestionCount") var questionCount : Int = 0
)
