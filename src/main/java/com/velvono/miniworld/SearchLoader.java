/*
 * Merges search results from two spiders into one list ranked against the query. MainActivity
 * installs it as the news search loader.
 */
package com.velvono.miniworld;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ToutiaoSpider;
import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.ui.fragment.news.SearchFilter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * 也就是搜索内容的Loader，获取来自两个不同的源的数据
 */
final class SearchLoader extends Lambda implements Function2 {
    public static final SearchLoader INSTANCE = new SearchLoader();

    SearchLoader() {
        super(2);
    }

    @Override
    public Object invoke(Object page, Object query) {
        // Function2 passes page first and query second. The page arrives boxed, so it is unboxed
        // through Number.
        return loadSearchResults(((Number) page).intValue(), (String) query);
    }

    public final ArrayList<IRole> loadSearchResults(int page, String query) {
        ArrayList<IRole> arrayList = new ToutiaoSpider().load(page, query);
        // MiniWorldSpider takes query before page, the reverse of ToutiaoSpider. Its results are
        // inserted at index 0, so they lead the list before sorting.
        arrayList.addAll(0, new MiniWorldSpider().searchArticles(query, page));
        return SearchFilter.INSTANCE.sortByMatch(query, arrayList);
    }
}
