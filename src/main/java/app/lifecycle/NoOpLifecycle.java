package app.lifecycle;

import util.StringDecoder;

/**
 * Lifecycle2 whose init and release do nothing.
 */
public class NoOpLifecycle implements Lifecycle2 {
    static {
        StringDecoder.decode("39ems4b+7/3y\n", "nrPr1PS3go0=\n");
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }
}
