/*
 * Maps a pager page index to its fragment. Index 0 builds a HomeFragment, and every other index,
 * including negatives, gets a fresh FavFragment.
 */
package com.velvono.miniworld.fragment.tab_home;

import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import com.velvono.ui.fragment.comment.FavFragment;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata
final class FragmentFactory extends Lambda implements Function1 {
    public static final FragmentFactory INSTANCE = new FragmentFactory();

    FragmentFactory() {
        super(1);
    }

    public final SupportFragment createFragment(int i) {
        switch (i) {
            case 0:
                return HomeFragment.companion.newInstance();
            default:
                return new FavFragment();
        }
    }

    @Override
    public Object invoke(Object p1) {
        // Unboxes the boxed index, so a null argument throws instead of falling through to the
        // default page.
        return createFragment(((Number) p1).intValue());
    }
}
