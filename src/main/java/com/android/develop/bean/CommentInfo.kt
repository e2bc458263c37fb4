package com.android.develop.bean

/**
 * Only PostsId, the two counts and HasThumbsUp can be reassigned; every other field is val.
 */
class CommentInfo(
    var PostsId: String = "",//微博Id
    val CommentId: String = "",//评论Id
    val StaffId: String = "",//用户Id
    val FaceAvatar: String = "",//评论者头像
    val StaffName: String = "",//评论者姓名
    val DealerName: String = "",//评论者经销商
    val DetailsText: String = "",//评论内容
    val CreateTime: String = "",//评论时间
    val CreateTimeStr: String = "",//评论时间描述eg.5分钟前
    val CommentReplyList: List<ReplyInfo> = ArrayList(),//回复列表
    var CommentCount: Int = 0,//评论数
    var ThumbsUpCount: Int = 0,//点赞数
    var HasThumbsUp: Boolean = false//当前登录用户是否已点赞
)
