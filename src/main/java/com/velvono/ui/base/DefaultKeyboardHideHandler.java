/*
 * Shared no-op keyboard-hide callback, used as BaseActivity's default; invoke only returns
 * Unit.INSTANCE and has no side effects.
 */
package com.velvono.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class DefaultKeyboardHideHandler implements Function0<Unit> {
    public static final DefaultKeyboardHideHandler INSTANCE = new DefaultKeyboardHideHandler();

    DefaultKeyboardHideHandler() {
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
