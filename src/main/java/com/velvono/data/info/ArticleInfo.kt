/*
 * Article list row that carries the page url and parser choice, which ParserInfo.init copies when
 * the row is opened, plus reply and praise counts kept as display texts.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/** A web article row (type ARTICLE). */
open class ArticleInfo : SimpleRoleInfo(), IHtml, IComment {
    override var url: String = ""
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.MINI
    override var replyCount: String = ""
    override var praiseCount: String = ""

    init {
        type = IRole.TYPE.ARTICLE
    }
}
