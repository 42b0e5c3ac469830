package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole

/**
 * Holder of a topic tile (layout item_topic): the topic's picture (cover, id img) and title
 * (name), with its description when it has one.
 */
class TopicViewHolder(view: View) : AbsImageViewHolder<IRole>(view)
