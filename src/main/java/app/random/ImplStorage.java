/*
 * A ThreadLocal whose initialValue makes a default-seeded Random, so each thread gets its own
 * instance.
 */
package app.random;

import java.util.Random;

/**
 * One Random per thread, created on first use in that thread.
 */
final class ImplStorage extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
