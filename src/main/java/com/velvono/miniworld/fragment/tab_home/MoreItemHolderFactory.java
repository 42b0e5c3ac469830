/*
 * Holder factory for MORE rows: given an inflated row view, it returns a BaseGameItemHolder bound
 * to that view, typed as an AbsViewHolder of IRole so the shared item factory can store it.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

@Metadata
final class MoreItemHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
    public static final MoreItemHolderFactory INSTANCE = new MoreItemHolderFactory();

    MoreItemHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View it) {
        // Throws at once on a null view instead of building a holder without one.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return (AbsViewHolder) new BaseGameItemHolder(it);
    }
}
