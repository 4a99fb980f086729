/*
 * Process-wide singleton holding one optional Provider, which setProvider replaces and isConnected
 * consults.
 */
package network;

/**
 * Lets a host that knows the connection state better than this process (a head unit service, a
 * test) answer NetworkStateUtil's checks. With no provider set, NetworkStateUtil asks the system.
 */
public final class NetworkStateProxy {

    /** The source of the connection state. */
    public interface Provider {
        boolean isConnected();
    }

    private static final NetworkStateProxy INSTANCE = new NetworkStateProxy();

    /**
     * volatile, so a provider set on one thread is seen by readers on other threads.
     */
    private volatile Provider provider;

    private NetworkStateProxy() {
    }

    public static NetworkStateProxy getInstance() {
        return INSTANCE;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /** False when no provider is set. */
    public boolean isConnected() {
        // Copying to a local means the null check and the call use the same provider, even if
        // setProvider(null) runs between them.
        Provider current = provider;
        return current != null && current.isConnected();
    }
}
