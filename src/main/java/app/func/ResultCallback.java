/*
 * Generic single-method interface mapping a P result to an R value.
 */
package app.func;

/**
 * A callback that takes one result and may return a value; Kotlin code calls it as cb(result) and
 * passes lambdas for it.
 */
public interface ResultCallback<P, R> {

    R invoke(P result);
}
