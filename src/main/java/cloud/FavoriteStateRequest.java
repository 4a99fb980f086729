package cloud;

/**
 * Asks whether songs are in the user's cloud lists.
 */
public class FavoriteStateRequest extends CloudRequest {
}
