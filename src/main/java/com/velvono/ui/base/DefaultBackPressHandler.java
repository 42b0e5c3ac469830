package com.velvono.ui.base;

import kotlin.jvm.functions.Function0;

/**
 * Always returns false, so BaseActivity.onBackPressedSupport continues to the superclass.
 */
final class DefaultBackPressHandler implements Function0<Boolean> {
    public static final DefaultBackPressHandler INSTANCE = new DefaultBackPressHandler();

    DefaultBackPressHandler() {
    }

    @Override
    public Boolean invoke() {
        return false;
    }
}
