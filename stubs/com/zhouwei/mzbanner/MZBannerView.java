// Stand-in for MZBannerView (com.zhouwei.mzbanner.MZBannerView, zhouwei's MZBannerView): a banner of
// pages in a ViewPager that turns to the next page every 3 seconds while started.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's banner, this one has no indicator dots, no page-click listener and no
 * MZ-style page effect, only a plain full-size ViewPager.
 */
public class MZBannerView<T> extends FrameLayout {

    /** Time between two automatic page turns. */
    private static final long DELAY_MS = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> creator;
    /** Set by start(), cleared by pause(): the banner scrolls while attached. */
    private boolean running;
    private boolean ticking;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            int count = pages.size();
            if (!running || count < 2) {
                return;
            }
            // The last page jumps back to page 0 without scrolling, while the library's banner
            // loops by default and keeps scrolling forward past the last page.
            int next = (pager.getCurrentItem() + 1) % count;
            pager.setCurrentItem(next, next != 0);
            schedule();
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Replaces the pages; each page's view comes from a new holder made by {@code creator}. */
    public void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        this.creator = creator;
        pager.setAdapter(new BannerAdapter());
        pager.setCurrentItem(0, false);
    }

    /** Starts turning the pages every 3 seconds. */
    public void start() {
        running = true;
        schedule();
    }

    /** Stops turning the pages. */
    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
        ticking = false;
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        ticking = false;
        if (running && pages.size() > 1 && isAttachedToWindow()) {
            ticking = handler.postDelayed(turn, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running && !ticking) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        ticking = false;
        super.onDetachedFromWindow();
    }

    /** A finger on the banner holds the page; lifting it restarts the 3-second wait. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
            ticking = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
