/*
 * Home page game tile; its init repeats the GAME_ITEM type that BaseGameInfo already sets.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/** A game item tile of the home page (type GAME_ITEM unless the caller sets another). */
class GameItemInfo : BaseGameInfo() {
    init {
        type = IRole.TYPE.GAME_ITEM
    }
}
