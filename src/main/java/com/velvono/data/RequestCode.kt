package com.velvono.data

/** Request codes and the keys that name topic lists. */
object RequestCode {
    /** Result of the image picker (extra "result": the picked paths). */
    const val PICK_IMGS = 1001

    /** Comment topic of the search page (its comments are the hot searches). */
    const val TOPIC_SEARCH_KEY = "topic_search"

    /** The chat topics: the app config's "topics_v1" list. */
    val TOPIC_CHAT = "topics_v1"
}
