package com.android.develop.bean

/**
 * Both region lists default to empty lists rather than null.
 */
class RegionResult(
    var PRegion: List<Region>  = ArrayList(),
    var ServicePRegion: List<Region>  = ArrayList()
)
