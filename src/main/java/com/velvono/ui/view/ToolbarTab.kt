/*
 * A horizontal, clickable LinearLayout that inflates view_toolbar_tab into itself and keeps the
 * icon, badge and text views it finds there. init sets the icon drawable and the text, and hides
 * the text view when the text is empty. showNotify later replaces the icon, either with an image
 * ImageLoader loads from a URL or with a drawable, and shows or hides the badge. The lookups in
 * the init block need the layout to have views with the ids tab_icon, tab_badge and tab_text; the
 * casts throw if those views have other types.
 */
package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R
import com.velvono.glide.ImageLoader

/**
 * A clickable toolbar tab: an icon (a drawable, or an avatar loaded from a URL), an optional text and
 * a new-mark badge on the icon.
 */
open class ToolbarTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val mIcon: ImageView
    private val mBadge: View
    private val mText: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = resources.getDimensionPixelSize(R.dimen.item_padding)
        // Vertical padding is half the horizontal, by integer division: an item_padding of 15px
        // gives 15px left and right and 7px top and bottom.
        setPadding(pad, pad / 2, pad, pad / 2)
        isClickable = true
        // With attachToRoot true, the layout's views are added directly under this tab, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_tab, this, true)
        mIcon = findViewById<View>(R.id.tab_icon) as ImageView
        mBadge = findViewById<View>(R.id.tab_badge)
        mText = findViewById<View>(R.id.tab_text) as TextView
    }

    /** Sets the icon and the text; an empty text hides the text. */
    fun init(iconRes: Int, text: String) {
        mIcon.setImageResource(iconRes)
        mText.text = text
        // GONE takes no layout space, so a tab with empty text is sized by its icon alone.
        mText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shows or hides the new mark. The icon becomes the image at [imageUrl] (an avatar) when it is
     * not blank, else the drawable [iconRes].
     */
    @JvmOverloads
    fun showNotify(show: Boolean, imageUrl: String, iconRes: Int = R.drawable.ic_comment) {
        // isNotBlank treats a string of only spaces like an empty one, so a URL of only spaces
        // falls back to iconRes.
        if (imageUrl.isNotBlank()) {
            ImageLoader.load(imageUrl, mIcon)
        } else {
            mIcon.setImageResource(iconRes)
        }
        // The badge is set from show alone, whichever icon branch ran.
        mBadge.visibility = if (show) View.VISIBLE else View.GONE
    }
}
