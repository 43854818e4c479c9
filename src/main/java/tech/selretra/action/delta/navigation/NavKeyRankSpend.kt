package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/** 花费排行页导航键. */
@Serializable
data object NavKeyRankSpend : NavKey
