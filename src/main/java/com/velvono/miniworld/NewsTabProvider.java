/*
 * Supplies the news tab fragment as a zero-argument Kotlin function. MainFragment passes the
 * shared INSTANCE for tab 0, and a new fragment is created each time invoke runs.
 */
package com.velvono.miniworld;

import com.velvono.miniworld.fragment.tab_news.TabNewsFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NewsTabProvider extends Lambda implements Function0 {
    public static final NewsTabProvider INSTANCE = new NewsTabProvider();

    NewsTabProvider() {
        super(0);
    }

    public final TabNewsFragment createNewsTab() {
        return TabNewsFragment.FACTORY.createInstance();
    }

    @Override
    public Object invoke() {
        return createNewsTab();
    }
}
