/*
 * Holds the title, description, like and comment counts, two avatar names and an optional image
 * resource or URL for one activity card.
 */
package tech.selretra.action.delta.component

import org.jetbrains.compose.resources.DrawableResource

data class ActivityListCardData(
    val title: String,
    val description: String,
    val likeCount: Int,
    val commentCount: Int,
    val leftAvatarName: String = "Full Name",
    val rightAvatarName: String = "Full Name",
    val imageRes: DrawableResource? = null,
    val imageUrl: String? = null
)
