/*
 * A RecyclerView subclass whose only addition, disableAnimate, removes the item animator.
 */
package com.velvono.ui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The list of every RoleFragment: a plain RecyclerView that can switch its item animations off.
 */
class XRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle) {

    /** Rows appear, change and vanish without animation (no flicker when pages are appended). */
    fun disableAnimate() {
        // With a null itemAnimator, adapter changes appear at once with no animated transition;
        // setting an animator again turns animations back on.
        itemAnimator = null
    }
}
