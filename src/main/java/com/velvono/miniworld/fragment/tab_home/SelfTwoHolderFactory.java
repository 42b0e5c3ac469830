/*
 * Holder factory for SELF_2 rows. It returns a BaseGameItemHolder around the inflated item_game
 * view, cast to the IRole holder type that the shared factory expects.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelfTwoHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>>
{
	public static final SelfTwoHolderFactory INSTANCE = new SelfTwoHolderFactory();
	SelfTwoHolderFactory()
	{
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it)
	{
		return (AbsViewHolder) new BaseGameItemHolder(it);
	}
}
