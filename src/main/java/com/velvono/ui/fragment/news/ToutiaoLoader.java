/*
 * Default NewsPresenter loader: each call builds a fresh ToutiaoSpider and returns the page it
 * loads for the given index and search key.
 */
package com.velvono.ui.fragment.news;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ToutiaoSpider;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ToutiaoLoader extends Lambda implements Function2 {
    public static final ToutiaoLoader INSTANCE = new ToutiaoLoader();

    ToutiaoLoader() {
        super(2);
    }

    public final ArrayList<IRole> loadResults(int pageIndex, String searchKey) {
        return new ToutiaoSpider().load(pageIndex, searchKey);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The page index is unboxed through Number, so any numeric box is accepted.
        return loadResults(((Number) p1).intValue(), (String) p2);
    }
}
