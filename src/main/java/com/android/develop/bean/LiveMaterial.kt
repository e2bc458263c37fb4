/*
 * Holds one live material entry as a plain bean; ext, size, key and url are val, so they are fixed
 * once the object is constructed.
 */
package com.android.develop.bean

/**
 * New instances start with examinationStatus 3 and QuestionnaireStatus 2 unless the caller passes
 * other values.
 */
class LiveMaterial(var fileid: String? = "",
                   var name: String? = "",
                   val ext: String? = "",
                   val size: Int = 0,
                   val key: String? = "",
                   val url: String? = "",
                   var title: String? = "",
                   var content: String? = "",
                   var examinationStatus: Int = 3,
                   var QuestionnaireStatus: Int = 2,
                   var examResult: ExaminationInfo? = null,
                   var type: Int = 0,
                   var courseId: String = "",
                   var examId: String = "",
                   var classId: String = ""
)
