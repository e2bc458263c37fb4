/*
 * Gson result holding two Region lists, read from PRegion and ServicePRegion. Each list stays
 * empty when its key is missing.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class RegionResult(
    @SerializedName("PRegion") var pRegion: List<Region>  = ArrayList(),
    @SerializedName("ServicePRegion") var servicePRegion: List<Region>  = ArrayList()
)
