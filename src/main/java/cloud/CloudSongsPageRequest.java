package cloud;

/**
 * One page (pn, rn, filter type) of the songs in a cloud song list.
 */
public class CloudSongsPageRequest extends CloudRequest {
}
