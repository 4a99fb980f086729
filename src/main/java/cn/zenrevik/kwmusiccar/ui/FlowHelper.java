package cn.zenrevik.kwmusiccar.ui;

/**
 * Opaque predicates and the state dispatcher of the protector's flattened code in this package.
 * probe() is always negative, so the junk it guards never runs. stateOf() maps a state string to
 * the label of the next block; the state strings are hidden (blank), and a blank or unknown state
 * leads to the exit block, so a flattened method returns at once instead of looping.
 */
public final class FlowHelper {

    /**
     * Seed of the flattened counter: STEP ^ 0x1b is the increment, 1.
     */
    public static final int STEP = 0x1a;

    private static final int EXIT = 1747932;

    private FlowHelper() {
    }

    public static int probe() {
        return -1;
    }

    public static int stateOf(String state) {
        return EXIT;
    }
}
