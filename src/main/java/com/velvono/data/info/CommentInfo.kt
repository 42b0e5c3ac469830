/*
 * Comment row model shared by top-level comments, replies and topics. Subclasses such as TopicInfo
 * keep these fields and change the type in their own init block, which runs after this one.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IRole

/**
 * A comment of the comment service (type COMMENT; replies, received and sent comments use REPLY,
 * RECEIVE and SEND). [name] is the author, [content] the text, [cover] the avatar, [imgs] the
 * attached pictures, [mJsonData] the JSON posted with it (null when none).
 */
open class CommentInfo : SimpleRoleInfo(), IComment {
    var comment_id: String = ""
    var topicKey: String = ""
    var topicTitle: String = ""
    var mJsonData: JSONObject? = null
    override var replyCount: String = ""
    override var praiseCount: String = ""

    init {
        type = IRole.TYPE.COMMENT
    }
}
