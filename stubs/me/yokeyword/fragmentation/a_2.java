// Stand-in for me.yokeyword.fragmentation.ExtraTransaction (Fragmentation 1.3.x, obfuscated as a_2):
// the extra transaction returned by SupportFragment.ro().
package me.yokeyword.fragmentation;

public class a_2 {

    private final SupportFragment from;

    a_2(SupportFragment from) {
        this.from = from;
    }

    /** Starts {@code to} from the fragment this transaction belongs to (pushed over the top one). */
    public void a(SupportFragment to) {
        FragmentStack.start(from, to, true);
    }
}
