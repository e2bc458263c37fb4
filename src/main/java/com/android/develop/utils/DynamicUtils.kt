/*
 * Sends a like or collect toggle for a post or a comment to the forum API. After the server
 * accepts it, the matching local flag and count on the passed object are flipped in place. Only
 * then does the callback get true, so the UI should refresh from the mutated object.
 */
package com.android.develop.utils

import android.content.Context
import com.android.develop.bean.CommentInfo
import com.android.develop.bean.Dynamic
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack

object DynamicUtils {
    fun delete(){

    }
    fun likeCollect(
        context: Context,
        type:Int,
        dynamic: Dynamic? = null,
        commentInfo: CommentInfo? = null,
        commonCallBack: CommonCallBack<Boolean>
    ){
        val map = hashMapOf<String, Any?>()
        dynamic?.apply {
            // When commentInfo is also given, it overwrites this PostsId with its own post id.
            map["PostsId"] = this.postsId
        }
        commentInfo?.apply {
            map["CommentId"] = this.commentId
            map["PostsId"] = this.postsId
        }

        map["Type"] = type
        HttpUtils.getInstance().postMap(
            context, "api/WebForum/UpdateThumbsUp", map, object : MyStringCallBack<Any>(context) {
                override fun onSuccess(result: Any) {
                    commentInfo?.apply {
                        // On comments only type 1 (thumbs-up) changes state. Any other type leaves
                        // the comment's flags alone and just clamps the count.
                        if(type == 1) {
                            this.hasThumbsUp = !this.hasThumbsUp
                            // The count follows the new flag. For example, with the flag false and
                            // a count of 3, the flag becomes true and the count 4. With the flag
                            // true and a count of 0, the count would become -1 and is clamped to 0
                            // below.
                            this.thumbsUpCount = if (this.hasThumbsUp)
                                this.thumbsUpCount + 1
                            else this.thumbsUpCount - 1
                        }

                        this.thumbsUpCount = Math.max(0, this.thumbsUpCount)
                    }
                    if(commentInfo != null){
                        context?.apply { commonCallBack?.callBack(true) }
                        // The early return means that when both objects are passed, only the
                        // comment is updated locally.
                        return
                    }

                    dynamic?.apply {
                        if(type == 1) {
                            this.hasThumbsUp = !this.hasThumbsUp
                            this.thumbsUpCount = if (this.hasThumbsUp)
                                this.thumbsUpCount + 1
                            else this.thumbsUpCount - 1
                        }else{
                            // Any type other than 1 is treated as collect (store-up) for posts.
                            this.hasStoreUp = !this.hasStoreUp
                            this.storeUpCount = if (this.hasStoreUp)
                                this.storeUpCount + 1
                            else this.storeUpCount - 1
                        }

                        // Both counts are clamped, so a stale count of 0 can never go negative
                        // after an un-toggle.
                        this.thumbsUpCount = Math.max(0, this.thumbsUpCount)
                        this.storeUpCount = Math.max(0, this.storeUpCount)
                    }
                    context?.apply { commonCallBack?.callBack(true) }
                }
            })
    }
}
