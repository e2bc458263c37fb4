package com.android.develop.bean

/**
 * Title, Details and FileType are nullable, unlike the other fields.
 */
class DynamicPublishBean(var ModularId:Int=0,
var Title:String?="",
var Details:String?="",
var Type:Int=0,
var FileType:String?="",
var TalkId:String="",
var CircleId:String=""
) {
}
