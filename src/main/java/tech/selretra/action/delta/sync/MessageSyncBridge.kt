/*
 * Provides a KoinComponent whose flush call returns without reading either argument.
 */
package tech.selretra.action.delta.sync

import org.koin.core.component.KoinComponent

class MessageSyncBridge : KoinComponent {
    fun flushQueuedChanges(dir: String, deviceId: String) {
        // Intentionally does nothing.
    }
}
