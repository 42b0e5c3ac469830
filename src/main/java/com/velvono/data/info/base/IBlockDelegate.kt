/*
 * Declares the one view slot that a block delegate fills to show a block.
 */
package com.velvono.data.info.base

import android.view.View

/** Shows one block of a published item; [mView] is the view it fills (added to the container when new). */
interface IBlockDelegate {
    var mView: View?
}
