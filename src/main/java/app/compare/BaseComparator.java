package app.compare;

/**
 * Base of the comparison helpers.
 */
public class BaseComparator {
}
