/*
 * Role id, name and avatar, held as an immutable value.
 */
package com.talrivan.newaction.im

data class InRoleExtra(
    val roleId: String,
    val roleName: String,
    val roleAvatar: String,
)
