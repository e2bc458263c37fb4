/*
 * Serializable holder of two string fields, both defaulting to empty.
 */
package com.android.develop.bean

import java.io.Serializable

class QuestionAnswer(var SEQUENCE: String = "", var IsRight: String = "") : Serializable {
}
