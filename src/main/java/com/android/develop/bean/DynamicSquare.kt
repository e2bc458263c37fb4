/*
 * Plain holder for a post's listing data: author, dealer, timestamps, comment count and images.
 * Every property has a default, so it can be built from any subset of values, and no property
 * carries a @SerializedName annotation.
 */
package com.android.develop.bean

class DynamicSquare(
    var ModularId: Int = 0,
    var ModularName: String = "",
    var Title: String = "",
    var Details: String = "",
    val IsTopping: Boolean = false,
    val CreateTime: String = "",
    val LastCommentTime: String = "",
    val CreateTimeStr: String = "",
    val LastCommentTimeStr: String = "",
    val StaffId: String = "",
    val StaffName: String = "",
    val FaceAvatar: String = "",
    val CommentCount: Int = 0,
    var Images: MutableList<String> = mutableListOf(),
    val DealerName: String = "",
    val DealerId: String = "",
    var DetailsText: String = "",
    var CommentType:Int=0
)
