// Stand-in for me.yokeyword.fragmentation.SupportFragment (Fragmentation 1.3.x): a support
// Fragment that can push fragments over itself, pop, load and switch child
// fragments, and take back presses.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Lacks the library's visibility and result hooks, such as onSupportVisible, onLazyInitView and
 * startForResult.
 */
public class SupportFragment extends Fragment {

    /** The hosting activity, set in onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        } else {
            _mActivity = getActivity();
        }
    }

    /**
     * Start: pushes {@code to} over the top fragment of this fragment's container (the top one is
     * hidden and the push goes on the back stack, so back or {@link #pop()} returns).
     */
    public void start(SupportFragment to) {
        FragmentStack.start(this, to, true);
    }

    /** The extra transaction of this fragment; its {@code start(to)} starts {@code to} like {@link #start}. */
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /**
     * Pops the back stack of the fragment manager this fragment is in; when that one is empty (a page
     * or tab inside another fragment) the parent SupportFragment pops instead.
     */
    public void pop() {
        // Falling back to the parent happens only in this stub; the library's pop only pops this
        // fragment's own manager and offers popChild for the child manager.
        if (!FragmentStack.pop(getFragmentManager()) && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).pop();
        }
    }

    /** Hides the soft keyboard of this fragment's window. */
    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = getView() != null ? getView() : activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The back hook: visible child fragments are asked first (deepest first), then this one.
     *
     * @return true when the back press was consumed; false lets it go on (pop, or finish the activity)
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Adds {@code fragment} as a child in {@code containerId} (not put on the back stack). */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        FragmentStack.loadRoot(getChildFragmentManager(), containerId, fragment);
    }

    /**
     * Shows the child {@code show} and hides the child {@code hide}; with a null {@code hide} every
     * other child SupportFragment is hidden.
     */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentStack.showHide(getChildFragmentManager(), show, hide);
    }
}
