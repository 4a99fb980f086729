/*
 * Contract of a launch-time service: one start method with no arguments and no result.
 */
package e1;

/**
 * Service started once at launch by EICenterInitializer; implementations are found through
 * ServiceLoader.
 */
public interface EICenter {
    void start();
}
