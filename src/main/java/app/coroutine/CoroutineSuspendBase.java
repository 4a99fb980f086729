/*
 * Returns Kotlin's COROUTINE_SUSPENDED singleton, which a suspend function returns when it
 * suspends.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import stream.BlurUtils;

class CoroutineSuspendBase extends BlurUtils {

    public static Object suspendedMarker() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
