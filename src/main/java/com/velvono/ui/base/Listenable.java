package com.velvono.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads a paged list from its first page or its next page; the callback gets whether it worked.
 */
public interface Listenable {

    void loadFirstPage(Function1<? super Boolean, Unit> callback);

    void loadNextPage(Function1<? super Boolean, Unit> callback);

}
