/*
 * Holds one course or exam achievement record read by Gson. Every constructor parameter has a
 * default, so Kotlin adds a no-argument constructor, and JSON keys that are absent keep their
 * empty string or false.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class Achievement (
   var ClassId :String="",
   @SerializedName("ClassCode") var classCode :String="",
   var CourseId :String="",
   @SerializedName("CourseCode") var courseCode :String="",
   @SerializedName("HasFace") var hasFace :Boolean=false,
   @SerializedName("Type") var type  :String="",
   @SerializedName("CourseName") var courseName  :String="",
   @SerializedName("TrainingStartDate") var trainingStartDate  :String="",
   @SerializedName("TrainingEndDate") var trainingEndDate  :String="",
   @SerializedName("TrainTypeName") var trainTypeName  :String="",
   @SerializedName("TrainModuleName") var trainModuleName :String="",
   var ExamId  :String="",
   @SerializedName("ExamCode") var examCode  :String="",
   @SerializedName("ExamName") var examName  :String="",
   @SerializedName("FaceResult") var faceResult  :String="",
   @SerializedName("ExamScore") var examScore  :String="",
   @SerializedName("ExamStatus") var examStatus  :String="",
   @SerializedName("PassStatus") var passStatus :Boolean=false,
   @SerializedName("Reason") var reason  :String=""
)
