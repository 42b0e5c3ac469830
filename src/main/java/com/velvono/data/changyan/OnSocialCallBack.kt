/*
 * Holds the results that CommentAPI writes back, plus the two outcome hooks. Each call fills only
 * its own fields; fields it doesn't touch keep the values from earlier calls on the same callback.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import java.util.ArrayList

/**
 * Result callback of [CommentAPI]. The API fills the fields that belong to the call before it
 * calls [OnSucceed], always on the main thread.
 */
abstract class OnSocialCallBack {
    /** Comments of the page asked for (comments, replies, received or sent ones). */
    var mComments: ArrayList<CommentInfo> = ArrayList()

    /** Total number of comments (or replies) the service holds for the request. */
    var mCommentsTotalCount: Int = 0

    /** The topic's most praised comments, filled by [CommentAPI.loadTopic]. */
    var mHotComments: ArrayList<CommentInfo> = ArrayList()

    /** The comment's praise count after [CommentAPI.postPrise]. */
    var mPraiseCount: Int = 0

    /** The uploaded pictures' addresses, filled by [CommentAPI.uploadLocalImgs]. */
    var mImgs: ArrayList<String> = ArrayList()

    /**
     * Runs after the call's fields are written; OnFail also runs on the main thread and leaves
     * every field unchanged.
     */
    abstract fun OnSucceed()

    abstract fun OnFail(msg: String)
}
