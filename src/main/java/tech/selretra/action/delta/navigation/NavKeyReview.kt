/*
 * Singleton navigation key carrying no data, so its destination takes no input.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyReview: NavKey
