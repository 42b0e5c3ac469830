/*
 * Describes what a presenter hands to the comment bar for one topic. The two defaulted members
 * chain: overriding only sourceKey also sets topicUrl, and overriding neither leaves both empty.
 */
package com.velvono.ui.base

/**
 * Accessors for a paged topic: page count, URL, key and title.
 *
 * A presenter that implements it gives its screen the comment bar: RoleFragment posts comments
 * under [topicKey], [topicTitle] and [topicUrl], and shows [pageCount] on the comment tab.
 */
interface TopicSource {

    val pageCount: Int

    val topicKey: String

    val topicTitle: String

    /** The source the topic belongs to; empty unless a presenter names one. */
    val sourceKey: String
        get() = ""

    /** The topic's address; the source key unless a presenter names another. */
    val topicUrl: String
        get() = sourceKey
}
