/*
 * Single static holder for the fragment that new pages are started from. Callers must call
 * setCurrentFragment first; until then, both start methods do nothing.
 */
package com.velvono.ui.fragment.helper;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.SupportFragment;

public final class FragmentNavigator {

    /**
     * Because the field is static, the reference is shared across the whole process and stays held
     * until it is replaced.
     */
    private static SupportFragment currentFragment;
    public static final FragmentNavigator INSTANCE = new FragmentNavigator();

    private FragmentNavigator() {
    }

    public final void setCurrentFragment(SupportFragment fragment) {
        currentFragment = fragment;
    }

    public final void startFragment(SupportFragment supportFragment) {
        // The field is copied into a local once, so the null check and the call use the same
        // fragment.
        SupportFragment fragment = currentFragment;
        if (fragment != null) {
            fragment.start(supportFragment);
        }
    }

    /**
     * Also a no-op when extraTransaction() returns null.
     */
    public final void startFragmentViaDelegate(SupportFragment supportFragment) {
        SupportFragment fragment = currentFragment;
        if (fragment != null) {
            // This starts through the fragment's extraTransaction() rather than through start()
            // directly.
            ExtraTransaction transaction = fragment.extraTransaction();
            if (transaction != null) {
                transaction.start(supportFragment);
            }
        }
    }

    public final SupportFragment getCurrentFragment() {
        return currentFragment;
    }

}
