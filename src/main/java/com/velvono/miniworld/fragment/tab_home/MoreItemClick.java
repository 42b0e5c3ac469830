package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import b.e.a.d;
import b.e.b.j;
import b.e.b.k;
import b.g_2;
import b.i.m;
import b.o;

import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

/**
 * Opens a game list for a tapped MORE row. The list source is picked from the row's content text.
 */
@g_2
final class MoreItemClick extends k implements d {
    public static final MoreItemClick INSTANCE = new MoreItemClick();

    MoreItemClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Throws ClassCastException unless the arguments are an IRole, a Context and a Number.
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return o.ajH;
    }

    public final void invoke(IRole role, Context context, int i) {
        j.d(role, "role");
        j.d(context, "context");
        // Content matched against this literal opens the compose reader's list. Any other content
        // falls through to the recommend reader.
        if (m.a((CharSequence) role.getContent(), (CharSequence) "合成", false, 2, (Object) null)) {
            // Reading TabHomeFragment.Companion runs TabHomeFragment's static block first, so the
            // reader is set before it is passed.
            FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(GameListFragment.KEY, TabHomeFragment.Companion.getComposeReader(), null, 2, null));
        } else {
            FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(GameListFragment.KEY, TabHomeFragment.Companion.getRecommendReader(), null, 2, null));
        }
    }
}
