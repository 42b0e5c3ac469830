package com.velvono.ui.view

import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import com.velvono.data.Res

/**
 * Lays out up to nine ImageViews as a grid in an [AbsoluteLayout]: one or two images get half the
 * width each, three or more a third, in rows; every cell is [mRate] times as high as it is wide.
 * Not a View itself: it is bound to its container with [bindParent] and reuses the image views it
 * created there.
 */
class SimpleGridView {
    /** Cell height over cell width (0.5625 is 9:16). */
    var mRate: Float = 1f
    var mPaddingLeft: Int = 0
    var mPaddingRight: Int = 0
    /** Gap between cells, in px. */
    private val gap = 6

    private var mParent: AbsoluteLayout? = null
    private val mImgs = ArrayList<ImageView>()
    private var mCount = 0
    private var mLaidOutWidth = -1

    fun bindParent(parent: AbsoluteLayout?) {
        mParent = parent
        parent?.addOnLayoutChangeListener { v, left, _, right, _, oldLeft, _, oldRight, _ ->
            // The real width is known only after layout: re-place the cells when it changes.
            if (right - left != oldRight - oldLeft && right - left != mLaidOutWidth) {
                v.post { relayout() }
            }
        }
    }

    /** Shows one image view per entry (the caller loads the pictures), hiding the spare ones. */
    fun addImgs(lst: ArrayList<String>) {
        mCount = Math.min(lst.size, 9)
        val parent = mParent
        while (mImgs.size < mCount) {
            val ctx = parent?.context ?: break
            val image = ImageView(ctx)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            mImgs.add(image)
            parent.addView(image)
        }
        parent?.visibility = if (mCount == 0) View.GONE else View.VISIBLE
        relayout()
    }

    fun getImg(i: Int): ImageView = mImgs[i]

    private fun relayout() {
        val parent = mParent ?: return
        var width = parent.width - parent.paddingLeft - parent.paddingRight
        if (width <= 0) width = Res.displayWidth().toInt()
        mLaidOutWidth = parent.width
        width -= mPaddingLeft + mPaddingRight
        val columns = if (mCount <= 2) 2 else 3
        val cellW = (width - gap * (columns - 1)) / columns
        val cellH = (cellW * mRate).toInt()
        for (i in mImgs.indices) {
            val image = mImgs[i]
            if (i < mCount) {
                val x = mPaddingLeft + (i % columns) * (cellW + gap)
                val y = (i / columns) * (cellH + gap)
                image.layoutParams = AbsoluteLayout.LayoutParams(cellW, cellH, x, y)
                image.visibility = View.VISIBLE
            } else {
                image.visibility = View.GONE
            }
        }
    }
}
