/*
 * Stable partition that moves items whose name contains any search word to the front. It keeps the
 * original order within both the matched and the unmatched group.
 */
package com.velvono.ui.fragment.news;

import com.velvono.data.GlobeSetting;
import com.velvono.data.info.base.IRole;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class SearchFilter {
    public static final SearchFilter INSTANCE = new SearchFilter();

    private SearchFilter() {
    }

    private final boolean matchesAny(String name, List<String> keywords) {
        for (String keyword : keywords) {
            // Blank pieces left by repeated spaces are skipped, and matching is case-sensitive.
            if (!StringsKt.isBlank(keyword) && StringsKt.contains(name, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 前置后置搜索算法，默认放入新list中，如果匹配则放入result，如果不匹配则放入tail
     */
    public final ArrayList<IRole> sortByMatch(String searchKey, ArrayList<IRole> list) {
        ArrayList<IRole> result = new ArrayList<IRole>();
        ArrayList<IRole> tail = new ArrayList<IRole>();

        // The configured game search key is removed first, then the rest is split on single
        // spaces. For example, if that leaves "ta ga", the list [Alpha, beta, Gamma] becomes
        // [beta, Alpha, Gamma], because "Gamma" lacks lowercase "ga".
        String keyword = StringsKt.replace(searchKey, GlobeSetting.INSTANCE.getGameSearchKey(), "", false);
        List<String> keywords = StringsKt.split(keyword, new String[]{" "}, false, 0);

        for (IRole item : list) {
            if (matchesAny(item.getName(), keywords)) {
                result.add(item);
            } else {
                tail.add(item);
            }
        }

        // 最后补在后面
        result.addAll(tail);
        return result;
    }
}
