package com.velvono.ui.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R

/**
 * The header of a pager screen, built from plain widgets: a toolbar ([mToolbar], with the title and,
 * in its right-side slot, the comment tab [mCommentTab] and the search tab [mSearchTab], both hidden
 * until bound) over a strip with one tab per page of the bound ViewPager. The header sits under the
 * transparent status bar, so it is padded by the status bar's height.
 */
open class CoordinatorTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    /** System measures. */
    object SystemView {
        /** The status bar's height in pixels; 0 without a context. */
        fun getStatusBarHeight(context: Context?): Int {
            if (context == null) {
                return 0
            }
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }

    val mToolbar: ToolbarHint
    val mCommentTab: ToolbarTab
    val mSearchTab: ToolbarTab
    private val mTabs: LinearLayout

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.colorActionBar)
        LayoutInflater.from(context).inflate(R.layout.view_coordinator_tab, this, true)
        mToolbar = findViewById<View>(R.id.header_toolbar) as ToolbarHint
        mCommentTab = findViewById<View>(R.id.header_comment) as ToolbarTab
        mSearchTab = findViewById<View>(R.id.header_search) as ToolbarTab
        mTabs = findViewById<View>(R.id.header_tabs) as LinearLayout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, SystemView.getStatusBarHeight(context), 0, 0)
        }
    }

    fun setTitle(title: CharSequence) {
        mToolbar.setTitle(title)
    }

    /**
     * One tab per page of the pager's adapter, titled by its page title. A tap on a tab shows its
     * page; the tab of the shown page is marked.
     */
    fun setupWithViewPager(pager: ViewPager) {
        mTabs.removeAllViews()
        val adapter = pager.adapter
        val count = adapter?.count ?: 0
        for (i in 0 until count) {
            val tab = TextView(context)
            tab.text = adapter?.getPageTitle(i) ?: ""
            tab.gravity = Gravity.CENTER
            tab.maxLines = 1
            tab.textSize = 15f
            tab.setOnClickListener { pager.currentItem = i }
            mTabs.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                markTab(position)
            }
        })
        markTab(pager.currentItem)
    }

    private fun markTab(position: Int) {
        for (i in 0 until mTabs.childCount) {
            val tab = mTabs.getChildAt(i) as TextView
            val selected = i == position
            tab.isSelected = selected
            tab.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorTextOnBar else R.color.tab_text))
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
