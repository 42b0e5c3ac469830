/*
 * Page factory for the topic tab. Any position yields a new MiniWorldTopicFragment from its
 * FACTORY, and the shared INSTANCE is the default creator in TabMiniworldTopicFragment.
 */
package com.velvono.miniworld.fragment.tab_topic;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class MiniWorldTopicCreator extends Lambda implements Function1 {
    public final MiniWorldTopicFragment createPage(int it) {
        return MiniWorldTopicFragment.FACTORY.createInstance();
    }

    @Override
    public Object invoke(Object it) {
        return createPage(((Number) it).intValue());
    }

    public static final MiniWorldTopicCreator INSTANCE = new MiniWorldTopicCreator();

    MiniWorldTopicCreator() {
        super(1);
    }
}
