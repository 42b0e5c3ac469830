/*
 * Loads one page of search results for a keyword using the request template configured for the
 * TOUTIAO parser. It parses the "data" array and turns each item into a video, image or article
 * role through createRole. Common fields are filled in, items with neither media_creator_id nor
 * media_name are dropped, and the list is sorted newest first.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.log.LogHelper
import com.common.util.TimeHelper
import com.velvono.data.info.ArticleInfo
import com.velvono.data.info.ImageInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.VideoInfo
import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.share.AppConfig
import com.velvono.share.JsonUtils
import java.net.URLEncoder

class ToutiaoSpider : ISpider() {
    /**
     * has_video yields a VideoInfo. Otherwise an image_detail array with two or more entries
     * yields an ImageInfo holding every url, and anything else stays an ArticleInfo. A single
     * image_detail entry therefore still gives an article.
     */
    fun createRole(jsonObject: JSONObject): IRole {
        var ret: IRole
        ret = ArticleInfo()
        ret.parserType = SpiderTools.PARSER.TOUTIAO

        //read from remote json~~~~~o(*￣▽￣*)ブ
        if (jsonObject.getBooleanValue("has_video")) {
            val videoInfo = VideoInfo()
            videoInfo.play_count = JsonUtils.getString(jsonObject, "play_effective_count")
            videoInfo.parserType = SpiderTools.PARSER.TOUTIAO
            ret = videoInfo
        } else {
            val images = JsonUtils.getJSONArray(jsonObject, "image_detail")
            if (images != null) {
                if (images.size > 1) {
                    val imageInfo = ImageInfo()
                    imageInfo.parserType = SpiderTools.PARSER.TOUTIAO
                    ret = imageInfo
                    for (idx in 0..images.size - 1) {
                        val image = images.getJSONObject(idx)
                        ret.imgs.add(JsonUtils.getString(image, "url"))
                    }
                }
            }
        }

        return ret
    }

    override fun load(page: Int, key: String): ArrayList<IRole> {
        val result = arrayListOf<IRole>()

        val parserInfo = ParserInfo()
        parserInfo.parserType = SpiderTools.PARSER.TOUTIAO

        // Page 2 sends offset "24" because the offset is page times 12. The keyword is URL-encoded
        // first.
        val url = SpiderTools.readRequest(parserInfo, ""+ page * 12, "" + URLEncoder.encode(key))
        val ret = SpiderTools.load(url)
        val array: JSONArray = SpiderTools.parseJsonArray(ret, "data")

        for (idx in 0..array.size - 1) {
            val item = array.getJSONObject(idx)

            val role = createRole(item)

            role.name = JsonUtils.getString(item, "title")
            // create_time is in seconds and is scaled to milliseconds. When it is zero, the raw
            // datetime string is used instead.
            role.time_long = (item.getLongValue("create_time") * 1000)
            if (role.time_long.equals(0L)) {
                role.time = JsonUtils.getString(item, "datetime")
            } else {
                role.time = TimeHelper.formatTime(role.time_long)
            }

            role.content = JsonUtils.getString(item, "abstract")
            // Roles still without images get one cover: the last non-empty value of middle_image
            // and image_url, with a leading // made http.
            if (role.imgs.size == 0) {
                //read img from json
                role.imgs.add(SpiderTools.formatUrl(SpiderTools.optOneOf(item, "", "middle_image", "image_url")))
            }

            // The casts require every role from createRole to implement IComment and IHtml. The
            // link chosen next is the last of the listed keys whose value contains "toutiao".
            val commentRole = role as IComment
            commentRole.replyCount = JsonUtils.getString(item, "comments_count")
            commentRole.praiseCount = JsonUtils.getString(item, "digg_count")

            (role as IHtml).url = SpiderTools.optOneOf(item, "toutiao", "article_url", "share_url", "display_url", "url")

            // invalid type
            if (JsonUtils.getString(item, "media_creator_id").isEmpty() && JsonUtils.getString(item, "media_name").isEmpty()) {
                LogHelper.error("total : ${array.size} no add" + SpiderTools.toString(), AppConfig.logTag())
                continue
            }

            // Thumbnails swap the path, so .../large/a.jpg becomes .../list/a.jpg.
            role.imgs.forEach { role.imgsSmall.add(it.replace("/large/", "/list/")) }
            result.add(role)
        }
        // Items without create_time have time_long 0 and sort to the end.
        if (result.size > 1) {
            result.sortByDescending {
                it.time_long
            }
        }
        return result
    }


}
