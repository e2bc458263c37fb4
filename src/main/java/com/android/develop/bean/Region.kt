package com.android.develop.bean

/**
 * Every parameter has a default, so Region() gives an empty region with no areas.
 */
class Region(
    var Name: String = "",
    var Id: String = "",
    var SRegionAll: List<Area> = ArrayList()
)
