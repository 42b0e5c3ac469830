/*
 * Marks a list row as a native ad by fixing its type when it is constructed.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

/** A native ad row; [MADView] is the provider's ad object (not serialized). */
class AdInfo : SimpleRoleInfo() {
    @Transient
    var MADView: Any? = null

    init {
        type = IRole.TYPE.FACE_BOOK_NATIVE
    }
}
