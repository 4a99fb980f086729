/*
 * A single-method callback; each action arrives as a plain string.
 */
package app.runtime;

/**
 * Receives the actions of the player that an outside SDK is told about.
 */
public interface PlayerController {

    void report(String action);
}
