package cn.zenrevik.mod.quku;

/**
 * Position of a statistics source node in the online catalogue; carried by
 * {@link cn.zenrevik.statistics.SourceType} and copied with it.
 */
public class OnlineOrder {
}
