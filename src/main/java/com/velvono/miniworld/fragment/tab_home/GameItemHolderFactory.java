/*
 * Builds the view holder for GAME_ITEM rows. Given an inflated row view, it returns a
 * BaseGameItemHolder typed as an IRole holder so the shared factory can store it.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GameItemHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>>
{
	public static final GameItemHolderFactory INSTANCE = new GameItemHolderFactory();
	GameItemHolderFactory()
	{
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it)
	{
		// A null row view fails here with an error naming the parameter "it".
		Intrinsics.checkParameterIsNotNull(it, "it");
		return (AbsViewHolder) new BaseGameItemHolder(it);
	}
}
