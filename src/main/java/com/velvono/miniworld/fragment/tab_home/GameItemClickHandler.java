/*
 * Click handler for GAME_ITEM rows that opens the game detail pager for the tapped item. The
 * context and position arguments are unused.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class GameItemClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final GameItemClickHandler INSTANCE = new GameItemClickHandler();
	GameItemClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// The cast assumes every GAME_ITEM role is a BaseGameInfo; a role of any other class
		// throws ClassCastException here.
		FragmentNavigator.INSTANCE.startFragment(GameDetailViewPagerFragment.Companion.newInstance((BaseGameInfo) role));
		return Unit.INSTANCE;
	}
}
