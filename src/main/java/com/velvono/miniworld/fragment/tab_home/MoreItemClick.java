/*
 * Click handler for "more" rows: picks which shared Reader from TabHomeFragment backs a
 * GameListFragment, then opens that list through FragmentNavigator with the role's content as the
 * second argument.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

@Metadata
final class MoreItemClick extends Lambda implements Function3 {
    public static final MoreItemClick INSTANCE = new MoreItemClick();

    MoreItemClick() {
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
        // Case-sensitive substring test, because ignoreCase is false. Content containing 合成 goes
        // to the compose reader, and anything else goes to the recommend reader. Reading a reader
        // through TabHomeFragment.Companion loads TabHomeFragment first, so its static block has
        // already registered the readers.
        if (StringsKt.contains((CharSequence) role.getContent(), (CharSequence) "合成", false)) {
            FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(TabHomeFragment.Companion.getComposeReader(), role.getContent()));
        } else {
            FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(TabHomeFragment.Companion.getRecommendReader(), role.getContent()));
        }
    }
}
