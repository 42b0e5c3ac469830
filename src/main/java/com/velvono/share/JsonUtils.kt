/*
 * Wraps fastjson lookups so callers never get null. A null object, a missing key or a value of
 * another type becomes an empty string, array or object.
 */
package com.velvono.share

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/** Null-safe fastjson reads: a missing key gives "" or an empty array/object. */
object JsonUtils {
    @JvmStatic
    fun getString(json: JSONObject?, key: String): String = json?.getString(key) ?: ""

    @JvmStatic
    fun getJSONArray(json: JSONObject?, key: String): JSONArray {
        val value = json?.get(key)
        // A plain List or Map value is copied into a new JSONArray or JSONObject, so changes to
        // the result do not reach the source.
        return when (value) {
            is JSONArray -> value
            is List<*> -> JSONArray(ArrayList<Any?>(value))
            else -> JSONArray()
        }
    }

    @JvmStatic
    fun getJSONObject(json: JSONObject?, key: String): JSONObject {
        val value = json?.get(key)
        return when (value) {
            is JSONObject -> value
            is Map<*, *> -> JSONObject(value.entries.associate { it.key.toString() to it.value })
            else -> JSONObject()
        }
    }

    /** Parses [text]; blank text gives `{}`. Invalid text throws fastjson's JSONException. */
    @JvmStatic
    fun parseObject(text: String): JSONObject {
        if (text.isBlank()) return JSONObject()
        // A null parse result also becomes an empty object.
        return JSON.parseObject(text) ?: JSONObject()
    }
}
