/*
 * Picture set row that holds the page url and parser choice, which opening it copies into a
 * ParserInfo, plus reply and praise counts kept as display texts.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/** A picture set row (type IMAGE); its pictures are in [imgs]. */
class ImageInfo : SimpleRoleInfo(), IHtml, IComment {
    override var url: String = ""
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.MINI
    override var replyCount: String = ""
    override var praiseCount: String = ""

    init {
        type = IRole.TYPE.IMAGE
    }
}
