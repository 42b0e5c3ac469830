/*
 * Page descriptor built from any row through init, passed to the page fragment when a row is
 * tapped and stored by FavoriteMgr. init is the only place where the comment topic fields are
 * derived.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/**
 * What an article or video page needs: the page [url] read with the [parserType] settings, or
 * [parsedHtml] shown as is; [topicKey], [topicName] and [topicUrl] name its comment topic.
 */
class ParserInfo : SimpleRoleInfo(), IHtml {
    override var url: String = ""
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.MINI
    var parsedHtml: String = ""
    var topicUrl: String = ""
    var topicName: String = ""
    var topicKey: String = ""

    /**
     * Copies name, content, cover, images, time and type from [role], plus url and parser when
     * it is an [IHtml]. The comment topic defaults to the page: key and url are the page url
     * (the name when there is no url), the name is the role's name. Returns this.
     */
    fun init(role: IRole): ParserInfo {
        name = role.name
        content = role.content
        cover = role.cover
        time = role.time
        time_long = role.time_long
        // The image lists are copied, so edits to this page's lists leave the source row alone.
        imgs = ArrayList(role.imgs)
        imgsSmall = ArrayList(role.imgsSmall)
        type = role.type
        if (role is IHtml) {
            url = role.url
            parserType = role.parserType
        }
        // An existing ParserInfo keeps its own topic, so wrapping one again does not reset its
        // topic to the page.
        if (role is ParserInfo) {
            parsedHtml = role.parsedHtml
            topicUrl = role.topicUrl
            topicName = role.topicName
            topicKey = role.topicKey
        } else {
            topicUrl = url
            topicName = name
            // For example, a row with url "" and name "Tips" gets topicKey "Tips", topicName
            // "Tips" and topicUrl "".
            topicKey = if (url.isNotEmpty()) url else name
        }
        return this
    }
}
