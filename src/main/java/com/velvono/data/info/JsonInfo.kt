/*
 * Role backed by a JSON object. Name and cover are read from the object at each access until they
 * are set, so initJson can swap the object and change what they return.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.share.JsonUtils

/**
 * A role read from a JSON object of the bundled data ({"name", "cover", "des", ...}). [name] and
 * [cover] fall back to the object's "name" and "cover" while they are not set.
 */
open class JsonInfo : SimpleRoleInfo() {
    var mJSONObject: JSONObject = JSONObject()

    /**
     * Setting an empty string brings the JSON fallback back.
     */
    override var name: String = ""
        get() = if (field.isNotEmpty()) field else JsonUtils.getString(mJSONObject, "name")

    override var cover: String = ""
        get() = if (field.isNotEmpty()) field else JsonUtils.getString(mJSONObject, "cover")

    /** Takes [json] as this role's object and returns this. */
    open fun initJson(json: JSONObject): JsonInfo {
        mJSONObject = json
        return this
    }
}
