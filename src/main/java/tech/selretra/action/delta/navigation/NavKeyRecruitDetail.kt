/*
 * Navigation key carrying a full RecruitmentCard, so the destination needs no lookup by id.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable
import tech.selretra.action.delta.model.RecruitmentCard

/**
 * Serializing this key also serializes the nested RecruitmentCard, so that type must be
 * serializable.
 */
@Serializable
data class NavKeyRecruitDetail(
    val recruitCard: RecruitmentCard
): NavKey
