package com.android.develop.bean

/**
 * FileType defaults to 0 and every string field defaults to empty.
 */
class QuestionFile(var QUESTION_BANK_STEMFILE_ID: String = "", var FileName: String = "", var FileType: Int = 0,
                   var FilePath: String = "", var FileUrl: String = "") {
}
