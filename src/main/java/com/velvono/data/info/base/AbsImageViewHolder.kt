/*
 * Fills AbsViewHolder's two image hooks with ImageLoader.load and its default options. Avatars and
 * content images therefore share one placeholder, the asset-path lookup and the "//" to "http:"
 * rewrite.
 */
package com.velvono.data.info.base

import android.view.View
import android.widget.ImageView
import com.velvono.glide.ImageLoader

/**
 * An [AbsViewHolder] that loads its avatar and images (asset paths or web URLs) through
 * [ImageLoader]. Usable as is for rows that only show the common fields.
 */
open class AbsImageViewHolder<T>(itemView: View) : AbsViewHolder<T>(itemView) {

    override fun onLoadAvater(avater: String, imageView: ImageView) {
        ImageLoader.load(avater, imageView)
    }

    override fun onLoadImgs(img: String, imageView: ImageView) {
        ImageLoader.load(img, imageView)
    }
}
