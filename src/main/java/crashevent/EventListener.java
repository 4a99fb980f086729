package crashevent;

/**
 * Told about application-not-responding events found by the crash report SDK's watchdog.
 */
public interface EventListener {

    /**
     * An event was detected in process {@code pid}.
     */
    void onEvent(int pid);

    /**
     * Details of the event: the signal it stands for, when it was seen, how long the main thread had been blocked,
     * whether it is the main thread that hangs, and the main thread's stack.
     */
    void onEventDetail(int pid, int signal, long timestamp, long elapse, boolean mainThread, String trace);
}
