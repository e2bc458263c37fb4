/*
 * Carries one comment as Gson parses it, together with its nested replies, its counters and the
 * viewer's like flag.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor, and keys missing from
 * the JSON keep these defaults.
 */
class CommentInfo(
    @SerializedName("PostsId") var postsId: String = "",//微博Id
    @SerializedName("CommentId") val commentId: String = "",//评论Id
    @SerializedName("StaffId") val staffId: String = "",//用户Id
    @SerializedName("FaceAvatar") val faceAvatar: String = "",//评论者头像
    @SerializedName("StaffName") val staffName: String = "",//评论者姓名
    @SerializedName("DealerName") val dealerName: String = "",//评论者经销商
    @SerializedName("DetailsText") val detailsText: String = "",//评论内容
    val CreateTime: String = "",//评论时间
    @SerializedName("CreateTimeStr") val createTimeStr: String = "",//评论时间描述eg.5分钟前
    @SerializedName("CommentReplyList") val commentReplyList: List<ReplyInfo> = ArrayList(),//回复列表
    @SerializedName("CommentCount") var commentCount: Int = 0,//评论数
    @SerializedName("ThumbsUpCount") var thumbsUpCount: Int = 0,//点赞数
    @SerializedName("HasThumbsUp") var hasThumbsUp: Boolean = false//当前登录用户是否已点赞
)
