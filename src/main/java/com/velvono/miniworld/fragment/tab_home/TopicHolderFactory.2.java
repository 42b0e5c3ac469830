package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.adapter.holder.TopicViewHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

/**
 * Single shared instance that builds a TopicViewHolder for each TOPIC row view.
 */
@g_2
final class TopicHolderFactory extends k implements b.e.a.b_2<View, AbsViewHolder<IRole>> {
    public static final TopicHolderFactory INSTANCE = new TopicHolderFactory();

    TopicHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View it) {
        j.d(it, "it");
        return (AbsViewHolder) new TopicViewHolder(it);
    }
}
