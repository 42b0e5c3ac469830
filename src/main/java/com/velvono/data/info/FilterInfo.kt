/*
 * Filter chip row; newInstance sets the chip text and the column span, which RoleAdapter caps at
 * the grid width and widens to the full row when it is 0 or less.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/** A filter chip row (type FILTER); its [name] is the filter it selects. */
class FilterInfo : SimpleRoleInfo() {
    init {
        type = IRole.TYPE.FILTER
    }

    companion object {
        fun newInstance(name: String, span: Int): FilterInfo {
            val info = FilterInfo()
            info.name = name
            info.layoutSpanSize = span
            return info
        }
    }
}
