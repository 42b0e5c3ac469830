/*
 * Video row that carries the page url and parser choice, which ParserInfo.init copies when the row
 * is tapped; the counts are kept as source texts, not numbers.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/** A video page row (type VIDEO); [play_count] is the play count text from the source. */
class VideoInfo : SimpleRoleInfo(), IHtml, IComment {
    override var url: String = ""
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.MINI
    override var replyCount: String = ""
    override var praiseCount: String = ""
    var play_count: String = ""

    init {
        type = IRole.TYPE.VIDEO
    }
}
