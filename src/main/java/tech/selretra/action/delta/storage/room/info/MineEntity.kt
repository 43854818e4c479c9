/*
 * Holds one user's profile as an immutable Kotlin data class, so equality and copy come from the
 * language; every String field is nullable, so readers must handle absent values.
 */
package tech.selretra.action.delta.storage.room.info

data class MineEntity(
    val id: Int,
    val ownerId: String?,
    val gender: Int,
    val imUsername: String?,
    val userId: Int,
    val avatar: String?,
    val nickname: String?,
    val birthday: String?,
    val userno: String?,
    val playwordcount: Int,
    val current_zone: Int,
    val personDesc: String?,
    val openInvisible: Boolean,
    val isVip: Boolean,
    val newAdmin: Int,
    val spaceOpen: Int
)
