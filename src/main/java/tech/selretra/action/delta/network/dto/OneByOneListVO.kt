/*
 * Holds one list entry as a serializable value: an item tied to an action, with its title, author
 * details, last updater details and attached roles.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing; lastUpdatedTime is kept as
 * a plain string, not parsed into a time.
 */
@Serializable
data class OneByOneListVO(
    val id: Int,
    val actionId: Int,
    val actionName: String,
    val title: String,
    val authorUserId: Int,
    val authorUserName: String,
    val authorUserNo: String,
    val authorUserAvatar: String,
    val lastUpdaterRoleId: Int,
    val lastUpdaterRoleAvatar: String,
    val lastUpdaterRoleName: String,
    val lastUpdaterUserId: Int,
    val lastUpdaterUserName: String,
    val lastUpdaterUserNo: String,
    val lastUpdaterUserAvatar: String,
    val lastUpdatedTime: String,
    val roles: List<TempRoleVO>)
