/*
 * Gson maps JSON keys "Name" and "Id" onto these lowercase properties.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class Area(
    @SerializedName("Name") var name: String = "",
    @SerializedName("Id") var id: String = ""
)
