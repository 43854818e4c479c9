package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

// ============================================================
// 朋友圈 DTO
// ============================================================

@Serializable
data class LikeMomentRequest(
    val momentId: Int,
    val action: Int
)
