package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

/**
 * Single shared instance that builds a BaseGameItemHolder for each GAME_ITEM row view.
 */
@g_2
final class GameItemHolderFactory extends k implements b.e.a.b_2<View, AbsViewHolder<IRole>> {
    public static final GameItemHolderFactory INSTANCE = new GameItemHolderFactory();

    GameItemHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View it) {
        j.d(it, "it");
        // The cast hides the holder's own type parameter so callers see an AbsViewHolder of IRole.
        return (AbsViewHolder) new BaseGameItemHolder(it);
    }
}
