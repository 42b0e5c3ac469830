/*
 * Persists favourite pages as one JSON string under a fixed preferences key. Every operation reads
 * the whole array, builds a new one and writes it back, so each call parses and writes everything.
 * The public methods are synchronized on the object, so in this process one call's read and write
 * never interleave with another's. toJson and fromJson are the only mapping between ParserInfo and
 * the stored form, so a field added to one must be added to the other. While no context is set,
 * reads see an empty list and writes do nothing.
 */
package com.velvono.data.info

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.share.JsonUtils

/**
 * The user's favourite pages, kept in SharedPreferences as a JSON array (newest first). A page is
 * identified by its url, or by its topic key when it has no url.
 */
object FavoriteMgr {
    private const val PREFS = "favorites"
    private const val KEY = "items"

    /**
     * Identity of a page is its url, or its topic key when the url is empty; two url-less pages
     * with equal topic keys count as the same favourite.
     */
    private fun idOf(info: ParserInfo): String = if (info.url.isNotEmpty()) info.url else info.topicKey

    /**
     * Applies the same identity rule to a stored entry, so an id taken from a row and one taken
     * from a stored entry compare equal.
     */
    private fun idOf(json: JSONObject): String {
        val url = JsonUtils.getString(json, "url")
        return if (url.isNotEmpty()) url else JsonUtils.getString(json, "topicKey")
    }

    private fun prefs() = GlobeSetting.CONTEXT?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun readAll(): JSONArray {
        // A missing context and a missing stored value both end in an empty text, and so in an
        // empty list.
        val text = prefs()?.getString(KEY, "") ?: ""
        if (text.isBlank()) return JSONArray()
        // Unparseable stored text is treated as no favourites instead of failing; the next write
        // replaces it.
        return try {
            JSON.parseArray(text) ?: JSONArray()
        } catch (e: Exception) {
            JSONArray()
        }
    }

    private fun writeAll(array: JSONArray) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new text, so an immediate readAll sees it.
        prefs()?.edit()?.putString(KEY, array.toJSONString())?.apply()
    }

    @Synchronized
    fun isFavorite(info: ParserInfo): Boolean {
        val id = idOf(info)
        return readAll().any { it is JSONObject && idOf(it) == id }
    }

    /** Stores [info] first in the list, replacing an older entry for the same page. */
    @Synchronized
    fun add(info: ParserInfo) {
        val id = idOf(info)
        // The new entry goes first and the others are copied in order, minus any with the same id;
        // for example, stored [B, A] plus A gives [A, B].
        val array = JSONArray()
        array.add(toJson(info))
        // Elements that are not JSON objects are dropped on every rewrite.
        readAll().forEach { if (it is JSONObject && idOf(it) != id) array.add(it) }
        writeAll(array)
    }

    @Synchronized
    fun remove(info: ParserInfo) {
        val id = idOf(info)
        val array = JSONArray()
        readAll().forEach { if (it is JSONObject && idOf(it) != id) array.add(it) }
        writeAll(array)
    }

    /** The stored pages as [ParserInfo] rows, newest first. */
    @Synchronized
    fun getFavoriteAsIRole(): List<IRole> {
        val list = ArrayList<IRole>()
        readAll().forEach { if (it is JSONObject) list.add(fromJson(it)) }
        return list
    }

    private fun toJson(info: ParserInfo): JSONObject {
        val json = JSONObject()
        json["name"] = info.name
        json["content"] = info.content
        json["cover"] = info.cover
        json["time"] = info.time
        json["url"] = info.url
        // Enums are stored by name and matched by name when read back, so renaming a constant
        // sends old entries to the fallbacks below.
        json["type"] = info.type.name
        json["parserType"] = info.parserType.name
        json["parsedHtml"] = info.parsedHtml
        json["topicUrl"] = info.topicUrl
        json["topicName"] = info.topicName
        json["topicKey"] = info.topicKey
        json["imgs"] = JSONArray(ArrayList<Any>(info.imgs))
        json["imgsSmall"] = JSONArray(ArrayList<Any>(info.imgsSmall))
        return json
    }

    private fun fromJson(json: JSONObject): ParserInfo {
        val info = ParserInfo()
        info.name = JsonUtils.getString(json, "name")
        info.content = JsonUtils.getString(json, "content")
        info.cover = JsonUtils.getString(json, "cover")
        info.time = JsonUtils.getString(json, "time")
        info.url = JsonUtils.getString(json, "url")
        // A missing or unknown type name falls back to ARTICLE, and an unknown parser name falls
        // back to MINI.
        info.type = IRole.TYPE.values().firstOrNull { it.name == JsonUtils.getString(json, "type") }
                ?: IRole.TYPE.ARTICLE
        info.parserType = SpiderTools.PARSER.values().firstOrNull { it.name == JsonUtils.getString(json, "parserType") }
                ?: SpiderTools.PARSER.MINI
        info.parsedHtml = JsonUtils.getString(json, "parsedHtml")
        info.topicUrl = JsonUtils.getString(json, "topicUrl")
        info.topicName = JsonUtils.getString(json, "topicName")
        info.topicKey = JsonUtils.getString(json, "topicKey")
        // Appends to the lists of the new ParserInfo, which start empty.
        JsonUtils.getJSONArray(json, "imgs").forEach { info.imgs.add(it.toString()) }
        JsonUtils.getJSONArray(json, "imgsSmall").forEach { info.imgsSmall.add(it.toString()) }
        return info
    }
}
