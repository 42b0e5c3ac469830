/*
 * Click handler for list rows: wraps the tapped role in a new ParserInfo and opens it in a
 * FavAbleFragment through the shared FragmentNavigator, so the context and position arguments are
 * only null-checked and otherwise unused.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

@Metadata
final class ButtonClick extends Lambda implements Function3 {
    public static final ButtonClick INSTANCE = new ButtonClick();

    ButtonClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(IRole role, Context context, int i) {
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(context, "context");
        FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.Companion.newInstance(new ParserInfo().init(role)));
    }
}
