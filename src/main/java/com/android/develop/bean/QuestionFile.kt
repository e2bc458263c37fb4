/*
 * Gson-mapped record describing one file by id, name, type code, path and URL.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class QuestionFile(var QUESTION_BANK_STEMFILE_ID: String = "", var FileName: String = "", @SerializedName("FileType") var fileType: Int = 0,
                   var FilePath: String = "", @SerializedName("FileUrl") var fileUrl: String = "") {
}
