package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import b.e.a.d;
import b.e.b.j;
import b.e.b.k;
import b.g_2;
import b.o;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

/**
 * Opens a FavAbleFragment for a tapped BUTTON row.
 */
@g_2
final class ButtonClick extends k implements d {
    public static final ButtonClick INSTANCE = new ButtonClick();

    ButtonClick() {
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
        // A new ParserInfo is built from the role on every tap.
        FavAbleFragment favAbleFragment = FavAbleFragment.Companion.newInstance(FavAbleFragment.KEY, new ParserInfo().init(role), null, 2, null);
        FragmentNavigator.INSTANCE.startFragment(favAbleFragment);
    }
}
