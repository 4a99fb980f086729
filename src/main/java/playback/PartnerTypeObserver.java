/*
 * Callback contract for the partner user type lookup. A listener gets onPartnerResponse, and
 * onPartnerTypeResult with the type code and its description.
 */
package playback;

import app.base2.MessageCallback;

/**
 * Observer of the partner user type lookup (PartnerTypeManager).
 */
public interface PartnerTypeObserver extends MessageCallback {

    void onPartnerResponse();

    /**
     * @param type 0 free user, 1 paid user, -1 invalid user, -2 request or parse failure
     */
    void onPartnerTypeResult(int type, String desc);
}
