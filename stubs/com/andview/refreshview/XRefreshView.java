// Stand-in for XRefreshView (com.andview.refreshview, huxq17's XRefreshView 3.6.x): a vertical
// LinearLayout around one content view that reports a pull-down (refresh) and reaching the end of a
// RecyclerView (load more).
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which adds header and footer views of its own, this stub's header is a plain
 * TextView whose height is changed directly, and it has no footer, so a load more shows nothing on
 * screen.
 */
public class XRefreshView extends LinearLayout {

    /** Callbacks of the refresh view. */
    public interface XRefreshViewListener {
        /** A pull-down was released past the header: reload. */
        void onRefresh(boolean isPullDown);

        /** The end of the list was reached: load the next page. */
        void onLoadMore(boolean isSilence);
    }

    /** A listener with empty bodies, to override what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final int HEADER_DP = 56;

    private XRefreshViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean silenceLoadMore = false;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean pullingDown;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A layout pass reports (0, 0): only a list moved away from its top counts then, so a
            // first page that does not fill the screen does not chain-load every page.
            if (dy > 0 || recyclerView.canScrollVertically(-1)) {
                loadMoreIfAtEnd(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)) {
                loadMoreIfAtEnd(recyclerView);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (HEADER_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    // ---- settings ----

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    /** Silent load more: reported to the listener as onLoadMore(true). */
    public void setSilenceLoadMore(boolean silence) {
        silenceLoadMore = silence;
    }

    /** Load the next page as soon as the last item shows. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** With true, a pull-up at the end loads on release instead of at once. */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /** Lets a pull-up at the end of a RecyclerView load the next page. */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /** Lets the pull-up gesture work after the last page was reported (it still loads nothing). */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    // ---- state ----

    /** Ends a refresh: the header closes and the next pages may load again. */
    public void stopRefresh() {
        // In this stub the header collapses at once, whereas the library scrolls it back with an
        // animation.
        refreshing = false;
        hasMore = true;
        setHeaderHeight(0);
        header.setText("下拉刷新");
    }

    /**
     * Ends a load more.
     *
     * @param hasMoreData false when the last page was loaded: no load more until the next refresh
     */
    public void stopLoadMore(boolean hasMoreData) {
        loadingMore = false;
        hasMore = hasMoreData;
    }

    // ---- content and list ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void watchList() {
        RecyclerView list = findRecyclerView(content());
        if (list != watchedList) {
            if (watchedList != null) {
                watchedList.removeOnScrollListener(scrollListener);
            }
            watchedList = list;
            if (list != null) {
                list.addOnScrollListener(scrollListener);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchList();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header) {
            watchList();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchList();
    }

    private boolean canLoadMore() {
        return listener != null && pullLoadEnabled && hasMore && !loadingMore && !refreshing;
    }

    private void loadMoreIfAtEnd(RecyclerView list) {
        if (!autoLoadMore || !canLoadMore()) {
            return;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (adapter == null || lm == null || adapter.getItemCount() == 0 || lm.getChildCount() == 0) {
            return;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else {
            last = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        }
        if (last >= adapter.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        listener.onLoadMore(silenceLoadMore);
    }

    private boolean contentCanScroll(int direction) {
        View content = content();
        if (content == null) {
            return false;
        }
        View target = watchedList != null ? watchedList : content;
        return target.canScrollVertically(direction);
    }

    // ---- touch: pull-down to refresh, pull-up at the end to load more ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullingDown = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && pullRefreshEnabled && !refreshing && !contentCanScroll(-1)) {
                        pullingDown = true;
                        return true;
                    }
                    if (dy < 0 && recyclerViewPullUp && !contentCanScroll(1)) {
                        pullUp();
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private boolean pendingPullUp;

    private void pullUp() {
        if (!canLoadMore() || watchedList == null) {
            return;
        }
        if (releaseToLoadMore) {
            pendingPullUp = true;
        } else {
            startLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pendingPullUp = false;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && pendingPullUp) {
            pendingPullUp = false;
            if (canLoadMore()) {
                startLoadMore();
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullingDown = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!pullingDown && dy > touchSlop && pullRefreshEnabled && !refreshing && !contentCanScroll(-1)) {
                    pullingDown = true;
                }
                if (pullingDown) {
                    int height = (int) Math.min(Math.max(0f, dy / 2f), headerHeight * 2f);
                    setHeaderHeight(height);
                    header.setText(height >= headerHeight ? "释放刷新" : "下拉刷新");
                } else if (dy < -touchSlop && recyclerViewPullUp && !contentCanScroll(1)) {
                    pullUp();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    pullingDown = false;
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && header.getLayoutParams().height >= headerHeight;
                    if (release && listener != null) {
                        refreshing = true;
                        hasMore = true;
                        setHeaderHeight(headerHeight);
                        header.setText("正在刷新...");
                        listener.onRefresh(true);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }
}
