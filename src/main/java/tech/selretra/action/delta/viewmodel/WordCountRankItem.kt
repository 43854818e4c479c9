/*
 * Immutable record of a member's number, word count, profile fields and totalAZuan.
 */
package tech.selretra.action.delta.viewmodel

data class WordCountRankItem(
    val memberNo: Int,
    val wordCount: Int,
    val memberAvatar: String?,
    val memberName: String?,
    val memberGender: Int,
    val memberId: Int,
    val totalAZuan: Long
)
