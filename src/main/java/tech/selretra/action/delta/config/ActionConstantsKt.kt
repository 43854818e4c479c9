/*
 * Holds the host addresses; API_ADDR, used inside the server URLs, takes the Android value.
 */
package tech.selretra.action.delta.config

const val ANDROID_API_ADDR: String = "10.0.2.2"

const val IOS_API_ADDR: String = "127.0.0.1"

const val API_ADDR: String = ANDROID_API_ADDR
