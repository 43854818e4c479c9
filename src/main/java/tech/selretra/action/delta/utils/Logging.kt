/*
 * Routes Kermit logging to the platform writer and lets every severity through.
 */
package tech.selretra.action.delta.utils

import co.touchlab.kermit.Logger
import co.touchlab.kermit.platformLogWriter
import co.touchlab.kermit.Severity

fun initLogging() {
    Logger.setLogWriters(platformLogWriter())
    Logger.setMinSeverity(Severity.Verbose)
}
