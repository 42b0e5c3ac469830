/*
 * Click handler for topic rows, registered by MiniWorldTopicFragment for the TOPIC type. Depending
 * on the topic, it opens either the publisher's pager or the comment page through
 * FragmentNavigator. The shared INSTANCE is the instance that gets used.
 */
package com.velvono.miniworld.fragment.tab_topic;

import android.content.Context;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velvono.data.info.TopicInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.fragment.minidou.MinidouViewPagerFragment;
import com.velvono.ui.fragment.comment.CommentFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;


@Metadata
final class TopicClickHandler extends Lambda implements Function3 {
    // Topics with a publish key open the publisher's pages, everything else opens the comments
    public final void invoke(IRole role, Context context, int pos) {
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A non-empty publish key, even a single character, opens MinidouViewPagerFragment for
        // that key; an empty key falls through to the comment page.
        if (role instanceof TopicInfo && ((TopicInfo) role).getMPublishKey().length() > 0) {
            FragmentNavigator.INSTANCE.startFragment(MinidouViewPagerFragment.Companion.newInstance(((TopicInfo) role).getMPublishKey()));
            return;
        }

        FragmentNavigator.INSTANCE.startFragment(CommentFragment.FACTORY.newFromComment((TopicInfo) role));
    }

    @Override
    public Object invoke(Object role, Object context, Object pos) {
        // Function3 entry point: it casts and unboxes the arguments, then returns Unit because a
        // click produces no result.
        invoke((IRole) role, (Context) context, ((Number) pos).intValue());
        return Unit.INSTANCE;
    }

    public static final TopicClickHandler INSTANCE = new TopicClickHandler();

    TopicClickHandler() {
        super(3);
    }
}
