// Stand-in for me.yokeyword.fragmentation.Fragmentation (Fragmentation 1.3.x): the global settings,
// built and installed once in Application.onCreate.
package me.yokeyword.fragmentation;

public final class Fragmentation {

    /** Stack view modes (a debug aid; forced to none without debug). */
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static volatile FragmentationBuilder installed;

    private Fragmentation() {
    }

    /** A new builder. */
    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static final class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;

        private FragmentationBuilder() {
        }

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean enabled) {
            debug = enabled;
            return this;
        }

        /** Makes these the global settings; without debug the stack view is off. */
        public FragmentationBuilder install() {
            if (!debug) {
                stackViewMode = NONE;
            }
            // Nothing reads the installed settings, so no stack view ever shows, while the library
            // shows one in debug.
            installed = this;
            return this;
        }
    }
}
