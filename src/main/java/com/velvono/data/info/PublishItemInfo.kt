/*
 * Models one publication form and round-trips it through JSON. newInstance reads a form from the
 * app config, initPublishInfo fills the fields from any object of that shape, toJson writes them
 * back for posting, and initBlocks lays the blocks out in a view container. initPublishInfo
 * replaces every list instead of appending to it, so a second call leaves only the second object's
 * data. toJson leaves out hints and hint pictures, and hasKey answers from the object that was
 * read last.
 */
package com.velvono.data.info

import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.data.info.base.IRole
import com.velvono.share.JsonUtils

/**
 * A publisher's item (type PUBLISH_ITEM): the publish form described by the app config's
 * "publish" section, and the same shape posted as a comment's JSON data. JSON keys:
 * "topic_key", "topic_title", "game_item_key", "game_item_extension_key", "image_des",
 * "imgs" (picture urls; present when the form takes a picture), "hints" (texts),
 * "hint_imgs" (picture urls), "blocks": [{"name", "des", "items": [game item names]}].
 */
class PublishItemInfo : SimpleRoleInfo() {
    var topicKey: String = ""
    var topicTitle: String = ""
    /** Name of the game item the publication is about; blank when none. */
    var mGameItemKey: String = ""
    /** Key of the array, inside a game item's JSON, of further game items to index. */
    var mGameItemExtensionKey: String = DEFAULT_EXTENSION_KEY
    var mImageDes: String = ""
    var mImgs: JSONArray = JSONArray()
    /**
     * Null instead of empty when the object had no hints key, so a present but empty list can
     * still be told apart from a missing one.
     */
    var mHints: JSONArray? = null
    /**
     * Hint pictures as BIG_IMAGE rows, each with one picture as its cover and its only image.
     */
    var mHintImgs: ArrayList<IRole> = ArrayList()
    var mBlocks: ArrayList<PublishBlockInfo> = ArrayList()
    /**
     * The object last read by initPublishInfo, which hasKey consults.
     */
    private var mJson: JSONObject = JSONObject()

    init {
        type = IRole.TYPE.PUBLISH_ITEM
    }

    /** One named part of the item: a text ([mDes], HTML allowed) and game item names ([mItems]). */
    class PublishBlockInfo : java.io.Serializable {
        var mName: String = ""
        var mDes: String = ""
        var mItems: ArrayList<String> = ArrayList()
    }

    /** Reads [json] (the config form or a posted item) into this item and returns this. */
    fun initPublishInfo(json: JSONObject): PublishItemInfo {
        mJson = json
        topicKey = JsonUtils.getString(json, "topic_key")
        topicTitle = JsonUtils.getString(json, "topic_title")
        name = topicTitle
        mGameItemKey = JsonUtils.getString(json, "game_item_key")
        val ext = JsonUtils.getString(json, "game_item_extension_key")
        // A blank key falls back to the default, so after reading the extension key is never
        // empty.
        mGameItemExtensionKey = if (ext.isNotEmpty()) ext else DEFAULT_EXTENSION_KEY
        mImageDes = JsonUtils.getString(json, "image_des")
        // Copied into a new array, so edits to mImgs do not change the source JSON.
        mImgs = JSONArray(ArrayList<Any>(JsonUtils.getJSONArray(json, "imgs")))
        mHints = if (json.containsKey("hints")) JSONArray(ArrayList<Any>(JsonUtils.getJSONArray(json, "hints"))) else null
        mHintImgs = ArrayList()
        JsonUtils.getJSONArray(json, "hint_imgs").forEach {
            val img = SimpleRoleInfo()
            img.type = IRole.TYPE.BIG_IMAGE
            img.cover = it.toString()
            img.imgs.add(it.toString())
            img.imgsSmall.add(it.toString())
            mHintImgs.add(img)
        }
        mBlocks = ArrayList()
        JsonUtils.getJSONArray(json, "blocks").forEach {
            // Entries that are not objects are skipped.
            if (it is JSONObject) {
                val block = PublishBlockInfo()
                block.mName = JsonUtils.getString(it, "name")
                block.mDes = JsonUtils.getString(it, "des")
                // Item names are stored in their string form, so numeric entries become text.
                JsonUtils.getJSONArray(it, "items").forEach { item -> block.mItems.add(item.toString()) }
                mBlocks.add(block)
            }
        }
        return this
    }

    /** Whether the JSON this item was read from has [key]. */
    fun hasKey(key: String): Boolean = mJson.containsKey(key)

    /** The text of block [index], or "" when there is no such block. */
    fun getBlockDes(index: Int): String = mBlocks.getOrNull(index)?.mDes ?: ""

    /** This item as the JSON that [initPublishInfo] reads (what the publish form posts). */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json["topic_key"] = topicKey
        json["topic_title"] = topicTitle
        json["game_item_key"] = mGameItemKey
        json["game_item_extension_key"] = mGameItemExtensionKey
        json["image_des"] = mImageDes
        // The output holds the same array instance as mImgs, so later edits to either show in
        // both.
        json["imgs"] = mImgs
        val blocks = JSONArray()
        mBlocks.forEach {
            val block = JSONObject()
            block["name"] = it.mName
            block["des"] = it.mDes
            block["items"] = JSONArray(ArrayList<Any>(it.mItems))
            blocks.add(block)
        }
        json["blocks"] = blocks
        return json
    }

    /**
     * Shows each block in [container]: block i reuses the container's child i when there is one
     * (given to [factory], else null) and a new view made by the factory is added. Children past
     * the last block are hidden.
     */
    fun initBlocks(container: LinearLayout?, factory: (PublishBlockInfo, View?) -> IBlockDelegate) {
        // A null container gives 0 old children; the factory is still called for every block, but
        // nothing is added.
        val oldCount = container?.childCount ?: 0
        mBlocks.forEachIndexed { i, block ->
            val old = if (i < oldCount) container?.getChildAt(i) else null
            val delegate = factory(block, old)
            val view = delegate.mView
            if (old == null) {
                // A delegate view that already has a parent is not added again, since addView
                // would throw for it.
                if (view != null && view.parent == null) container?.addView(view)
            } else {
                // A reused child may have been hidden by an earlier call with fewer blocks, so it
                // is shown again.
                old.visibility = View.VISIBLE
            }
        }
        // For example, 5 old children and 3 blocks hide children 3 and 4, which stay in the
        // container for later reuse.
        for (i in mBlocks.size until oldCount) {
            container?.getChildAt(i)?.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_EXTENSION_KEY = "extension"

        /** The publish form of [publishKey], from the "publish" section of the app config. */
        fun newInstance(publishKey: String): PublishItemInfo {
            val publish = JsonUtils.getJSONObject(GlobeSetting.CONFIGU_APP.value(), "publish")
            val info = PublishItemInfo().initPublishInfo(JsonUtils.getJSONObject(publish, publishKey))
            // A form entry without topic_key or topic_title takes the publish key for it; for
            // example, key "build" gives topicKey and topicTitle "build".
            if (info.topicKey.isEmpty()) info.topicKey = publishKey
            if (info.topicTitle.isEmpty()) info.topicTitle = publishKey
            return info
        }
    }
}
