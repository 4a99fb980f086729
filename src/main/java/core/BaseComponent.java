/*
 * Two-method lifecycle contract with no arguments and no return values.
 */
package core;

/**
 * A module the app creates once: ModuleRegistry calls init when it registers the module and
 * release when the app shuts the modules down.
 */
public interface BaseComponent {
    void init();

    void release();
}
