/*
 * Declares a single-method callback that receives a TimeoutTask and returns a boolean.
 */
package util.timing;

public interface TimeoutCallback
{
    boolean onTimeout(TimeoutTask task);
}
