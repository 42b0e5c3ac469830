/*
 * Binds a PublishItemInfo into the publish form row. View lookups are cached on the first bind.
 * The game item is read from QueryReader by its key, and each block is built by a
 * RichBlockDelegate whose text fields write back into that block. Rows that hold another IRole
 * type get only the base bind. Because holders are recycled, each EditText gets a single
 * BlockWatcher on its first use, and only its tag moves to the current block, so typing always
 * updates the block now shown.
 */
package com.velvono.data.info.adapter.holder

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.PublishListItemHolder
import com.velvono.data.info.QueryReader
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.res.R
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.helper.FragmentNavigator

/**
 * Holder of the PUBLISH_ITEM row of the publish form: the game item the post is about (avatar and
 * name, tap for its detail page; hidden without one) and the post's blocks (name, description and
 * the roles of each block, as [RoleView]s), laid out like a published post, each block's text a
 * field whose text becomes the block's.
 */
class PublishItemHolder(view: View) : AbsImageViewHolder<IRole>(view) {
    /**
     * Looked up once on the first bind; while this is null the item view has not been searched
     * yet.
     */
    private var mContain: LinearLayout? = null
    private var mGameItemAvatar: ImageView? = null
    private var mGameItemDes: TextView? = null

    override fun bind(element: IRole) {
        super.bind(element)
        if (mContain == null) {
            mContain = itemView.findViewById(R.id.contain_block)
            mGameItemAvatar = itemView.findViewById(R.id.game_item_avatar)
            mGameItemDes = itemView.findViewById(R.id.game_item_des)
        }
        // Any other IRole row stops here, after the base bind.
        val info = element as? PublishItemInfo ?: return
        // A blank key (whitespace counts as blank) hides the whole game item header.
        if (info.mGameItemKey.isBlank()) {
            mGameItemAvatar?.visibility = View.GONE
            mGameItemDes?.visibility = View.GONE
        } else {
            // The item's name and cover come from this JSON; a missing value becomes "" through
            // orEmpty.
            val json = QueryReader.query(info.mGameItemKey)
            mGameItemDes?.visibility = View.VISIBLE
            mGameItemDes?.text = json.getString("name").orEmpty()
            mGameItemAvatar?.let { avatar ->
                avatar.visibility = View.VISIBLE
                onLoadAvater(json.getString("cover").orEmpty(), avatar)
                // The listener is replaced on every bind and opens the detail page with a
                // BaseGameInfo filled from the same JSON.
                avatar.setOnClickListener {
                    FragmentNavigator.INSTANCE.startFragment(
                            GameDetailViewPagerFragment.newInstance(BaseGameInfo().apply { initJson(json) }))
                }
            }
        }
        // initBlocks calls this lambda with each block and its view; the returned delegate shows
        // that block.
        info.initBlocks(mContain) { block, view ->
            val delegate = PublishListItemHolder.RichBlockDelegate()
            // The block layout is inflated without a parent, and the delegate calls this hook when
            // it needs a new view.
            delegate.createView = { ctx -> LayoutInflater.from(ctx).inflate(R.layout.item_publish_block, null, false) }
            delegate.init(block, itemView.context, view)
            // Only the fields that are EditTexts become editable; any other view type is left as
            // the delegate set it.
            for (edit in listOf(delegate.mDesToRightOfName, delegate.mDesBelowItems)) {
                if (edit !is EditText) continue
                // A null tag marks a field that has no watcher yet; adding one on every bind would
                // stack watchers on recycled fields.
                if (edit.tag == null) edit.addTextChangedListener(BlockWatcher(edit))
                // Tagging after the watcher check points this field's only watcher at the block
                // being bound now.
                edit.tag = block
                // Removes any click listener the delegate set, so a tap only focuses the field.
                edit.setOnClickListener(null)
            }
            delegate
        }
    }

    /** Writes a field's text into the block in its tag. */
    private class BlockWatcher(private val edit: EditText) : TextWatcher {
        /**
         * The tag is read on every change, so a recycled field writes into its current block; a
         * tag of another type is ignored.
         */
        override fun afterTextChanged(s: Editable) {
            (edit.tag as? PublishItemInfo.PublishBlockInfo)?.mDes = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * One role of a block: its icon with its name under it, filled by [infalte].
     */
    class RoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
            LinearLayout(context, attrs) {
        private val icon = ImageView(context)
        private val name = TextView(context)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // A 40 dp square icon; at density 3 that is 120 px.
            val size = (40 * resources.displayMetrics.density).toInt()
            icon.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(icon, LayoutParams(size, size))
            name.gravity = Gravity.CENTER
            // The name is 11 sp on a single line and cut with an ellipsis at the end.
            name.textSize = 11f
            name.maxLines = 1
            name.ellipsize = TextUtils.TruncateAt.END
            addView(name, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        /** Shows the game item's name and cover; returns this view. */
        fun infalte(info: JsonInfo): View {
            name.text = info.name
            val cover = info.cover
            // An empty cover clears the icon, so a reused view drops the image it had before.
            if (cover.isNotEmpty()) ImageLoader.load(cover, icon) else icon.setImageDrawable(null)
            return this
        }
    }
}
