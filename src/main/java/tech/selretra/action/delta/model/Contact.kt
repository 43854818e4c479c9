/*
 * UI row data for one contact; avatarColor and avatarUrl are both optional and default to null.
 */
package tech.selretra.action.delta.model

import androidx.compose.ui.graphics.Color

data class Contact(
    val id: String,
    val name: String,
    val lastMessage: String,
    val timestamp: String,
    val unreadCount: Int,
    val avatarColor: Color? = null,
    val avatarUrl: String? = null,
)
