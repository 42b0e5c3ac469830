/*
 * Drives every role list from one shared data list. View types are enum ordinals, layouts and
 * holders are looked up in the factory each time a row is created, and a click finds its row by
 * the current adapter position. The span lookup needs the attached RecyclerView, so it is
 * installed on attach and again whenever a holder is created, in case the layout manager was set
 * or replaced after attach. addItems keeps firstCommentPos in step with the list but leaves
 * notifying to the caller, while removeAll notifies itself.
 */
package com.velvono.data.info.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.log.LogHelper
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleFragment

/**
 * The adapter of every role list. A row's view type is its [IRole.type]; its layout, holder and
 * click come from [factory] at the moment a row is created, bound or tapped, so registrations made
 * after the adapter was built still apply. On a [RoleFragment.MyGridLayoutManager] each row spans
 * its layoutSpanSize columns, at most the grid's span count; 0 or less means the whole row.
 */
class RoleAdapter(private val datas: ArrayList<IRole>, private val factory: RoleFactory) :
        RecyclerView.Adapter<AbsViewHolder<IRole>>() {

    /** Index of the first COMMENT row, or -1 when there is none. */
    var firstCommentPos: Int = -1
        private set

    private var mRecyclerView: RecyclerView? = null

    /**
     * Reads the span count on every call, so a grid whose span count changes is followed without
     * installing the lookup again.
     */
    private val spanLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val max = (mRecyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            // For example, on a grid of 6, span 3 gives 3, while span 0 or 8 gives 6; a position
            // past the end gets the full row.
            val span = datas.getOrNull(position)?.layoutSpanSize ?: max
            return if (span <= 0 || span > max) max else span
        }
    }

    override fun getItemCount(): Int = datas.size

    /**
     * onCreateViewHolder maps the ordinal back through TYPE.values(), so every view type this
     * adapter reports must come from this enum.
     */
    override fun getItemViewType(position: Int): Int = datas[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<IRole> {
        installSpanLookup()
        val type = IRole.TYPE.values()[viewType]
        val layout = factory.getLayout(type)
        val view = if (layout != null) {
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        } else {
            // No layout for this type: an empty row keeps the list going.
            LogHelper.error("no layout registered for $type", TAG)
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(0, 0) }
        }
        return factory.createHolder(type, view)
    }

    override fun onBindViewHolder(holder: AbsViewHolder<IRole>, position: Int) {
        holder.bind(datas[position])
        // Each bind sets a new listener, which replaces the previous one on a recycled view.
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            // The position is read at click time because the row may have moved since binding; a
            // removed row gives NO_POSITION and the click is ignored.
            if (pos != RecyclerView.NO_POSITION && pos < datas.size) {
                factory.click(datas[pos], v.context, pos)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        installSpanLookup()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clears the reference only when the detached view is the one held, in case the adapter
        // was attached to another view meanwhile.
        if (mRecyclerView === recyclerView) mRecyclerView = null
    }

    /** Appends [roles] (startPos < 0 or past the end) or inserts them at startPos; the caller notifies. */
    @JvmOverloads
    fun addItems(roles: List<IRole>, startPos: Int = -1) {
        if (roles.isEmpty()) return
        // For example, with 4 rows, startPos 2 inserts before the third row and startPos 9
        // appends.
        val pos = if (startPos < 0 || startPos > datas.size) datas.size else startPos
        datas.addAll(pos, roles)
        updateFirstCommentPos()
    }

    fun removeAll() {
        datas.clear()
        updateFirstCommentPos()
        notifyDataSetChanged()
    }

    private fun updateFirstCommentPos() {
        firstCommentPos = datas.indexOfFirst { it.type == IRole.TYPE.COMMENT }
    }

    /** The grid ignores setSpanSizeLookup, so the lookup goes in through setSpanSizeLookupDirect. */
    private fun installSpanLookup() {
        val manager = mRecyclerView?.layoutManager as? RoleFragment.MyGridLayoutManager ?: return
        // The identity check avoids setting the same lookup again on every holder creation.
        if (manager.spanSizeLookup !== spanLookup) {
            manager.setSpanSizeLookupDirect(spanLookup)
        }
    }

    companion object {
        private const val TAG = "RoleAdapter"
    }
}
