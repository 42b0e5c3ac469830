/*
 * Sizes a row's preview view to 16:9 of the row width, on every bind and again whenever the row's
 * width changes. For IRole rows that have no small images, it fills the preview with the cover.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.Res
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole

/**
 * Holder of VIDEO rows (and base of other big-preview rows): the preview spans the row at 16:9
 * ([mHeight]); with no small image the cover is shown in it.
 */
open class VideoViewHolder(itemView: View) : AbsImageViewHolder<Any?>(itemView) {

    /** Preview height: 9/16 of the row width (of the screen width before the first layout). */
    val mHeight: Int
        get() {
            // Example: a width of 1080 gives 1080 * 9 / 16 = 607, because integer division drops
            // the .5.
            val width = if (itemView.width > 0) itemView.width else Res.displayWidth()
            return width * 9 / 16
        }

    init {
        // Only width changes count; a change in height alone is ignored, and the params are
        // touched only when the height differs, so applying them does not start a layout loop.
        itemView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                val preview = mPreview ?: return@addOnLayoutChangeListener
                val lp = preview.layoutParams ?: return@addOnLayoutChangeListener
                if (lp.height != mHeight) {
                    lp.height = mHeight
                    // Changing params inside a layout pass: apply it on the next one.
                    preview.post { preview.layoutParams = lp }
                }
            }
        }
    }

    override fun bind(element: Any?) {
        super.bind(element)
        val preview = mPreview ?: return
        // At bind time the row width can still be 0, in which case mHeight uses the screen width.
        preview.layoutParams?.let {
            it.height = mHeight
            preview.layoutParams = it
        }
        val role = element as? IRole ?: return
        // The cover is used only when there are no small images and the cover is not empty.
        if (role.imgsSmall.isEmpty() && role.cover.isNotEmpty()) {
            onLoadImgs(role.cover, preview)
        }
    }
}
