/*
 * Shows one picture per row and opens the gallery on tap. getBigImageInfos builds those rows from
 * a list of URLs, and each row shares the whole list so the gallery can page through all of them.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.widget.ImageView
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.resources.R
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment

/**
 * Holder of BIG_IMAGE rows: one picture across the whole row (id img); a tap opens the gallery of
 * all the row's sibling pictures at this one.
 */
class BigImageHolder(view: View) : AbsImageViewHolder<IRole>(view) {

    override fun bind(element: IRole) {
        // super.bind is not called; only the element is kept.
        mElement = element
        val image = itemView.findViewById<ImageView>(R.id.img) ?: return
        val url = element.cover
        onLoadImgs(url, image)
        image.setOnClickListener {
            val urls = ArrayList(element.imgs)
            FragmentNavigator.INSTANCE.startFragment(
                    PicturesFragment.newInstance(urls, arrayListOf(), Math.max(0, urls.indexOf(url))))
        }
    }

    companion object {
        /**
         * One full-width BIG_IMAGE row per URL (cover = that URL, imgs = all of them), in order.
         */
        @JvmStatic
        fun getBigImageInfos(imgs: ArrayList<String>): ArrayList<IRole> {
            val all = ArrayList(imgs)
            val rows = ArrayList<IRole>()
            for (url in imgs) {
                val info = SimpleRoleInfo()
                info.type = IRole.TYPE.BIG_IMAGE
                info.cover = url
                // All rows share one copied list, so the caller's later edits to imgs do not reach
                // them.
                info.imgs = all
                // 0 = the full row (RoleAdapter widens spans of 0 or less to the grid's width).
                info.layoutSpanSize = 0
                rows.add(info)
            }
            return rows
        }
    }
}
