/*
 * Carries the fields sent when publishing a post, under the JSON keys in @SerializedName; only
 * Title, Details and FileType may be null.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class DynamicPublishBean(@SerializedName("ModularId") var modularId:Int=0,
@SerializedName("Title") var title:String?="",
@SerializedName("Details") var details:String?="",
@SerializedName("Type") var type:Int=0,
@SerializedName("FileType") var fileType:String?="",
@SerializedName("TalkId") var talkId:String="",
@SerializedName("CircleId") var circleId:String=""
) {
}
