package com.velvono.miniworld;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ToutiaoSpider;
import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.ui.fragment.news.SearchFilter;

import java.util.ArrayList;
import java.util.Collection;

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
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a Number and the second a String, or the casts throw
        // ClassCastException.
        return loadSearchResults(((Number) obj).intValue(), (String) obj2);
    }

    public final ArrayList<IRole> loadSearchResults(int i, String str) {
        SearchFilter searchFilter = SearchFilter.INSTANCE;
        // Note the differing argument order: ToutiaoSpider.load takes page then query,
        // searchArticles takes query then page.
        ArrayList<IRole> arrayList = new ToutiaoSpider().load(i, str);
        MiniWorldSpider miniWorldSpider = new MiniWorldSpider();
        // Site results are inserted at index 0 ahead of the news results; sortByMatch then
        // reorders the whole list against the query.
        arrayList.addAll(0, (Collection) miniWorldSpider.searchArticles(str, i));
        return searchFilter.sortByMatch(str, arrayList);
    }
}
