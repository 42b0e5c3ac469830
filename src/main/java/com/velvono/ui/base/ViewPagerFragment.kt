/*
 * Builds a tabbed pager from the titles in its arguments and two replaceable hooks. The titles fix
 * the page count, fragmentFactory supplies each page on demand, and pageSetup decorates the header
 * last. Both hooks are plain vars read only in onCreateView, so changing them after the view
 * exists has no effect until the view is rebuilt.
 */
package com.velvono.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.share.CommentNotifier
import com.velvono.ui.fragment.comment.SearchFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.view.CoordinatorTabLayout
import me.yokeyword.fragmentation.SupportFragment

/** CommentController key under which the comment tab remembers the newest received comment. */
private const val RECEIVED_COMMENTS_KEY = "received_comments"

/**
 * A pager screen: a [CoordinatorTabLayout] header (title, one tab per title) over a ViewPager. The
 * titles are the ArrayList<String> in the arguments under [argTitlesKey]; page i is built by
 * [fragmentFactory] from i the first time the pager needs it, so title order is page order. After
 * the header is built, [pageSetup] runs on it: the default ([createDefaultPageSetup], kept by the
 * main tabs) binds the comment and search tabs; pushed pagers replace it, e.g. with a back toolbar.
 * Subclasses set the factory and the setup in the constructor or onCreate (both are read in
 * onCreateView); the back hook is SupportFragment.onBackPressed.
 */
open class ViewPagerFragment : BaseFragment() {

    /**
     * The companion is named companion, so Java callers reach the key through
     * ViewPagerFragment.companion rather than Companion.
     */
    companion object companion {
        /** Arguments key of the tab titles (putStringArrayList). */
        val argTitlesKey: String = "arg_titles"
    }

    /** Builds the page for a position; the default page is blank. */
    open var fragmentFactory: (Int) -> SupportFragment = { SupportFragment() }

    /** Runs on the header once it is built. */
    open var pageSetup: (CoordinatorTabLayout) -> Unit = createDefaultPageSetup()

    /**
     * The main tabs' header: the comment tab (a new-comment mark; opens the settings with the received
     * comments) and the search tab (a mark for a new hot search; opens the search), both through
     * CommentNotifier.
     */
    fun createDefaultPageSetup(): (CoordinatorTabLayout) -> Unit = { header ->
        val context: Context = header.context
        header.mCommentTab.visibility = View.VISIBLE
        header.mCommentTab.init(R.drawable.ic_comment, context.getString(R.string.toolbar_mine))
        CommentNotifier.bindCommentTab(context, RECEIVED_COMMENTS_KEY, header.mCommentTab)
        header.mSearchTab.visibility = View.VISIBLE
        header.mSearchTab.init(R.drawable.ic_search, context.getString(R.string.btn_search))
        CommentNotifier.bindSearchTab(context, RequestCode.TOPIC_SEARCH_KEY, header.mSearchTab) {
            // The search screen is pushed through the navigator, over the fragment it holds as
            // current.
            FragmentNavigator.INSTANCE.startFragment(SearchFragment.newInstance())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_pager, container, false)
        // With no arguments or no titles the list is empty, so the pager has zero pages and the
        // factory is never called.
        val titles: List<String> = arguments?.getStringArrayList(argTitlesKey) ?: emptyList<String>()
        val pager = view.findViewById<View>(R.id.pager) as ViewPager
        // Uses childFragmentManager because the pages are nested inside this fragment.
        // FragmentPagerAdapter keeps each page it builds in that manager and reattaches it, so the
        // factory runs once per position.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragmentFactory(position)

            // The factory must accept every index below the title count; with two titles it is
            // asked for 0 and 1.
            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        val header = view.findViewById<View>(R.id.pager_header) as CoordinatorTabLayout
        header.setTitle(inflater.context.getString(R.string.app_name))
        header.setupWithViewPager(pager)
        // Runs after setTitle, so a setup that sets its own title replaces the app name, as the
        // game detail pager does.
        pageSetup(header)
        return view
    }
}
