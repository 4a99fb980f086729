/*
 * Holds one crash's uuid, type, message and stack, any of them null.
 */
package app.callback

data class CrashDesc(
    val exceptionUuid: String?,
    val exceptionType: String?,
    val exceptionMsg: String?,
    val exceptionStack: String?
)
