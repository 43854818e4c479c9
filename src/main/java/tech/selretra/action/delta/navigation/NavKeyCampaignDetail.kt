/*
 * Serializable navigation key that identifies a campaign detail destination by its integer id.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyCampaignDetail(val campaignId: Int) : NavKey
