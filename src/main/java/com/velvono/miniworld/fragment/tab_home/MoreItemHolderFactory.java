package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

/**
 * Builds the same BaseGameItemHolder as GameItemHolderFactory, here for MORE rows.
 */
@g_2
final class MoreItemHolderFactory extends k implements b.e.a.b_2<View, AbsViewHolder<IRole>> {
    public static final MoreItemHolderFactory INSTANCE = new MoreItemHolderFactory();

    MoreItemHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View it) {
        j.d(it, "it");
        return (AbsViewHolder) new BaseGameItemHolder(it);
    }
}
