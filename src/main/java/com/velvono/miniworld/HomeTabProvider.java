/*
 * Supplies the home tab fragment as a zero-argument Kotlin function, so MainFragment can pass the
 * shared INSTANCE and a new fragment is built only when invoke runs.
 */
package com.velvono.miniworld;

import com.velvono.miniworld.fragment.tab_home.TabHomeFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HomeTabProvider extends Lambda implements Function0 {
    public static final HomeTabProvider INSTANCE = new HomeTabProvider();

    HomeTabProvider() {
        super(0);
    }

    public final TabHomeFragment createHomeTab() {
        return TabHomeFragment.Companion.newInstance();
    }

    @Override
    public Object invoke() {
        return createHomeTab();
    }
}
