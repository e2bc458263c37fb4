/*
 * Gson-mapped record with id, type, name, class id and tags under capitalised JSON keys; Code,
 * having no annotation, is read from the key "Code".
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class MulityInfo(
    @SerializedName("Id") var id: String = "",
    var Code: String = "",
    @SerializedName("Type") var type: String = "",
    @SerializedName("Name") var name: String = "",
    @SerializedName("ClassId") var classId: String = "",
    @SerializedName("Tags") var tags: MutableList<Tag> = mutableListOf()
)
