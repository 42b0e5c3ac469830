package com.velvono.ui

import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide UI state. */
object AppState {
    /** Set when the user asked to leave the app (back pressed twice on a main tab). */
    @JvmField
    val exitState = AtomicBoolean(false)
}
