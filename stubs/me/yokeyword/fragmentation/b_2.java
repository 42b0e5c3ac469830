// Stand-in for me.yokeyword.fragmentation.Fragmentation's builder (Fragmentation 1.3.x, obfuscated as
// b_2): the global settings installed once in Application.onCreate.
package me.yokeyword.fragmentation;

public final class b_2 {

    /** Stack view modes: 0 none, 1 shake, 2 bubble (a debug aid; forced to none without debug). */
    private int stackViewMode;
    private boolean debug;

    private static volatile b_2 installed;

    private b_2() {
    }

    /** builder(): a new builder. */
    public static b_2 re() {
        return new b_2();
    }

    /** stackViewMode(mode). */
    public b_2 bE(int mode) {
        stackViewMode = mode;
        return this;
    }

    /** debug(enabled). */
    public b_2 aq(boolean enabled) {
        debug = enabled;
        return this;
    }

    /** install(): makes these the global settings; without debug the stack view is off. */
    public b_2 rf() {
        if (!debug) {
            stackViewMode = 0;
        }
        installed = this;
        return this;
    }
}
