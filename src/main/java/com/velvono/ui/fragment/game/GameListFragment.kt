/*
 * Shows a reader's items as a grid of tiles under a back toolbar. newInstance fills the presenter
 * directly, not through arguments. onActivityCreated starts the refresh, and its first-page load
 * parses the reader's items array on a background thread, then adds one GameItemInfo per entry on
 * the main thread.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.GameItemInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.JsonUtils
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Every item of a reader's "items" as GAME_ITEM tiles (the 速查 quick-lookup list); a tile opens
 * its detail.
 */
class GameListFragment : RoleFragment() {

    /**
     * reader and title live only on this instance; a fragment built another way has reader null
     * and loads no rows.
     */
    private val listPresenter = GameListPresenter()

    override fun getPresenter(): GameListPresenter = listPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout, holder and click for GAME_ITEM are registered in onCreate, before any row
        // can be bound.
        mFactory.registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game)
        mFactory.registHolder(IRole.TYPE.GAME_ITEM) { BaseGameItemHolder(it) as AbsViewHolder<IRole> }
        mFactory.registClick(IRole.TYPE.GAME_ITEM) { role, _, _ ->
            FragmentNavigator.INSTANCE.startFragment(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarDelegate().bind(view.findViewById<View>(R.id.sub_toolbar) as ToolbarHint)
                .title(listPresenter.title)
                .initBackAbleToolbar(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading starts once the activity exists, after the view and toolbar are set up.
        startRefresh()
    }

    /** All of the reader's items on the first page; later pages are empty. */
    class GameListPresenter : BasePresenter<RoleContract.RoleView>() {
        var reader: Reader? = null
        var title: String = ""

        override fun load(done: (Boolean) -> Unit) {
            super.load(done)
            val source = reader
            // Only page 0 with a reader loads; otherwise done(false) ends the load with nothing
            // added.
            if (pageIndex > 0 || source == null) {
                done(false)
                return
            }
            doAsync {
                val roles = ArrayList<IRole>()
                // Each entry is cast to JSONObject; any other kind of entry throws inside the
                // background task.
                for (value in JsonUtils.getJSONArray(source.value(), "items")) {
                    val item = GameItemInfo()
                    item.layoutSpanSize = 2
                    item.mJSONObject = value as JSONObject
                    roles.add(item)
                }
                // This runs only while the presenter is still reachable through Anko's weak
                // reference.
                uiThread {
                    view?.addRoles(roles)
                    done(false)
                }
            }
        }
    }

    companion object {
        /** @param title the bar's title (the tile's 合成 or 图鉴 when given). */
        @JvmOverloads
        fun newInstance(reader: Reader, title: String? = null): GameListFragment {
            val fragment = GameListFragment()
            fragment.listPresenter.reader = reader
            fragment.listPresenter.title = title ?: ""
            // An empty Bundle, so arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
