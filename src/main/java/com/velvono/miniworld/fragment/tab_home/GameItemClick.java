/*
 * Click handler for game rows: opens a GameDetailViewPagerFragment for the tapped role through
 * FragmentNavigator, ignoring the context and position once their null checks pass.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

@Metadata
final class GameItemClick extends Lambda implements Function3 {
    public static final GameItemClick INSTANCE = new GameItemClick();

    GameItemClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts and unboxes the untyped arguments before calling the typed overload, and returns
        // Unit to satisfy the Function3 contract.
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(IRole role, Context context, int i) {
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Requires the role to be a BaseGameInfo, since any other IRole fails this cast with a
        // ClassCastException.
        FragmentNavigator.INSTANCE.startFragment(GameDetailViewPagerFragment.Companion.newInstance((BaseGameInfo) role));
    }
}
