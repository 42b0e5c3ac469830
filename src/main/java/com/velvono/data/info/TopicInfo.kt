/*
 * Topic row that reuses every CommentInfo field; its init runs after CommentInfo's, so TOPIC
 * replaces COMMENT.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/**
 * A chat topic (type TOPIC). A non-empty [mPublishKey] names the publisher whose pages the topic
 * opens; an empty one opens the topic's comments.
 */
class TopicInfo : CommentInfo() {
    var mPublishKey: String = ""

    init {
        type = IRole.TYPE.TOPIC
    }
}
