/*
 * Publicly exposes the package-private base's suspended marker through a static method that hides
 * it.
 */
package app.coroutine;

public final class CoroutineSuspendKt extends CoroutineSuspendBase {

    public static Object suspendedMarker() {
        return CoroutineSuspendBase.suspendedMarker();
    }
}
