/*
 * Maps a page index to a new fragment for the maps pager, one per title. Index 0 gives
 * MapsFragment, 1 gives FunnArchiveFragment, and any other value, such as 2 or a negative, gives
 * DianluFragment.
 */
package com.velvono.miniworld.fragment.maps;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import me.yokeyword.fragmentation.SupportFragment;

final class PageFactory extends Lambda implements Function1 {
    public static final PageFactory INSTANCE = new PageFactory();

    PageFactory() {
        super(1);
    }

    public final SupportFragment createPage(int i) {
        switch (i) {
            case 0:
                return MapsFragment.factory.createInstance();
            case 1:
                return FunnArchiveFragment.factory.createInstance();
            default:
                return DianluFragment.factory.createInstance();
        }
    }

    @Override
    public Object invoke(Object o) {
        // The index arrives boxed and is unboxed through Number.
        return createPage(((Number) o).intValue());
    }
}
