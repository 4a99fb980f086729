package app.frame;

/**
 * Marks an object that follows how long a page stays shown; XpmReporter keeps the registered ones.
 */
public interface StayListener {
}
