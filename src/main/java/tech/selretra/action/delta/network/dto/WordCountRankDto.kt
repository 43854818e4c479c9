package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * One entry of the word-count ranking; avatar and name may be null.
 */
@Serializable
data class WordCountRankDto(
    val memberNo: Int,
    val wordCount: Int,
    val memberAvatar: String? = null,
    val memberName: String? = null,
    val memberGender: Int,
    val memberId: Int,
    val totalAZuan: Long,
)
