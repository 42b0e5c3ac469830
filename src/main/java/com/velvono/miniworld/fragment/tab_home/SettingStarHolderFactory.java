/*
 * Holder factory for SETTING_STAR rows. It wraps the item_game view in a BaseGameItemHolder, and
 * HomeFragment registers no click handler for these rows.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingStarHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>>
{
	public static final SettingStarHolderFactory INSTANCE = new SettingStarHolderFactory();
	SettingStarHolderFactory()
	{
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it)
	{
		return (AbsViewHolder) new BaseGameItemHolder(it);
	}
}
