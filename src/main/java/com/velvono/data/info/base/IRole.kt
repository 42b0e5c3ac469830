/*
 * Declares the mutable fields every list row carries and the row kinds. The holders read these
 * fields; for example, VideoViewHolder chooses its preview image from imgsSmall and cover.
 */
package com.velvono.data.info.base

/**
 * One row of a role list: the common fields every list item carries. [type] picks the row's
 * layout, holder and click in RoleFactory; [layoutSpanSize] is its width in grid spans.
 */
interface IRole {
    var name: String
    var content: String
    var cover: String
    var time: String
    /** Epoch milliseconds; 0 when unknown. */
    var time_long: Long
    var imgs: ArrayList<String>
    /**
     * VideoViewHolder shows the cover in its preview only when this list is empty.
     */
    var imgsSmall: ArrayList<String>
    var type: TYPE
    var layoutSpanSize: Int

    enum class TYPE {
        ARTICLE, VIDEO, IMAGE, BLOCK_TITLE, BIG_IMAGE, BUTTON, COMMENT, REPLY, RECEIVE, SEND, FACE_BOOK_NATIVE,
        FILTER, GAME_ITEM, LOOP_NEWS, MORE, SEARCH, SEARCH_HISTORY, SELF_1, SELF_2, SETTING_STAR, TOPIC, PUBLISH_ITEM, IMAGE_DES
    }
}
