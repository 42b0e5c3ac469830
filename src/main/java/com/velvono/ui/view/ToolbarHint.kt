package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R

/**
 * A toolbar built from plain widgets: a back icon (hidden until [showBack]), a title, a right action
 * (icon and text, hidden until [setRightAction]) and a right-side slot. Children given to the toolbar
 * itself (in XML or by addView) go into the right-side slot.
 */
open class ToolbarHint @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    /** False while the toolbar's own views are inflated into it. */
    private var ready = false
    private val mBack: ImageView
    private val mTitle: TextView
    private val mRight: TextView
    private val mSlot: LinearLayout

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        if (background == null) {
            setBackgroundResource(R.color.colorActionBar)
        }
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_hint, this, true)
        mBack = findViewById<View>(R.id.toolbar_back) as ImageView
        mTitle = findViewById<View>(R.id.toolbar_title) as TextView
        mRight = findViewById<View>(R.id.toolbar_right) as TextView
        mSlot = findViewById<View>(R.id.toolbar_slot) as LinearLayout
        ready = true
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (!ready) {
            super.addView(child, index, params)
        } else {
            mSlot.addView(child, params)
        }
    }

    fun setTitle(title: CharSequence) {
        mTitle.text = title
    }

    /** Shows the back icon; a tap runs [onBack]. */
    fun showBack(onBack: () -> Unit) {
        mBack.visibility = View.VISIBLE
        mBack.setOnClickListener { onBack() }
    }

    /**
     * Shows the right action with the icon and the text; it is hidden when both are empty
     * (iconRes 0 and ""). A repeat call updates the same view.
     */
    fun setRightAction(iconRes: Int, text: String) {
        if (iconRes == 0 && text.isEmpty()) {
            mRight.visibility = View.GONE
            return
        }
        mRight.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        mRight.text = text
        mRight.visibility = View.VISIBLE
    }

    /** The click of the right action. */
    fun setOnRightClick(listener: View.OnClickListener?) {
        mRight.setOnClickListener(listener)
    }
}
