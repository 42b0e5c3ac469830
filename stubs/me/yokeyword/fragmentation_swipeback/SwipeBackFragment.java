// Stand-in for me.yokeyword.fragmentation_swipeback.SwipeBackFragment (Fragmentation's swipe-back
// module): a SupportFragment whose content can be dragged away from
// the left edge to go back.
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    /**
     * Wraps {@code view} in a layout that follows a drag starting at the left
     * edge and pops this fragment when the drag is released past a third of the width.
     */
    public View attachToSwipeBack(View view) {
        // Only the content slides: unlike the library's layout, there is no edge shadow or scrim,
        // the fragment beneath stays hidden, and setSwipeBackEnable does not exist.
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext(), this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
        }
        layout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** A swipe goes back only from a shown fragment that is the top entry of a non-empty back stack. */
    boolean canSwipeBack() {
        if (!isAdded() || isHidden() || !isResumed()) {
            return false;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return false;
        }
        java.util.List<android.support.v4.app.Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            android.support.v4.app.Fragment f = fragments.get(i);
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f == this;
            }
        }
        return false;
    }

    /** The wrapper built by {@link #attachToSwipeBack(View)}. */
    static final class SwipeBackLayout extends FrameLayout {
        private static final int EDGE_DP = 24;

        private final SwipeBackFragment owner;
        private final int edgeSize;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;

        SwipeBackLayout(Context context, SwipeBackFragment owner) {
            super(context);
            this.owner = owner;
            this.edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    tracking = downX <= edgeSize && owner.canSwipeBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && !dragging) {
                        startDragIfHorizontal(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        tracking = false;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        private void startDragIfHorizontal(MotionEvent ev) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (dx > touchSlop && dx > 2 * Math.abs(dy)) {
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    tracking = downX <= edgeSize && owner.canSwipeBack();
                    return tracking;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking) {
                        return false;
                    }
                    if (!dragging) {
                        startDragIfHorizontal(ev);
                    }
                    if (dragging && content() != null) {
                        content().setTranslationX(Math.max(0f, ev.getX() - downX));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (tracking && dragging) {
                        float dx = ev.getX() - downX;
                        // Only the distance counts here, so a quick short fling springs back,
                        // while the library's layout also goes back on a rightward fling.
                        if (dx > getWidth() / 3f && owner.canSwipeBack()) {
                            owner.pop();
                            resetContent(false);
                        } else {
                            resetContent(true);
                        }
                    }
                    tracking = false;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        resetContent(true);
                    }
                    tracking = false;
                    dragging = false;
                    return true;
                default:
                    return tracking;
            }
        }

        private void resetContent(boolean animate) {
            View content = content();
            if (content == null) {
                return;
            }
            if (animate) {
                content.animate().translationX(0f).setDuration(150).start();
            } else {
                content.setTranslationX(0f);
            }
        }
    }
}
