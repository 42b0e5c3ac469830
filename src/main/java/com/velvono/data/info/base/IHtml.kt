/*
 * Declares the page address and the parser section of a row backed by a web page.
 */
package com.velvono.data.info.base

import com.velvono.data.spider.SpiderTools

/** A role backed by a web page: its address and the parser settings section that reads it. */
interface IHtml {
    var url: String
    var parserType: SpiderTools.PARSER
}
