/*
 * Base for swipe-back pages: attachSwipeBack is a final pass-through to the library's
 * attachToSwipeBack, returning its view.
 */
package com.velvono.ui.base;

import android.view.View;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class BaseFragment extends SwipeBackFragment {

    /**
     * 增加侧滑返回
     *
     * @param view view
     * @return view
     */
    public final View attachSwipeBack(View view) {
        return attachToSwipeBack(view);
    }
}
