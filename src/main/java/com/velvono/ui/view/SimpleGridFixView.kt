package com.velvono.ui.view

import android.view.View
import android.widget.AbsoluteLayout
import com.velvono.data.Res

/**
 * Places views of one fixed cell size in rows across an [AbsoluteLayout]: each [addView] appends
 * exactly one child at the next free cell (left to right, then the next row). Not a View itself:
 * bound to its container with [bindParent].
 */
class SimpleGridFixView {
    private var mParent: AbsoluteLayout? = null
    private var mLaidOutWidth = -1

    fun bindParent(parent: AbsoluteLayout?) {
        mParent = parent
        parent?.addOnLayoutChangeListener { v, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft && right - left != mLaidOutWidth) {
                v.post { relayout() }
            }
        }
    }

    fun addView(view: View) {
        val parent = mParent ?: return
        val cell = cellSize(parent)
        val index = parent.childCount
        parent.addView(view, params(parent, index, cell))
    }

    private fun cellSize(parent: View): Int {
        // 64dp cells: wide enough for an icon with a short name under it.
        return (64 * parent.resources.displayMetrics.density).toInt()
    }

    private fun params(parent: AbsoluteLayout, index: Int, cell: Int): AbsoluteLayout.LayoutParams {
        var width = parent.width - parent.paddingLeft - parent.paddingRight
        if (width <= 0) width = Res.displayWidth().toInt()
        val columns = Math.max(1, width / cell)
        // Rows are a quarter higher than wide, room for the name under the icon.
        val rowH = cell + cell / 4
        return AbsoluteLayout.LayoutParams(cell, rowH, (index % columns) * cell, (index / columns) * rowH)
    }

    private fun relayout() {
        val parent = mParent ?: return
        mLaidOutWidth = parent.width
        val cell = cellSize(parent)
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).layoutParams = params(parent, i, cell)
        }
    }
}
