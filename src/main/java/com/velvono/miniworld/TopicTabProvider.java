/*
 * Supplies the topic tab fragment as a zero-argument Kotlin function. MainFragment passes the
 * shared INSTANCE for tab 2, and each invoke builds a new TabMiniworldTopicFragment.
 */
package com.velvono.miniworld;

import com.velvono.miniworld.fragment.tab_topic.TabMiniworldTopicFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TopicTabProvider extends Lambda implements Function0 {
    public static final TopicTabProvider INSTANCE = new TopicTabProvider();

    TopicTabProvider() {
        super(0);
    }

    public final TabMiniworldTopicFragment createTopicTab() {
        return TabMiniworldTopicFragment.FACTORY.createInstance();
    }

    @Override
    public Object invoke() {
        return createTopicTab();
    }
}
