/*
 * Static, package-private helper with one null-aware comparison.
 */
package app.compare;

/**
 * Null-safe ordering of comparable values: null sorts before any value, two nulls are equal.
 */
final class CompareHelper {

    private CompareHelper() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Comparable<?>> int compareByHelper(T a, T b) {
        // The identity test covers both-null and same-instance cases; e.g. (null, "a") gives -1
        // and ("a", null) gives 1.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
