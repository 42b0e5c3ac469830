/*
 * Loads one bundled JSON asset on demand and caches it. The cache is transient, so a deserialized
 * Reader reads the asset again on first use.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.log.LogHelper
import com.velvono.data.GlobeSetting

/**
 * Reads the bundled JSON asset `<dir><name><ext>` (for example "json/loop_news") through the app
 * context and keeps the parsed object. The data ships as plain JSON; [mEncoded] is kept as the
 * callers set it and nothing is decoded.
 */
class Reader(val name: String, val ext: String, val dir: String) : java.io.Serializable {
    var mEncoded: Boolean = false

    @Transient
    private var cache: JSONObject? = null

    /** The asset's JSON object; `{}` when it cannot be read (and then it is tried again next call). */
    @Synchronized
    fun value(): JSONObject {
        cache?.let { return it }
        // Without a context nothing is cached, so a call made after the context is set can still
        // load the asset.
        val ctx = GlobeSetting.CONTEXT ?: return JSONObject()
        val path = dir + name + ext
        return try {
            val text = ctx.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
            // A null parse result is cached as an empty object, so that asset is not tried again.
            val json = JSON.parseObject(text) ?: JSONObject()
            cache = json
            json
        } catch (e: Exception) {
            LogHelper.error("cannot read asset $path: $e", "Reader")
            JSONObject()
        }
    }
}
