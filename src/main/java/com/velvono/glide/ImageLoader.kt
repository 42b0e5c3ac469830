/*
 * Turns any image reference into a Glide request that uses one flat color drawable for both the
 * placeholder and the error state. resolve normalizes the reference first, and load swallows the
 * error Glide raises for a destroyed activity.
 */
package com.velvono.glide

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads images with Glide. Besides http(s) URLs and local file paths it takes asset paths such as
 * "img/tool_map.png", loaded from file:///android_asset/.
 */
object ImageLoader {
    private const val PLACEHOLDER = 0xFFE0E0E0.toInt()

    /**
     * Builds a new options object on each call, so a caller can add to it without affecting other
     * loads.
     */
    fun defaultOptions(): RequestOptions = RequestOptions()
            .placeholder(ColorDrawable(PLACEHOLDER))
            .error(ColorDrawable(PLACEHOLDER))

    @JvmStatic
    @JvmOverloads
    fun load(url: String, view: ImageView, options: RequestOptions = defaultOptions()) {
        try {
            Glide.with(view).load(resolve(url)).apply(options).into(view)
        } catch (e: IllegalArgumentException) {
            // The view's activity is already destroyed: nothing to show.
        }
    }

    private fun resolve(url: String): String {
        val u = url.trim()
        return when {
            u.isEmpty() -> u
            u.startsWith("//") -> "http:$u"
            u.contains("://") || u.startsWith("/") || u.startsWith("content:") || u.startsWith("data:") -> u
            else -> "file:///android_asset/$u"
        }
    }
}
