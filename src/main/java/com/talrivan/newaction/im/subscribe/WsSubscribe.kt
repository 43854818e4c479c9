package com.talrivan.newaction.im.subscribe

/**
 * Marks a public method with one parameter that WsManager calls for every message on the channel
 * model, once its object is registered. Methods with a higher priority are called first.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WsSubscribe(val model: WsChannel, val priority: Int = 0)
