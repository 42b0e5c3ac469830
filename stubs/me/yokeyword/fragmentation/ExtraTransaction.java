// Stand-in for me.yokeyword.fragmentation.ExtraTransaction (Fragmentation 1.3.x): the extra
// transaction returned by SupportFragment.extraTransaction().
package me.yokeyword.fragmentation;

/**
 * Only start(to) here, while the library's class also sets tags and animations.
 */
public class ExtraTransaction {

    private final SupportFragment from;

    ExtraTransaction(SupportFragment from) {
        this.from = from;
    }

    /** Starts {@code to} from the fragment this transaction belongs to (pushed over the top one). */
    public void start(SupportFragment to) {
        FragmentStack.start(from, to, true);
    }
}
