/*
 * Creates the view holder for TOPIC rows by wrapping a given item view in a new TopicViewHolder;
 * MiniWorldTopicFragment registers the shared INSTANCE for that type.
 */
package com.velvono.miniworld.fragment.tab_topic;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velvono.data.info.adapter.holder.TopicViewHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

@Metadata
final class TopicViewHolderCreator extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
    @Override
    public final AbsViewHolder<IRole> invoke(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each call builds a new holder for the view, and the view must be non-null.
        return new TopicViewHolder(it);
    }

    public static final TopicViewHolderCreator INSTANCE = new TopicViewHolderCreator();

    TopicViewHolderCreator() {
        super(1);
    }
}
