package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.zhouwei.mzbanner.MZBannerView

/**
 * The home page carousel (id loop_news in the LOOP_NEWS row): a banner of loop-news pages that
 * scrolls by itself once started.
 */
class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        MZBannerView<PlayLoopViewHolder.PlayLoopViewInfo>(context, attrs)
