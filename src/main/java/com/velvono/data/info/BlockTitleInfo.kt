/*
 * Section title row built through newInstance, which sets the title text and a column span; the
 * default of 6 fills a row of the default grid.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/** A section title row (type BLOCK_TITLE). */
class BlockTitleInfo : SimpleRoleInfo() {
    init {
        type = IRole.TYPE.BLOCK_TITLE
    }

    companion object {
        fun newInstance(name: String, span: Int = 6): BlockTitleInfo {
            val info = BlockTitleInfo()
            info.name = name
            info.layoutSpanSize = span
            return info
        }
    }
}
