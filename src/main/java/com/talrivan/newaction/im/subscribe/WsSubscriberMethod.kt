/*
 * Describes one subscriber method with its channel and priority; two descriptions are equal when
 * the declaring class, method name and channel all match, compared through a string key built
 * lazily.
 */
package com.talrivan.newaction.im.subscribe

import java.lang.reflect.Method

data class WsSubscriberMethod(val modelType: WsChannel, val method: Method, val priority: Int) {

    /**
     * Stays null until equals has run on this object or is compared against it.
     */
    var methodString: String? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other is WsSubscriberMethod) {
            checkMethodString()
            other.checkMethodString()

            return methodString == other.methodString
        }
        return false
    }

    @Synchronized
    private fun checkMethodString() {
        // Built once, on the first comparison; later calls reuse the cached key.
        if (methodString == null) {
            // 由声明类、方法名和频道拼出比较用的标识
            val methodString = StringBuilder(64)
            methodString.append(method.declaringClass.name)
            methodString.append('#').append(method.name)
            methodString.append('(').append(modelType.name)
            this.methodString = methodString.toString()
        }
    }

    override fun hashCode(): Int {
        return method.hashCode()
    }

}
