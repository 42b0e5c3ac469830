/*
 * Holds the shared helpers that the spiders use. They read per-parser settings from the global
 * parser configuration, fetch pages through HttpHelper and pick values out of fastjson objects.
 * Each setting is read through readValue, which looks up the section named by the parser type's
 * key. A spider normally fills the request template with readRequest, loads it, then extracts
 * items with parseJsonArray and optOneOf.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.ParserInfo
import com.velvono.share.HttpHelper
import com.velvono.share.JsonUtils

object SpiderTools {
    /**
     * Each key must match a top-level section name in GlobeSetting.ALL_Parser, because readValue
     * looks up settings by that key.
     */
    enum class PARSER constructor(var key: String) {
        TOUTIAO("tt"),

        MINI("mini"),

        MOBA163("moba163"),

        HY163MAP("hy163map")
    }

    private fun readArray(info: ParserInfo, key: String): String {
        val allParsers = GlobeSetting.ALL_Parser.value()
        val parserJson = JsonUtils.getJSONObject(allParsers, info.parserType.key)
        return JsonUtils.getString(parserJson, key)
    }

    /**
     * Each call fetches the whole configuration again and returns the string under key inside the
     * section for info.parserType.
     */
    private fun readValue(info: ParserInfo, key: String): String {
        val allParsers = GlobeSetting.ALL_Parser.value()
        val parserJson = JsonUtils.getJSONObject(allParsers, info.parserType.key)
        return JsonUtils.getString(parserJson, key)
    }

    fun readRequest(parserInfo: ParserInfo, page: String, keyword: String): String {
        var request = readValue(parserInfo, "request")
        request = request.replace("@page@", page)
        request = request.replace("@keyword@", keyword)
        return request
    }

    fun readVideoUrlPattern(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_url_pattern")
    }

    fun readVideoCapturePattern(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_capture_pattern")
    }

    fun readVideoCaptureIgnore(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_capture_ignore")
    }

    fun readImgOnlyFlag(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "show_img_only")
    }

    fun load(url: String, cache: Boolean = false, format: String = HttpHelper.defaultCharset()): String {
        return HttpHelper.loadUrl(url, cache, format)
    }

    fun formatUrl(url: String): String {
        if (url.indexOf("//", 0) == 0) {
            return url.replace("//", "http://")
        }
        return url
    }

    fun optOneOf(json: JSONObject, valid: String, vararg keys: String): String {
        // the last value that matches wins
        var ret = ""
        keys.forEach {
            val s = JsonUtils.getString(json, it)
            // An empty valid accepts every non-empty value.
            if (s.isNotEmpty() && (valid.isEmpty() || s.contains(valid))) {
                ret = s
            }
        }
        return ret
    }

    fun optAllOf(json: JSONObject, valid: String, vararg keys: String): ArrayList<String> {
        val ret = arrayListOf<String>()
        keys.forEach {
            val s = JsonUtils.getString(json, it)
            // Unlike optOneOf, empty values are not skipped, so an empty valid adds one entry per
            // key, in key order.
            if (valid.isEmpty() || s.contains(valid)) {
                ret.add(s)
            }
        }
        return ret
    }

    fun parseJsonArray(json: String, vararg keys: String): JSONArray {
        var array = JSONArray()
        try {
            var root = JsonUtils.parseObject(json)
            // Every key but the last names a nested object to descend into, so "a","b","c" returns
            // the array c inside root.a.b. With one key the range 0..-1 is empty.
            for (idx in 0..keys.size - 2) {
                val element = keys[idx]
                root = root.getJSONObject(element)
            }
            array = JsonUtils.getJSONArray(root, keys.last())
        } catch (e: JSONException) {
        }
        return array
    }

    fun readCharSet(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "charset")
    }

    fun readReplace(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "replace")
    }

    fun readBegin(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "begin")
    }

    fun readEnd(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "end")
    }

    fun includeBegin(parserInfo: ParserInfo): Boolean {
        // Matching is by substring, so an include value of "begin,end" makes both includeBegin and
        // includeEnd true.
        return readValue(parserInfo, "include").contains("begin")
    }

    fun includeEnd(parserInfo: ParserInfo): Boolean {
        return readValue(parserInfo, "include").contains("end")
    }
}
