/*
 * Holds one mutable process-wide switch, isAIStreamEnabled, which starts enabled.
 */
package tech.selretra.action.delta.config

object FeatureSwitch {
    var isAIStreamEnabled: Boolean = true

}
