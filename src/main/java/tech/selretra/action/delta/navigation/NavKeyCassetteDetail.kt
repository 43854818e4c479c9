/*
 * Serializable navigation key for a cassette detail destination; since it is a data class, two
 * keys with the same id compare equal.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyCassetteDetail(val cassetteId: Int) : NavKey
