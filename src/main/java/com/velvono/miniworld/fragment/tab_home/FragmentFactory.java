package com.velvono.miniworld.fragment.tab_home;

import b.e.b.k;
import b.g_2;

import com.velvono.ui.fragment.comment.FavFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Builds the pager pages by index for TabHomeFragment.
 */
@g_2
final class FragmentFactory extends k implements b.e.a.b_2 {
    public static final FragmentFactory INSTANCE = new FragmentFactory();

    FragmentFactory() {
        super(1);
    }

    public final SupportFragment createFragment(int i) {
        switch (i) {
            case 0:
                return HomeFragment.companion.newInstance();
            // Every index other than 0, including negative ones, gets a new FavFragment.
            default:
                return new FavFragment();
        }
    }

    @Override
    public Object invoke(Object p1) {
        // Throws ClassCastException if the argument is not a Number.
        return createFragment(((Number) p1).intValue());
    }
}
