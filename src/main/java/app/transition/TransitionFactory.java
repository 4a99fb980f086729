/*
 * Builds a ResourceCallback from the load's Glide DataSource and whether this is the first
 * resource.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
    ResourceCallback<R> build(
            DataSource dataSource, boolean isFirstResource);
}
