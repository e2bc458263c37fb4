package com.android.develop.bean

/**
 * Every property has a default (empty string or false), so Kotlin also emits a no-argument
 * constructor and unset fields are never null.
 */
class Achievement (
   var ClassId :String="",
   var ClassCode :String="",
   var CourseId :String="",
   var CourseCode :String="",
   var HasFace :Boolean=false,
   var Type  :String="",
   var CourseName  :String="",
   var TrainingStartDate  :String="",
   var TrainingEndDate  :String="",
   var TrainTypeName  :String="",
   var TrainModuleName :String="",
   var ExamId  :String="",
   var ExamCode  :String="",
   var ExamName  :String="",
   var FaceResult  :String="",
   var ExamScore  :String="",
   var ExamStatus  :String="",
   var PassStatus :Boolean=false,
   var Reason  :String=""
)
