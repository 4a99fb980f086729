/*
 * Supplies a do-nothing ResourceCallback. One shared instance returns false from handleLoadFailed,
 * and one shared factory hands out that same instance whatever data source or first-resource flag
 * it is given.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransitionHolder<R> implements ResourceCallback<R> {

    static final NoTransitionHolder<?> instance = new NoTransitionHolder<>();
    private static final TransitionFactory<?> noTransitionFactory = new NoTransitionFactory<>();

    /**
     * Casts the single shared factory to the caller's R; the factory holds no typed state, so one
     * object serves every R.
     */
    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        return (TransitionFactory<R>) noTransitionFactory;
    }

    @Override
    public boolean handleLoadFailed(Object model, ResourceCallback.LoadListener listener) {
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public ResourceCallback<R> build(DataSource dataSource, boolean isFirstResource) {
            return (ResourceCallback<R>) NoTransitionHolder.instance;
        }
    }
}
