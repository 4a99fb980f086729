/*
 * One untyped varargs call producing a result of type R.
 */
package app.network;

public interface Caller<R> {

	public R call(Object... params);

}
