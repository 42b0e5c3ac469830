/*
 * Hosts a single root fragment in activity_root's root_container and leaves the rest of navigation
 * to the SupportFragment stack above it.
 */
package com.velvono.ui

import android.os.Bundle
import com.velvono.common.R
import me.yokeyword.fragmentation.SupportFragment

/**
 * An activity that shows one root fragment ([createRootFragment]) in its container; every other
 * screen is pushed over that fragment. A back press goes to the shown fragments first (their
 * onBackPressed), through the base activity's back handling.
 */
abstract class BaseActivity : com.velvono.ui.base.BaseActivity() {

    /**
     * Called only on a fresh start, never after a restore, and must return a new fragment.
     */
    abstract fun createRootFragment(): SupportFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root)
        // After a restart the fragment manager restores the root itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.root_container, createRootFragment())
        }
    }
}
