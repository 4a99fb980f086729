/*
 * Static compare entry point that hands both values to CompareHelper.compareByHelper.
 */
package app.compare;

public final class CompareUtils extends BaseComparator {

    public static <T extends Comparable<?>> int compare(T a, T b) {
        return CompareHelper.compareByHelper(a, b);
    }
}
