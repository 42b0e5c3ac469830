/*
 * Ties a fragment's lifecycle to its presenter. The presenter is attached before the subclass's
 * onActivityCreated work runs and detached when the view or the fragment goes away. Subclasses
 * that override nothing get a presenter that does nothing.
 */
package com.velvono.mvp

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.velvono.ui.base.BaseFragment

/**
 * A fragment that is the [MvpView] of its presenter. [getPresenter] is the one presenter accessor:
 * subclasses override it (covariantly from Java); the presenter is attached by onActivityCreated and
 * detached when the view is destroyed or the fragment detached.
 */
open class BaseMvpFragment : BaseFragment(), MvpView {

    /** Used when a subclass names no presenter: loads nothing. */
    private val defaultPresenter = BasePresenter<MvpView>()

    /**
     * Must return the same presenter on every call, since attach and both detach calls go through
     * it separately.
     */
    open fun getPresenter(): MvpPresenter<*> = defaultPresenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Attached before the subclasses' onActivityCreated bodies, which start loading at once.
        @Suppress("UNCHECKED_CAST")
        (getPresenter() as MvpPresenter<MvpView>).attach(this)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        // Detach runs here and again in onDetach, so a presenter can see two detach calls for one
        // attach.
        getPresenter().detach()
        super.onDestroyView()
    }

    override fun onDetach() {
        getPresenter().detach()
        super.onDetach()
    }

    /**
     * Returns null once the fragment is no longer attached to a host.
     */
    override fun getContext(): Context? = super.getContext()

    /** Shows the message as a short toast on the main thread; nothing once the fragment has left its activity. */
    override fun showMessage(message: String) {
        val host = activity ?: return
        host.runOnUiThread { Toast.makeText(host, message, Toast.LENGTH_SHORT).show() }
    }
}
