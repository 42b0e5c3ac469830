/*
 * Resolves strings, arrays, tinted drawables, dimensions and screen sizes through one context. It
 * uses the context given to init, else the global context, and throws an IllegalStateException
 * when neither exists.
 */
package com.velvono.data

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.TypedValue
import java.io.File

/** Resource and screen-size helpers over the application context. */
object Res {
    private var context: Context? = null

    private fun ctx(): Context = context ?: GlobeSetting.CONTEXT
            ?: throw IllegalStateException("Res.init has not run")

    fun init(ctx: Context) {
        context = ctx.applicationContext ?: ctx
    }

    /**
     * Each helper reads the context at call time, so a call made before any context exists throws.
     */
    fun str(id: Int): String = ctx().getString(id)

    fun array(id: Int): MutableList<String> = ctx().resources.getStringArray(id).toMutableList()

    /**
     * Drawable [id] tinted with colour [colorId], with bounds [width] x [height] px (its intrinsic
     * size where a value is not positive, or 1 px when it has none).
     */
    fun drawable(id: Int, colorId: Int, width: Int = -1, height: Int = -1): Drawable {
        val c = ctx()
        val source = ContextCompat.getDrawable(c, id)
                ?: throw IllegalArgumentException("no drawable $id")
        // Mutating before and after wrapping gives this drawable its own state, so tinting it does
        // not change other drawables loaded from the same resource.
        val drawable = DrawableCompat.wrap(source.mutate()).mutate()
        DrawableCompat.setTint(drawable, ContextCompat.getColor(c, colorId))
        val w = if (width > 0) width else drawable.intrinsicWidth.coerceAtLeast(1)
        val h = if (height > 0) height else drawable.intrinsicHeight.coerceAtLeast(1)
        drawable.setBounds(0, 0, w, h)
        return drawable
    }

    fun dimen2px(id: Int): Int = ctx().resources.getDimensionPixelSize(id)

    /** Creates [dir] and its parents when missing. */
    fun createDir(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }

    fun displayWidth(): Int = ctx().resources.displayMetrics.widthPixels

    /**
     * Integer division rounds down: a 1080 px wide screen gives 540 here and 360 in widthPer3, and
     * a 1081 px screen still gives 540.
     */
    fun widthPer2(): Int = displayWidth() / 2

    fun widthPer3(): Int = displayWidth() / 3

    /** 10 sp in px. */
    fun font10(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
            ctx().resources.displayMetrics).toInt()
}
