/*
 * Pairs a subscriber object with one of its methods; equality needs the very same object instance
 * and an equal method description.
 */
package com.talrivan.newaction.im.subscribe

data class WsSubscription(var subscriber: Any, var subscriberMethod: WsSubscriberMethod) {

    override fun equals(other: Any?): Boolean {
        if (other is WsSubscription) {
            return subscriber === other.subscriber && subscriberMethod == other.subscriberMethod
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return subscriber.hashCode() + (subscriberMethod.methodString?.hashCode() ?: 0)
    }
}
