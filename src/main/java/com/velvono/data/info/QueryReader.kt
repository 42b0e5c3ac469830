/*
 * Builds a name-to-object map lazily. Readers queue up through register, and the first query
 * drains the queue and indexes each reader's items. Every method locks on the object, so a query
 * never sees a half-drained queue.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.share.JsonUtils

/**
 * Index of the bundled game items by name. Registered readers are indexed (their "items") on the
 * first query, so registering does not read any asset.
 */
object QueryReader {
    private val pending = ArrayList<Reader>()
    private val index = HashMap<String, JSONObject>()

    @Synchronized
    fun register(reader: Reader) {
        pending.add(reader)
    }

    /** Indexes one game item object by its "name". */
    @Synchronized
    fun register(json: JSONObject) {
        val name = JsonUtils.getString(json, "name")
        // Objects without a name are not indexed, and a later object with the same name replaces
        // the earlier one.
        if (name.isNotEmpty()) index[name] = json
    }

    /** The game item named [key], or an empty object when none is known. */
    @Synchronized
    fun query(key: String): JSONObject {
        if (pending.isNotEmpty()) {
            val readers = ArrayList(pending)
            pending.clear()
            readers.forEach { reader ->
                JsonUtils.getJSONArray(reader.value(), "items").forEach { item ->
                    if (item is JSONObject) register(item)
                }
            }
        }
        return index[key] ?: JSONObject()
    }
}
