package com.velvono.data.spider

import com.velvono.data.info.base.IRole

/** A source of list rows. Called off the main thread. */
abstract class ISpider {
    /** The rows of zero-based [page] for the search [key]; an empty list when nothing matches. */
    abstract fun load(page: Int, key: String): ArrayList<IRole>
}
