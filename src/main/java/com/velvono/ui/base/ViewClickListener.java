/*
 * Each click hands the clicked view to the function fixed at construction, and that function's
 * return value is discarded.
 */
package com.velvono.ui.base;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin lambda to a {@link View.OnClickListener}
 */
final class ViewClickListener implements View.OnClickListener {
    private final Function1<? super View, ?> action;

    ViewClickListener(Function1<? super View, ?> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke(view);
    }
}
