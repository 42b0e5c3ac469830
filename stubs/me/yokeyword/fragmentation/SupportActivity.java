// Stand-in for me.yokeyword.fragmentation.SupportActivity (Fragmentation 1.3.x): a
// FragmentActivity that loads the root fragment and routes back presses through the fragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Extends FragmentActivity, whereas the library's SupportActivity extends AppCompatActivity.
 */
public class SupportActivity extends FragmentActivity {

    /** Adds the root fragment to {@code containerId} (not put on the back stack). */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, fragment);
    }

    /** Every back press goes through {@link #onBackPressedSupport()}. */
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The back hook: the top visible fragment chain is asked first (deepest
     * child first); if none consumes it the deepest non-empty back stack is popped, else the activity
     * finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = FragmentStack.topVisible(fm);
        if (top != null && FragmentStack.dispatchBack(top)) {
            return;
        }
        if (FragmentStack.popDeepest(fm)) {
            return;
        }
        finish();
    }
}
