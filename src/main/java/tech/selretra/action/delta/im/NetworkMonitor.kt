/*
 * start registers a callback told when the network appears or drops; stop ends it.
 */
package tech.selretra.action.delta.im

interface NetworkMonitor {

    fun start(callback: NetworkCallback)

    fun stop()

    interface NetworkCallback {
        fun onAvailable()
        fun onLost()
    }

}
