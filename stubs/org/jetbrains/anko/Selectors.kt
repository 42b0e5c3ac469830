// Stand-in for anko-commons' selector (org.jetbrains.anko, AndroidSelectors.kt): a list dialog built
// with android.app.AlertDialog.
@file:JvmName("SelectorsKt")

package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Shows a dialog listing [items]; a tap calls [onClick] with the dialog and the item's index. */
fun Context.selector(title: CharSequence? = null, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    val builder = AlertDialog.Builder(this)
    if (title != null) {
        builder.setTitle(title)
    }
    builder.setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    builder.show()
}
