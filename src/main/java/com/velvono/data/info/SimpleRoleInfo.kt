/*
 * Base data holder for all list rows. Because it is Serializable with plain fields, a subclass
 * that adds a non-serializable field must mark it @Transient, as AdInfo does.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole
import java.io.Serializable

/**
 * Plain holder of every [IRole] field. Subclasses set their own default [type]; the default
 * [layoutSpanSize] 6 fills a row of the default grid.
 */
open class SimpleRoleInfo : IRole, Serializable {
    override var name: String = ""
    override var content: String = ""
    override var cover: String = ""
    override var time: String = ""
    override var time_long: Long = 0L
    override var imgs: ArrayList<String> = ArrayList()
    override var imgsSmall: ArrayList<String> = ArrayList()
    override var type: IRole.TYPE = IRole.TYPE.ARTICLE
    override var layoutSpanSize: Int = 6
}
