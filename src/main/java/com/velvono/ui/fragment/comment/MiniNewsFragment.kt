/*
 * Shows a list of articles for one ArticleCategory. newInstance stores the category in the
 * arguments bundle, and once the activity exists the fragment passes it to its presenter and
 * starts a refresh.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.miniworld.spider.MiniWorldSpider.ArticleCategory
import com.velvono.mvp.MvpPresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class MiniNewsFragment : RoleFragment(), RoleContract.RoleView {
    override fun getPresenter(): MvpPresenter<*> = miniNewsPresenter

    val miniNewsPresenter = MiniNewsPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requires arguments built by newInstance; without them the null result fails the non-null
        // cast and throws.
        val category = arguments?.getSerializable(ARG_KEY) as ArticleCategory
        miniNewsPresenter.setContentType(category)
        startRefresh()
    }

    companion object Factory {
        private var ARG_KEY = "arg_search"

        fun newInstance(category: ArticleCategory): MiniNewsFragment {
            val args = Bundle()
            args.putSerializable(ARG_KEY, category)

            val fragment = MiniNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
