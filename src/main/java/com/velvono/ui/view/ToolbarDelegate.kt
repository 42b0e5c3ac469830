package com.velvono.ui.view

import android.view.View
import me.yokeyword.fragmentation.SupportFragment

/**
 * Sets up a [ToolbarHint]: its title, a back icon that pops the screen, and a right action.
 * Calls chain: `ToolbarDelegate().bind(bar).title("...").initBackAbleToolbar(this)`.
 */
class ToolbarDelegate {

    private var mToolbar: ToolbarHint? = null

    fun bind(toolbar: ToolbarHint): ToolbarDelegate {
        mToolbar = toolbar
        return this
    }

    fun title(title: String): ToolbarDelegate {
        mToolbar?.setTitle(title)
        return this
    }

    /**
     * Shows the back icon, which pops [fragment], and the right action with [iconRes] and [text]
     * (none when both are left out). Calling it again updates the same toolbar in place, e.g. a new
     * praise count.
     */
    @JvmOverloads
    fun initBackAbleToolbar(fragment: SupportFragment, iconRes: Int = 0, text: String = ""): ToolbarDelegate {
        mToolbar?.apply {
            showBack { fragment.pop() }
            setRightAction(iconRes, text)
        }
        return this
    }

    /** The click of the right action. */
    fun setOnClickRight(click: () -> Unit): ToolbarDelegate {
        mToolbar?.setOnRightClick(View.OnClickListener { click() })
        return this
    }
}
