package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import b.e.a.d;
import b.e.b.j;
import b.e.b.k;
import b.g_2;
import b.o;

import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

/**
 * Opens the game detail page for a tapped GAME_ITEM row. The row position is ignored.
 */
@g_2
final class GameItemClick extends k implements d {
    public static final GameItemClick INSTANCE = new GameItemClick();

    GameItemClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Throws ClassCastException unless the arguments are an IRole, a Context and a Number, in
        // that order.
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return o.ajH;
    }

    public final void invoke(IRole role, Context context, int i) {
        j.d(role, "role");
        j.d(context, "context");
        // Every GAME_ITEM role must be a BaseGameInfo, or this cast throws.
        GameDetailViewPagerFragment gameDetailViewPagerFragment = GameDetailViewPagerFragment.Companion.newInstance(GameDetailViewPagerFragment.KEY, (BaseGameInfo) role, null, 2, null);
        FragmentNavigator.INSTANCE.startFragment(gameDetailViewPagerFragment);
    }
}
