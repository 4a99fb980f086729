package release;

import androidx.annotation.NonNull;

/**
 * ReleaseGuard
 * Tracks whether an object has been released, so that use after release
 * fails fast: checkReleased() throws once the released flag is set.
 */
public abstract class ReleaseGuard {
    @NonNull
    public static ReleaseGuard create() {
        return new Impl();
    }

    private ReleaseGuard() {
    }

    public abstract void checkReleased();

    abstract void setReleased(boolean released);
    

    private static class Impl extends ReleaseGuard {
        private volatile boolean released = false;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
