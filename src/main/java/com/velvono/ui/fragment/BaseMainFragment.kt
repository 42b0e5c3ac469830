/*
 * Hosts the session's tab fragments and keeps one shared field, currentTab, as the index shown,
 * with -1 meaning none. A tab index comes from a tap, or, when the view is created, from the
 * previous view, the saved state or the arguments. Every index goes through selectTab, which
 * recolors the bar and calls the subclass's showTab.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvono.common.R
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import me.yokeyword.fragmentation.SupportFragment

/**
 * The root fragment of the session: a container for the tab fragments over a bottom bar with three
 * tabs (index 0 news, 1 home, 2 topic). It opens on the tab index in its arguments ([tabIndexKey])
 * and switches when a tab is tapped: [showTab] (the subclass) picks the tab fragment, which
 * [showTabFragment] shows, creating it once. Being the fragment that lives all session, it is
 * FragmentNavigator's current fragment: every other screen is pushed over it.
 */
open class BaseMainFragment : BaseFragment() {

    companion object {
        /** Arguments key of the tab index (an Int) shown first. */
        val tabIndexKey: String = "arg_tab_index"

        private const val STATE_TAB = "state_tab"
    }

    /**
     * An entry's position is the tab index passed to selectTab and showTab.
     */
    private val tabIds = intArrayOf(R.id.bottom_news, R.id.bottom_home, R.id.bottom_topic)
    /**
     * -1 never equals a real index, so the first selectTab always proceeds.
     */
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any tab can push a screen through the navigator.
        FragmentNavigator.INSTANCE.setCurrentFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        tabIds.forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener { selectTab(index) }
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The tab shown before the view was rebuilt, else the saved one, else the one asked for.
        val index = currentTab.takeIf { it >= 0 }
                ?: savedInstanceState?.getInt(STATE_TAB, -1)?.takeIf { it >= 0 }
                ?: arguments?.getInt(tabIndexKey, 1) ?: 1
        // The view is new, so the index must be selected again in full. Without this reset, the
        // same index would return early and leave the new bar uncolored. Example: tab 2 is shown,
        // the view is rebuilt, the index is 2, currentTab is reset, and selectTab(2) runs fully.
        currentTab = -1
        selectTab(index)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves -1 when no tab was ever selected; the takeIf on restore skips it.
        outState.putInt(STATE_TAB, currentTab)
    }

    /** Marks the tab in the bottom bar and shows it; a tap on the shown tab does nothing. */
    private fun selectTab(index: Int) {
        if (index == currentTab) {
            return
        }
        currentTab = index
        // The index is stored before this check, so a selection made without a view is taken up by
        // onActivityCreated.
        val root = view ?: return
        tabIds.forEachIndexed { i, id ->
            val tab = root.findViewById<View>(id) as TextView
            tab.setTextColor(ContextCompat.getColor(root.context,
                    if (i == index) R.color.colorActive else R.color.colorInActive))
        }
        showTab(index)
    }

    /** Shows the tab fragment of the index (the subclass maps indices to fragments). */
    open fun showTab(index: Int) {
    }

    /** Shows [existing], or, when there is none yet, the fragment [create] builds, added once to the container; the other tabs are hidden. */
    fun showTabFragment(existing: SupportFragment?, create: () -> SupportFragment) {
        // The caller must pass the tab's fragment when it exists, e.g. from findTabFragment;
        // passing null again adds a second copy.
        val fragment = existing ?: create().also { loadRootFragment(R.id.main_container, it) }
        showHideFragment(fragment, null)
    }

    /** The tab fragment of that class (or a subclass) among this fragment's children, or null. */
    fun <T : SupportFragment> findTabFragment(cls: Class<T>): T? =
            childFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }
}
