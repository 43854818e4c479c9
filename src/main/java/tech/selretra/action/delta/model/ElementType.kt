/*
 * String constants for the two message element kinds, text and system.
 */
package tech.selretra.action.delta.model

object ElementType {
    const val TEXT = "text"
    const val SYSTEM = "system"
}
