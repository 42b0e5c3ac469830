// Stand-in for the internals of the Fragmentation library (YoKeyword, 1.3.x): the push/pop/back logic
// shared by SupportFragment, its ExtraTransaction and the SupportActivity.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * Fragments are pushed into the container of the fragment they are started from: the new one is added
 * over the top one, which is hidden, and the transaction goes on the back stack, so popping the back
 * stack removes the new one and shows the old one again. Transactions are run at once when the
 * fragment manager is not already running one (otherwise they run on the next main-loop turn); a start
 * asked for while the window is measured or laid out (a pager creating its pages) runs on the next turn.
 */
final class FragmentStack {

    private FragmentStack() {
    }

    /** Commits without the state check and runs it at once where the fragment manager allows it. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Called from inside another transaction: the commit runs when that one has finished.
        }
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /** True for an added, shown fragment of this library that is the current page where pages are used. */
    static boolean isVisibleSupport(Fragment f) {
        return f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint();
    }

    /** The last added visible SupportFragment of a fragment manager, or null. */
    static SupportFragment topVisible(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && isVisibleSupport(f)) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** The last added SupportFragment in the given container, or null. */
    static SupportFragment topInContainer(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && f.getId() == containerId) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** Pushes {@code to} over the top fragment of {@code from}'s container. */
    static void start(final SupportFragment from, final SupportFragment to, final boolean hideTop) {
        View window = from.getActivity() == null ? null : from.getActivity().getWindow().peekDecorView();
        if (window != null && window.isLayoutRequested()) {
            new Handler(Looper.getMainLooper()).post(() -> push(from, to, hideTop));
        } else {
            push(from, to, hideTop);
        }
    }

    private static void push(SupportFragment from, SupportFragment to, boolean hideTop) {
        if (to == null || to.isAdded()) {
            return;
        }
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = from.getId();
        SupportFragment top = topInContainer(fm, containerId);
        if (containerId == 0 && top == null) {
            top = topVisible(fm);
            if (top != null) {
                containerId = top.getId();
            }
        }
        String tag = tagOf(to);
        // No enter or exit animation is set on the transaction, unlike the library, which animates
        // each start and pop with its fragment animator.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, to, tag);
        if (hideTop && top != null && top != to) {
            ft.hide(top);
        }
        ft.addToBackStack(tag);
        commit(fm, ft);
    }

    /** Adds a fragment that is not put on the back stack (the root of a container). */
    static void loadRoot(FragmentManager fm, int containerId, SupportFragment fragment) {
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment, tagOf(fragment));
        commit(fm, ft);
    }

    /** Shows {@code show}; hides {@code hide}, or every other SupportFragment of the manager when it is null. */
    static void showHide(FragmentManager fm, SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction();
        if (show != null) {
            ft.show(show);
        }
        if (hide != null) {
            if (hide != show) {
                ft.hide(hide);
            }
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof SupportFragment && f != show && f.isAdded() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        commit(fm, ft);
    }

    /** Pops one entry of the given manager's back stack; false if it has none. */
    static boolean pop(FragmentManager fm) {
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return false;
        }
        try {
            fm.popBackStackImmediate();
        } catch (IllegalStateException busyOrSaved) {
            try {
                fm.popBackStack();
            } catch (IllegalStateException saved) {
                return false;
            }
        }
        return true;
    }

    /** Pops the deepest back stack along the chain of visible fragments; false if every stack is empty. */
    static boolean popDeepest(FragmentManager fm) {
        SupportFragment top = topVisible(fm);
        if (top != null && top.getHost() != null && popDeepest(top.getChildFragmentManager())) {
            return true;
        }
        return pop(fm);
    }

    /** Offers a back press to the visible children of {@code fragment} (deepest first), then to itself. */
    static boolean dispatchBack(SupportFragment fragment) {
        if (fragment.getHost() != null) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child != null && isVisibleSupport(child) && dispatchBack((SupportFragment) child)) {
                    return true;
                }
            }
        }
        return fragment.onBackPressed();
    }
}
