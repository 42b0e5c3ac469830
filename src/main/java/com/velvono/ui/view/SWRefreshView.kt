package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import com.andview.refreshview.XRefreshView

/**
 * The pull-to-refresh / load-more frame around a RoleFragment's list: an XRefreshView whose
 * pull-down refresh can be switched off per screen.
 */
class SWRefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        XRefreshView(context, attrs) {

    /** Whether pulling the list down refreshes it. */
    fun enablePullRefresh(enable: Boolean) {
        setPullRefreshEnable(enable)
    }
}
