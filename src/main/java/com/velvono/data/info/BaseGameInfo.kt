/*
 * Game item role built on JsonInfo; its key is the name, so it falls back to the JSON object's
 * name.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/**
 * A game item (block, tool, creature...) of the bundled handbook and crafting data. Its [key] is
 * the item's name, the key QueryReader indexes it by.
 */
open class BaseGameInfo : JsonInfo() {
    val key: String
        get() = name

    init {
        type = IRole.TYPE.GAME_ITEM
    }
}
