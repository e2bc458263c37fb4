/*
 * Gson-mapped region holding a name, an id and a list of Area entries read from the SRegionAll
 * key.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class Region(
    @SerializedName("Name") var name: String = "",
    @SerializedName("Id") var id: String = "",
    @SerializedName("SRegionAll") var sRegionAll: MutableList<Area> = ArrayList()
)
