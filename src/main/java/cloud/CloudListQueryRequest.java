package cloud;

/**
 * Asks for the user's cloud song lists.
 */
public class CloudListQueryRequest extends CloudRequest {
}
