/*
 * Opens a two-page pager for one game item and carries everything it shows in its arguments.
 * newInstance stores the page titles, key, display name, cover and description, and the page
 * factory and header setup read them back. Page 1 is the comment list; any other index is the
 * detail page.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtils
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

/**
 * A game item's pager: 介绍 (cover, name, description) and 评论 (the comments of the topic keyed
 * by the item's key, its name).
 */
class GameDetailViewPagerFragment : ViewPagerFragment() {

    /**
     * The display name: the given title or, without one, the item's name.
     */
    private val itemName: String
        get() = arguments?.getString(ARG_NAME) ?: ""

    override var fragmentFactory: (Int) -> SupportFragment = { index ->
        val args = arguments ?: Bundle()
        if (index == 1) {
            // The comment topic is keyed by the item's key and titled with the display name, so a
            // custom title also names the topic.
            CommentFragment.FACTORY.newInstance(args.getString(ARG_KEY) ?: "", itemName, "")
        } else {
            // The detail page gets a copy of this fragment's arguments and reads the same keys
            // from its own Bundle.
            DetailPage().apply { arguments = Bundle(args) }
        }
    }

    /**
     * Replaces the default setup, so this pager has a back toolbar and no comment or search tabs.
     * The setTitle here overrides the app name set just before.
     */
    override var pageSetup: (CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).title(itemName).initBackAbleToolbar(this)
        it.setTitle(itemName)
    }

    /** The item's cover, name and description. */
    class DetailPage : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.fragment_game_detail, container, false)
            val args = arguments ?: Bundle()
            view.findViewById<TextView>(R.id.detail_name)!!.text = args.getString(ARG_NAME)
            view.findViewById<TextView>(R.id.detail_des)!!.text = Html.fromHtml(args.getString(ARG_DES) ?: "")
            val cover = args.getString(ARG_COVER) ?: ""
            // An empty or missing cover skips the load, leaving the image view as the layout has
            // it.
            if (cover.isNotEmpty()) ImageLoader.load(cover, view.findViewById<ImageView>(R.id.detail_cover)!!)
            return view
        }
    }

    companion object {
        private const val ARG_KEY = "arg_game_key"
        private const val ARG_NAME = "arg_game_name"
        private const val ARG_COVER = "arg_game_cover"
        private const val ARG_DES = "arg_game_des"

        /** @param title the pager's title instead of the item's name when given. */
        @JvmOverloads
        fun newInstance(info: BaseGameInfo, title: String? = null): GameDetailViewPagerFragment {
            val fragment = GameDetailViewPagerFragment()
            fragment.arguments = Bundle().apply {
                // Title order must match the factory: details at index 0, comments at index 1.
                putStringArrayList(ViewPagerFragment.argTitlesKey,
                        arrayListOf(Res.str(R.string.detail_des), Res.str(R.string.comment)))
                putString(ARG_KEY, info.key)
                putString(ARG_NAME, title ?: info.name)
                putString(ARG_COVER, info.cover)
                putString(ARG_DES, JsonUtils.getString(info.mJSONObject, "des"))
            }
            return fragment
        }
    }
}
