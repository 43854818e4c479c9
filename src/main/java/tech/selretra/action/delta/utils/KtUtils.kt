/*
 * Current time in Unix epoch milliseconds, or whole seconds cut down by integer division.
 */
package tech.selretra.action.delta.utils

import kotlin.time.Clock

fun getUnixTimestampMillis(): Long {
    return Clock.System.now().toEpochMilliseconds()
}

fun getUnixTimestampSeconds(): Long {
    return Clock.System.now().toEpochMilliseconds() / 1000
}
