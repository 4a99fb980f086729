package cn.zenrevik.changtingkit.verify;

/**
 * Receives one of three verification outcomes for a task: verified, failed or skipped.
 */
public interface VerifyListener {

    void onVerified(TaskHolder taskHolder, ChargeVerifier verifier);

    void onFailed(TaskHolder taskHolder);

    void onSkipped(TaskHolder taskHolder);
}
