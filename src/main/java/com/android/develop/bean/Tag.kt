/*
 * Gson-mapped tag whose id and name are read from the TagId and TagName keys.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class Tag(
    @SerializedName("TagId") var tagId: String = "",
    @SerializedName("TagName") var tagName: String = ""
)
