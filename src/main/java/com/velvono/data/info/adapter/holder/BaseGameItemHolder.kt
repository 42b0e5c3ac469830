/*
 * Binds a game tile by running the base holder's binding first, then replacing the name,
 * description and picture with values from the item's JSON, using the role's own fields as
 * fallbacks.
 */
package com.velvono.data.info.adapter.holder

import android.text.Html
import android.view.View
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.AbsImageViewHolder

/**
 * Holder of a game tile (layout item_game): name, cover (asset path or URL) and description are
 * read from the item's mJSONObject, falling back to the role's own name, cover and content.
 */
class BaseGameItemHolder(view: View) : AbsImageViewHolder<BaseGameInfo>(view) {

    override fun bind(element: BaseGameInfo) {
        super.bind(element)
        val json = element.mJSONObject
        val name = json.getString("name").orEmpty().ifEmpty { element.name }
        val cover = json.getString("cover").orEmpty().ifEmpty { element.cover }
        val des = json.getString("des").orEmpty().ifEmpty { element.content }
        mName?.text = Html.fromHtml(name)
        mDes?.text = Html.fromHtml(des)
        // The description is hidden only when both the JSON des and the role content are empty.
        mDes?.visibility = if (des.isEmpty()) View.GONE else View.VISIBLE
        // An empty cover leaves the image view untouched.
        mImgView?.let { if (cover.isNotEmpty()) onLoadAvater(cover, it) }
    }
}
