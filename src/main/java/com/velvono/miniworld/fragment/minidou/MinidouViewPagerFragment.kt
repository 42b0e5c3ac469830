/*
 * Hosts a two-tab pager whose children are built on demand from one key passed in through
 * newInstance. That key is stored under an argument name taken from the app name. Index 1 builds a
 * hot-comments list for the topic derived from the key; any other index builds a MinidouFragment.
 * The toolbar gets a back action, and the view is wrapped for swipe-back.
 */
package com.velvono.miniworld.fragment.minidou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.data.info.PublishItemInfo
import com.velvono.miniworld.fragment.AppConfig
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentHotFragment
import com.velvono.ui.fragment.comment.MinidouFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

class MinidouViewPagerFragment : ViewPagerFragment() {

    override var fragmentFactory: (Int) -> SupportFragment = { index: Int ->
        val appkey = arguments?.getString(getArgKey()) ?: ""
        if (index == 1) {
            val publishItemInfo = PublishItemInfo.newInstance(appkey)
            CommentHotFragment.FACTORY.newInstance(
                publishItemInfo.topicKey,
                publishItemInfo.topicTitle,
                ""
            )
        } else {
            MinidouFragment.FACTORY.newInstance(appkey)
        }

    }

    override var pageSetup: (CoordinatorTabLayout) -> Unit = {
        val delegate = ToolbarDelegate()
        delegate.bind(it.mToolbar).initBackAbleToolbar(this)
    }

    companion object {
        fun newInstance(publishKey: String): MinidouViewPagerFragment {
            val fragment = MinidouViewPagerFragment()
            val arguments = Bundle()
            val list = arrayListOf("联机", "热门")
            // Two titles give two tabs. The second title lines up with index 1 in fragmentFactory.
            arguments.putStringArrayList(ViewPagerFragment.argTitlesKey, list)
            arguments.putString(getArgKey(), publishKey)
            fragment.arguments = arguments
            return fragment
        }

        private var fragmentTag: String = "mini_dou"

        /**
         * newInstance and fragmentFactory both use this name, so stored and read keys always
         * match.
         */
        fun getArgKey(): String {
            return fragmentTag
        }

        /**
         * Runs after the property initializer, so the "mini_dou" default is replaced by the app
         * name before any use.
         */
        init {
            fragmentTag = AppConfig.instance.appName
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return attachSwipeBack(super.onCreateView(inflater, group, bundle))
    }
}
