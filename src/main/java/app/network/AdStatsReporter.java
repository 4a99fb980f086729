package app.network;

/**
 * Marks an accessor whose values of type V are counted by the stats reporter; it adds no member
 * of its own to Accessor.
 */
public interface AdStatsReporter<V> {
}
