/*
 * Holder factory for TOPIC rows. It wraps the inflated item_topic view in a TopicViewHolder, which
 * is returned without a cast because it already has the IRole holder type.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.TopicViewHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TopicHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>>
{
	public static final TopicHolderFactory INSTANCE = new TopicHolderFactory();
	TopicHolderFactory()
	{
		super(1);
	}

	@Override
	public final AbsViewHolder<IRole> invoke(View it)
	{
		// A null row view fails here with an error naming the parameter "it".
		Intrinsics.checkParameterIsNotNull(it, "it");
		return new TopicViewHolder(it);
	}
}
