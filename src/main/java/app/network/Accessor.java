/*
 * Pairs a synchronous get with result callbacks and stats reporting, convertible to an Invoker.
 */
package app.network;

import app.func.ResultCallback;

public interface Accessor<T, V> extends AdStatsReporter<V>, ResultCallback<T,V> {


	V get(T param);
	public Invoker<T, V> asInvoker();

	public interface Invoker<T, V> extends Caller,ResultCallback<T,V> {
	}
}
