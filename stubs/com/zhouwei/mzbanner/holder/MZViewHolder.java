// Stand-in for MZBannerView's page holder (com.zhouwei.mzbanner.holder.MZViewHolder, zhouwei's
// MZBannerView): builds and binds the view of one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Creates the page's view. */
    View createView(Context context);

    /** Fills the page's view with {@code data}, the item at {@code position}. */
    void onBind(Context context, int position, T data);
}
