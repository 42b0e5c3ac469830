/*
 * Maps each row type to three independent entries, a layout, a holder creator and a click, which
 * RoleAdapter reads when a row is created, bound and tapped. Order matters: the companion
 * initializer loads the ad providers once, before any instance exists. Each instance then
 * registers the default rows and lets the ad registrar add its own, so a caller's later
 * registration overrides both. A type with no layout gets an empty row from the adapter, and one
 * with a layout but no holder gets a plain image holder.
 */
package com.velvono.data.info.adapter

import android.content.Context
import android.view.View
import com.common.log.LogHelper
import com.velvono.ad.RegisterAD
import com.velvono.common.R
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.velvono.data.info.adapter.holder.VideoViewHolder
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.comment.ReplyFragment
import com.velvono.ui.fragment.helper.FragmentNavigator

/**
 * Per-list registry from a row type to its layout, its holder creator and its click. Every entry
 * is independent and a later registration of a type replaces the earlier one. A new factory
 * already knows the rows that lists show without registering them (titles, news, videos, images,
 * comments, filters, buttons, big images) and the ad rows (through RegisterAD).
 * A type without a click does nothing when tapped.
 */
class RoleFactory {
    private val layouts = HashMap<IRole.TYPE, Int>()
    private val holders = HashMap<IRole.TYPE, (View) -> AbsViewHolder<IRole>>()
    private val clicks = HashMap<IRole.TYPE, (IRole, Context, Int) -> Unit>()

    init {
        registDefaults()
        // Runs after the defaults, so an ad registration for an already registered type replaces
        // the default.
        RegisterAD.INSTANCE.register(this)
    }

    fun registLayout(type: IRole.TYPE, layoutRes: Int) {
        layouts[type] = layoutRes
    }

    fun registHolder(type: IRole.TYPE, create: (View) -> AbsViewHolder<IRole>) {
        holders[type] = create
    }

    fun registClick(type: IRole.TYPE, click: (IRole, Context, Int) -> Unit) {
        clicks[type] = click
    }

    /** The row layout of [type], or null when none is known. */
    fun getLayout(type: IRole.TYPE): Int? = layouts[type]

    /** A holder for a row of [type]; a type with a layout but no holder gets the plain one. */
    fun createHolder(type: IRole.TYPE, view: View): AbsViewHolder<IRole> {
        val create = holders[type]
        if (create == null) {
            LogHelper.error("no holder registered for $type, using the plain one", TAG)
            // Logged each time a holder is created, not once per type.
            return AbsImageViewHolder(view)
        }
        return create(view)
    }

    /** Runs the click of the row's type, if any. */
    fun click(role: IRole, context: Context, position: Int) {
        clicks[role.type]?.invoke(role, context, position)
    }

    private fun registDefaults() {
        // One creator shared by every type that needs no custom binding.
        val plain: (View) -> AbsViewHolder<IRole> = { view -> AbsImageViewHolder(view) }
        // Copies a tapped article, video or image row into a ParserInfo and opens it as a page
        // that can be made a favourite; the context and position are unused.
        val openPage: (IRole, Context, Int) -> Unit = { role, _, _ ->
            FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.newInstance(ParserInfo().init(role)))
        }

        registLayout(IRole.TYPE.BLOCK_TITLE, R.layout.item_block_title)
        registHolder(IRole.TYPE.BLOCK_TITLE, plain)

        registLayout(IRole.TYPE.LOOP_NEWS, R.layout.item_loop_news)
        registHolder(IRole.TYPE.LOOP_NEWS) { view -> PlayLoopViewHolder(view) as AbsViewHolder<IRole> }

        registLayout(IRole.TYPE.ARTICLE, R.layout.item_article)
        registHolder(IRole.TYPE.ARTICLE) { view ->
            object : AbsImageViewHolder<IRole>(view) {
                override fun bind(element: IRole) {
                    super.bind(element)
                    // The picture on the right shows only when the article has one.
                    mPreview?.visibility = if (element.imgsSmall.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        registClick(IRole.TYPE.ARTICLE, openPage)

        registLayout(IRole.TYPE.VIDEO, R.layout.item_video)
        registHolder(IRole.TYPE.VIDEO) { view -> VideoViewHolder(view) as AbsViewHolder<IRole> }
        registClick(IRole.TYPE.VIDEO, openPage)

        registLayout(IRole.TYPE.IMAGE, R.layout.item_image)
        registHolder(IRole.TYPE.IMAGE, plain)
        registClick(IRole.TYPE.IMAGE, openPage)

        // Comment rows of every kind share one layout; only a top-level comment opens its replies.
        for (type in arrayOf(IRole.TYPE.COMMENT, IRole.TYPE.REPLY, IRole.TYPE.RECEIVE, IRole.TYPE.SEND)) {
            registLayout(type, R.layout.item_comment)
            registHolder(type, plain)
        }
        // The other comment kinds share the layout but have no click, and the type check keeps a
        // COMMENT row that is not a CommentInfo from opening anything.
        registClick(IRole.TYPE.COMMENT) { role, _, _ ->
            if (role is CommentInfo) {
                FragmentNavigator.INSTANCE.startFragment(ReplyFragment.newInstance(role))
            }
        }

        registLayout(IRole.TYPE.FILTER, R.layout.item_filter)
        registHolder(IRole.TYPE.FILTER, plain)

        registLayout(IRole.TYPE.BUTTON, R.layout.item_button)
        registHolder(IRole.TYPE.BUTTON, plain)

        registLayout(IRole.TYPE.BIG_IMAGE, R.layout.item_big_image)
        // BIG_IMAGE rows open their gallery from the holder's own image listener, so no row click
        // is registered for them.
        registHolder(IRole.TYPE.BIG_IMAGE) { view -> BigImageHolder(view) }
    }

    companion object {
        private const val TAG = "RoleFactory"

        init {
            // Loads the ad providers (they register with AdMgr) before the first register().
            RegisterAD.INSTANCE.init()
        }
    }
}
