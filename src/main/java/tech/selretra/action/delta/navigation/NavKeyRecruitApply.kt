/*
 * Navigation key that hands a whole RecruitmentCard to its destination screen.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable
import tech.selretra.action.delta.model.RecruitmentCard

/**
 * kotlinx.serialization requires RecruitmentCard to be serializable as well, or this key fails to
 * compile.
 */
@Serializable
data class NavKeyRecruitApply(
    val recruitCard: RecruitmentCard
): NavKey
